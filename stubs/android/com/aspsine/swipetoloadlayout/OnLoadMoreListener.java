/*
 * Replacement for SwipeToLoadLayout's load-more listener (the library is not served by any
 * registry here).
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
