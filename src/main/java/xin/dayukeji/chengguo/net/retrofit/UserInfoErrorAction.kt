/*
 * Forwards any error reaching this Rx callback to the view given at construction.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.functions.Action1
import xin.dayukeji.chengguo.iviews.IView

class UserInfoErrorAction(private val iView: IView) : Action1<Throwable> {

    override fun call(t: Throwable) {
        iView.onError(t)
    }
}
