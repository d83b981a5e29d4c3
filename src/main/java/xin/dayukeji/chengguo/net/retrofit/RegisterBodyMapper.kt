/*
 * Turns a register response into the login/registration body that sits at index 0 of its data.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.functions.Func1
import xin.dayukeji.chengguo.net.model.resp.RegisterResponse
import xin.dayukeji.chengguo.net.model.resp.body.LoginRegBody

object RegisterBodyMapper : Func1<RegisterResponse, LoginRegBody> {

    override fun call(response: RegisterResponse): LoginRegBody {
        return response.data[0]
    }
}
