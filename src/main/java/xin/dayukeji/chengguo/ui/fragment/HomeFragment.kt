/*
 * Hosts the home screen: a tab strip with a view pager, plus a search box whose text goes to
 * HomePresenter when the search icon is tapped. The presenter fills the tabs in initView, and the
 * HomeView callback search opens InfoSearchActivity with the keyword under
 * Constant.BUNDLE_KEYWORD.
 */
package xin.dayukeji.chengguo.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.iviews.HomeView
import xin.dayukeji.chengguo.presenter.HomePresenter
import xin.dayukeji.chengguo.ui.activity.InfoSearchActivity
import xin.dayukeji.chengguo.ui.base.BaseFragment
import xin.dayukeji.chengguo.utils.Constant

class HomeFragment : BaseFragment<HomePresenter>(), HomeView {

    override fun search(keyword: String) {
        val intent = Intent(context, InfoSearchActivity::class.java)
        intent.putExtra(Constant.BUNDLE_KEYWORD, keyword)
        startActivity(intent)
    }

    override fun onFragmentFirstVisible() {

    }


    override fun onError(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun initView(view: View) {
        val smartTabLayout = view.findViewById<SmartTabLayout>(R.id.smart_tab_layout)
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)
        // The presenter is nullable, so if it is absent the tabs are not set up and taps on the
        // icon do nothing.
        presenter?.initTabs(this, smartTabLayout, viewPager)
        val editText = view.findViewById<EditText>(R.id.et_search_content)
        val imageView = view.findViewById<AppCompatImageView>(R.id.aiv_search)
        imageView.setOnClickListener { presenter?.onQuery(editText.text.toString()) }
    }

    override fun getPresenterInstance(): HomePresenter {
        return HomePresenter(this)
    }

    override fun onDestroyView() {
        // Calls onDestroyView directly on each fragment held by childFragmentManager, before this
        // fragment's own view is released by super.
        for (fragment in childFragmentManager.fragments) {
            fragment.onDestroyView()
        }
        super.onDestroyView()
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_home
    }
}
