/*
 * A WebView that renders a formula by filling the "mathjax" Chunk template with the formula and
 * config and loading the result as HTML. Each time text is set, the page reloads. The WebView
 * client blocks all navigation and tells webViewListener when a page finishes. The view has a
 * transparent background and ignores focus and clicks.
 */
package br.com.evvomex.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.x5.template.Chunk
import com.x5.template.Theme
import com.x5.template.providers.AndroidTemplates

class MathView @JvmOverloads  constructor(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    /**
     * Called from onPageFinished after every load, including each reload that setting text
     * triggers.
     */
    var webViewListener: IWebViewListener? = null
    private val mEngine: Int = Engine.MATHJAX
    private var mConfig: String? = null
    private val imageExtensions = arrayOf("jpg", "jpeg", "png", "gif")

    private fun getChunk(): Chunk {
        val ct = Theme(AndroidTemplates(context))
        if (mEngine == Engine.MATHJAX)
            return ct.makeChunk("mathjax")
        return ct.makeChunk("mathjax")
    }

    var text: String? = null
        set(content) {
            field = content

            // Every assignment, null included, rebuilds the template from the theme and reloads
            // the whole page.
            val chunk = getChunk()
            chunk.set("formula", field)
            chunk.set("config", mConfig)

            // The rendered template loads as UTF-8 HTML with no base URL, and about:blank is the
            // history URL.
            this.loadDataWithBaseURL(null, chunk.toString(), "text/html", "utf-8", "about:blank")
        }

    private fun isImage(url: String?): Boolean {
        for (extension in imageExtensions) {
            if (url?.endsWith(extension, true) == true) {
                return true
            }
        }
        return false
    }

    interface IWebViewListener {
        fun onPageFinished()
    }

    object Engine {
        val KATEX: Int = 0
        val MATHJAX: Int = 1
    }

    init {
        setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webViewListener?.onPageFinished()
            }

            // Returning true cancels every navigation, so links inside the rendered content never
            // leave the page.
            override fun shouldOverrideUrlLoading(v: WebView, url: String): Boolean {
                return true
            }
        })
        // JavaScript is enabled so that scripts in the loaded template can run.
        this.settings.javaScriptEnabled = true
        this.settings.loadWithOverviewMode = true

        // Resources are fetched again on every load instead of coming from the cache.
        this.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        this.setBackgroundColor(Color.TRANSPARENT)

        //ignore clicking this webview
        this.isFocusableInTouchMode = false
        this.isFocusable = false
        this.isClickable = false
    }
}
