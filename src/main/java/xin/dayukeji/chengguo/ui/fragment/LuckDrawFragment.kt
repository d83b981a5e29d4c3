/*
 * Shows a list of LuckDraw items with pull-to-refresh and load-more, and opens a web page for a
 * tapped item. The presenter from getPresenterInstance fetches data with a direction string and an
 * id. It answers through receiveDatas, requestCompleted or onError. initView must set up the views
 * and adapter before onFragmentFirstVisible starts the auto refresh.
 */
package xin.dayukeji.chengguo.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.belsanix.filminfo.ui.adapter.CommonRecyclerAdapter
import com.belsanix.filminfo.util.autoRefresh
import com.belsanix.filminfo.util.onRefreshCompleted

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.iviews.LuckDrawView
import xin.dayukeji.chengguo.net.model.resp.body.LuckDraw
import xin.dayukeji.chengguo.presenter.LuckDrawPresenter
import xin.dayukeji.chengguo.ui.activity.WebActivity
import xin.dayukeji.chengguo.ui.base.BaseFragment
import xin.dayukeji.chengguo.utils.Constant

class LuckDrawFragment : BaseFragment<LuckDrawPresenter>(), LuckDrawView {
    override fun onError(throwable: Throwable?) {
        handleError(throwable)
    }

    private lateinit var swipeToLoadLayout: SwipeToLoadLayout
    private lateinit var swipe_target: RecyclerView
    private lateinit var adapter: DrawAdapter

    /**
     * Appends to what is already shown, so a refresh depends on onRefresh having cleared the
     * adapter first. A null list adds nothing but still redraws.
     */
    override fun receiveDatas(item: List<LuckDraw>?) {
        item?.let {
            for (draw in item) {
                adapter.add(draw)
            }
        }

        adapter.notifyDataSetChanged()

    }

    /**
     * The same callback ends both a refresh and a load more, so the layout's completion helper is
     * called with both flag values.
     */
    override fun requestCompleted() {
        swipeToLoadLayout.onRefreshCompleted(false)
        swipeToLoadLayout.onRefreshCompleted(true)
    }

    override fun onLoadMore() {
        // An empty list has no last dataId to page from, so the spinner is just closed.
        if (adapter.mData.size == 0) {
            requestCompleted()
            return
        }
        // Page down from the id of the last loaded item
        presenter?.requestData("down", adapter.mData.last().dataId)
    }

    override fun onRefresh() {
        // Clearing first lets the refresh response replace the list instead of following the old
        // items; -1 is sent in place of an item id.
        adapter.clear()
        presenter?.requestData("refresh", -1)
    }

    override fun onFragmentFirstVisible() {
        swipeToLoadLayout.autoRefresh()
    }

    override fun initView(view: View) {
        initToolbar(view)
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout)

        swipe_target = view.findViewById(R.id.swipe_target)
        // The lateinit adapter must be assigned here before any refresh, load-more or data
        // callback touches it.
        adapter = DrawAdapter(requireContext())
        swipeToLoadLayout.run {
            setOnLoadMoreListener(this@LuckDrawFragment)
            setOnRefreshListener(this@LuckDrawFragment)
        }
        swipe_target.itemAnimator = DefaultItemAnimator()
        swipe_target.layoutManager = LinearLayoutManager(requireContext())
        swipe_target.isNestedScrollingEnabled = false
        swipe_target.adapter = adapter
        adapter.mItemClickListener = object : CommonRecyclerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                val item = adapter.getItem(position)
                toDetail(item)
            }

            override fun onItemLongClick(position: Int, view: View) {

            }
        }

    }

    /**
     * A null item is ignored. Otherwise the URL is Constant.url plus a fixed path and the link,
     * e.g. link "12" gives Constant.url + "api/detail/activity/12".
     */
    private fun toDetail(item: LuckDraw?) {
        item?.let {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(Constant.INTENT_KEY_URL, Constant.url + "api/detail/activity/" + it.link)
            startActivity(intent)
        }
    }

    private fun initToolbar(view: View) {
        val title = view.findViewById<TextView>(R.id.title)
        title.text = "现场"
    }


    override fun getPresenterInstance(): LuckDrawPresenter {
        return LuckDrawPresenter(this)
    }

    override fun getResourceId(): Int {
        return R.layout.app_fragment_draw
    }


}
