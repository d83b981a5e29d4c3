/*
 * Holds a StarSearchView and has no behavior beyond an empty onDestroy.
 */
package xin.dayukeji.chengguo.presenter

import xin.dayukeji.chengguo.iviews.StarSearchView

class StarSearchPresenter(val mView: StarSearchView) : BasePresenter() {

    override fun onDestroy() {

    }
}
