/*
 * Used as a flatMap function, where the returned Observable emits the page's item list a single
 * time and then completes.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.Observable
import rx.functions.Func1
import xin.dayukeji.chengguo.net.model.resp.ResponsePage
import xin.dayukeji.chengguo.net.model.resp.body.PageItem

/**
 * 用于从[ResponsePage]中提取出Observable<[List]<[PageItem]>>
 */
object PageItemsExtractor:Func1<ResponsePage,Observable<List<PageItem>>> {
    override fun call(t: ResponsePage): Observable<List<PageItem>> {
        return Observable.just(t.data.items)
    }
}
