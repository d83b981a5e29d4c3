/*
 * Application class that installs MultiDex during attachBaseContext. On any uncaught exception, it
 * logs the error, relaunches MainActivity in a new task and kills the current process.
 */
package xin.dayukeji.chengguo

import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log
import androidx.multidex.MultiDex
import com.mob.MobApplication
import xin.dayukeji.chengguo.ui.activity.MainActivity

class App : MobApplication() {
    val TAG = "App"
    protected var instance: App? = null



    private val restartHandler: Thread.UncaughtExceptionHandler =
        Thread.UncaughtExceptionHandler { t, e ->
            Log.e(TAG, t.name, e)
            restartApp()
        }
    override fun onCreate() {
        super.onCreate()
        // restartApp builds its intent from instance, so this must be set before any crash can
        // reach the handler.
        this.instance = this
        Thread.setDefaultUncaughtExceptionHandler(restartHandler)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this);
    }
    fun restartApp(): Unit{
        Log.e(TAG, "应用崩溃，重启应用.")
        val intent = Intent(this.instance, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        this.instance?.startActivity(intent)
        // The process is killed right after the relaunch request is sent.
        Process.killProcess(Process.myPid())

    }
}
