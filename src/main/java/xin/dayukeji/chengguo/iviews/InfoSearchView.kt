/*
 * Info search contract: offers load-more without pull-to-refresh, redraws changed data, and
 * receives single Info items.
 */
package xin.dayukeji.chengguo.iviews

import com.aspsine.swipetoloadlayout.OnLoadMoreListener

import xin.dayukeji.chengguo.model.Info

interface InfoSearchView : RefreshView, OnLoadMoreListener {
    fun notifyDataChanged()
    fun receiveItem(info: Info)
}
