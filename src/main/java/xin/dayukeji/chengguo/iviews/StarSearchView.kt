/*
 * Star search screen contract that adds nothing beyond the inherited SingleRequestView methods.
 */
package xin.dayukeji.chengguo.iviews

import xin.dayukeji.chengguo.SingleRequestView

interface StarSearchView : SingleRequestView
