/*
 * Unwraps a new-star-list response into an Observable that emits its items once, so a chain can
 * flatMap into the list.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.Observable
import rx.functions.Func1
import xin.dayukeji.chengguo.net.model.resp.ResponseNewStarList
import xin.dayukeji.chengguo.net.model.resp.body.NewStarItem

object NewStarListItemsExtractor :Func1<ResponseNewStarList,Observable<List<NewStarItem>>> {
    override fun call(t: ResponseNewStarList): Observable<List<NewStarItem>> {
        return Observable.just(t.data.items)
    }
}
