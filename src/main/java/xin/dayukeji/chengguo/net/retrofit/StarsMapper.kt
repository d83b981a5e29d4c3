/*
 * Converts a list of new-star items into Star models, one per item and in the same order.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.functions.Func1
import xin.dayukeji.chengguo.model.Star
import xin.dayukeji.chengguo.net.model.resp.body.NewStarItem

object StarsMapper: Func1<List<NewStarItem>, List<Star>> {
    override fun call(items: List<NewStarItem>): List<Star> {
        // Sized to the input, so adding every item never grows the list.
        val stars = ArrayList<Star>(items.size)
        for(item: NewStarItem in items){
            stars.add(Star(item.dataId, item.faceUrl, item.description,
                    "" + item.repWorks, item.dataId.toString()))
        }
        return stars
    }
}
