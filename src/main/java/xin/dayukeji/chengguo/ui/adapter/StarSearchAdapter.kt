/*
 * Binds Star search results into item_star rows showing a photo, a description and the star's
 * work. The adapter passes itself to each StarVH, which looks up its item by position and loads
 * the photo through Glide.
 */
package xin.dayukeji.chengguo.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.belsanix.filminfo.ui.adapter.CommonRecyclerAdapter
import com.belsanix.filminfo.viewholder.CommonViewHolder
import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.model.Star

class StarSearchAdapter(mContext: Context): CommonRecyclerAdapter<Star, StarSearchAdapter.StarVH>(mContext){
    class StarVH(itemView: View, val adapter: CommonRecyclerAdapter<Star, StarVH>): CommonViewHolder(itemView){
        private val img:AppCompatImageView = itemView.findViewById(R.id.aci_img)
        private val description:TextView = itemView.findViewById(R.id.tv_description)
        private val work:TextView = itemView.findViewById(R.id.tv_work)

        override fun fillView(position: Int) {
            loadData(data = adapter.getItem(position))
        }

        private fun loadData(data: Star?) {
            // A null item skips all binding, including the Glide request.
            data?.let {
                Glide.with(itemView.context).load(data.imgUrl).into(img)
                description.text = data.descrption
                work.text = data.work
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StarVH {
        // Inflating with attachToRoot false gives the row layout params from parent, and
        // RecyclerView adds the view to the list itself.
        return StarVH(mLayoutInflater.inflate(R.layout.item_star, parent, false), this)
    }
}
