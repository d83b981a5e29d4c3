/*
 * A static about page: the activity has no behaviour of its own and only supplies BaseActivity
 * with its presenter, the activity_about layout, the title view id and the fixed title text.
 */
package xin.dayukeji.chengguo.ui.activity

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.presenter.AboutUsPresenter
import xin.dayukeji.chengguo.ui.base.BaseActivity
import xin.dayukeji.chengguo.ui.view.AboutUsView

class AboutUsActivity : BaseActivity<AboutUsPresenter>(), AboutUsView {

    override fun getPresenterInstance(): AboutUsPresenter {
        // The presenter is given this activity as its view.
        return AboutUsPresenter(this)
    }

    override fun onError(throwable: Throwable?) {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_about
    }

    override fun getTitleResId(): Int {
        return R.id.title
    }

    override fun getTitleString(): String {
        return "关于我们"
    }

}
