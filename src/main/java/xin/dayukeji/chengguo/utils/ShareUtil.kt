/*
 * Opens the OnekeyShare panel for a link. A callback runs for whichever platform the user picks.
 * For the three WeChat targets (chat, Moments and Favorites), it sets the same fields: the title
 * as both title and text, the launcher icon as the image, and the given url. Any other platform
 * keeps the share parameters unchanged, and imageUrl is not read.
 */
package xin.dayukeji.chengguo.utils

import android.content.Context
import android.graphics.BitmapFactory

import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.favorite.WechatFavorite
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import xin.dayukeji.chengguo.R

val SHARE_TAG = "ShareUtil"
fun share(context: Context,url:String,title:String,imageUrl:String) {
    val share = OnekeyShare()
    // The icon is decoded on each callback run, even when a non-WeChat platform is picked.
    share.setShareContentCustomizeCallback { platform, paramsToShare ->
        val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        when (platform.name) {
            Wechat.NAME -> {
                paramsToShare.apply {
                    shareType=4
                    this.title=title
                    text=title
                    setImageData(bitmap)
                    setUrl(url)
                }
            }
            WechatMoments.NAME -> {
                paramsToShare.apply {
                    shareType=4
                    this.title=title
                    text=title
                    setImageData(bitmap)
                    setUrl(url)
                }
            }
            WechatFavorite.NAME -> {
                paramsToShare.apply {
                    shareType=4
                    this.title=title
                    text=title
                    setImageData(bitmap)
                    setUrl(url)
                }
            }
        }
    }
    // The callback is registered before show, so it is in place for the panel.
    share.show(context)
}
