/*
 * Presenter for drama search; it holds its view and does no cleanup on destroy.
 */
package xin.dayukeji.chengguo.presenter

import xin.dayukeji.chengguo.iviews.DramaSearchView

class DramaSearchPresenter(val mView: DramaSearchView) : BasePresenter() {
    override fun onDestroy() {}
}
