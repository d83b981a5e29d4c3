/*
 * Shows a list of Info items for one type, read from the arguments, with pull-to-refresh and
 * load-more from SwipeToLoadLayout. initView must run before onActivityCreated: it sets type and
 * swipeToLoadLayout, which the ViewModel setup and the first refresh then read. InfoViewModel's
 * infos, pages and top LiveData feed InfoAdapter. Refresh and loadMore get this fragment, so their
 * completion callbacks can stop the spinner.
 */
package xin.dayukeji.chengguo.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.iviews.InfoFragmentView
import xin.dayukeji.chengguo.model.Info
import xin.dayukeji.chengguo.presenter.InfoFragmentPresenter
import xin.dayukeji.chengguo.ui.adapter.InfoAdapter
import xin.dayukeji.chengguo.ui.base.BaseFragment
import xin.dayukeji.chengguo.ui.viewholder.InfoViewModel

class InfoFragment : BaseFragment<InfoFragmentPresenter>(), InfoFragmentView {

    /**
     * Made once per fragment instance and attached to each new RecyclerView in initView.
     */
    private val adapter: InfoAdapter = InfoAdapter()

    private lateinit var viewModel: InfoViewModel

    private lateinit var swipeToLoadLayout: SwipeToLoadLayout

    lateinit var type: String

    override fun onFragmentFirstVisible() {

    }

    override fun onError(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun initView(view: View) {
        // A missing argument becomes an empty string, so type is always set after initView.
        type = arguments?.getString("type") ?: ""
        val recyclerView = view.findViewById<RecyclerView>(R.id.swipe_target)
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout)
        // This fragment answers both gestures through onLoadMore and onRefresh.
        swipeToLoadLayout.setOnLoadMoreListener(this)
        swipeToLoadLayout.setOnRefreshListener(this)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun getPresenterInstance(): InfoFragmentPresenter {
        return InfoFragmentPresenter(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The InfoViewModel is kept in this fragment's ViewModelStore, and init(type) runs each
        // time. type must already be set by initView, or the lateinit read throws.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
            .get(InfoViewModel::class.java)
        viewModel.init(type)
        // Observers bound to the view lifecycle are dropped when the view is destroyed, so they
        // don't pile up when the view is recreated.
        val owner: LifecycleOwner = viewLifecycleOwner
        // 监听infos变化
        viewModel.getInfos().observe(owner, Observer { adapter.submitList(it) })
        viewModel.getPages().observe(owner, Observer { adapter.setPages(it?.toList()) })
        viewModel.getTop().observe(owner, Observer { adapter.setTop(it) })
        // Initial load, started once the observers are attached.
        onRefresh()
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_info
    }

    override fun onRefresh() {
        viewModel.refresh(type, this)
    }

    override fun onLoadMore() {
        // 以当前列表中id最小的一条为起点加载更多
        var info: Info? = null
        // With ids 5, 3 and 9, info ends at the item with id 3; an empty or null list leaves info
        // null, which loadMore receives as is.
        adapter.currentList?.toList()?.forEach { if (info == null || it.id < info!!.id) info = it }
        viewModel.loadMore(type, this, info)
    }

    /**
     * 重置加载更多与下拉刷新的状态,加载更多与下拉刷新完成后都调用这个方法
     */
    override fun notifyDataChanged() {
        // Both indicators are cleared whichever operation finished; an indicator that is not
        // active is left alone by the checks below.
        onRefreshCompleted(true)
        onRefreshCompleted(false)
    }

    override fun onRefreshCompleted() {
        notifyDataChanged()
    }

    override fun onLoadMoreCompleted() {
        notifyDataChanged()
    }

    /**
     * 刷新完成后的状态重置
     *
     * @param loadMore 是否为加载更多的标识   true：加载更多  false：下拉刷新
     */
    private fun onRefreshCompleted(loadMore: Boolean) {
        if (loadMore) {
            if (swipeToLoadLayout.isLoadingMore) {
                swipeToLoadLayout.isLoadingMore = false
            }
        } else {
            if (swipeToLoadLayout.isRefreshing) {
                try {
                    // A failure here is logged under TAG and not rethrown.
                    swipeToLoadLayout.isRefreshing = false
                } catch (e: Exception) {
                    Log.e(TAG, e.message)
                }
            }
        }
    }
}
