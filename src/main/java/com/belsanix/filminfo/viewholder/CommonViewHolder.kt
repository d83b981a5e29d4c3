/*
 * Base holder whose fillView receives the bound position; subclasses populate itemView there.
 */
package com.belsanix.filminfo.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CommonViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
    val TAG: String = this.javaClass.simpleName
    abstract fun fillView(position: Int)
}
