/*
 * Unwraps a new-star-list response into a one-shot Observable of its items, behaving the same as
 * the new-star list extractor.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.Observable
import rx.functions.Func1
import xin.dayukeji.chengguo.net.model.resp.ResponseNewStarList
import xin.dayukeji.chengguo.net.model.resp.body.NewStarItem

object StarListItemsExtractor :Func1<ResponseNewStarList,Observable<List<NewStarItem>>> {
    override fun call(t: ResponseNewStarList): Observable<List<NewStarItem>> {
        return Observable.just(t.data.items)
    }
}
