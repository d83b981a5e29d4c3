/*
 * Registration screen that follows the same pattern as LoginActivity. The three field values go to
 * RegPresenter.register. The presenter answers through RegView: saveUser stores the returned
 * token, onRegisterSuccess shows a toast and closes the screen, and showError shows the message.
 */
package xin.dayukeji.chengguo.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.event.UserInfo
import xin.dayukeji.chengguo.iviews.RegView
import xin.dayukeji.chengguo.net.model.resp.body.LoginRegBody
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.presenter.RegPresenter
import xin.dayukeji.chengguo.ui.base.BaseActivity
import xin.dayukeji.chengguo.utils.Constant
import xin.dayukeji.chengguo.utils.PrefUtil

class RegActivity : BaseActivity<RegPresenter>(), RegView {
    lateinit var accountText: EditText
    lateinit var passwordText: EditText
    lateinit var confirmPasswordText: EditText
    lateinit var registerButton: Button

    /**
     * Same as in LoginActivity: the token goes to preferences and to UserInfo, then ZhiyuRetrofit
     * refreshes the user info.
     */
    override fun saveUser(body: LoginRegBody) {
        PrefUtil.get(this).put(Constant.PREF_TOKEN, body.token)
        UserInfo.get().changeToken(body.token)
        ZhiyuRetrofit.get().updateUserInfo(this)
    }

    override fun showError(errMsg: String) {
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show()
    }

    override fun onRegisterSuccess() {
        Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show()
        // When this screen was opened from LoginActivity, that activity has already finished
        // itself. Closing here therefore lands on the screen before login, not on the login form.
        finish()
    }

    /**
     * Handles presenter-level failures through BaseActivity's handleError.
     */
    override fun onError(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun getTitleString(): String = "注册"
    override fun getTitleResId(): Int = R.id.toolbar
    override fun getPresenterInstance(): RegPresenter = RegPresenter(this)
    override fun getContentViewId() = R.layout.activity_reg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountText = findViewById(R.id.et_account)
        passwordText = findViewById(R.id.et_password)
        confirmPasswordText = findViewById(R.id.et_confirm_password)
        registerButton = findViewById(R.id.btn_reg)
        // No checks are made here, including whether the two passwords match. All three raw
        // strings are passed to the presenter unchanged.
        registerButton.setOnClickListener {
            presenter?.register(
                accountText.text.toString(),
                passwordText.text.toString(),
                confirmPasswordText.text.toString()
            )
        }
    }
}
