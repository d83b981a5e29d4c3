/*
 * Converts new-star items into Star models one for one.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.functions.Func1
import xin.dayukeji.chengguo.model.Star
import xin.dayukeji.chengguo.net.model.resp.body.NewStarItem

object NewStarItemsToStars : Func1<List<NewStarItem>, List<Star>> {
    override fun call(t: List<NewStarItem>): List<Star> {
        return t.map {
            // dataId fills the first field and, as a string, the last one; repWorks is turned into
            // a string by the template.
            Star(it.dataId,it.faceUrl,it.description,"${it.repWorks}",it.dataId.toString())
        }
    }
}
