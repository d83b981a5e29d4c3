/*
 * Holds the current user's token, id, avatar and nickname in one shared Observable instance, and
 * notifies registered observers whenever those values change.
 */
package xin.dayukeji.chengguo.event

import java.util.Observable
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit

class UserInfo : Observable(){
    companion object {
        private var instance: UserInfo? = null
        @Synchronized
        fun get(): UserInfo {
            if (instance == null) {
                instance =
                    UserInfo()
            }
            return instance ?: throw NullPointerException()
        }
    }
    var token: String? = null
    var avatar: String? = null
    var id: Long? = null
    var nickname: String? = null
    fun update(token: String?, id: Long?, avatar: String?, nickname: String?){
        this.token = token
        this.id = id
        this.avatar = avatar
        this.nickname = nickname
        // setChanged must come before notifyObservers, otherwise Observable sends nothing.
        setChanged()
        notifyObservers()
    }
    fun changeToken(token: String?){
        this.token = token
        // Changing the token also calls ZhiyuRetrofit.clear before observers are notified.
        ZhiyuRetrofit.clear()
        setChanged()
        notifyObservers()
    }
}
