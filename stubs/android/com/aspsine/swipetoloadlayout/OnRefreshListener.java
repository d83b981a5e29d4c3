/*
 * Replacement for SwipeToLoadLayout's refresh listener (the library is not served by any registry
 * here).
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
