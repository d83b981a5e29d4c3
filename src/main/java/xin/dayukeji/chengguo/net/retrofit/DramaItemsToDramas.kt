/*
 * Converts each drama item from the network into a Drama model, one for one, keeping the list
 * order.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.functions.Func1
import xin.dayukeji.chengguo.model.Drama
import xin.dayukeji.chengguo.net.model.resp.body.DramaItem

object DramaItemsToDramas : Func1<List<DramaItem>, List<Drama>> {
    override fun call(t: List<DramaItem>): List<Drama> {
        return t.map {
            // imgUrl must be non-null and non-empty here, and only its first URL is kept as the
            // drama's image.
            Drama(it.item.dataId, it.item.imgUrl?.get(0) as String, it.item.title, it.item.actor, it.item.director, it.item.theme, it.item.link)
        }
    }
}
