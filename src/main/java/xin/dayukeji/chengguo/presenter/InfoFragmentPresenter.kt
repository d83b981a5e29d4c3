/*
 * Presenter for an info fragment; it keeps its view and does no cleanup.
 */
package xin.dayukeji.chengguo.presenter

import xin.dayukeji.chengguo.iviews.InfoFragmentView

class InfoFragmentPresenter(val mView: InfoFragmentView) : BasePresenter() {
    override fun onDestroy() {
    }
}
