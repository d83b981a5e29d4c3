/*
 * Checks smaller parts of the app on their own: the gradient tab text, the looping banner pager,
 * click throttling in a list adapter, folder size and size formatting, preferences, the user
 * singleton and its HTTP client, the image-list JSON converter and system bar tinting. An
 * AboutUsActivity usually serves only as the context or host. Values are read back through public
 * getters, or through reflection where the state is private.
 */
package xin.dayukeji.chengguo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.belsanix.filminfo.ui.adapter.CommonRecyclerAdapter
import com.ogaclejapan.smarttablayout.GradientTextView
import java.io.File
import java.nio.file.Files
import java.util.Observer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import xin.dayukeji.chengguo.event.UserInfo
import xin.dayukeji.chengguo.model.Drama
import xin.dayukeji.chengguo.model.Info
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.persistence.converter.ListConverter
import xin.dayukeji.chengguo.ui.activity.AboutUsActivity
import xin.dayukeji.chengguo.ui.adapter.DramaSearchAdapter
import xin.dayukeji.chengguo.ui.fragment.TempFragment
import xin.dayukeji.chengguo.ui.view.LoopViewPagerAdapter
import xin.dayukeji.chengguo.utils.Constant
import xin.dayukeji.chengguo.utils.PrefUtil
import xin.dayukeji.chengguo.utils.formatSize
import xin.dayukeji.chengguo.utils.getFolderSize

class PartsTest : AppTest() {

    /**
     * A plain AboutUsActivity, used only as a context and as a window to attach views to.
     */
    private fun activity() = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()

    @Test
    fun gradientTextViewPaintsTheGradientOnlyWhenSwitchedOnWithBothColours() {
        // Both gradient colours are set through the attribute set, yet drawing must leave the
        // paint without a shader until setGradient(true).
        val attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.ogaclejapan.smarttablayout.R.attr.stl_leftColor, "#FF0000")
                .addAttribute(com.ogaclejapan.smarttablayout.R.attr.stl_rightColor, "#0000FF").build()
        val view = GradientTextView(activity(), attrs).apply { text = "影视" }
        view.measure(200, 80)
        view.layout(0, 0, 200, 80)
        val canvas = Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888))
        view.draw(canvas)
        assertNull(view.paint.shader)
        view.setGradient(true)
        view.draw(canvas)
        assertTrue(view.paint.shader is LinearGradient)
        // the gradient spans the text, drawn about the view's middle line
        val (top, bottom) = listOf("mY0", "mY1").map { LinearGradient::class.java.getDeclaredField(it).apply { isAccessible = true }.getFloat(view.paint.shader) }
        val middle = view.measuredHeight / 2f
        assertTrue("$top..$bottom", top > 0 && top < middle && bottom > middle)
        // Passing -1 as the left colour makes the next draw remove the shader again.
        view.setGradientColor(-1, Color.BLUE)
        view.draw(canvas)
        assertNull(view.paint.shader)
    }

    @Test
    fun loopPagerLoopsOverItsPagesAndMovesTheIndicator() {
        val activity = activity()
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        val dots = LinearLayout(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(pager, LinearLayout.LayoutParams(300, 200))
            addView(dots)
        })
        val adapter = LoopViewPagerAdapter(pager, dots)
        pager.adapter = adapter
        // Three pages give a count of 5, with one extra copy at each end. The pager starts at 1,
        // the first real page, with dot 0 active.
        adapter.setList((1..3).map { Info(it.toLong(), -1, "movie", "$it", "页$it", listOf(""), 0) })
        assertEquals(3, dots.childCount)
        assertEquals(5, adapter.count)
        assertEquals(1, pager.currentItem)
        assertTrue(dots.getChildAt(0).isActivated)

        // Position 3 is the third real page, so dot 2 becomes active and dot 0 is cleared.
        pager.setCurrentItem(3, false)
        assertTrue(dots.getChildAt(2).isActivated)
        assertFalse(dots.getChildAt(0).isActivated)
        // Position 4 is the trailing copy of page 1. Once scrolling goes idle, the adapter jumps
        // back to position 1 without a visible change.
        pager.setCurrentItem(4, false)
        adapter.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE)
        assertEquals(1, pager.currentItem)
        assertTrue(dots.getChildAt(0).isActivated)

        pager.setCurrentItem(3, false)
        // A shorter list rebuilds the dots to match, and the first dot is active again even though
        // the pager was on position 3.
        adapter.setList((1..2).map { Info(it.toLong(), -1, "movie", "$it", "页$it", listOf(""), 0) })
        assertEquals(2, dots.childCount)
        assertTrue(dots.getChildAt(0).isActivated)

        waitFor("pages") { pager.childCount > 0 }
        val first = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvName).text == "页1" }
        first.performClick()
        assertEquals(Constant.url + "api/detail/information/1", startedWebUrl(activity))
        // TempFragment only has to build a view when hosted.
        assertNotNull(host(TempFragment()).view)
    }

    @Test
    fun recyclerClicksWithinTheIntervalAreDropped() {
        val activity = activity()
        val adapter = DramaSearchAdapter(activity)
        adapter.mData = arrayListOf(Drama(1, "", "长夜", "演员", "导演", "悬疑", "1"))
        val clicks = mutableListOf<String>()
        adapter.mItemClickListener = object : CommonRecyclerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                clicks += "click $position"
            }

            override fun onItemLongClick(position: Int, view: View) {
                clicks += "long $position"
            }
        }
        val parent = LinearLayout(activity)
        val holder = adapter.onCreateViewHolder(parent, 0)
        parent.addView(holder.itemView)
        adapter.onBindViewHolder(holder, 0)
        assertEquals("长夜", holder.itemView.findViewById<TextView>(R.id.tv_title).text.toString())
        // Clicks and long clicks share one interval. The immediate long click and second click are
        // dropped, and a long click after 600 ms counts again.
        holder.itemView.performClick()
        holder.itemView.performLongClick()
        holder.itemView.performClick()
        Thread.sleep(600)
        holder.itemView.performLongClick()
        assertEquals(listOf("click 0", "long 0"), clicks)

        val kept = arrayListOf(Drama(2, "", "春风", "", "", "", "2"))
        // The mData setter keeps its own copy, so clearing the list passed in leaves one item.
        adapter.mData = kept
        kept.clear()
        assertEquals(1, adapter.itemCount)
        adapter.mData = arrayListOf()
        assertEquals(0, adapter.itemCount)
    }

    @Test
    fun sizesAreSummedOverFoldersAndFormattedIn1024Steps() {
        val dir = Files.createTempDirectory("cache").toFile()
        // 1000 bytes plus 536 in a subfolder sum to 1536. A missing folder counts as 0, not as an
        // error.
        File(dir, "a").writeBytes(ByteArray(1000))
        File(dir, "sub").mkdir()
        File(dir, "sub/b").writeBytes(ByteArray(536))
        assertEquals(1536L, getFolderSize(dir))
        assertEquals(0L, getFolderSize(File(dir, "missing")))
        // Sizes below 1024 keep one decimal with "Byte". Larger sizes are divided by 1024 per step
        // with two decimals, e.g. 1536 / 1024 = 1.50KB.
        assertEquals("500.0Byte", formatSize(500.0))
        assertEquals("1.50KB", formatSize(1536.0))
        assertEquals("2.25MB", formatSize(2.25 * 1024 * 1024))
        assertEquals("3.00GB", formatSize(3.0 * 1024 * 1024 * 1024))
        assertEquals("1.00TB", formatSize(1024.0 * 1024 * 1024 * 1024))
    }

    @Test
    fun prefsKeepValuesUntilRemoved() {
        val prefs = PrefUtil[RuntimeEnvironment.getApplication()]
        // put is overloaded for String, Int, Long and Boolean, and the get operator returns the
        // type of its default. Removing a key that is absent does nothing.
        prefs.put("token", "abc")
        prefs.put("count", 3)
        prefs.put("time", 5L)
        prefs.put("flag", true)
        assertEquals("abc", prefs["token", ""])
        assertEquals(3, prefs["count", 0])
        assertEquals(5L, prefs.getLong("time", 0L))
        assertTrue(prefs.getBoolean("flag", false))
        prefs.remove("token")
        prefs.remove("absent")
        assertFalse(prefs.contains("token"))
        assertEquals("none", prefs["token", "none"])
    }

    @Test
    fun userInfoNotifiesOnceForEachChangeAndANewTokenDropsTheClient() {
        var notified = 0
        // Both update and changeToken notify observers exactly once. changeToken keeps the
        // nickname but makes ZhiyuRetrofit hand out a new client.
        UserInfo.get().addObserver(Observer { _, _ -> notified++ })
        UserInfo.get().update("t1", 7L, "face", "nick")
        assertEquals(1, notified)
        assertEquals(7L, UserInfo.get().id)
        val client = ZhiyuRetrofit.get()
        UserInfo.get().changeToken("t2")
        assertEquals(2, notified)
        assertEquals("nick", UserInfo.get().nickname)
        assertNotSame(client, ZhiyuRetrofit.get())
    }

    @Test
    fun imageListsRoundTripThroughJsonAndBadJsonGivesNull() {
        // Empty strings stay in the JSON array, and malformed JSON gives null instead of throwing.
        val json = ListConverter.strList2Json(listOf("a.png", "", "c.png"))
        assertEquals("[\"a.png\",\"\",\"c.png\"]", json)
        assertEquals(listOf("a.png", "", "c.png"), ListConverter.json2StrList(json))
        assertNull(ListConverter.json2StrList("[not json"))
    }

    @Test
    fun systemBarsTurnTranslucentAndTakeTheTint() {
        // changeStatusBarColor takes a colour resource and setSystemBarTintByColor takes a colour
        // value. Either must set both translucent flags and add a decor child whose ColorDrawable
        // has that colour.
        for ((activity, color) in listOf(activity().apply { changeStatusBarColor(R.color.colorPrimary) } to 0xFFC62828.toInt(),
                activity().apply { setSystemBarTintByColor(Color.GREEN) } to Color.GREEN)) {
            val flags = activity.window.attributes.flags
            assertTrue(flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0)
            assertTrue(flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION != 0)
            val decor = activity.window.decorView as ViewGroup
            assertTrue((0 until decor.childCount).any { (decor.getChildAt(it).background as? ColorDrawable)?.color == color })
        }
    }
}
