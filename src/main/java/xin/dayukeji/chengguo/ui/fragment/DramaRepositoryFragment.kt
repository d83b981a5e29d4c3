package xin.dayukeji.chengguo.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.iviews.DramaRepositoryView
import xin.dayukeji.chengguo.model.Drama
import xin.dayukeji.chengguo.presenter.DramaRepositoryPresenter
import xin.dayukeji.chengguo.ui.activity.DramaSearchActivity
import xin.dayukeji.chengguo.ui.adapter.DramaAdapter
import xin.dayukeji.chengguo.ui.base.BaseFragment
import xin.dayukeji.chengguo.utils.Constant
import xin.dayukeji.chengguo.viewmodel.DramaViewModel

/**
 * Shows dramas in a RecyclerView inside a swipe layout, fed by a paged list from DramaViewModel,
 * and opens a search screen for a typed keyword. Once the activity exists, it binds the view
 * model, pushes each new PagedList into the adapter and starts a refresh. Pull gestures call
 * onRefresh or onLoadMore, which ask the view model for data. The view model reports back through
 * onRefreshCompleted or onLoadMoreCompleted, and both stop every running indicator.
 */
class DramaRepositoryFragment : BaseFragment<DramaRepositoryPresenter>(), DramaRepositoryView {

    private lateinit var rl_search: RelativeLayout
    private lateinit var searchContent: EditText
    private lateinit var viewModel: DramaViewModel
    /**
     * Created with the fragment rather than with the view, so the same adapter is reattached when
     * the view is rebuilt.
     */
    private val adapter = DramaAdapter()
    private lateinit var swipeToLoadLayout : SwipeToLoadLayout


    override fun onError(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun initView(view: View) {

        rl_search = view.findViewById(R.id.rl_search)
        searchContent = view.findViewById(R.id.et_keyword)
        val recyclerView = view.findViewById<RecyclerView>(R.id.swipe_target)
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout)
        // This fragment is both listeners, so pull gestures land in onLoadMore and onRefresh.
        swipeToLoadLayout.setOnLoadMoreListener(this)
        swipeToLoadLayout.setOnRefreshListener(this)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter

        rl_search.setOnClickListener {
            val keyword = searchContent.text.toString()
            // Only an empty string is rejected, so a keyword made only of spaces still opens the
            // search.
            if (keyword.isEmpty()){
                Toast.makeText(it.context, "搜索内容不能为空", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(it.context, DramaSearchActivity::class.java)
                intent.putExtra(Constant.BUNDLE_KEYWORD, keyword)
                it.context.startActivity(intent)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Kept in this fragment's ViewModelStore, so a rebuilt view gets the same DramaViewModel.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)).get(DramaViewModel::class.java)
        // 通过viewModel 获取
        viewModel.getData().observe(viewLifecycleOwner, object : Observer<PagedList<Drama>> {
            // Each emitted PagedList replaces the adapter's list. The observer is bound to
            // viewLifecycleOwner, so it stops when the view is destroyed.
            override fun onChanged(t: PagedList<Drama>?) {
                adapter.submitList(t)
            }
        })
        // Starts the first load once the view model is bound. onRefresh uses viewModel, so this
        // call must follow the assignment above.
        onRefresh()
    }

    override fun getPresenterInstance(): DramaRepositoryPresenter {
        return DramaRepositoryPresenter(this)
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_drama_repository
    }

    override fun onLoadMore() {

        // the item with the smallest id is passed on to load more
        var minDrama: Drama? = null
        // Scans a copy of the current list for the smallest id: ids 12, 7 and 9 give the item with
        // id 7. An empty or absent list leaves minDrama null, and that null is passed to loadMore.
        adapter.currentList?.toList()?.forEach {
            if(minDrama == null || it.id < minDrama!!.id) {
                minDrama = it
            }
        }

        viewModel.loadMore(this, minDrama)
    }

    override fun onRefresh() {
        viewModel.refresh(this)
    }

    /**
     * Stops whichever indicator is active, so the same call is correct after either kind of load.
     */
    override fun notifyDataChanged() {
        onRefreshCompleted(true)
        onRefreshCompleted(false)
    }

    override fun onRefreshCompleted() {
        notifyDataChanged()
    }

    override fun onLoadMoreCompleted() {
        notifyDataChanged()
    }

    private fun onRefreshCompleted(isLoadingMore: Boolean) {
        if (isLoadingMore) {
            // 如果正在加载，停止加载
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false)
            }
        } else {
            // 如果正在刷新，停止刷新
            if (swipeToLoadLayout.isRefreshing()) {
                try {
                    // An exception while hiding the refresh indicator is logged and not rethrown.
                    swipeToLoadLayout.setRefreshing(false)
                } catch (e : Exception) {
                    Log.e(TAG, e.message)
                }

            }
        }
    }

    override fun onFragmentFirstVisible() {

    }
}
