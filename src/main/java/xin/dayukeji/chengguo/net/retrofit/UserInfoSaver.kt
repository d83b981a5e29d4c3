/*
 * Writes a fetched user-info body into the shared UserInfo instance.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.functions.Action1
import xin.dayukeji.chengguo.event.UserInfo
import xin.dayukeji.chengguo.net.model.resp.body.UserInfoBody

object UserInfoSaver: Action1<UserInfoBody> {
    override fun call(body: UserInfoBody) {
        // The stored token is read and passed back as is, while id, face URL and nickname come
        // from the body.
        UserInfo.get().update(UserInfo.get().token,
                body.id,
                body.faceUrl,
                body.nickName)
    }
}
