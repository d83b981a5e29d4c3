/*
 * Base RecyclerView adapter that holds a list of items, attaches click and long-click handlers to
 * each bound item view, and lets the holder's fillView populate it. Clicks and long clicks share
 * one timestamp throttle: while the interval switch is on, any click within 500 ms of the last
 * accepted one is dropped. An accepted click goes to the optional listener first, then to the
 * logging hook. Assigning mData copies the list and refreshes everything, but add and setItem do
 * not notify, so callers must refresh after them.
 */
package com.belsanix.filminfo.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.filminfo.viewholder.CommonViewHolder

abstract class CommonRecyclerAdapter<Data, VH: CommonViewHolder>(val context: Context): RecyclerView.Adapter<VH>() {
    companion object{
        private const val quickClickInterval = 500
    }
    val TAG: String = this.javaClass.simpleName
    protected var mNeedIntervalController: ItemClickNeedIntervalController =
        ItemClickNeedIntervalController()
    protected var mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    var mData: ArrayList<Data> = ArrayList()
        set(data) {
            // An empty input clears the current list in place; a non-empty one is copied, so later
            // edits to the caller's list do not reach the adapter.
            if (data.isEmpty()) field.clear() else field = ArrayList(data)
            notifyDataSetChanged()
        }
    var mItemClickListener: ItemClickListener? = null
    private var mClickItemTime: Long = 0
    protected class ItemClickNeedIntervalController {
        internal var mItemIntervalSwitchOn: Boolean = true
    }

    fun add(data: Data){
        this.mData.add(data)
    }

    fun remove(index: Int){
        this.mData.removeAt(index)
        notifyDataSetChanged()
    }
    fun clear(){
        this.mData.clear()
        notifyDataSetChanged()
    }

    fun setItem(position: Int, data: Data) {
        mData[position] = data
    }
    fun getItem(position: Int): Data? {
        return mData[position]
    }
    interface ItemClickListener {
        fun onItemClick(position: Int, view: View)
        fun onItemLongClick(position: Int, view: View)
    }
    private fun itemClick(position: Int, view: View) {
        // Example: with the switch on, a click 300 ms after the last accepted one returns here,
        // while one at 600 ms is handled.
        if (mNeedIntervalController.mItemIntervalSwitchOn && System.currentTimeMillis() - mClickItemTime <= quickClickInterval) {
            return
        }
        mItemClickListener?.onItemClick(position, view)
        onClickItem(position)
        mClickItemTime = System.currentTimeMillis()
    }

    private fun itemLongClick(position: Int, itemView: View) {
        if (mNeedIntervalController.mItemIntervalSwitchOn && System.currentTimeMillis() - mClickItemTime <= quickClickInterval) {
            return
        }
        mItemClickListener?.onItemLongClick(position, itemView)
        onLongClickItem(position)
        mClickItemTime = System.currentTimeMillis()
    }
    @CallSuper
    protected fun onClickItem(position: Int){
        Log.i(TAG, "点击了位置$position")
    }
    @CallSuper
    protected fun onLongClickItem(position: Int){
        Log.i(TAG, "长按了位置$position")
    }

    override fun getItemCount(): Int {
        return mData.size
    }
    override fun onBindViewHolder(holder: VH, position: Int) {
        // The position is captured when the view is bound, so listeners get the position from the
        // most recent bind.
        holder.itemView.setOnClickListener { _->
            itemClick(position, holder.itemView)
        }
        holder.itemView.setOnLongClickListener { _->
            itemLongClick(position, holder.itemView)
            // Returning false leaves the long press unconsumed.
            false
        }
        holder.fillView(position)
    }
}
