/*
 * Turns a login response into the login/registration body at index 0 of its data, for an Rx map
 * step.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.functions.Func1
import xin.dayukeji.chengguo.net.model.resp.LoginResponse
import xin.dayukeji.chengguo.net.model.resp.body.LoginRegBody

object WeChatLoginBodyMapper : Func1<LoginResponse, LoginRegBody> {

    override fun call(response: LoginResponse): LoginRegBody {
        return response.data[0]
    }
}
