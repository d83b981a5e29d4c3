/*
 * Unwraps a drama-list response into an Observable that emits its item list once and then
 * completes, shaped for use as a flatMap step in an RxJava chain.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.Observable
import rx.functions.Func1
import xin.dayukeji.chengguo.net.model.resp.ResponseDramaList
import xin.dayukeji.chengguo.net.model.resp.body.DramaItem

/**
 * 从[ResponseDramaList]响应中提取[DramaItem]列表
 */
object DramaItemsExtractor: Func1<ResponseDramaList, Observable<List<DramaItem>>> {
    override fun call(t: ResponseDramaList): Observable<List<DramaItem>> {
        return Observable.just(t.data.items)
    }

}
