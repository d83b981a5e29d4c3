/*
 * Builds the main screen's paged tabs. Three fragments go into a FragmentPagerItemAdapter on the
 * activity's fragment manager. A custom tab provider then inflates one tab view per page with an
 * icon and a label. The adapter's page order and the position switch in the provider must stay in
 * step: position 0 is the home fragment, 1 the draw fragment and 2 the intro fragment.
 */
package xin.dayukeji.chengguo.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.belsanix.filminfo.widget.TintableImageView
import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.iviews.MainView
import xin.dayukeji.chengguo.ui.activity.MainActivity
import xin.dayukeji.chengguo.ui.fragment.HomeFragment
import xin.dayukeji.chengguo.ui.fragment.IntroFragment
import xin.dayukeji.chengguo.ui.fragment.LuckDrawFragment

class MainPresenter(val mView: MainView) : BasePresenter() {

    fun initTabs(context: MainActivity, smartTabLayout: SmartTabLayout, viewPager: ViewPager) {

        val adapter = FragmentPagerItemAdapter(
                context.supportFragmentManager, FragmentPagerItems.with(context)
                .add("0", HomeFragment::class.java)
                .add("2", LuckDrawFragment::class.java)
                .add("3", IntroFragment::class.java)
                .create()
        )
        // With three pages, a limit of 3 keeps every other page retained, so no fragment's view is
        // torn down while swiping between tabs.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = adapter
        // The provider must be set before setViewPager, which builds the tab views from the
        // pager's adapter; set later, it would not be used for them.
        smartTabLayout.setCustomTabView(object : SmartTabLayout.TabProvider {
            override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
                val view = LayoutInflater.from(viewPager.context).inflate(R.layout.layout_tab, container, false)
                // Positions match the pages added above: 0 is home, 1 is draw, and 2 is the intro
                // page, which gets the login selector and the "我" label.
                when (position) {
                    0 -> initHome(view)
                    1 -> initDraw(view)
                    2 -> initLogin(view)
                }
                return view
            }
        })
        smartTabLayout.setViewPager(viewPager)
    }

    private fun initLogin(view: View) {
        initTabView(view, R.drawable.selector_login, "我")
    }

    private fun initMovieRepository(view: View) {
        initTabView(view, R.drawable.selector_movie_repository, "剧库")
    }

    private fun initDraw(view: View) {
        initTabView(view, R.drawable.selector_movie_repository,"现场")
    }

    private fun initNewStar(view: View) {
        initTabView(view, R.drawable.selector_new_star, "新星")
    }

    private fun initHome(itemView: View) {
        initTabView(itemView, R.drawable.selector_home, "首页")
    }

    /**
     * Expects layout_tab to contain custom_tab_icon and custom_tab_text; the drawable is resolved
     * through ContextCompat with the tab view's own context.
     */
    private fun initTabView(itemView: View, selectorId: Int, text: String) {
        val tabIcon = itemView.findViewById<TintableImageView>(R.id.custom_tab_icon)
        val tabText = itemView.findViewById<TextView>(R.id.custom_tab_text)
        tabIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context, selectorId))
        tabText.text = text
    }

    override fun onDestroy() {

    }
}
