/*
 * Hosts the tabbed main screen. MainPresenter fills the SmartTabLayout and ViewPager first. Then
 * the READ_PHONE_STATE permission decides how the Xiaomi update check starts: right away if the
 * permission is already granted, otherwise only after the system permission dialog returns.
 */
package xin.dayukeji.chengguo.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.xiaomi.market.sdk.XiaomiUpdateAgent

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.iviews.MainView
import xin.dayukeji.chengguo.presenter.MainPresenter
import xin.dayukeji.chengguo.ui.base.BaseActivity

class MainActivity : BaseActivity<MainPresenter>(),
    MainView {

    /**
     * Tags the permission request. onRequestPermissionsResult does not compare it, so any
     * permission result leads to the update check.
     */
    val REQUEST_CODE_PERMISSION_READ_PHONE_STATE = 41

    override fun onError(throwable: Throwable?) = handleError(throwable)
    override fun getContentViewId() = R.layout.activity_main
    override fun getTitleResId(): Int = 0
    override fun getPresenterInstance(): MainPresenter = MainPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewPagerTab = findViewById<SmartTabLayout>(R.id.smart_tab_layout)
        val viewPager = findViewById<ViewPager>(R.id.view_pager)


        // Tabs are built before the permission flow, so the main content appears whether or not
        // the permission is granted.
        presenter?.initTabs(this, viewPagerTab, viewPager)

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // We have permission, do the thing!
            requestUpdate()
        } else {
            // We do not have permission..
            requestReadPhonePermission()
        }
    }

    private fun requestReadPhonePermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.READ_PHONE_STATE),
            REQUEST_CODE_PERMISSION_READ_PHONE_STATE
        )
    }

    private fun requestUpdate() {
        XiaomiUpdateAgent.update(this, true)
    }

    /**
     * Called with the result of the request made in requestReadPhonePermission.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Runs whatever requestCode and grantResults hold. A denied permission still leads to the
        // update check, just as a granted one does.
        requestUpdate()
    }

}
