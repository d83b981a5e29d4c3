/*
 * Binds Drama search results into rows inflated from item_drama, showing the poster, title,
 * actors, type and director. The adapter creates one DramaVH per row and passes itself in. The
 * holder reads its item back through that reference by position, and Glide loads the poster.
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
import xin.dayukeji.chengguo.model.Drama

class DramaSearchAdapter(mContext: Context): CommonRecyclerAdapter<Drama, DramaSearchAdapter.DramaVH>(mContext){
    /**
     * This is a nested class, not an inner one, so it has no implicit adapter reference and must
     * be given one.
     */
    class DramaVH(itemView: View, val adapter: CommonRecyclerAdapter<Drama, DramaVH>): CommonViewHolder(itemView){
        private val img:AppCompatImageView = itemView.findViewById(R.id.aci_img)
        private val title:TextView = itemView.findViewById(R.id.tv_title)
        private val actors:TextView = itemView.findViewById(R.id.tv_actors)
        private val type:TextView = itemView.findViewById(R.id.tv_type)
        private val director:TextView = itemView.findViewById(R.id.tv_director)

        override fun fillView(position: Int) {
            loadData(data = adapter.getItem(position))
        }

        private fun loadData(data: Drama?) {
            // A null item skips all binding, including the Glide request.
            data?.let {
                Glide.with(itemView.context).load(data.imgUrl).into(img)
                title.text = data.title
                actors.text = data.actors
                type.text = data.type
                director.text = data.director
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DramaVH {
        // Passing false gives the row layout params from parent, and RecyclerView attaches the
        // view itself.
        return DramaVH(mLayoutInflater.inflate(R.layout.item_drama, parent, false), this)
    }
}
