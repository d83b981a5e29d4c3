/*
 * Screen contract that declares nothing beyond the IView error callback.
 */
package xin.dayukeji.chengguo.iviews

interface TempView : IView
