/*
 * Drives the login, registration, profile tab and web screens of the running app under
 * Robolectric, against the API server that AppTest starts. The tests check toasts, saved
 * preferences and the UserInfo singleton. Small helpers fill fields and click buttons, and
 * openIntro builds MainActivity and pages to the IntroFragment. Server replies arrive on other
 * threads, so every assertion on a server result follows a waitFor, which keeps pumping the main
 * looper. Each test relies on AppTest.resetApp to begin logged out with new preferences.
 */
package xin.dayukeji.chengguo

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import cn.sharesdk.framework.PlatformDb
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.belsanix.filminfo.exceptions.ResponseError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import java.net.UnknownHostException
import okhttp3.ResponseBody
import xin.dayukeji.chengguo.event.UserInfo
import xin.dayukeji.chengguo.ui.activity.LoginActivity
import xin.dayukeji.chengguo.ui.activity.MainActivity
import xin.dayukeji.chengguo.ui.activity.RegActivity
import xin.dayukeji.chengguo.ui.activity.WebActivity
import xin.dayukeji.chengguo.ui.fragment.IntroFragment
import xin.dayukeji.chengguo.utils.Constant
import xin.dayukeji.chengguo.utils.PrefUtil
import xin.dayukeji.chengguo.utils.processError

class AccountTest : AppTest() {

    /**
     * PrefUtil is looked up on every access rather than kept in a field, so a test always reaches
     * the instance built after resetApp nulled the holder.
     */
    private val prefs get() = PrefUtil[RuntimeEnvironment.getApplication()]

    /**
     * Sets both fields and clicks submit. With an empty field the warning toast is already shown
     * when this returns, since no request is made.
     */
    private fun LoginActivity.login(account: String, password: String) {
        findViewById<EditText>(R.id.et_account).setText(account)
        findViewById<EditText>(R.id.et_password).setText(password)
        findViewById<View>(R.id.button).performClick()
    }

    /**
     * A main-frame GET with a gesture and no headers, so a test can call the WebViewClient's
     * shouldOverrideUrlLoading the way a tapped link would.
     */
    private fun navigation(link: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Page 2 of the main ViewPager is taken to be the IntroFragment's page. The fragment is then
     * found by type, and its view is returned together with the activity, so a test can click
     * inside it and also read the intents the activity starts.
     */
    private fun openIntro(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        return main to main.supportFragmentManager.fragments.filterIsInstance<IntroFragment>().first().view!!
    }

    @Test
    fun introShowsTheStoredLoginLogsOutAndClearsTheCache() {
        val name = uniqueName()
        // A real token from the server is stored before the screen opens, so the fragment's
        // profile request succeeds and fills in the nickname.
        prefs.put(Constant.PREF_TOKEN, registerUser(name))
        val (main, intro) = openIntro()
        val login = intro.findViewById<TextView>(R.id.tv_login)
        waitFor("nickname") { login.text == name }
        // While logged in, the login row must not react to taps; after logout the same row must
        // start LoginActivity.
        assertFalse(intro.findViewById<View>(R.id.ll_login).isClickable)
        assertEquals("当前1.0版本", intro.findViewById<TextView>(R.id.tv_current_version).text.toString())

        intro.findViewById<View>(R.id.btn_logout).performClick()
        // Logout resets the label, hides the logout button and drops the saved token in one step,
        // so no wait is needed.
        assertEquals("点击登录", login.text.toString())
        assertEquals(View.GONE, intro.findViewById<View>(R.id.btn_logout).visibility)
        assertFalse(prefs.contains(Constant.PREF_TOKEN))
        intro.findViewById<View>(R.id.ll_login).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // The cache row opens a dialog that reports the current total. Its positive button clears
        // the cache, and the result arrives as a later toast.
        intro.findViewById<View>(R.id.ll_cache).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("当前缓存共计："))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("cache cleared") { ShadowToast.getTextOfLatestToast() == "清理成功" }

        val fragment = main.supportFragmentManager.fragments.filterIsInstance<IntroFragment>().first()
        // Removing the fragment must remove its observer from UserInfo, or the singleton would
        // keep updating a dead view. The token is then cleared in the singleton itself.
        main.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        assertEquals(0, UserInfo.get().countObservers())
        UserInfo.get().changeToken(null)
    }

    @Test
    fun loginChecksItsFieldsReportsAWrongPasswordAndSavesTheToken() {
        val name = uniqueName()
        registerUser(name)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The empty account is checked before the password, and both warnings appear
        // synchronously, before any request.
        activity.login("", "pw")
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast())
        activity.login(name, "")
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast())
        activity.login(name, "wrong")
        // Server messages come back with a trailing space, as ResponseError messages do in
        // DataTest, so the match includes it.
        waitFor("error") { ShadowToast.getTextOfLatestToast() == "用户名或密码错误 " }

        activity.login(name, "pw")
        // A successful login both finishes the activity and fills UserInfo, and the saved
        // preference must hold that same token.
        waitFor("login") { activity.isFinishing && UserInfo.get().nickname == name }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals(UserInfo.get().token, prefs[Constant.PREF_TOKEN, ""])

        activity.findViewById<View>(R.id.tv_reg).performClick()
        assertEquals(RegActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun weChatLoginGoesThroughShareSdkToOauthLoginAndOtherPlatformsFail() {
        // ShareSDK's platform database stands in for the WeChat authorization result. With no user
        // id, the click must end in the authorization-failed toast.
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.db.put(PlatformDb.USER_ID, null)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv_wechat).performClick()
        waitFor("no WeChat user") { ShadowToast.getTextOfLatestToast() == "授权失败" }

        // With an id, name and icon stored, the click goes on to the app's OAuth login. The id
        // differs on every run.
        wechat.db.put(PlatformDb.USER_ID, "openid-" + uniqueName())
        wechat.db.put(PlatformDb.USER_NAME, "微信用户")
        wechat.db.put(PlatformDb.USER_ICON, Constant.url + "img/wx.png")
        activity.findViewById<View>(R.id.iv_wechat).performClick()
        waitFor("login") { activity.isFinishing && UserInfo.get().nickname == "微信用户" }
        assertEquals(UserInfo.get().token, prefs[Constant.PREF_TOKEN, ""])
        // The avatar comes from the icon stored in ShareSDK.
        assertEquals(Constant.url + "img/wx.png", UserInfo.get().avatar)

        // A platform other than WeChat friends is rejected synchronously, with the login-error
        // toast and no request.
        activity.presenter!!.thirdPartyLogin(ShareSDK.getPlatform(WechatMoments.NAME), HashMap())
        assertEquals("登录异常", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun registerChecksThePasswordsAndSavesTheToken() {
        val name = uniqueName()
        // Each call builds a new RegActivity with the same name, so each toast check reads the
        // result of that attempt only.
        fun register(password: String, confirm: String) = Robolectric.buildActivity(RegActivity::class.java).setup().get().apply {
            findViewById<EditText>(R.id.et_account).setText(name)
            findViewById<EditText>(R.id.et_password).setText(password)
            findViewById<EditText>(R.id.et_confirm_password).setText(confirm)
            findViewById<View>(R.id.btn_reg).performClick()
        }
        // An empty confirmation is caught before the two passwords are compared.
        register("pw", "")
        assertEquals("确认密码不能为空", ShadowToast.getTextOfLatestToast())
        register("pw", "pw2")
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast())
        val activity = register("pw", "pw")
        waitFor("registered") { activity.isFinishing && UserInfo.get().nickname == name }
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        assertEquals(UserInfo.get().token, prefs[Constant.PREF_TOKEN, ""])

        // A second registration with the same name is refused by the server, and that activity
        // stays open.
        val again = register("pw", "pw")
        waitFor("name taken") { ShadowToast.getTextOfLatestToast() == "用户名已存在 " }
        assertFalse(again.isFinishing)
    }

    @Test
    fun webSendsTheTokenTakesThePageTitleGoesBackAndShares() {
        // The token is set before the activity starts, so even the first page load must carry it
        // in the token header.
        UserInfo.get().changeToken("token-1")
        val url = Constant.url + "api/detail/drama/3"
        val activity = Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra(Constant.INTENT_KEY_URL, url)).setup().get()
        val web = shadowOf(activity.webView)
        assertEquals(url, web.lastLoadedUrl)
        assertEquals("token-1", web.lastAdditionalHttpHeaders[Constant.HEADER_TOKEN])
        // A link to a foreign host must load without the token header, while a link under the
        // app's base URL must carry it.
        for ((link, token) in listOf("https://elsewhere.example/page" to null, Constant.url + "api/detail/drama/5" to "token-1")) {
            activity.webView.webViewClient.shouldOverrideUrlLoading(activity.webView, navigation(link))
            assertEquals(link, web.lastLoadedUrl)
            assertEquals(token, web.lastAdditionalHttpHeaders[Constant.HEADER_TOKEN])
        }

        // The title from the chrome client is kept in webTitle, and sharing uses it later.
        activity.webView.webChromeClient!!.onReceivedTitle(activity.webView, "春风第3部")
        assertEquals("春风第3部", activity.webTitle)
        // With two history entries, back must step the WebView back once instead of finishing the
        // activity.
        web.pushEntryToHistory(url)
        web.pushEntryToHistory(Constant.url + "api/detail/drama/4")
        activity.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)

        // The share menu opens a platform list. Item 1 is checked to be WechatMoments through the
        // message logged under the OnekeyShare tag, which also holds the title, URL and image
        // flag.
        shadowOf(activity).clickMenuItem(R.id.item_share)
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        val sent = ShadowLog.getLogsForTag("OnekeyShare").last().msg
        assertTrue(sent, sent.contains("WechatMoments") && sent.contains("春风第3部") && sent.contains(url) && sent.contains("image true"))

        // Without the URL extra, sharing only shows the share-failed toast.
        val noUrl = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        shadowOf(noUrl).clickMenuItem(R.id.item_share)
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anExpiredTokenLogsOutAndOpensLoginWhileNetworkFailuresOnlySaySo() {
        // A token the server rejects makes the profile request fail on startup. The app must then
        // log out, clear both stores and open the login screen.
        prefs.put(Constant.PREF_TOKEN, "expired")
        val (main, intro) = openIntro()
        waitFor("login screen") { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals("登录已失效，请重新登录 ", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.contains(Constant.PREF_TOKEN))
        assertNull(UserInfo.get().token)
        assertEquals("点击登录", intro.findViewById<TextView>(R.id.tv_login).text.toString())

        // Started intents are cleared here, so the final null check proves that processError
        // started nothing.
        shadowOf(main).clearNextStartedActivities()
        // Both an unknown host and an HTTP 500 reply map to the same generic network-error toast.
        for (failure in listOf(UnknownHostException("mgr.example"),
                HttpException(Response.error<Any>(500, ResponseBody.create(null, ""))))) {
            processError(main, failure)
            assertEquals("网络请求异常，请稍后重试", ShadowToast.getTextOfLatestToast())
        }
        // A ResponseError wrapped in a RuntimeException shows its own message, and for this code
        // it starts no activity.
        processError(main, RuntimeException(ResponseError(3, "服务器繁忙", null)))
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
