/*
 * Sets the toolbar title and handles logout, which removes the stored token, resets the user info
 * to nulls, clears the shared Retrofit client and then shows a toast.
 */
package xin.dayukeji.chengguo.presenter

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.event.UserInfo
import xin.dayukeji.chengguo.iviews.IntroView
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.utils.Constant
import xin.dayukeji.chengguo.utils.PrefUtil

class IntroPresenter(val mView: IntroView) : BasePresenter() {

    fun initTitle(mToolbar: Toolbar, s: String) {
        // The toolbar must contain a TextView with id title; if it does not, the lookup yields
        // null and this assignment throws.
        mToolbar.findViewById<TextView>(R.id.title).text = s
    }

    fun onLogout(context: Context) {
        PrefUtil.get(context).remove(Constant.PREF_TOKEN)
        UserInfo.get().update(null, null, null, null)
        ZhiyuRetrofit.clear()
        Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
    }
}
