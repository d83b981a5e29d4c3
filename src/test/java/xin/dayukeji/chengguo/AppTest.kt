package xin.dayukeji.chengguo

import android.os.Looper
import apistub.ApiServer
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xin.dayukeji.chengguo.event.UserInfo
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.persistence.database.ZhiyuDatabase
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

    /** Runs the main looper until the condition holds, while the network and IO threads work. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
