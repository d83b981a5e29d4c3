/*
 * Unwraps an info response into an Observable that emits its item list once, for use as a flatMap
 * step.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.Observable
import rx.functions.Func1
import xin.dayukeji.chengguo.net.model.resp.ResponseInfo
import xin.dayukeji.chengguo.net.model.resp.body.InfoItem

object InfoItemsExtractor : Func1<ResponseInfo, Observable<List<InfoItem>>> {
    override fun call(t: ResponseInfo): Observable<List<InfoItem>> {
        return Observable.just(t.data.items)
    }
}
