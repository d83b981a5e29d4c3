/*
 * Turns typed credentials or a third-party platform profile into a server login and reports every
 * outcome to LoginView. Password login validates both fields, then subscribes to the login
 * request. Third-party login starts with authorize, which hands a ShareSDK Platform a listener;
 * the caller then passes that platform and its result map to thirdPartyLogin. Each request saves
 * every emitted user before signalling success on completion, and sends failures to onError.
 */
package xin.dayukeji.chengguo.presenter

import android.util.Log
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.wechat.friends.Wechat
import rx.functions.Action0
import rx.functions.Action1
import xin.dayukeji.chengguo.iviews.LoginView
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit

class LoginPresenter(val mView: LoginView) : BasePresenter() {

    fun login(account: String, password: String) {
        if (account.isEmpty()) {
            mView.showError("用户名不能为空")
            return
        }
        if (password.isEmpty()) {
            mView.showError("密码不能为空")
            return
        }
        // By the Rx contract, saveUser runs for each emitted item and onLoginSuccess runs only
        // after normal completion; onError replaces completion, so a failed request never reports
        // success.
        ZhiyuRetrofit.get().login(account, password).subscribe(
                Action1 {
                    mView.saveUser(it)
                },
                Action1 {
                    mView.onError(it)
                },
                Action0 {
                    mView.onLoginSuccess()
                }
        )
    }

    /**
     * A null platform does nothing; otherwise the listener is attached before showUser(null), so
     * the results of that profile request reach it.
     */
    fun authorize(l: PlatformActionListener, plat: Platform?) {
        plat?.apply {
            setPlatformActionListener(l)
            SSOSetting(false);
            showUser(null)
        }
    }


    fun thirdPartyLogin(platform: Platform, map: HashMap<String, Any>) {
        // Only Wechat is dispatched; any other platform name shows a generic login error and sends
        // no request.
        when (platform.name) {
            Wechat.NAME -> wechatLogin(platform.db.userName, platform.db.userIcon, map)
            else -> mView.showError("登录异常")
        }
    }

    private fun qqLogin(userName: String, userId: String, avatar: String) {
        ZhiyuRetrofit.get().weChatLogin(userId, avatar, userName).subscribe(
                Action1 {
                    mView.saveUser(it)
                },
                Action1 {
                    mView.onError(it)
                },
                Action0 {
                    mView.onLoginSuccess()
                }
        )
    }

    private fun weiboLogin(userName: String, userId: String, avatar: String) {
        ZhiyuRetrofit.get().weChatLogin(userId, avatar, userName).subscribe(
                Action1 {
                    mView.saveUser(it)
                },
                Action1 {
                    mView.onError(it)
                },
                Action0 {
                    mView.onLoginSuccess()
                }
        )
    }

    private fun wechatLogin(userName: String, userIcon: String, map: HashMap<String, Any>) {
        Log.i(TAG, "微信登录")
        // The map must hold an openid String; a missing or non-string value makes this cast throw.
        val userId = map["openid"] as String
        ZhiyuRetrofit.get().weChatLogin(userId, userIcon, userName).subscribe(
                Action1 {
                    mView.saveUser(it)
                },
                Action1 {
                    mView.onError(it)
                },
                Action0 {
                    mView.onLoginSuccess()
                }
        )
    }

    override val TAG: String
        get() = "LoginPresenter"

    override fun onDestroy() {
    }
}
