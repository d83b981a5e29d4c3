/*
 * Maps page items into Info models tagged with the type of the request given to the constructor.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.functions.Func1
import xin.dayukeji.chengguo.model.Info
import xin.dayukeji.chengguo.net.model.req.RequestInfo
import xin.dayukeji.chengguo.net.model.resp.body.PageItem

class PageItemsToInfos (private val req: RequestInfo): Func1<List<PageItem>, List<Info>> {
    override fun call(t: List<PageItem>): List<Info> {
        return t.map {
            // Page items carry no code, so -1 takes its place, and image URLs are passed through
            // without padding.
            Info(it.dataId,-1,req.type,it.link,it.name,it.img_url,it.publishTime)
        }
    }
}
