/*
 * Pulls the image URL string out of a splash response for use as a map step.
 */
package xin.dayukeji.chengguo.net.retrofit

import rx.functions.Func1
import xin.dayukeji.chengguo.net.model.resp.SplashResponse

object SplashImageUrlExtractor:Func1<SplashResponse,String> {
    override fun call(t: SplashResponse): String {
        return t.data.imgUrl
    }
}
