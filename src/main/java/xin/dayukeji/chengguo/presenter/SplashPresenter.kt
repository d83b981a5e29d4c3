/*
 * Requests splash content when init is called and passes either the result or the error to
 * SplashView.
 */
package xin.dayukeji.chengguo.presenter

import rx.Subscription
import rx.functions.Action1
import xin.dayukeji.chengguo.iviews.SplashView
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit

class SplashPresenter(val mView:SplashView):BasePresenter() {
    /**
     * Kept so that onDestroy can unsubscribe; it stays null, and unsubscribing is skipped, if init
     * never ran.
     */
    private var subscription: Subscription? = null

    fun init() {
        subscription = ZhiyuRetrofit.get().getSplash().subscribe(Action1 {
            mView.onLoadSuccess(it)
        },Action1 {
            mView.onError(it)
        })
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
    }
}
