/*
 * Home screen contract: the IView error callback plus a keyword search entry point.
 */
package xin.dayukeji.chengguo.iviews

interface HomeView : IView {
    fun search(keyword: String)
}
