/*
 * Fetches draw data for an id and handle and passes it to LuckDrawView, calling requestCompleted
 * on both completion and failure so the view can end its loading state.
 */
package xin.dayukeji.chengguo.presenter

import rx.functions.Action0
import rx.functions.Action1
import xin.dayukeji.chengguo.iviews.LuckDrawView
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit

class LuckDrawPresenter(val mView: LuckDrawView) : BasePresenter() {

    fun requestData(handle: String, id: Long) {
        ZhiyuRetrofit.get().getDraws(id, handle).subscribe(
                Action1 {
                    mView.receiveDatas(it)
                },
                Action1 {
                    mView.requestCompleted()
                    mView.onError(it)
                },
                Action0 { mView.requestCompleted() }
        )
    }

    override fun onDestroy() {
    }
}
