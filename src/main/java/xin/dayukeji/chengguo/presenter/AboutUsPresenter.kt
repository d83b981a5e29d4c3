/*
 * Presenter for the about-us view; it keeps the view and does nothing on destroy.
 */
package xin.dayukeji.chengguo.presenter

import xin.dayukeji.chengguo.ui.view.AboutUsView

class AboutUsPresenter(val mView: AboutUsView) : BasePresenter() {
    override fun onDestroy() {
    }
}
