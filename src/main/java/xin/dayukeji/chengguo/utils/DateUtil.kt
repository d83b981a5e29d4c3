/*
 * Private millisecond constants for time spans, where a month counts as 31 days.
 */
package xin.dayukeji.chengguo.utils

private var minute = 60 * 1000L
private var hour = 60 * minute
private var day = 24 * hour
private var month = 31 * day
private val year = 12 * month
