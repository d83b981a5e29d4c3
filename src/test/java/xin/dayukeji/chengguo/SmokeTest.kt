package xin.dayukeji.chengguo

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import xin.dayukeji.chengguo.ui.activity.MainActivity

class SmokeTest : AppTest() {
    @Test
    fun opens() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(3, a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).adapter!!.count)
    }
}
