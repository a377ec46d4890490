/*
 * Reports an EditText's text length to a callback after every change by attaching a TextWatcher;
 * only afterTextChanged does any work.
 */
package br.com.evvomex.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class EditTextHelper {
    companion object {
        /**
         * Each call adds another watcher without removing earlier ones, so calling this twice on
         * the same field makes every change report twice.
         */
        fun caracterCounter(editText: EditText, listerner:Listerner){
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // A null Editable is skipped, so the listener is not called in that case.
                    editable?.let {
                        listerner.onChanged(it.length)}
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })
        }
    }


    interface Listerner{
        fun onChanged(count:Int)
    }
}
