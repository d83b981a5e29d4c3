/*
 * Shows a web page in a WebView and sends the user's token as a request header. onCreate runs
 * handleIntent, which reads the URL and fills the header map, before initViews, which loads the
 * page with that map. CustomWebViewClient loads every followed link itself and adds the token only
 * for the API host. CustomWebChromeClient passes page titles through TitleUpdateCallback into
 * webTitle, which the share menu uses. Back steps through the WebView's history before closing the
 * screen.
 */
package xin.dayukeji.chengguo.ui.activity

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import java.util.HashMap

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.event.UserInfo
import xin.dayukeji.chengguo.iviews.WebView
import xin.dayukeji.chengguo.presenter.WebPresenter
import xin.dayukeji.chengguo.ui.base.BaseActivity
import xin.dayukeji.chengguo.utils.Constant
import xin.dayukeji.chengguo.utils.share

class WebActivity : BaseActivity<WebPresenter>(), WebView {

    var url : String? = null

    lateinit var webView : android.webkit.WebView

    /**
     * The map is shared with CustomWebViewClient. It holds the token only when the user has one
     * and is otherwise empty.
     */
    val header = HashMap<String, String>()

    /**
     * This stays the share title until a page reports its own title.
     */
    var webTitle = "示例影视"

    val callback = object : TitleUpdateCallback {

        override fun onUpdated(title: String) {
            // Only the stored share title changes here; the toolbar text is not touched.
            this@WebActivity.webTitle = title
        }
    }

    interface TitleUpdateCallback {
        fun onUpdated(title : String)
    }

    override fun getContentViewId() = R.layout.activity_web

    override fun getTitleResId() = R.id.title

    override fun getTitleString() = "示例影视"

    override fun onError(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun getPresenterInstance(): WebPresenter = WebPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first, because initViews loads url and builds the web client from the header
        // map.
        handleIntent()
        initViews()
    }

    private fun handleIntent(){
        url = intent.getStringExtra(Constant.INTENT_KEY_URL)
        val token = UserInfo.get().token
        if (!token.isNullOrEmpty())
            header.put(Constant.HEADER_TOKEN, token)
    }

    private fun initViews(){
        webView = findViewById(R.id.web)

        // mToolbar may be null; title updates are then dropped at updateTitle.
        webView.webChromeClient = CustomWebChromeClient(mToolbar, callback)

        webView.settings.apply {
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptCanOpenWindowsAutomatically = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            setSupportZoom(true)
            displayZoomControls = false
            textZoom = 100
            javaScriptEnabled = true
            allowFileAccess = true
        }

        webView.webViewClient = CustomWebViewClient(header)

        webView.loadUrl(url, header)
    }

    // Loads every navigation in place; the headers (the token) go only to the API's own host
    class CustomWebViewClient(val header: HashMap<String,String>) : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: android.webkit.WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Authority is host plus port, so a link to the same host on another port gets a new
            // empty map and no token.
            val headers = if (request?.url?.authority == Uri.parse(Constant.url).authority) header else HashMap()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view?.loadUrl(request?.url.toString(), headers)
            }else{
                view?.loadUrl(request.toString(), headers)
            }
            // Returning true cancels the WebView's own load, so only the loadUrl call above
            // fetches the page.
            return true
        }
    }

    class CustomWebChromeClient(private val mToolbar : Toolbar?, val callback : TitleUpdateCallback) : WebChromeClient() {

        override fun onReceivedTitle(view: android.webkit.WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            updateTitle(title)
        }

        private fun updateTitle(title: String?){
            mToolbar ?: return
            // Null titles are ignored, so webTitle keeps its last value.
            title ?: return
            callback.onUpdated(title)
        }
    }

    fun onBack() : Boolean {
        // Returns true when back was used up by going to the previous page. It returns false when
        // there is no history, and the activity then closes.
        return if (webView.canGoBack()){
            webView.goBack()
            true
        }else false
    }

    override fun onBackPressed() {
        if (onBack())
            return
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.web_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when(item?.itemId){
            R.id.item_share -> {
                // The local copy lets the null check smart-cast, which the mutable property alone
                // would not allow.
                val url = url
                if (!url.isNullOrEmpty())
                    // Shares the starting URL, not the page now shown, together with the last
                    // reported title.
                    share(this, url, webTitle, "")
                else
                    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show()
            }
            else -> return super.onOptionsItemSelected(item)
        }


        // Reached only for the share item, marking the menu event as handled.
        return true
    }
}
