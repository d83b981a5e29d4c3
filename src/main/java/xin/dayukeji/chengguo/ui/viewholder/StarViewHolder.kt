/*
 * Inflates item_star and binds a Star into it. The star's imgUrl is loaded into the image view
 * with Glide, and the description and work text views are filled. The bound Star is kept in data
 * for callers to read back.
 */
package xin.dayukeji.chengguo.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.model.Star

class StarViewHolder(val parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).
            inflate(R.layout.item_star, parent, false)) {

    var data: Star? = null
    private val img = itemView.findViewById<AppCompatImageView>(R.id.aci_img)
    private val description = itemView.findViewById<TextView>(R.id.tv_description)
    private val work = itemView.findViewById<TextView>(R.id.tv_work)

    fun bindTo(data: Star?) {
        // Null input changes nothing, so the views and data keep the previous item.
        data?.run {
            this@StarViewHolder.data = this

            Glide.with(parent.context).
                    load(imgUrl).
                    into(img)

            // The Star property is spelled descrption. The label separates the holder's views from
            // the Star properties of the same name.
            this@StarViewHolder.description.text = this.descrption
            this@StarViewHolder.work.text = this.work
        }
    }
}
