/*
 * Maps info items into Info models the same way as the request-bound mapper, but with no request,
 * so the type field is an empty string. Items without a code are skipped, and image lists are
 * padded to three.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.functions.Func1
import xin.dayukeji.chengguo.model.Info
import xin.dayukeji.chengguo.net.model.resp.body.InfoItem

object InfoItemsToInfos : Func1<List<InfoItem>, List<Info>> {
    override fun call(t: List<InfoItem>): List<Info> {
        return t.filter {
            it.code != null && !it.code.isNullOrEmpty()
        }.map {
            // 图片列表不足三张时以空串补齐
            val imgUrls = if (it.item.img_url.isEmpty()) listOf("", "", "")
            else if (it.item.img_url.size == 1) arrayOf(it.item.img_url[0], "", "").toList()
            else if (it.item.img_url.size == 2) arrayOf(it.item.img_url[0], it.item.img_url[1], "").toList()
            else it.item.img_url
            // With one image [a], imgUrls becomes [a, "", ""].
            Info(it.item.dataId, it.code.toInt(),"", it.item.link, it.item.name, imgUrls, it.item.publishTime)
        }
    }
}
