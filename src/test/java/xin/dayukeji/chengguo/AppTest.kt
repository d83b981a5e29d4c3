package xin.dayukeji.chengguo

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiServer
import com.fasterxml.jackson.databind.ObjectMapper
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xin.dayukeji.chengguo.event.UserInfo
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.persistence.database.ZhiyuDatabase
import xin.dayukeji.chengguo.ui.activity.AboutUsActivity
import xin.dayukeji.chengguo.ui.activity.WebActivity
import xin.dayukeji.chengguo.utils.Constant
import xin.dayukeji.chengguo.utils.PrefUtil

/**
 * Runs the real App against the API stand-in; each test starts logged out, with a new database and
 * new preferences, since the app keeps them in statics that outlive one test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun resetApp() {
        ApiServer.start()
        for (holder in listOf(ZhiyuDatabase::class.java, PrefUtil::class.java)) {
            holder.declaredFields.first { it.name == "instance" || it.name == "mPref" }.apply { isAccessible = true }.set(null, null)
        }
        UserInfo.get().deleteObservers()
        UserInfo.get().update(null, null, null, null)
        ZhiyuRetrofit.clear()
    }

    /** Runs the main looper (frames included) until the condition holds, while other threads work. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Runs the main looper for about a second, for what must not happen. */
    fun settle() = repeat(50) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
        Thread.sleep(20)
    }

    /** Room refuses the main thread, as on a device. */
    fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable { block() }).get()

    /** Registers a new user on the API stand-in and returns its token. */
    fun registerUser(name: String): String {
        val conn = URL(Constant.url + "api/register?userName=$name&password=pw").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        return ObjectMapper().readTree(conn.inputStream)["data"][0]["token"].asText()
    }

    fun uniqueName() = "user" + System.nanoTime()

    /** Shows a screen that the app leaves to an activity to host. */
    fun <F : Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    fun RecyclerView.holderAt(position: Int): RecyclerView.ViewHolder {
        scrollToPosition(position)
        waitFor("row $position") { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!
    }

    /** The URL that the last started activity, a WebActivity, was given. */
    fun startedWebUrl(from: Activity): String {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        return intent.getStringExtra(Constant.INTENT_KEY_URL)!!
    }
}
