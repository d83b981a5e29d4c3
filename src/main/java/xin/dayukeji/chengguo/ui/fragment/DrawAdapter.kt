package xin.dayukeji.chengguo.ui.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belsanix.filminfo.ui.adapter.CommonRecyclerAdapter
import com.belsanix.filminfo.viewholder.CommonViewHolder
import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.net.model.resp.body.LuckDraw

/**
 * Binds LuckDraw items to rows inflated from app_item_draw. Each row shows the draw's title and
 * uses Glide to load its img_url into the cover image, with the holder fetching its item from the
 * adapter by position.
 */
class DrawAdapter(val mContext : Context) : CommonRecyclerAdapter<LuckDraw, DrawAdapter.DrawVH>(mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawVH {
        // The holder receives this adapter so it can look up its item when filled.
        val view = mLayoutInflater.inflate(R.layout.app_item_draw, parent, false)
        return DrawVH(view, this)
    }

    class DrawVH(itemView: View,  val adapter: CommonRecyclerAdapter<LuckDraw, DrawVH>
    ) : CommonViewHolder(itemView) {

        override fun fillView(position: Int) {
            loadData(adapter.getItem(position))
        }

        /**
         * A null item leaves the row untouched, so a recycled row keeps whatever it showed before.
         */
        private fun loadData(draw: LuckDraw?) {
            draw?.let {
                val context : Context = itemView.context
                val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                val ivCover = itemView.findViewById<ImageView>(R.id.iv_cover)
                tvTitle.text = it.title
                Glide.with(context).load(it.img_url).into(ivCover)
            }
        }

    }

}
