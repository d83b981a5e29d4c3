/*
 * Robolectric tests that drive the app's screens through their real views and check what each one
 * shows, starts or logs. Most tests build an activity with Robolectric or host a fragment, then
 * poll with waitFor until the list adapter reaches the expected count. They then click rows or
 * buttons and read the next started intent from the activity's shadow. Lists are checked twice:
 * once after the first load, and again after onLoadMore is called directly, which skips the pull
 * gesture. Two tests end by removing the fragment and writing to ZhiyuDatabase off the main
 * thread, to check that a detached list stops following the stored rows.
 */
package xin.dayukeji.chengguo

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import xin.dayukeji.chengguo.model.Drama
import xin.dayukeji.chengguo.model.Star
import xin.dayukeji.chengguo.persistence.database.ZhiyuDatabase
import xin.dayukeji.chengguo.ui.activity.DramaSearchActivity
import xin.dayukeji.chengguo.ui.activity.InfoSearchActivity
import xin.dayukeji.chengguo.ui.activity.MainActivity
import xin.dayukeji.chengguo.ui.activity.SplashActivity
import xin.dayukeji.chengguo.ui.activity.StarSearchActivity
import xin.dayukeji.chengguo.ui.fragment.DramaRepositoryFragment
import xin.dayukeji.chengguo.ui.fragment.HomeFragment
import xin.dayukeji.chengguo.ui.fragment.LuckDrawFragment
import xin.dayukeji.chengguo.ui.fragment.NewStarFragment
import xin.dayukeji.chengguo.utils.Constant

class ScreensTest : AppTest() {

    /**
     * Returns the first attached fragment of type F in MainActivity's fragment manager. reified is
     * needed for filterIsInstance to test the type at run time. first() throws
     * NoSuchElementException if no such fragment is attached yet.
     */
    private inline fun <reified F : Fragment> MainActivity.page(): F =
            supportFragmentManager.fragments.filterIsInstance<F>().first()

    @Test
    fun splashShowsSkipAndGoesOnToMainAfterItsDelayOrOnSkip() {
        val waited = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val skip = waited.findViewById<View>(R.id.btn_skip)
        waitFor("skip button") { skip.visibility == View.VISIBLE }
        waitFor("splash image") { waited.findViewById<ImageView>(R.id.iv_splash).drawable != null }
        // peek leaves the intent in place, so nextStartedActivity on the next line can still take
        // it and check its class.
        waitFor("main after 3 s") { shadowOf(waited).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(waited).nextStartedActivity.component!!.className)

        // Second case: clicking skip must start MainActivity without waiting out the delay.
        val skipped = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("skip button") { skipped.findViewById<View>(R.id.btn_skip).visibility == View.VISIBLE }
        skipped.findViewById<View>(R.id.btn_skip).performClick()
        waitFor("main on skip") { shadowOf(skipped).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(skipped).nextStartedActivity.component!!.className)

        // Third case: after leaving the splash, the pending jump to MainActivity must never fire.
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor("skip button") { left.get().findViewById<View>(R.id.btn_skip).visibility == View.VISIBLE }
        left.get().onBackPressed()
        // onBackPressed only marks the activity as finishing under Robolectric's controller, so
        // the test moves it through pause, stop and destroy itself.
        left.pause().stop().destroy()
        // 3.5 s is longer than the 3 s delay the first case waits for, so a jump still queued
        // would have been posted by now.
        Thread.sleep(3500)
        settle()
        assertNull(shadowOf(left.get()).peekNextStartedActivity())
    }

    @Test
    fun anUncaughtExceptionIsLoggedAndRestartsTheApp() {
        // The installed default handler is called directly rather than by throwing, so the test
        // thread survives. The app's handler is expected to log under tag App with the throwable,
        // start MainActivity and kill its own process. ShadowProcess records the kill instead of
        // ending the JVM.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        assertEquals("boom", ShadowLog.getLogsForTag("App").first { it.throwable != null }.throwable.message)
        assertEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun mainShowsThreeTabsAndAsksForThePhoneState() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab strip is found by position: the second child of the content root's first child.
        // Any change to the root layout's order breaks this cast.
        val tabs = (main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) as SmartTabLayout
        assertEquals(listOf("首页", "现场", "我"), (0..2).map { tabs.getTabAt(it).findViewById<TextView>(R.id.custom_tab_text).text.toString() })
        assertTrue(shadowOf(main).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE))
        // A denied phone-state permission must still lead to an update check. The
        // XiaomiUpdateAgent stub does nothing but log, so that log line is the only trace the
        // check leaves.
        main.onRequestPermissionsResult(41, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ShadowLog.getLogsForTag("XiaomiUpdateAgent").isNotEmpty())
    }

    @Test
    fun homeShowsSevenCategoryTabsAndItsSearchOpensInfoSearch() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.page<HomeFragment>().view!!
        val pager = home.findViewById<ViewPager>(R.id.view_pager)
        // Seven category titles are read from the pager adapter, so a reordered or missing
        // category fails here.
        assertEquals(listOf("推荐", "电影", "剧集", "明星", "综艺", "音乐", "时尚"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        home.findViewById<EditText>(R.id.et_search_content).setText("资讯1")
        home.findViewById<View>(R.id.aiv_search).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(InfoSearchActivity::class.java.name, intent.component!!.className)
        // The typed keyword must reach InfoSearchActivity unchanged under Constant.BUNDLE_KEYWORD.
        assertEquals("资讯1", intent.getStringExtra(Constant.BUNDLE_KEYWORD))
    }

    @Test
    fun infoSearchShowsRowsLoadsMoreBelowTheSmallestIdAndOpensARow() {
        val intent = Intent().putExtra(Constant.BUNDLE_KEYWORD, "资讯1")
        val search = Robolectric.buildActivity(InfoSearchActivity::class.java, intent).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.swipe_target)
        waitFor("first page") { list.adapter!!.itemCount == Constant.PAGESIZE }
        search.onLoadMore()
        // After one load-more the count must be exactly two pages. A short second page, or a first
        // page loaded twice, fails here.
        waitFor("second page") { list.adapter!!.itemCount == 2 * Constant.PAGESIZE }
        val row = list.holderAt(0).itemView
        assertTrue(row.findViewById<TextView>(R.id.tv_title).text.contains("资讯1"))
        row.performClick()
        assertEquals(Constant.url + "api/detail/information/7019", startedWebUrl(search))
    }

    @Test
    fun luckDrawRefreshesWhenFirstShownLoadsMoreAndOpensADetail() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 1 is the live-events tab. Selecting it is what shows LuckDrawFragment for the first
        // time, and that starts its first load.
        main.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        val fragment = main.page<LuckDrawFragment>()
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.swipe_target)
        waitFor("activities") { list.adapter!!.itemCount == Constant.PAGESIZE }
        fragment.onLoadMore()
        waitFor("more activities") { list.adapter!!.itemCount == 20 }
        val row = list.holderAt(0).itemView
        // With 20 rows loaded, row 0 carries number 20, so the list puts the highest number first.
        // The detail address uses the same 20.
        assertEquals("现场活动20", row.findViewById<TextView>(R.id.tv_title).text.toString())
        row.performClick()
        assertEquals(Constant.url + "api/detail/activity/20", startedWebUrl(main))
    }

    @Test
    fun dramaLibraryRefreshesLoadsMoreAndSearches() {
        val fragment = host(DramaRepositoryFragment())
        val view = fragment.view!!
        val list = view.findViewById<RecyclerView>(R.id.swipe_target)
        waitFor("dramas") { list.adapter!!.itemCount == Constant.PAGESIZE }
        fragment.onLoadMore()
        waitFor("more dramas") { list.adapter!!.itemCount == 20 }
        list.holderAt(0).itemView.performClick()
        assertEquals(Constant.url + "api/detail/drama/20", startedWebUrl(fragment.requireActivity()))

        view.findViewById<View>(R.id.rl_search).performClick()
        // An empty keyword must only show this toast, and start nothing.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast())
        view.findViewById<EditText>(R.id.et_keyword).setText("长夜")
        view.findViewById<View>(R.id.rl_search).performClick()
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(DramaSearchActivity::class.java.name, intent.component!!.className)

        // The intent the fragment started is given straight to DramaSearchActivity, so the keyword
        // travels as a real user's search would.
        val search = Robolectric.buildActivity(DramaSearchActivity::class.java, intent).setup().get()
        val found = search.findViewById<RecyclerView>(R.id.recycler)
        // Ten dramas match the keyword, and the first row opens drama 19.
        waitFor("found dramas") { found.adapter!!.itemCount == 10 }
        found.holderAt(0).itemView.performClick()
        assertEquals(Constant.url + "api/detail/drama/19", startedWebUrl(search))

        // once the screen is gone, its list no longer follows the stored dramas
        fragment.requireFragmentManager().beginTransaction().remove(fragment).commitNow()
        // offMain runs the write away from the main thread. Drama 99 would raise the count from 20
        // to 21 if the removed fragment's list still followed the table.
        offMain { ZhiyuDatabase[search].dramaDao().save(listOf(Drama(99, "", "新剧", "", "", "", "99"))) }
        settle()
        assertEquals(20, list.adapter!!.itemCount)
    }

    @Test
    fun newStarsRefreshLoadMoreAndSearchWithFilters() {
        val fragment = host(NewStarFragment())
        val view = fragment.view!!
        val list = view.findViewById<RecyclerView>(R.id.swipe_target)
        waitFor("stars") { list.adapter!!.itemCount == Constant.PAGESIZE }
        fragment.onLoadMore()
        waitFor("more stars") { list.adapter!!.itemCount == 20 }
        list.holderAt(0).itemView.performClick()
        assertEquals(Constant.url + "api/detail/actor/20", startedWebUrl(fragment.requireActivity()))

        view.findViewById<View>(R.id.tv_gender).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 of the gender dialog stands for men, and the choice must appear as the label
        // text.
        dialog.listView.performItemClick(null, 1, 1)
        assertEquals("男", view.findViewById<TextView>(R.id.tv_gender).text.toString())
        view.findViewById<EditText>(R.id.et_keyword).setText("新星")
        view.findViewById<EditText>(R.id.et_birth_start).setText("1993-01-01")
        view.findViewById<EditText>(R.id.et_birth_end).setText("1996-12-31")
        view.findViewById<View>(R.id.rl_search).performClick()
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(StarSearchActivity::class.java.name, intent.component!!.className)

        val search = Robolectric.buildActivity(StarSearchActivity::class.java, intent).setup().get()
        // Only keyword, gender and the birth range were filled in, so height must arrive as null.
        assertEquals(null, search.height)
        val found = search.findViewById<RecyclerView>(R.id.recycler)
        // odd ids are men; of them, births 1993, 1995 fall in the range: ids 3, 5, 13, 15
        waitFor("found stars") { found.adapter!!.itemCount == 4 }
        val description = found.holderAt(0).itemView.findViewById<TextView>(R.id.tv_description).text.toString()
        // Of ids 3, 5, 13 and 15 the first row is 15, so the results are expected highest id
        // first.
        assertTrue(description, description.startsWith("林新星15"))

        fragment.requireFragmentManager().beginTransaction().remove(fragment).commitNow()
        // A stored star 99 would bring the count to 21 if the detached list still observed stars.
        // It must stay at 20.
        offMain { ZhiyuDatabase[search].starDao().save(listOf(Star(99, url = "99"))) }
        settle()
        assertEquals(20, list.adapter!!.itemCount)
    }
}
