/*
 * Registration contract: a success callback, error message display, and saving the returned
 * LoginRegBody user.
 */
package xin.dayukeji.chengguo.iviews

import xin.dayukeji.chengguo.net.model.resp.body.LoginRegBody

interface RegView : IView {
    fun onRegisterSuccess()
    fun showError(errMsg: String)
    fun saveUser(body: LoginRegBody)
}
