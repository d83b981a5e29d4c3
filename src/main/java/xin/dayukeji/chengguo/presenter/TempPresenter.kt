/*
 * Holds a TempView and has no behavior beyond an empty onDestroy.
 */
package xin.dayukeji.chengguo.presenter

import xin.dayukeji.chengguo.iviews.TempView

class TempPresenter(val mView : TempView) : BasePresenter() {
    override fun onDestroy() {
    }
}
