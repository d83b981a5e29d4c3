/*
 * Login screen contract: third-party platform callbacks, plus login success, error text and saving
 * the returned user.
 */
package xin.dayukeji.chengguo.iviews

import cn.sharesdk.framework.PlatformActionListener

import xin.dayukeji.chengguo.net.model.resp.body.LoginRegBody

interface LoginView : IView, PlatformActionListener {
    fun onLoginSuccess()
    fun showError(errMsg: String)
    fun saveUser(body: LoginRegBody)
}
