/*
 * Shared contract for list screens, told separately when a refresh or a load-more finishes.
 */
package xin.dayukeji.chengguo.iviews

interface RefreshView : IView {
    fun onRefreshCompleted()
    fun onLoadMoreCompleted()
}
