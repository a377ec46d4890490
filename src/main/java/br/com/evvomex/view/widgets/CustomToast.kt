/*
 * Shows a message as a dialog pinned to the top of the window, styled by a CustomToastType. The
 * constructors store either a string resource id or a literal string. onCreate inflates the
 * layout, adjusts the window in setup and fills in colors and text in setViewAttributes, which
 * must run after setContentView so findViewById can find the views.
 */
package br.com.evvomex.view.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import br.com.evvomex.R
import br.com.evvomex.common.extension.setTintColor

class CustomToast : AppCompatDialog {

    val msg: Int

    private val customToastType: CustomToastType

    var message: String? = null

    //region Init

    constructor(
        context: Context,
        msg: Int,
        customToastType: CustomToastType = CustomToastType.Error
    ) : super(context) {
        this.msg = msg
        this.customToastType = customToastType
    }

    /**
     * Passes default_network_error_msg as the resource id, then stores msg, which replaces that
     * text when the view is filled.
     */
    constructor(
        context: Context,
        msg: String,
        customToastType: CustomToastType = CustomToastType.Error
    ) : this(context, R.string.default_network_error_msg, customToastType) {
        this.message = msg
    }

    //endregion

    //region Override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.custom_toast_dialog)

        setup()
        setViewAttributes()
    }

    //endregion

    private fun setup() {
        // A transparent window background means only the layout's own background is drawn.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val wlp = window.attributes
        wlp.gravity = Gravity.TOP
        // Clears only the FLAG_DIM_BEHIND bit, so the screen behind is not dimmed.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        wlp.windowAnimations = R.style.DialogAnimation

        // Writing the attributes back makes the window apply them.
        window.attributes = wlp
    }

    private fun setViewAttributes() {
        val backgroundColor = context.resources.getColor(customToastType.backgroundColor)

        val drawable = context.resources.getDrawable(R.drawable.toast_error_background)
            .setTintColor(backgroundColor)

        findViewById<LinearLayout>(R.id.custom_toast_content)
            ?.background = drawable

        findViewById<TextView>(R.id.dialog_text_view)
            ?.setTextColor(context.resources.getColor(customToastType.textColor))

        // Sets the resource text first; a non-null message then overwrites it. For example, the
        // String constructor shows its string, not the network-error text.
        findViewById<TextView>(R.id.dialog_text_view)?.setText(msg)

        message?.let { findViewById<TextView>(R.id.dialog_text_view)?.text = it }

        findViewById<ImageButton>(R.id.dialog_close_button)?.setOnClickListener {
            dismiss()
            message = null
        }
    }
}
