/*
 * A predicate for an RxJava filter that lets only successful responses through. A null response,
 * or one whose errType is not "0000" (logged first), is thrown through Exceptions.propagate, so
 * the stream errors instead of dropping the item.
 */
package xin.dayukeji.chengguo.net.exceptions

import android.util.Log

import com.belsanix.filminfo.exceptions.ResponseError

import rx.exceptions.Exceptions
import rx.functions.Func1

import xin.dayukeji.chengguo.net.model.resp.AppData

class ResponseFilterFunc<T : AppData> : Func1<T,Boolean>{

    private val TAG: String = this.javaClass.simpleName
    override fun call(response: T?): Boolean {
        if (response==null) throw Exceptions.propagate(Throwable("返回数据异常"))
        response.let {
            if (it.errType!="0000") {
                Log.e(TAG,it.errMsg+" ")
                // errType must parse as an integer for ResponseError; a non-numeric value makes
                // parseInt throw NumberFormatException here instead.
                throw Exceptions.propagate(ResponseError(Integer.parseInt(it.errType),it.errMsg+" ", null))
            }
        }
        // Reached only when errType is "0000", so this returns true.
        return response.errType=="0000"
    }
}
