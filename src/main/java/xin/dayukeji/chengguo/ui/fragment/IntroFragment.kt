/*
 * Drives the "我" tab: a login row with avatar and nickname, a logout button, the app version, and
 * an option to clear Glide's image cache. initView wires the click handlers, registers the
 * fragment as an observer of the shared UserInfo, and then reads the stored token. With no token
 * it draws the logged-out state. Otherwise it puts the token into UserInfo and calls
 * ZhiyuRetrofit's updateUserInfo with this fragment. Later UserInfo notifications arrive in
 * update(), which chooses the logged-in or logged-out look from whether the token is empty.
 */
package xin.dayukeji.chengguo.ui.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.WorkerThread
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.belsanix.filminfo.widget.CircleImageView
import java.io.File
import java.util.Observable
import java.util.Observer
import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.event.UserInfo
import xin.dayukeji.chengguo.iviews.IntroView
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.presenter.IntroPresenter
import xin.dayukeji.chengguo.ui.activity.AboutUsActivity
import xin.dayukeji.chengguo.ui.activity.LoginActivity
import xin.dayukeji.chengguo.ui.base.BaseFragment
import xin.dayukeji.chengguo.utils.Constant
import xin.dayukeji.chengguo.utils.PrefUtil
import xin.dayukeji.chengguo.utils.formatSize
import xin.dayukeji.chengguo.utils.getFolderSize
import xin.dayukeji.chengguo.utils.ioThread

class IntroFragment : BaseFragment<IntroPresenter>(), IntroView, Observer {
    lateinit var mToolbar: Toolbar
    lateinit var avatar: CircleImageView
    lateinit var loginLayout: LinearLayout
    lateinit var loginName: TextView
    lateinit var logoutButton: Button
    lateinit var currentVersion: TextView
    lateinit var totalCache: TextView
    lateinit var aboutUsLayout: LinearLayout
    lateinit var versionLayout: LinearLayout
    lateinit var cacheLayout: LinearLayout

    override fun getPresenterInstance(): IntroPresenter = IntroPresenter(this)

    override fun onError(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun getResourceId(): Int = R.layout.fragment_intro

    override fun initView(view: View) {
        loginLayout = view.findViewById(R.id.ll_login)
        avatar = view.findViewById(R.id.avatar)
        loginName = view.findViewById(R.id.tv_login)
        logoutButton = view.findViewById(R.id.btn_logout)
        currentVersion = view.findViewById(R.id.tv_current_version)
        totalCache = view.findViewById(R.id.tv_total_cache)
        aboutUsLayout = view.findViewById(R.id.ll_about_us)
        versionLayout = view.findViewById(R.id.ll_version)
        cacheLayout = view.findViewById(R.id.ll_cache)

        // presenter is nullable, so a tap does nothing while no presenter exists.
        logoutButton.setOnClickListener {
            presenter?.onLogout(context!!)
        }

        mToolbar = view.findViewById<Toolbar>(R.id.toolbar).apply {
            title = ""
        }

        presenter?.initTitle(mToolbar, "我")
        (activity as AppCompatActivity).setSupportActionBar(mToolbar)

        cacheLayout.setOnClickListener {
            val context = it.context
            // The size is measured each time the row is tapped, so the dialog shows the cache as
            // it stands when it opens.
            val message = "当前缓存共计：" + loadTotalCache() + "，是否要清空？"
            AlertDialog.Builder(context).setMessage(message).setCancelable(true)
                .setNegativeButton("否"){dialog, _ ->
                    dialog.dismiss()
                }.setPositiveButton("是") { _, _ ->
                    ioThread {
                        // Glide's clearDiskCache must not run on the main thread, hence the
                        // ioThread hop.
                        clearCache()
                    }
                }
                .show()
        }

        aboutUsLayout.setOnClickListener {
            Intent(it.context, AboutUsActivity::class.java).apply {
                it.context.startActivity(this)
            }
        }

        loginLayout.setOnClickListener {
            it.context.startActivity(Intent(it.context, LoginActivity::class.java))
        }

        // Registering before refreshUI means any UserInfo notification raised while the stored
        // token is being applied is already received here.
        UserInfo.get().addObserver(this)
        refreshUI()
    }

    // The views that update() draws on go with the view, and so does the observer
    override fun onDestroyView() {
        UserInfo.get().deleteObserver(this)
        super.onDestroyView()
    }

    private fun refreshUI() {
        loadVersionName()
        refreshLoginState()
    }

    override fun onFragmentFirstVisible() {

    }

    override fun update(observable: Observable?, arg: Any?) {
        // Notifications from any other Observable are ignored.
        if (observable is UserInfo) refreshView(observable)
    }

    private fun refreshView(userInfo: UserInfo) {
        // A null token and an empty token both count as logged out.
        if (userInfo.token.isNullOrEmpty()) updateUnlogin()
        else updateLogin(userInfo)
    }

    private fun updateLogin(userInfo: UserInfo) {
        // Making the row unclickable keeps a logged-in user from opening LoginActivity by tapping
        // their own name.
        loginLayout.isClickable = false
        loginName.text = userInfo.nickname
        context?.let {
            Glide.with(activity)
                .load(userInfo.avatar)
                .error(ContextCompat.getDrawable(it, R.mipmap.ic_launcher))
                .into(avatar)
        }
        logoutButton.visibility = View.VISIBLE
    }

    private fun updateUnlogin() {
        // The row becomes clickable again, so tapping it opens LoginActivity.
        loginLayout.isClickable = true
        loginName.text = "点击登录"
        Glide.with(requireContext())
            .load("")
            .error(ContextCompat.getDrawable(context!!, R.mipmap.ic_launcher))
            .into(avatar)
        logoutButton.visibility = View.GONE
    }

    @WorkerThread
    private fun clearCache() {
        Glide.get(context).clearDiskCache()
        // Glide's clearMemory and the Toast need the main thread; if the fragment has no activity
        // any more, this whole block is skipped.
        activity?.runOnUiThread {
            Glide.get(context).clearMemory()
            Toast.makeText(context, "清理成功", Toast.LENGTH_SHORT).show()
            refreshUI()
        }
    }

    // Size of Glide's disk cache folder inside the app cache directory
    private fun loadTotalCache(): String {
        // Glide keeps its default disk cache in this folder; formatSize turns the byte total from
        // getFolderSize into display text.
        val cacheFile = File("${context?.cacheDir}/image_manager_disk_cache")
        return formatSize(getFolderSize(cacheFile).toDouble())
    }

    private fun loadVersionName() {

        // A versionName of "1.2.0" gives "当前1.2.0版本"; any exception while reading package info
        // shows "未知" instead.
        val versionName = try {
            "当前" + context?.applicationContext?.packageManager?.getPackageInfo(context?.packageName, 0)
                ?.versionName + "版本"

        } catch (e: Exception) {
            Log.e(TAG, e.message)
            "未知"
        }
        currentVersion.text = versionName
    }

    private fun refreshLoginState() {
        // A missing token comes back as the "" default and is handled the same way as null or
        // empty.
        PrefUtil.get(context!!).get(Constant.PREF_TOKEN, "").let {
            if (it.isNullOrEmpty()) updateUnlogin()
            else{
                // The token goes into UserInfo before the request, so the request and any observer
                // see the stored login.
                UserInfo.get().changeToken(it)
                ZhiyuRetrofit.get().updateUserInfo(this)
            }
        }
    }
}
