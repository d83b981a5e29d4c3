package xin.dayukeji.chengguo.ui.base

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.readystatesoftware.systembartint.SystemBarTintManager
import rx.Subscription
import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.presenter.BasePresenter
import xin.dayukeji.chengguo.utils.processError

/**
 * Base activity
 * use it like this:
 *      class MainActivity : BaseActivity<MainPresenter>()
 * you should prepare a presenter instance, don't make it null
 */
abstract class BaseActivity<T : BasePresenter?> : AppCompatActivity() {

    /**
     * RxJava Subscriptions that should be unsubscribed at activity destroy moment
     */
    var mSubscriptions: ArrayList<Subscription>? = null

    /**
     * presenter in mvp
     */
    var presenter: T? = null

    /**
     * TAG, class name of subclass
     */
    protected open val TAG: String = javaClass.simpleName

    /**
     * Toolbar, you should write like this in your layout.xml
     * <androidx.appcompat.widget.Toolbar
     * android:id="@+id/toolbar"
     * android:layout_width="match_parent"
     * android:layout_height="wrap_content"
     * android:minHeight="?attr/actionBarSize" />
     */
    var mToolbar: Toolbar? = null

    /**
     * get content view resource id, each activity should implement
     *
     * @return int
     */
    protected abstract fun getContentViewId(): Int

    /**
     * get presenter instance, each activity should implement
     *
     * @return T
     */
    protected abstract fun getPresenterInstance(): T

    /**
     * [getTitleResId] and [getTitleString] work together, because
     * TextView of toolbar should be referenced from toolbar.
     *
     * if your toolbar has a TextView, add the attribute
     * `android:id="@+id/title"` to it and override [getTitleResId]
     * to return a non-zero value, the text of [getTitleString]
     * is then shown in that TextView
     *
     * otherwise [getTitleString] is used as the toolbar title
     *
     * @return int non-zero when the toolbar has its own title TextView
     */
    protected abstract fun getTitleResId(): Int

    /**
     * @return title text
     */
    protected open fun getTitleString(): String? {
        return null
    }

    /**
     * need home button or not
     *
     * @return Boolean
     */
    protected open fun isHomeButtonEnabled(): Boolean {
        return true
    }

    /**
     * need home button on left up corner or not
     *
     * @return Boolean
     */
    protected open fun isDisplayHomeAsUpEnabled(): Boolean {
        return true
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the content view and presenter, so the list exists once super.onCreate
        // returns.
        mSubscriptions = ArrayList<Subscription>()
        setContentView(getContentViewId())
        // Null when the layout has no R.id.toolbar. initToolbar then returns early and no support
        // action bar is set.
        mToolbar = findViewById(R.id.toolbar)
        initToolbar(mToolbar)
        // A presenter already assigned is kept. Only a missing one is created.
        if (presenter == null) {
            presenter = getPresenterInstance()
        }
    }

    /**
     * if subclass already override this method, at the end call
     * super.onDestroy
     */
    @CallSuper
    override fun onDestroy() {
        // Subscriptions are unsubscribed before the presenter is destroyed, and both happen before
        // super.onDestroy.
        cancelSubscriptions()
        mSubscriptions = null
        presenter?.onDestroy()
        presenter = null
        Log.d(TAG, "destroyed context in presenter")
        super.onDestroy()
    }

    private fun cancelSubscriptions() {
        if (mSubscriptions != null) {
            for (s in mSubscriptions!!) {
                s.unsubscribe()
            }
        }
        mSubscriptions = null
    }

    /**
     * initialize toolbar with specific title
     *
     * @param toolbar toolbar that you will use
     */
    private fun initToolbar(toolbar: Toolbar?) {
        if (toolbar == null) {
            return
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.toolbar_textcolor))
        toolbar.title = getTitleString()
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        // When this is non-zero the toolbar title is blanked and the text goes to the R.id.title
        // TextView. That view must then exist in the toolbar, otherwise setting its text throws.
        if (getTitleResId() != 0) {
            toolbar.title = ""
            val titleTextView = toolbar.findViewById<TextView>(R.id.title)
            titleTextView.text = getTitleString()
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(isHomeButtonEnabled())
        supportActionBar?.setDisplayHomeAsUpEnabled(isDisplayHomeAsUpEnabled())
        // Set after setSupportActionBar so this listener, not the action bar's own, handles the
        // navigation click.
        toolbar.setNavigationOnClickListener { onPressNavigation() }
    }

    private fun onPressNavigation(){
        onBackPressed()
    }

    /**
     * set system bar tint color
     *
     * @param colorRes color resource id
     */
    fun setSystemBarTint(@ColorRes colorRes: Int) {
        // Below KITKAT nothing is tinted. The translucent window flags set here are only available
        // from KITKAT on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        // The window is made translucent before the tint manager is created, since the tint views
        // are drawn behind translucent system bars.
        setTranslucentStatus(true)
        val tintManager = SystemBarTintManager(this)
        tintManager.setStatusBarTintEnabled(true)
        tintManager.setNavigationBarTintEnabled(true)
        tintManager.setTintColor(ContextCompat.getColor(this, colorRes))
    }

    /**
     * Same as setSystemBarTint, but takes an already resolved ARGB color instead of a resource id.
     */
    fun setSystemBarTintByColor(color: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        setTranslucentStatus(true)
        val tintManager = SystemBarTintManager(this)
        tintManager.setStatusBarTintEnabled(true)
        tintManager.setNavigationBarTintEnabled(true)
        tintManager.setTintColor(color)
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun setTranslucentStatus(on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            // Passing true sets translucent status and navigation. Passing false clears only the
            // status flag, so navigation stays translucent.
            winParams.flags = winParams.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        } else {
            winParams.flags = winParams.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        }
        win.attributes = winParams
    }

    /**
     * Takes a color resource id and tints both the status bar and the navigation bar, not only the
     * status bar.
     */
    fun changeStatusBarColor(@ColorRes color: Int) {
        setSystemBarTint(color)
    }

    /**
     * A null error is ignored.
     */
    fun handleError(error: Throwable?) {
        if (error != null) {
            processError(this, error)
        }
    }
}
