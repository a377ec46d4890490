package br.com.evvomex.components

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

object Mask {

    /**
     * Formats the field as it is typed: each "#" takes the next typed character and every other
     * mask character is inserted before it, e.g. "##/##" turns 1225 into 12/25. Characters past the
     * end of the mask are dropped, and a mask character is only added once a typed one follows it,
     * so deleting works backwards through the separators.
     */
    fun insert(mask: String, editText: EditText): TextWatcher {
        return object : TextWatcher {
            private var isUpdating = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (isUpdating) return
                // The typed characters, without the ones the mask itself inserts.
                val raw = (s?.toString() ?: "").filter { it !in mask.replace("#", "") }
                val formatted = StringBuilder()
                var i = 0
                for (m in mask) {
                    if (i >= raw.length) break
                    if (m == '#') formatted.append(raw[i++]) else formatted.append(m)
                }
                if (formatted.toString() == s?.toString()) return
                isUpdating = true
                editText.setText(formatted)
                editText.setSelection(editText.text.length)
                isUpdating = false
            }
        }
    }
}
