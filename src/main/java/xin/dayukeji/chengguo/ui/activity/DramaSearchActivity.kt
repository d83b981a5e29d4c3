/*
 * Shows drama search results for a keyword taken from the launching Intent. onCreate reads the
 * keyword, binds a DramaSearchAdapter to the recycler, then runs one query through ZhiyuRetrofit
 * and adds each returned Drama to the adapter as it arrives. The list is redrawn once the stream
 * ends, whether it completed or failed. Tapping a row opens that drama's detail page in
 * WebActivity. A DramaSearchPresenter is created for the base class, but the query here calls the
 * network layer directly.
 */
package xin.dayukeji.chengguo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belsanix.filminfo.ui.adapter.CommonRecyclerAdapter

import rx.Observable
import rx.functions.Action0
import rx.functions.Action1

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.iviews.DramaSearchView
import xin.dayukeji.chengguo.model.Drama
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.presenter.DramaSearchPresenter
import xin.dayukeji.chengguo.ui.adapter.DramaSearchAdapter
import xin.dayukeji.chengguo.ui.base.BaseActivity
import xin.dayukeji.chengguo.utils.Constant

class DramaSearchActivity() : BaseActivity<DramaSearchPresenter>(), DramaSearchView {

    override fun onError(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun getPresenterInstance(): DramaSearchPresenter {
        return DramaSearchPresenter(this)
    }

    // 搜索关键字
    var keyword: String = ""

    // 适配器
    private lateinit var adapter: DramaSearchAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 接收数据
        intent.getStringExtra(Constant.BUNDLE_KEYWORD).let {
            // Until this runs, keyword is the empty string, and that value would be sent to
            // queryDramas.
            keyword = it
        }

        adapter = DramaSearchAdapter(this)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        adapter.mItemClickListener = object : CommonRecyclerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                adapter.getItem(position).let {
                    // Whatever getItem returns is passed on, and onClickItem does nothing when it
                    // is null.
                    onClickItem(this@DramaSearchActivity, it)
                }
            }

            override fun onItemLongClick(position: Int, view: View) {

            }
        }

        // Because of the safe call, a null mSubscriptions means the argument is never evaluated,
        // so no query is sent at all; otherwise the subscription is kept there.
        mSubscriptions?.add(ZhiyuRetrofit.get().queryDramas(keyword)
            .flatMap { Observable.from(it) }
            .subscribe(object : Action1<Drama> {
                override fun call(drama: Drama) {
                    // flatMap has split the returned list, so this runs once per Drama, in list
                    // order.
                    adapter.add(drama)
                }
            },
                object : Action1<Throwable?> {
                    override fun call(t: Throwable?) {
                        this@DramaSearchActivity.onError(t)
                        // Rows added before the failure are still drawn.
                        adapter.notifyDataSetChanged()
                    }
                },
                object : Action0 {
                    override fun call() {
                        // One redraw after all add calls, rather than one per item.
                        adapter.notifyDataSetChanged()
                    }
                }))
    }

    private fun onClickItem(context: Context, data: Drama?) {
        data?.let {
            val intent = Intent(context, WebActivity::class.java)
            // For example, a Drama whose url is "x" opens Constant.url followed by
            // "api/detail/drama/x".
            intent.putExtra(Constant.INTENT_KEY_URL, Constant.url + "api/detail/drama/" + it.url)
            context.startActivity(intent)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_star_search_result
    }

    override fun getTitleResId(): Int {
        return R.id.toolbar
    }

    override fun getTitleString(): String {
        return "搜索结果"
    }
}
