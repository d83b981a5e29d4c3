/*
 * An Rx completion callback that does nothing when called.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.functions.Action0

object UserInfoDoneAction : Action0{
    override fun call() {
        // do nothing
    }
}
