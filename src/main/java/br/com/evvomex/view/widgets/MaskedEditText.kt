package br.com.evvomex.view.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import br.com.evvomex.R
import br.com.evvomex.components.Mask

/**
 * EditText formatted by the mask given in the layout (app:mask): each "#" is a typed character and
 * every other mask character is inserted by the mask, e.g. "#####-###" turns 01001000 into
 * 01001-000.
 */
class MaskedEditText : AppCompatEditText {

    private var mask: String? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText)
        mask = typedArray.getString(R.styleable.MaskedEditText_mask)
        typedArray.recycle()
        mask?.let { addTextChangedListener(Mask.insert(it, this)) }
    }

    /**
     * With raw true, the text without the mask's own characters ("01001-000" gives "01001000");
     * otherwise the text as shown.
     */
    fun getText(raw: Boolean): CharSequence {
        val maskCharacters = mask?.filter { it != '#' }
        if (!raw || maskCharacters == null) {
            return text.toString()
        }
        return text.toString().filter { it !in maskCharacters }
    }
}
