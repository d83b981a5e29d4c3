/*
 * Holds a WebView and has no behavior beyond an empty onDestroy.
 */
package xin.dayukeji.chengguo.presenter

import xin.dayukeji.chengguo.iviews.WebView

class WebPresenter(val mView:WebView): BasePresenter() {
    override fun onDestroy() {

    }
}
