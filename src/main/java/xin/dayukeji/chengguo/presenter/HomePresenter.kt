/*
 * Sets up the home screen's tabbed pager and passes search queries to the home view. initTabs
 * builds seven pages of the same fragment class, each with a different "type" string in its
 * arguments. It connects them through a child-fragment adapter to the ViewPager, then attaches the
 * tab strip to that pager. onQuery forwards only non-null keywords to the view.
 */
package xin.dayukeji.chengguo.presenter

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import xin.dayukeji.chengguo.iviews.HomeView
import xin.dayukeji.chengguo.ui.fragment.HomeFragment
import xin.dayukeji.chengguo.ui.fragment.InfoFragment

class HomePresenter(val mView: HomeView) : BasePresenter() {

    fun initTabs(fragment: HomeFragment, smartTabLayout: SmartTabLayout, viewPager: ViewPager) {
        val fragmentManager = fragment.childFragmentManager
        // Page order here sets tab order, and the "type" value in each Bundle is the only thing
        // that distinguishes these otherwise identical InfoFragment pages.
        val pages = FragmentPagerItems.with(fragment.context)
                .add("推荐", InfoFragment::class.java, Bundle().apply { putString("type", "recommend") })
                .add("电影", InfoFragment::class.java, Bundle().apply { putString("type", "movie") })
                .add("剧集", InfoFragment::class.java, Bundle().apply { putString("type", "tel") })
                .add("明星", InfoFragment::class.java, Bundle().apply { putString("type", "actor") })
                .add("综艺", InfoFragment::class.java, Bundle().apply { putString("type", "variety") })
                .add("音乐", InfoFragment::class.java, Bundle().apply { putString("type", "music") })
                .add("时尚", InfoFragment::class.java, Bundle().apply { putString("type", "fashion") })
                .create()
        val adapter = FragmentPagerItemAdapter(fragmentManager, pages)
        // With seven pages, a limit of seven keeps every page alive once created instead of
        // destroying it when swiped away.
        viewPager.offscreenPageLimit = 7
        viewPager.adapter = adapter
        // Called after the adapter is set, because the tab layout builds its tabs from the pager's
        // adapter.
        smartTabLayout.setViewPager(viewPager)
    }

    fun onQuery(keyword: String?) {
        // A null keyword is ignored, while an empty string is still passed on.
        keyword?.let { mView.search(it) }
    }

    override fun onDestroy() {
    }
}
