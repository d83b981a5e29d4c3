/*
 * Feeds a RecyclerView with a paged list of Info items that sits below two fixed header rows: a
 * banner carousel at row 0 and a single pinned item at row 1. Adapter positions are two ahead of
 * paged-list indices, so getItem subtracts 2 and every registered observer is wrapped in
 * BelowHeaders so the differ's change reports also land two rows lower. setPages and setTop store
 * header data and rebind the last created header holder directly instead of notifying. Each list
 * row picks its layout from the item's code, and tapping a row, the pinned item or a banner page
 * opens WebActivity with a detail URL built from Constant.url and the item's url.
 */
package xin.dayukeji.chengguo.ui.adapter

import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zhouwei.mzbanner.MZBannerView
import com.zhouwei.mzbanner.holder.MZHolderCreator
import com.zhouwei.mzbanner.holder.MZViewHolder

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.model.Info
import xin.dayukeji.chengguo.ui.activity.WebActivity
import xin.dayukeji.chengguo.utils.Constant

/**
 * diffCallback lets the paging differ compute list updates, which then reach RecyclerView through
 * the shifted observers.
 */
class InfoAdapter : PagedListAdapter<Info, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Replaced whole by setPages; until then the banner is bound with an empty list.
     */
    private var pages: List<Info> = emptyList() // banner 数据源

    /**
     * While null, row 1 keeps whatever its views already show and tapping it does nothing.
     */
    private var top: Info? = null // 置顶 数据源

    /**
     * Header types are negative so they cannot collide with item codes 10, 12, 13 and 30, which
     * getItemViewType returns unchanged as view types.
     */
    private val TYPE_PAGE = -1 // banner类型
    private val TYPE_TOP = -2 // 置顶 类型
    private val TYPE_30 = 30
    private val TYPE_10 = 10
    private val TYPE_12 = 12
    private val TYPE_13 = 13
    /**
     * Used for any other code and for a null item, such as a placeholder not yet loaded.
     */
    private val TYPE_UNKNOWN = -999

    /**
     * Last holder created for each header, kept so the setters can refresh it in place; a newly
     * created holder overwrites the reference.
     */
    private var pagerHolder: ViewPagerHolder? = null
    private var topHolder: TypeTopHolder? = null

    /**
     * A null list is ignored and keeps the previous pages; an empty list is accepted and clears
     * the banner.
     */
    fun setPages(datas: List<Info>?) {
        datas?.let {
            pages = it
            pagerHolder?.let { onBindViewPagerHolder(it) }
        }
    }

    /**
     * A null argument is ignored, so this cannot clear an already set pinned item.
     */
    fun setTop(data: Info?) {
        data?.let {
            top = it
            topHolder?.let { onBindTypeTopHolder(it) }
        }
    }

    /**
     * List-row listeners read getItem(adapterPosition) at click time, so they open whatever item
     * occupies the row then; the pinned row's listener likewise reads top at click time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_PAGE) {
            ViewPagerHolder(inflate(parent, R.layout.item_info_page2)).also {
                pagerHolder = it
            }
        } else if (viewType == TYPE_30) {
            Type30Holder(inflate(parent, R.layout.item_info30)).apply {
                itemView.setOnClickListener {
                    onClickInfo(itemView.context, getItem(adapterPosition))
                }
            }
        } else if (viewType == TYPE_10) {
            Type10Holder(inflate(parent, R.layout.item_info10)).apply {
                itemView.setOnClickListener {
                    onClickInfo(itemView.context, getItem(adapterPosition))
                }
            }
        } else if (viewType == TYPE_12) {
            Type12Holder(inflate(parent, R.layout.item_info12)).apply {
                itemView.setOnClickListener {
                    onClickInfo(itemView.context, getItem(adapterPosition))
                }
            }
        } else if (viewType == TYPE_13) {
            Type13Holder(inflate(parent, R.layout.item_info13)).apply {
                itemView.setOnClickListener {
                    onClickInfo(itemView.context, getItem(adapterPosition))
                }
            }
        } else if (viewType == TYPE_TOP) {
            TypeTopHolder(inflate(parent, R.layout.item_info_top)).apply {
                itemView.setOnClickListener {
                    onClickInfo(itemView.context, top)
                }
            }.also {
                topHolder = it
            }
        } else TypeUnknownHolder(inflate(parent, R.layout.item_info_unknown))
    }

    /**
     * Null items are ignored. For an item whose url is "abc" the extra becomes Constant.url
     * followed by "api/detail/information/abc".
     */
    private fun onClickInfo(context: Context, item: Info?) {
        item?.let {
            Intent(context, WebActivity::class.java).apply {
                putExtra(Constant.INTENT_KEY_URL, Constant.url + "api/detail/information/" + it.url)
                context.startActivity(this)
            }
        }
    }

    /**
     * Dispatches on the same view type that chose the holder, so each cast matches; TYPE_UNKNOWN
     * falls through with nothing bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == TYPE_PAGE) {
            onBindViewPagerHolder(holder as ViewPagerHolder)
        } else if (type == TYPE_TOP) {
            onBindTypeTopHolder(holder as TypeTopHolder)
        } else if (type == TYPE_30) {
            onBindType30Holder(holder as Type30Holder, position)
        } else if (type == TYPE_10) {
            onBindType10Holder(holder as Type10Holder, position)
        } else if (type == TYPE_12) {
            onBindType12Holder(holder as Type12Holder, position)
        } else if (type == TYPE_13) {
            onBindType13Holder(holder as Type13Holder, position)
        }
    }

    /**
     * Pausing before setPages and starting after restarts the carousel cleanly on the new list.
     */
    private fun onBindViewPagerHolder(holder: ViewPagerHolder) {
        holder.banner.pause()
        holder.banner.setPages(pages, MZHolderCreator<BannerViewHolder> { BannerViewHolder() })
        holder.banner.start()
    }

    /**
     * Needs imgs to hold at least three entries and publishTime to be non-null. With these
     * DateUtils arguments, times within the last day read as relative text such as "5 minutes
     * ago", while older ones show a numeric date.
     */
    private fun onBindType30Holder(holder: Type30Holder, position: Int) {
        getItem(position)?.let {
            holder.title.text = it.title
            with(holder.itemView) {
                Glide.with(context).load(it.imgs?.get(0)).into(holder.img1)
                Glide.with(context).load(it.imgs?.get(1)).into(holder.img2)
                Glide.with(context).load(it.imgs?.get(2)).into(holder.img3)
                holder.time.text = DateUtils.getRelativeDateTimeString(context, it.publishTime!!, DateUtils.SECOND_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE)
            }
        }
    }

    /**
     * Requires non-null imgs with at least one entry and a non-null publishTime.
     */
    private fun onBindType10Holder(holder: Type10Holder, position: Int) {
        getItem(position)?.let {
            holder.title.text = it.title
            with(holder.itemView) {
                Glide.with(context).load(it.imgs!![0]).into(holder.img)
                holder.time.text = DateUtils.getRelativeDateTimeString(context, it.publishTime!!, DateUtils.SECOND_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE)
            }
        }
    }

    /**
     * Unlike types 10 and 13, a null imgs list here passes null to Glide instead of throwing.
     */
    private fun onBindType12Holder(holder: Type12Holder, position: Int) {
        getItem(position)?.let {
            holder.title.text = it.title
            with(holder.itemView) {
                Glide.with(context).load(it.imgs?.get(0)).into(holder.img)
                holder.time.text = DateUtils.getRelativeDateTimeString(context, it.publishTime!!, DateUtils.SECOND_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE)
            }
        }
    }

    /**
     * Same binding as type 10, using the item_info13 layout.
     */
    private fun onBindType13Holder(holder: Type13Holder, position: Int) {
        getItem(position)?.let {
            holder.title.text = it.title
            with(holder.itemView) {
                Glide.with(context).load(it.imgs!![0]).into(holder.img)
                holder.time.text = DateUtils.getRelativeDateTimeString(context, it.publishTime!!, DateUtils.SECOND_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE)
            }
        }
    }

    /**
     * Reads the pinned item from top, not from the paged list, so the binding holds whatever
     * position row 1 is at.
     */
    private fun onBindTypeTopHolder(holder: TypeTopHolder) { // 置顶
        top?.let { // TOP
            holder.title.text = it.title
            with(holder.itemView) {
                Glide.with(context).load(it.imgs!![0]).into(holder.img)
                holder.time.text = DateUtils.getRelativeDateTimeString(context, it.publishTime!!, DateUtils.SECOND_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE)
            }
        }
    }

    override fun getItemCount(): Int {
        // Rows 0 and 1, banner and pinned item, are always counted, even while pages is empty or
        // top unset, since getItemViewType and getItem keep them there; setPages and setTop then
        // only rebind them.
        return super.getItemCount() + 2
    }

    // The differ reports positions in the paged list, which stand two rows lower in this adapter
    private val shiftedObservers = HashMap<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver>()

    /**
     * getOrPut reuses one wrapper per observer, so the wrapper handed to super can later be found
     * again for unregistering.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(shiftedObservers.getOrPut(observer) { BelowHeaders(observer) })
    }

    /**
     * An observer that was never wrapped is passed through unchanged.
     */
    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(shiftedObservers.remove(observer) ?: observer)
    }

    /**
     * Adds 2 to every position the paged-list differ reports. For example, inserting 20 loaded
     * items at index 0 reaches RecyclerView as an insertion at positions 2 to 21; onChanged
     * carries no positions and is forwarded as is.
     */
    class BelowHeaders(private val observer: RecyclerView.AdapterDataObserver) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = observer.onChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = observer.onItemRangeChanged(positionStart + 2, itemCount)
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = observer.onItemRangeChanged(positionStart + 2, itemCount, payload)
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = observer.onItemRangeInserted(positionStart + 2, itemCount)
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = observer.onItemRangeRemoved(positionStart + 2, itemCount)
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = observer.onItemRangeMoved(fromPosition + 2, toPosition + 2, itemCount)
    }

    /**
     * Rows 0 and 1 are always headers; any other position maps to its item's code. For example,
     * position 5 reads paged index 3, and code 12 there yields TYPE_12.
     */
    override fun getItemViewType(position: Int): Int {
        return if (0 == position) {
            TYPE_PAGE
        } else if (1 == position) {
            TYPE_TOP
        } else {
            when (getItem(position)?.code) {
                TYPE_10 -> {
                    TYPE_10
                }
                TYPE_30 -> {
                    TYPE_30
                }
                TYPE_12 -> {
                    TYPE_12
                }
                TYPE_13 -> {
                    TYPE_13
                }
                else -> {
                    TYPE_UNKNOWN
                }
            }
        }
    }

    /**
     * This is the single place where adapter positions become paged-list indices, so every caller
     * must pass adapter positions of at least 2.
     */
    override fun getItem(position: Int): Info? {
        return super.getItem(position - 2)
    }

    /**
     * attachToRoot is false because RecyclerView adds the view itself, while the parent still
     * supplies layout params.
     */
    private fun inflate(parent: ViewGroup, layoutRes: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }

    class ViewPagerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner: MZBannerView<Info> = itemView.findViewById(R.id.banner)
    }

    /**
     * Three image slots, filled from imgs indices 0 to 2 by onBindType30Holder.
     */
    class Type30Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val img1: ImageView = itemView.findViewById(R.id.iv_img1)
        val img2: ImageView = itemView.findViewById(R.id.iv_img2)
        val img3: ImageView = itemView.findViewById(R.id.iv_img3)
        val time: TextView = itemView.findViewById(R.id.tv_time)
    }

    class Type10Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val img: ImageView = itemView.findViewById(R.id.iv_img)
        val time: TextView = itemView.findViewById(R.id.tv_time)
    }

    class Type12Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val img: ImageView = itemView.findViewById(R.id.iv_img)
        val time: TextView = itemView.findViewById(R.id.tv_time)
    }

    class Type13Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val img: ImageView = itemView.findViewById(R.id.iv_img)
        val time: TextView = itemView.findViewById(R.id.tv_time)
    }

    /**
     * Bound from the top field rather than from the paged list.
     */
    class TypeTopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val img: ImageView = itemView.findViewById(R.id.iv_img)
        val time: TextView = itemView.findViewById(R.id.tv_time)
    }

    class TypeUnknownHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * The banner library calls createView before onBind, which is what initializes the lateinit
     * views.
     */
    class BannerViewHolder() : MZViewHolder<Info> {
        private lateinit var imageView: ImageView
        private lateinit var textView: TextView

        /**
         * Images load only when imgs is non-empty, but imgs itself must be non-null.
         */
        override fun onBind(context: Context, position: Int, data: Info) {
            // 数据绑定
            imageView.setOnClickListener {
                // Builds the same detail URL as onClickInfo for the page's item.
                Intent(it.context, WebActivity::class.java).apply {
                    putExtra(Constant.INTENT_KEY_URL, "${Constant.url}api/detail/information/${data.url}")
                    it.context.startActivity(this)
                }
            }
            textView.text = data.title
            if (data.imgs!!.isNotEmpty()) {
                Glide.with(context).load(data.imgs!![0]).into(imageView)
            }
        }

        override fun createView(context: Context): View {
            // 返回页面布局
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_viewpager, null)
            imageView = view.findViewById(R.id.ivBanner)
            textView = view.findViewById(R.id.tvName)
            return view
        }
    }

    companion object {
        /**
         * Items are the same when their ids match; their contents are the same when Info's equals
         * says so, which decides whether a row is rebound.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Info>() {
            override fun areItemsTheSame(
                oldItem: Info,
                newItem: Info
            ) = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: Info,
                newItem: Info
            ) = oldItem == newItem
        }
    }
}
