/*
 * Lucky-draw list contract: refresh and load-more gestures yield a nullable LuckDraw list and a
 * separate completion callback.
 */
package xin.dayukeji.chengguo.iviews

import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener

import xin.dayukeji.chengguo.net.model.resp.body.LuckDraw

interface LuckDrawView : IView, OnLoadMoreListener, OnRefreshListener {
    fun receiveDatas(item: List<LuckDraw>?)
    fun requestCompleted()
}
