/*
 * Reduces a login response to its first body entry, so data must hold at least one element.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.functions.Func1
import xin.dayukeji.chengguo.net.model.resp.LoginResponse
import xin.dayukeji.chengguo.net.model.resp.body.LoginRegBody

object LoginBodyExtractor: Func1<LoginResponse, LoginRegBody> {
    override fun call(t: LoginResponse): LoginRegBody {
        return t.data[0]
    }
}
