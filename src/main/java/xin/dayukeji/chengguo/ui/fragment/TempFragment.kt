/*
 * Placeholder fragment that only supplies its layout and a TempPresenter. It has no views to set
 * up and no first-visible work, and errors are passed to the base handleError.
 */
package xin.dayukeji.chengguo.ui.fragment

import android.view.View

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.iviews.TempView
import xin.dayukeji.chengguo.presenter.TempPresenter
import xin.dayukeji.chengguo.ui.base.BaseFragment

/**
* 一个空的Fragment
*/
class TempFragment : BaseFragment<TempPresenter>(), TempView {
    override fun onError(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun getPresenterInstance(): TempPresenter {
        return TempPresenter(this)
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_temp
    }

    override fun initView(view: View) {
    }

    override fun onFragmentFirstVisible() {
    }

}
