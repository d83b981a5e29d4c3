/*
 * Both refresh and load-more only ask the view to redraw; no data is fetched here.
 */
package xin.dayukeji.chengguo.presenter

import xin.dayukeji.chengguo.iviews.NewStarFragmentView

class NewStarFragmentPresenter(val mView: NewStarFragmentView) : BasePresenter() {

    fun onLoadMore() {
        mView.notifyDataChanged()
    }

    fun onRefresh() {
        mView.notifyDataChanged()
    }

    override fun onDestroy() {

    }
}
