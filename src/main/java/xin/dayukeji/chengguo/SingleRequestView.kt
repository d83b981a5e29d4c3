/*
 * Marker view interface that adds no members to IView.
 */
package xin.dayukeji.chengguo

import xin.dayukeji.chengguo.iviews.IView

interface SingleRequestView: IView
