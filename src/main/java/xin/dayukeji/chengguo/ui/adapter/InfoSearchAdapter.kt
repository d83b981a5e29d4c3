/*
 * Binds Info search results into item_info_search rows that show a cover image, a title and a
 * relative publish time. Each InfoVH receives the adapter when it is created and fetches its item
 * from it by position when filled.
 */
package xin.dayukeji.chengguo.ui.adapter

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.belsanix.filminfo.ui.adapter.CommonRecyclerAdapter
import com.belsanix.filminfo.viewholder.CommonViewHolder
import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.model.Info

class InfoSearchAdapter(mContext: Context):CommonRecyclerAdapter<Info, InfoSearchAdapter.InfoVH>(mContext) {
    class InfoVH(itemView: View, val adapter: CommonRecyclerAdapter<Info, InfoVH>): CommonViewHolder(itemView){
        private val img:AppCompatImageView = itemView.findViewById(R.id.iv_img)
        private val title:TextView = itemView.findViewById(R.id.tv_title)
        private val date:TextView = itemView.findViewById(R.id.tv_date)

        override fun fillView(position: Int) {
            loadData(data = adapter.getItem(position))
        }

        private fun loadData(data: Info?) {
            data?.let {
                // Only the first image is shown, and imgs must hold at least one entry or the
                // index throws.
                Glide.with(itemView.context).load(data.imgs[0]).into(img)
                title.text = data.title
                // publishTime is read as epoch milliseconds. A time under a day old is shown
                // relative to now at second resolution, and older ones use a numeric date; both
                // have the clock time appended.
                date.text = DateUtils.getRelativeDateTimeString(itemView.context, data.publishTime, DateUtils.SECOND_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoVH {
        return InfoVH(mLayoutInflater.inflate(R.layout.item_info_search, parent, false), this)
    }
}
