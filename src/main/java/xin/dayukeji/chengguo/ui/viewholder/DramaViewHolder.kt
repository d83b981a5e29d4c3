/*
 * Inflates the item_drama row layout and fills it from a Drama. The image URL is loaded into the
 * image view with Glide, and title, actors, type and director go into their text views. The holder
 * keeps the last bound Drama in data so that callers can read it back.
 */
package xin.dayukeji.chengguo.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.model.Drama

/**
 * attachToRoot is false because RecyclerView attaches the row itself; parent only supplies layout
 * params and the context.
 */
class DramaViewHolder(val parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).
        inflate(R.layout.item_drama, parent, false)) {
    var data: Drama? = null
    private val img = itemView.findViewById<AppCompatImageView>(R.id.aci_img)
    private val title = itemView.findViewById<TextView>(R.id.tv_title)
    private val actors = itemView.findViewById<TextView>(R.id.tv_actors)
    private val type = itemView.findViewById<TextView>(R.id.tv_type)
    private val director = itemView.findViewById<TextView>(R.id.tv_director)

    fun bindTo(data: Drama?) {
        // A null Drama leaves both the views and data as they were, so a recycled holder keeps
        // showing its previous item.
        data?.run {
            this@DramaViewHolder.data = this

            Glide.with(parent.context).
                    load(imgUrl).
                    into(img)

            // Inside run, bare names such as title resolve to the Drama's properties, which shadow
            // the holder's view fields, so the label is needed to reach the views.
            this@DramaViewHolder.title.text = this.title
            this@DramaViewHolder.actors.text = this.actors
            this@DramaViewHolder.type.text = this.type
            this@DramaViewHolder.director.text = this.director
        }
    }
}
