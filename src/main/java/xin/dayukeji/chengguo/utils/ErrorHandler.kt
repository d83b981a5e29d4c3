/*
 * Turns any Throwable into a ResponseError, logs its message and shows it in a short toast. For
 * the expired-login code it also logs the user out. processError is the only public entry:
 * convertError picks the error code, and handleError acts on it.
 */
package xin.dayukeji.chengguo.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast

import com.belsanix.filminfo.exceptions.ResponseError

import java.net.UnknownHostException

import retrofit2.HttpException

import xin.dayukeji.chengguo.event.UserInfo
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.ui.activity.LoginActivity

val TAG = "ErrorHandler"
val ERROR_NET = -404 // http 请求失败
val ERROR_OTHER = -999 // 其他错误
val ERROR_TOKEN = 10 // 登录态失效

fun processError(context: Context, throwable: Throwable) {
    (convertError(throwable)).run {
        Log.e(TAG, errMsg)
        handleError(context, this)
    }
}

/**
 * Order matters here. A ResponseError wrapped as the cause is checked first, so its own code
 * survives. Unknown-host and HTTP failures map to ERROR_NET, and everything else maps to
 * ERROR_OTHER with the throwable's localized message.
 */
private fun convertError(throwable: Throwable): ResponseError {
    // 错误被包装时取出其中的 ResponseError
    if (throwable.cause is ResponseError) {
        return throwable.cause as ResponseError
    }
    if (throwable is UnknownHostException || throwable is HttpException) {
        return ResponseError(ERROR_NET, "网络请求异常，请稍后重试", throwable)
    }
    return ResponseError(ERROR_OTHER, throwable.localizedMessage, throwable)
}

private fun handleError(context: Context, error: ResponseError) {
    Toast.makeText(context, error.errMsg, Toast.LENGTH_SHORT).show()
    // Only ERROR_TOKEN (10) gets extra handling; for every other code, handling ends after the
    // toast.
    if (ERROR_TOKEN == error.errCode) {// login timeout
        onTimeout(context)
        return
    }
}

/**
 * The stored token, the user info and the Retrofit state are all cleared before LoginActivity is
 * started.
 */
private fun onTimeout(context: Context) {
    // 移除 token
    PrefUtil.get(context).remove(Constant.PREF_TOKEN)
    UserInfo.get().update(null, null, null, null)

    // 清空 retrofit 相关操作
    ZhiyuRetrofit.clear()
    context.startActivity(Intent(context, LoginActivity::class.java))
}
