/*
 * Root screen contract; its one callback receives failures, and the throwable may be null.
 */
package xin.dayukeji.chengguo.iviews

interface IView {
    fun onError(throwable: Throwable?)
}
