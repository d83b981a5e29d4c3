/*
 * Presenter whose refresh and load-more both just tell the view that its data changed, without
 * fetching anything.
 */
package xin.dayukeji.chengguo.presenter

import xin.dayukeji.chengguo.iviews.DramaRepositoryView

class DramaRepositoryPresenter(val mView: DramaRepositoryView) : BasePresenter() {

    fun onRefresh() {
        mView.notifyDataChanged()
    }

    fun onLoadMore() {
        mView.notifyDataChanged()
    }

    override fun onDestroy() {}
}
