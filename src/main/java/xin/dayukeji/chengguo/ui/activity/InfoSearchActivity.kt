/*
 * Shows information search results for a keyword from the launching Intent, with pull-up paging.
 * onCreate binds an InfoSearchAdapter inside a SwipeToLoadLayout and loads the first page straight
 * from ZhiyuRetrofit, adding each Info as it arrives. Later pages are requested through
 * InfoSearchPresenter.loadMore with the keyword and the item that has the smallest id. The view
 * callbacks receiveItem and onLoadMoreCompleted then add items and finish the load. Both the first
 * page and load-more end in notifyDataChanged, which clears the load-more indicator and redraws
 * the list.
 */
package xin.dayukeji.chengguo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.belsanix.filminfo.ui.adapter.CommonRecyclerAdapter

import rx.Observable
import rx.functions.Action0
import rx.functions.Action1

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.iviews.InfoSearchView
import xin.dayukeji.chengguo.model.Info
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.presenter.InfoSearchPresenter
import xin.dayukeji.chengguo.ui.adapter.InfoSearchAdapter
import xin.dayukeji.chengguo.ui.base.BaseActivity
import xin.dayukeji.chengguo.utils.Constant

class InfoSearchActivity : BaseActivity<InfoSearchPresenter>(), InfoSearchView {

    // 搜索关键字
    var keyword: String = ""

    // 适配器
    private lateinit var adapter: InfoSearchAdapter

    // 组件
    private lateinit var swipeToLoadLayout: SwipeToLoadLayout

    override fun receiveItem(info: Info) {
        // Appends one Info. notifyDataChanged later redraws the list and ends the loading state.
        adapter.add(info)
    }

    override fun notifyDataChanged() {
        // Passing true clears only the load-more indicator, not the pull-to-refresh one.
        onRefreshCompleted(true)
        adapter.notifyDataSetChanged()
    }

    override fun onRefreshCompleted() {

    }

    override fun onLoadMore() {
        // 取 id 最小的一条作为加载更多的起点
        var info: Info? = null
        // Trace with ids 5, 3, 9: info becomes 5, then 3 because it is smaller, and 9 is skipped,
        // giving 3. With equal ids the first one met is kept, and an empty list leaves info null.
        for (item in adapter.mData) {
            if (info != null && item.id >= info.id) {
                continue
            }
            info = item
        }
        // The first page was queried with null in this position, the same value sent here when the
        // list is empty. If presenter is null, nothing is requested.
        presenter?.loadMore(keyword, info)

    }

    override fun onLoadMoreCompleted() {
        notifyDataChanged()
    }

    override fun onError(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun getPresenterInstance(): InfoSearchPresenter {
        return InfoSearchPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 接收数据
        intent.getStringExtra(Constant.BUNDLE_KEYWORD).let {
            keyword = it
        }

        adapter = InfoSearchAdapter(this)

        swipeToLoadLayout = findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
        // The activity itself is the listener, so its onLoadMore override runs when the layout
        // asks for more.
        swipeToLoadLayout.setOnLoadMoreListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.swipe_target)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        adapter.mItemClickListener = object : CommonRecyclerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                adapter.getItem(position).let {
                    onClickInfo(this@InfoSearchActivity, it)
                }
            }

            override fun onItemLongClick(position: Int, view: View) {
            }
        }

        // As with any safe call, a null mSubscriptions skips evaluating this argument, so the
        // first page is never requested; otherwise the subscription is stored there.
        mSubscriptions?.add(ZhiyuRetrofit.get().queryInfo(keyword, null)
            .flatMap { Observable.from(it) }
            .subscribe(object : Action1<Info> {
                override fun call(info: Info) {
                    adapter.add(info)
                }
            },
                object : Action1<Throwable?> {
                    override fun call(t: Throwable?) {
                        this@InfoSearchActivity.onError(t)
                        // On failure, rows already added are still shown and the load-more
                        // indicator is cleared.
                        notifyDataChanged()
                    }
                },
                object : Action0 {
                    override fun call() {
                        notifyDataChanged()
                    }
                }))
    }

    private fun onClickInfo(context: Context, item: Info?) {
        item?.let { inf ->
            val intent = Intent(context, WebActivity::class.java)
            // For example, an Info whose url is "x" opens Constant.url followed by
            // "api/detail/information/x".
            intent.putExtra(Constant.INTENT_KEY_URL, Constant.url + "api/detail/information/" + inf.url)
            context.startActivity(intent)
        }
    }

    /**
     * true clears isLoadingMore and false clears isRefreshing. Each flag is written only while it
     * is set, and an exception from clearing isRefreshing is logged under TAG instead of being
     * thrown on.
     */
    private fun onRefreshCompleted(loadMore: Boolean) {
        if (loadMore) {
            if (swipeToLoadLayout.isLoadingMore) {
                swipeToLoadLayout.isLoadingMore = false
            }
        } else {
            if (swipeToLoadLayout.isRefreshing) {
                try {
                    swipeToLoadLayout.isRefreshing = false
                } catch (e: Exception) {
                    Log.e(TAG, e.message)
                }
            }
        }
    }


    override fun getContentViewId(): Int {
        return R.layout.activity_info_search_result
    }

    override fun getTitleResId(): Int {
        return R.id.toolbar
    }

    override fun getTitleString(): String {
        return "搜索结果"
    }
}
