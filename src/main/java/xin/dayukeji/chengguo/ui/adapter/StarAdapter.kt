/*
 * Shows a paged list of stars and opens the actor detail page of a tapped one in WebActivity.
 * StarViewHolder builds and fills each row, and diffCallback lets paging updates rebind only rows
 * that are new by id or changed in content.
 */
package xin.dayukeji.chengguo.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import xin.dayukeji.chengguo.model.Star
import xin.dayukeji.chengguo.ui.activity.WebActivity
import xin.dayukeji.chengguo.ui.viewholder.StarViewHolder
import xin.dayukeji.chengguo.utils.Constant

class StarAdapter: PagedListAdapter<Star, StarViewHolder>(diffCallback) {
    override fun onBindViewHolder(holder: StarViewHolder, position: Int) {
        holder.bindTo(getItem(position))
        holder.itemView.setOnClickListener {
            // Looking the item up at click time ties the click to the row's current position, not
            // the one it had when bound.
            val data = getItem(holder.adapterPosition)
            onClickItem(holder.itemView.context, data)
        }
    }

    private fun onClickItem(context: Context, data: Star?) {
        data?.run {
            // 跳转 WebActivity
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(Constant.INTENT_KEY_URL, Constant.url + "api/detail/actor/" + data.url)
            context.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StarViewHolder {
        return StarViewHolder(parent)
    }

    companion object{
        private val diffCallback = object : DiffUtil.ItemCallback<Star>(){
            override fun areItemsTheSame(oldItem: Star, newItem: Star): Boolean {
                // Matching ids mark the same star. areContentsTheSame then decides, through
                // equals, whether that row must be redrawn.
                return oldItem.id==newItem.id
            }

            override fun areContentsTheSame(oldItem: Star, newItem: Star): Boolean {
                return oldItem==newItem
            }

        }
    }
}
