/*
 * Shows a paged star list in a RecyclerView wrapped by a SwipeToLoadLayout, and collects search
 * filters (keyword, gender, height, birth range) that it sends to StarSearchActivity.
 * onActivityCreated creates the StarViewModel, feeds its PagedList LiveData to the adapter and
 * starts the first refresh. Pull-to-refresh and load-more requests go to the view model with this
 * fragment passed along. The completion overrides stop whichever spinner is still running.
 */
package xin.dayukeji.chengguo.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout

import java.io.Serializable

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.iviews.NewStarFragmentView
import xin.dayukeji.chengguo.model.Star
import xin.dayukeji.chengguo.presenter.NewStarFragmentPresenter
import xin.dayukeji.chengguo.ui.activity.StarSearchActivity
import xin.dayukeji.chengguo.ui.adapter.StarAdapter
import xin.dayukeji.chengguo.ui.base.BaseFragment
import xin.dayukeji.chengguo.utils.Constant
import xin.dayukeji.chengguo.viewmodel.StarViewModel

/**
 * 新人大厅
 */
class NewStarFragment : BaseFragment<NewStarFragmentPresenter>() , NewStarFragmentView {


    // 请求刷新框架
    private lateinit var swipeToLoadLayout: SwipeToLoadLayout

    // 点击搜索框
    private lateinit var rl_search: RelativeLayout

    // 搜索内容
    private lateinit var searchContent: EditText

    // 点击性别框
    lateinit var genderTextView: TextView

    // 身高
    private lateinit var heightEditText: EditText

    // 出生开始
    private lateinit var birthStartText: EditText

    // 出生结束
    private lateinit var birthEndText: EditText

    // 搜索性别
    var searchGender: Int? = null

    // 明星列表Adapter
    private val adapter = StarAdapter()

    // 明星ViewModel
    private lateinit var viewModel: StarViewModel


    override fun onError(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun getPresenterInstance(): NewStarFragmentPresenter{
        return NewStarFragmentPresenter(this)
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_new_star
    }

    override fun initView(view: View) {

        // 绑定布局
        rl_search = view.findViewById(R.id.rl_search)
        searchContent = view.findViewById(R.id.et_keyword)
        genderTextView = view.findViewById(R.id.tv_gender)
        heightEditText = view.findViewById(R.id.et_height)
        birthStartText = view.findViewById(R.id.et_birth_start)
        birthEndText = view.findViewById(R.id.et_birth_end)

        val recyclerView = view.findViewById<RecyclerView>(R.id.swipe_target)

        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout)
        // The fragment is both listener, so the swipe gestures land in onLoadMore and onRefresh
        // below.
        swipeToLoadLayout.setOnLoadMoreListener(this)
        swipeToLoadLayout.setOnRefreshListener(this)

        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // 点击搜索
        rl_search.setOnClickListener {
            val keyword = searchContent.text.toString()
            // Only the keyword is required; the height and birth fields may be empty and are then
            // sent as empty strings.
            if (keyword.isEmpty()) {
                Toast.makeText(context, "搜索内容不能为空", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(context, StarSearchActivity::class.java)
                intent.putExtra(Constant.BUNDLE_KEYWORD, keyword)
                // The cast picks the Serializable overload of putExtra, so a null gender (meaning
                // all) can be sent as well as a boxed Int.
                intent.putExtra(Constant.BUNDLE_GENDER, searchGender as Serializable?)
                intent.putExtra(Constant.BUNDLE_HEIGHT, heightEditText.text.toString())
                intent.putExtra(Constant.BUNDLE_BIRTH_BEGIN, birthStartText.text.toString())
                intent.putExtra(Constant.BUNDLE_BIRTH_END, birthEndText.text.toString())
                startActivity(intent)
            }
        }

        // 点击性别
        genderTextView.setOnClickListener{
            AlertDialog.Builder(requireContext())
                .setItems(arrayOf("全部", "男", "女")) { _, i ->
                    when ( i ) {
                        // The dialog index is not the gender code: index 0 (all) clears the
                        // filter, index 1 (male) stores 1 and index 2 (female) stores 0.
                        0 -> {
                            searchGender = null
                            genderTextView.text = "全部"
                        }
                        1 -> {
                            searchGender = 1
                            genderTextView.text = "男"
                        }
                        2 -> {
                            searchGender = 0
                            genderTextView.text = "女"
                        }
                    }
                }
                .setTitle("选择性别")
                .create().show()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val app = requireActivity().application

        // Kept in this fragment's ViewModelStore, so a rebuilt view gets the same StarViewModel.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(app)).get(StarViewModel::class.java)

        // data和viewModel绑定
        viewModel.getData().observe(viewLifecycleOwner, object : Observer<PagedList<Star>>{
            override fun onChanged(list: PagedList<Star>) {
                // Each new PagedList the view model publishes replaces the adapter's list while
                // the view lifecycle is active.
                adapter.submitList(list)
            }
        })

        // 首次加载数据
        onRefresh()
    }


    /**
     * Left empty because the first load already runs from onActivityCreated.
     */
    override fun onFragmentFirstVisible() {
    }


    override fun onLoadMore() {
        // currentList is null before the first submission; then minStar stays null and loadMore
        // receives null. For loaded ids 9, 7 and 8, the star with id 7 becomes the anchor for the
        // next page.
        val current = adapter.currentList?.toList()
        // 取id最小的明星
        var minStar: Star? = null
        if (current != null) {
            for (star in current) {
                if (minStar == null || star.id < minStar.id) {
                    minStar = star
                }
            }
        }
        viewModel.loadMore(this, minStar)
    }

    override fun onRefresh() {
        viewModel.refresh(this)
    }

    override fun notifyDataChanged() {
        // Both spinners are cleared whichever operation finished, and each branch acts only if its
        // own spinner is on.
        onRefreshCompleted(true)
        onRefreshCompleted(false)
    }

    /**
     * Refresh and load-more completion share the same handling.
     */
    override fun onRefreshCompleted() {
        notifyDataChanged()
    }

    /**
     * Same handling as refresh, so a finished load also stops a refresh spinner that is still
     * running.
     */
    override fun onLoadMoreCompleted() {
        notifyDataChanged()
    }

    private fun onRefreshCompleted(isLoadMore: Boolean) {
        if (isLoadMore) {
            if (swipeToLoadLayout.isLoadingMore) {
                swipeToLoadLayout.isLoadingMore = false
            }
        } else {
            if (swipeToLoadLayout.isRefreshing) {
                // Any exception from turning off refreshing is logged under TAG and swallowed, so
                // the callback returns normally.
                try {
                    swipeToLoadLayout.isRefreshing = false
                } catch (e : Exception) {
                    Log.e(TAG, e.message)
                }

            }
        }
    }
}
