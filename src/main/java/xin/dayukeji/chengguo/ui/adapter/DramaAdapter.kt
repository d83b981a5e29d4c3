/*
 * Shows a paged list of dramas and opens the detail page of a tapped one in WebActivity.
 * PagedListAdapter checks new pages against diffCallback, so only rows that are new by id or
 * changed in content get rebound, and DramaViewHolder builds and fills each row.
 */
package xin.dayukeji.chengguo.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import xin.dayukeji.chengguo.model.Drama
import xin.dayukeji.chengguo.ui.activity.WebActivity
import xin.dayukeji.chengguo.ui.viewholder.DramaViewHolder
import xin.dayukeji.chengguo.utils.Constant

class DramaAdapter: PagedListAdapter<Drama, DramaViewHolder>(diffCallback) {
    override fun onBindViewHolder(holder: DramaViewHolder, position: Int) {
        holder.bindTo(getItem(position))
        holder.itemView.setOnClickListener {
            // The item is looked up when the row is tapped rather than captured at bind time, so a
            // row that moved after binding opens the drama it now shows.
            val data = getItem(holder.adapterPosition)
            onClickItem(holder.itemView.context, data)
        }
    }

    private fun onClickItem(context: Context, data: Drama?) {
        // Null items, such as paged placeholders not yet loaded, are ignored; otherwise the
        // address is Constant.url, then the drama detail path, then the item's url.
        data?.run {
            // 跳转 WebActivity
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(Constant.INTENT_KEY_URL, Constant.url + "api/detail/drama/" + data.url)
            context.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DramaViewHolder {
        return DramaViewHolder(parent)
    }

    companion object{
        private val diffCallback = object : DiffUtil.ItemCallback<Drama>(){
            override fun areItemsTheSame(oldItem: Drama, newItem: Drama): Boolean {
                return oldItem.id==newItem.id
            }

            override fun areContentsTheSame(oldItem: Drama, newItem: Drama): Boolean {
                return oldItem==newItem
            }

        }
    }
}
