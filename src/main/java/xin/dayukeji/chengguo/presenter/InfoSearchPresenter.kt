/*
 * Loads more search results for a keyword, starting after the last item shown, and gives them to
 * the view one at a time.
 */
package xin.dayukeji.chengguo.presenter

import rx.Observable
import xin.dayukeji.chengguo.iviews.InfoSearchView
import xin.dayukeji.chengguo.model.Info
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit

class InfoSearchPresenter(val mView: InfoSearchView) : BasePresenter() {
    override fun onDestroy() {}

    fun loadMore(keyword: String, minItem: Info?) {
        // Without a last item there is no id to page from, so loading ends at once and no request
        // is made.
        if (null == minItem) {
            mView.onLoadMoreCompleted()
        } else {
            // The returned list is flattened so that receiveItem runs once per item; completion or
            // error then ends the load-more state.
            ZhiyuRetrofit.get().queryInfo(keyword, minItem.id)
                    .concatMap { Observable.from(it) }
                    .subscribe({
                        mView.receiveItem(it)
                    }, {
                        mView.onLoadMoreCompleted()
                        mView.onError(it)
                    }, {
                        mView.onLoadMoreCompleted()
                    })
        }
    }
}
