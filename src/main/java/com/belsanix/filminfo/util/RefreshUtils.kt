/*
 * Extension helpers for SwipeToLoadLayout: one stops the indicator that matches the finished
 * request, and the other starts a refresh once the view has been posted.
 */
package com.belsanix.filminfo.util

import android.util.Log
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout

fun SwipeToLoadLayout.onRefreshCompleted(loadMore: Boolean) {
    if (loadMore) {
        if (isLoadingMore) {
            isLoadingMore = false
        }
    } else {
        if (isRefreshing) {
            try {
                isRefreshing = false
            } catch (e: Exception) {
                Log.e("SwipeToLoadLayout", e.message)
            }
        }
    }
}

fun SwipeToLoadLayout.autoRefresh() {
    post { isRefreshing = true }
}
