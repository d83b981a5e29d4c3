/*
 * Declares an empty view interface that extends IView and adds no methods of its own.
 */
package xin.dayukeji.chengguo.ui.view

import xin.dayukeji.chengguo.iviews.IView

interface AboutUsView : IView {
}
