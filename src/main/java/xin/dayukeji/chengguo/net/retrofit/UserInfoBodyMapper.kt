/*
 * Pulls the user-info body out of its response wrapper, for use as an Rx map function.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.functions.Func1
import xin.dayukeji.chengguo.net.model.resp.UserInfoResponse
import xin.dayukeji.chengguo.net.model.resp.body.UserInfoBody

object UserInfoBodyMapper : Func1<UserInfoResponse, UserInfoBody> {
    override fun call(response: UserInfoResponse): UserInfoBody {
        return response.data
    }
}
