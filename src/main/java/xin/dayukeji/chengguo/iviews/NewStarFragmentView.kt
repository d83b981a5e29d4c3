/*
 * New-star list contract: handles refresh and load-more gestures, then redraws changed data.
 */
package xin.dayukeji.chengguo.iviews

import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener

interface NewStarFragmentView : RefreshView, OnLoadMoreListener, OnRefreshListener {
    fun notifyDataChanged()
}
