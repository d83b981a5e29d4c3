/*
 * Replacement for MZBannerView's holder factory (the library is not served by any registry here).
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
