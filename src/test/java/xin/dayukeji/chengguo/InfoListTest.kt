/*
 * Exercises the per-type information list that InfoFragment shows inside HomeFragment, using data
 * from the API server or rows saved straight into the database. The adapter puts two header rows
 * first: a banner made of code -1 rows and a pinned code 11 row. The ordinary rows follow, newest
 * first. Paging is driven through SwipeToLoadLayout, by setting its load-more flag or by a
 * synthetic pull gesture, and tapping a row or banner page starts WebActivity with a detail URL.
 * The second test hosts a lone InfoFragment to watch adapter insert notifications and what
 * survives a rebuilt view.
 */
package xin.dayukeji.chengguo

import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.zhouwei.mzbanner.MZBannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import xin.dayukeji.chengguo.model.Info
import xin.dayukeji.chengguo.persistence.database.ZhiyuDatabase
import xin.dayukeji.chengguo.ui.activity.MainActivity
import xin.dayukeji.chengguo.ui.fragment.HomeFragment
import xin.dayukeji.chengguo.ui.fragment.InfoFragment
import xin.dayukeji.chengguo.ui.viewholder.InfoViewModel
import xin.dayukeji.chengguo.utils.Constant

class InfoListTest : AppTest() {

    /**
     * Sends a down, two moves and an up along a vertical line at x 100, all with the same
     * timestamp. A 500-pixel drag from the top is enough to start refreshing.
     */
    private fun pull(layout: SwipeToLoadLayout, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to fromY, MotionEvent.ACTION_MOVE to (fromY + toY) / 2,
                MotionEvent.ACTION_MOVE to toY, MotionEvent.ACTION_UP to toY)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
    }

    @Test
    fun refreshFillsOneTypeWithBannerPinnedItemAndRowsLoadsMoreAndOpensDetails() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        // The movie InfoFragment is one of HomeFragment's child fragments. The home pager is moved
        // to page 1 before its list is read.
        val movie = home.childFragmentManager.fragments.filterIsInstance<InfoFragment>().first { it.type == "movie" }
        home.view!!.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        val list = movie.view!!.findViewById<RecyclerView>(R.id.swipe_target)
        // banner, pinned item (code 11) and the 14 other rows of the first page
        waitFor("first page") { list.adapter!!.itemCount == 16 }

        // Row 0 is the banner view, and its first child is the ViewPager that holds the banner
        // pages.
        val banner = list.holderAt(0).itemView as MZBannerView<*>
        val pages = banner.getChildAt(0) as ViewPager
        waitFor("banner pages") { pages.childCount > 0 }
        assertEquals(3, pages.adapter!!.count)
        assertEquals("电影焦点3", pages.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
        // The banner turns on its own, so the wait passes once it has moved to page 1.
        waitFor("banner turns") { pages.currentItem == 1 }
        assertEquals("电影置顶：本周必看", list.holderAt(1).itemView.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("电影资讯20", list.holderAt(2).itemView.findViewById<TextView>(R.id.tv_title).text.toString())
        val stored = offMain { ZhiyuDatabase[main].infoDao().testAll() }.filter { it.type == "movie" }
        // Banner rows (-1) and the pinned row (11) are saved to the database along with the
        // ordinary codes.
        assertEquals(listOf(-1, 10, 11, 12, 13, 30), stored.map { it.code }.distinct().sorted())

        val swipe = movie.view!!.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
        // Setting the flag starts a load. The second page adds 6 rows, giving 22, and the flag
        // must clear once it is done.
        swipe.isLoadingMore = true
        waitFor("second page") { list.adapter!!.itemCount == 22 && !swipe.isLoadingMore }

        // A pull only refreshes when the list cannot scroll further up, so the list is first moved
        // to the top.
        list.scrollToPosition(0)
        waitFor("top") { !list.canScrollVertically(-1) }
        pull(swipe, 100f, 600f)
        assertTrue(swipe.isRefreshing)
        // The refresh replaces the loaded pages with the first page only, back to 16 rows.
        waitFor("refreshed to the first page") { !swipe.isRefreshing && list.adapter!!.itemCount == 16 }

        list.holderAt(2).itemView.performClick()
        assertEquals(Constant.url + "api/detail/information/2020", startedWebUrl(main))
        (0 until pages.childCount).map { pages.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tvName).text == "电影焦点3" }.findViewById<View>(R.id.ivBanner).performClick()
        assertEquals(Constant.url + "api/detail/information/2903", startedWebUrl(main))
    }

    @Test
    fun withoutBannerOrPinnedItemEveryRowStillShowsBelowTheTwoHeaderRows() {
        val dao = ZhiyuDatabase[RuntimeEnvironment.getApplication()].infoDao()
        // Rows default to code 10, with a time of id × 1000, so a higher id is newer.
        fun row(id: Long, code: Int = 10) = Info(id, code, "quiet", "$id", "静$id", listOf("", "", ""), id * 1000)
        offMain { dao.save(listOf(row(1), row(2), row(3))) }
        // The type "quiet" has no banner or pinned rows in the database.
        val fragment = host(InfoFragment().apply { arguments = Bundle().apply { putString("type", "quiet") } })
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.swipe_target)
        val inserted = mutableListOf<Int>()
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart
            }
        })
        fun title(position: Int) = list.holderAt(position).itemView.findViewById<TextView>(R.id.tv_title).text.toString()
        // Three rows plus the two header rows give 5, and the oldest row, id 1, is last at
        // position 4.
        waitFor("rows") { list.adapter!!.itemCount == 5 }
        assertEquals("静1", title(4))

        offMain { dao.save(listOf(row(4))) }
        waitFor("newest row") { list.adapter!!.itemCount == 6 }
        // The first load inserts its rows at position 2, right below the headers. The newer row 4
        // is also inserted there, so the headers stay in place.
        assertEquals(listOf(2, 2), inserted)
        assertEquals("静4", title(2))
        // A code 11 row fills the pinned header at position 1 and does not change the count.
        offMain { dao.save(listOf(row(9, 11))) }
        waitFor("pinned item") { title(1) == "静9" }
        assertEquals(6, list.adapter!!.itemCount)

        // a rebuilt view keeps the view model, and the old view's observers are gone
        val model = InfoFragment::class.java.getDeclaredField("viewModel").apply { isAccessible = true }
        val before = model.get(fragment) as InfoViewModel
        // The LiveData taken before the detach must have lost every observer once the view is
        // rebuilt.
        val top = before.getTop()
        fragment.requireFragmentManager().beginTransaction().detach(fragment).commitNow()
        fragment.requireFragmentManager().beginTransaction().attach(fragment).commitNow()
        assertSame(before, model.get(fragment))
        assertFalse(top.hasObservers())
    }
}
