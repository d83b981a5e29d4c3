/*
 * Lets the user sign in with an account and password, or by authorizing WeChat through ShareSDK.
 * The login button hands the typed text to LoginPresenter, which answers through the LoginView
 * methods: saveUser, then onLoginSuccess, or showError. Third-party results arrive through the
 * Platform callbacks onComplete, onError and onCancel. Only results for Platform.ACTION_USER_INFOR
 * are acted on, and a successful one is passed back to the presenter's thirdPartyLogin.
 */
package xin.dayukeji.chengguo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import java.util.HashMap

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.event.UserInfo
import xin.dayukeji.chengguo.iviews.LoginView
import xin.dayukeji.chengguo.net.model.resp.body.LoginRegBody
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.presenter.LoginPresenter
import xin.dayukeji.chengguo.ui.base.BaseActivity
import xin.dayukeji.chengguo.utils.Constant
import xin.dayukeji.chengguo.utils.PrefUtil

class LoginActivity : BaseActivity<LoginPresenter>(), LoginView {
    lateinit var loginBtn: Button
    lateinit var accountText: TextView
    lateinit var passwordText: TextView
    lateinit var wechatImageView: ImageView
    lateinit var weiboImageView: ImageView
    lateinit var qqImageView: ImageView

    /**
     * Stores the token in two places, the preferences (PREF_TOKEN) and the in-memory UserInfo,
     * before calling ZhiyuRetrofit's updateUserInfo with this activity.
     */
    override fun saveUser(body: LoginRegBody) {
        PrefUtil.get(this).put(Constant.PREF_TOKEN, body.token)
        UserInfo.get().changeToken(body.token)
        ZhiyuRetrofit.get().updateUserInfo(this)
    }

    override fun showError(errMsg: String) {
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Closes the login screen and returns to whichever screen opened it.
     */
    override fun onLoginSuccess() {
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Handles presenter-level failures through BaseActivity's handleError. This is a different
     * overload from the three-argument Platform onError below.
     */
    override fun onError(throwable: Throwable?) {
        handleError(throwable)
    }


    override fun getTitleString(): String = "登录"
    override fun getTitleResId(): Int = R.id.toolbar
    override fun getPresenterInstance(): LoginPresenter = LoginPresenter(this)
    override fun getContentViewId() = R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val regText = findViewById<TextView>(R.id.tv_reg)
        accountText = findViewById(R.id.et_account)
        passwordText = findViewById(R.id.et_password)
        loginBtn = findViewById(R.id.button)
        wechatImageView = findViewById(R.id.iv_wechat)
        weiboImageView = findViewById(R.id.iv_weibo)
        qqImageView = findViewById(R.id.iv_qq)

        // Finishing after starting RegActivity takes the login screen off the back stack, so
        // pressing back from registration does not return here.
        regText.setOnClickListener {
            val intent = Intent(this, RegActivity::class.java)
            startActivity(intent)
            finish()
        }
        // Passes the raw text without trimming or empty checks; any validation happens in the
        // presenter.
        loginBtn.setOnClickListener { presenter?.login(accountText.text.toString(), passwordText.text.toString()) }
        wechatImageView.setOnClickListener {
            val plat = ShareSDK.getPlatform(Wechat.NAME)
            // Clears an existing valid WeChat authorization first, so each tap starts a fresh
            // authorization instead of reusing the stored one.
            if (plat.isAuthValid) {
                plat.removeAccount(true)
            }
            presenter?.authorize(this, plat)
        }
    }

    /**
     * 第三方登录授权失败时的回调，可以在这里写失败的代码
     * @param platform
     * @param action
     * @param throwable
     */
    override fun onError(platform: Platform?, action: Int, throwable: Throwable) {
        // Failures of every action are logged, but only ACTION_USER_INFOR failures are shown to
        // the user. The toast is posted with runOnUiThread because this callback is not assumed to
        // run on the main thread.
        Log.d(TAG, "ERROR")
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 第三方登录授权成功时的回调，
     * @param platform 第三方平台对象
     * @param action 对象方法
     * @param hashMap  平台返回的用户信息在这个集合中
     */
    override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any>) {

        Log.d(TAG, "complete")

        // The toast is posted to the UI thread, but thirdPartyLogin is called directly on the
        // callback's own thread.
        if (action == Platform.ACTION_USER_INFOR) {

            runOnUiThread{ Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show() }

            //调用presenter方法根据授权结果调用登录接口
            presenter?.thirdPartyLogin(platform, hashMap)
        }
    }

    /**
     * 取消第三方登录授权时的回调
     * @param platform
     * @param action
     */
    override fun onCancel(platform: Platform?, action: Int) {
        // Mirrors onError: every cancel is logged, and only a cancel of the user-info request
        // shows a toast.
        Log.d(TAG, "cancel")
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread {
                Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show()
            }
        }
    }


}
