/*
 * Shows a full-screen splash image and then moves to the main screen. onCreate binds the views and
 * calls the presenter; its answer arrives through onLoadSuccess or onError, and both lead to
 * loadSplash. loadSplash starts a three-second timer, loads the image and reveals the skip button.
 * Either the timer ending or a tap on skip calls toMain, which starts MainActivity and closes this
 * screen.
 */
package xin.dayukeji.chengguo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton

import com.bumptech.glide.Glide

import java.util.concurrent.TimeUnit

import rx.Observable

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.iviews.SplashView
import xin.dayukeji.chengguo.presenter.SplashPresenter
import xin.dayukeji.chengguo.ui.base.BaseActivity
import xin.dayukeji.chengguo.utils.ioThread

class SplashActivity : BaseActivity<SplashPresenter>(), SplashView {

    lateinit var img: ImageView

    lateinit var skip : AppCompatButton

    override fun onError(throwable: Throwable?) {
        // A failed lookup still runs the same timer and skip button, so the user reaches the main
        // screen either way.
        loadSplash("")
    }

    override fun onLoadSuccess(imgUrl: String) {
        loadSplash(imgUrl)
    }

    override fun getPresenterInstance(): SplashPresenter = SplashPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //去除状态栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Both views are lateinit and are used by loadSplash, so they must be bound before the
        // presenter can answer.
        img = findViewById(R.id.iv_splash)
        skip = findViewById(R.id.btn_skip)

        presenter?.init()
    }

    private fun loadSplash(imgUrl: String) {
        // Goes on to the main screen after 3 seconds unless skipped first
        val subscription = Observable.just("")
            .delay(3, TimeUnit.SECONDS)
            .subscribe ({
                //do nothing
            }, {
                // A timer error also moves on, so the splash cannot get stuck.
                toMain()
            }, {
                // Completion follows the single delayed item, so this is the normal three-second
                // exit.
                toMain()
            })
        // Unsubscribed at onDestroy, so leaving with back does not open the main screen later
        mSubscriptions?.add(subscription)

        // runOnUiThread keeps the image load and button changes on the UI thread, whatever thread
        // the presenter callback came from.
        runOnUiThread {
            Glide.with(this)
                .load(imgUrl)
                .into(img)

            skip.visibility = View.VISIBLE

            skip.setOnClickListener {
                // The timer is cancelled first, so its completion cannot start MainActivity a
                // second time.
                subscription.unsubscribe()
                toMain()
            }
        }
    }

    private fun toMain() {
        ioThread {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            // finish removes the splash from the back stack, so back from the main screen does not
            // return here.
            finish()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_splash

    override fun getTitleResId(): Int = 0
}
