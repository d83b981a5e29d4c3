/*
 * Lists the stars that match a keyword and optional birth range, height and gender filters, all
 * read from the starting intent. onCreate reads the extras, sets up the list, turns empty filters
 * into null and calls queryStars. The returned collection is split into single stars that are
 * appended to the adapter, and the list is redrawn once, when the stream ends. Tapping a row opens
 * WebActivity on that star's detail page.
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

import xin.dayukeji.chengguo.R
import xin.dayukeji.chengguo.iviews.StarSearchView
import xin.dayukeji.chengguo.model.Star
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.presenter.StarSearchPresenter
import xin.dayukeji.chengguo.ui.adapter.StarSearchAdapter
import xin.dayukeji.chengguo.ui.base.BaseActivity
import xin.dayukeji.chengguo.utils.Constant

class StarSearchActivity : BaseActivity<StarSearchPresenter>(), StarSearchView {

    private lateinit var adapter : StarSearchAdapter

    var keyword = ""

    /**
     * The filter fields hold intent values, and null means the filter is not set.
     */
    var birthBegin : String? = null

    var birthEnd : String? = null

    var height : String? = null

    var gender : String? = null

    override fun getContentViewId() = R.layout.activity_star_search_result

    override fun getTitleResId() = R.id.toolbar

    override fun getTitleString() = "搜索结果"

    override fun onError(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun getPresenterInstance(): StarSearchPresenter = StarSearchPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        keyword = intent.getStringExtra(Constant.BUNDLE_KEYWORD)

        birthBegin = intent.getStringExtra(Constant.BUNDLE_BIRTH_BEGIN)

        birthEnd = intent.getStringExtra(Constant.BUNDLE_BIRTH_END)

        height = intent.getStringExtra(Constant.BUNDLE_HEIGHT)

        // Gender is read as any value and turned into a string, so the extra is accepted whatever
        // type the sender used; it is null when absent.
        gender = intent.extras?.get(Constant.BUNDLE_GENDER)?.toString()

        adapter = StarSearchAdapter(this)

        findViewById<RecyclerView>(R.id.recycler).apply {
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(this@StarSearchActivity)
            // The qualified name is needed because inside apply a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@StarSearchActivity.adapter
        }

        adapter.mItemClickListener = (object : CommonRecyclerAdapter.ItemClickListener{
            override fun onItemLongClick(position: Int, view: View) {}

            override fun onItemClick(position: Int, view: View) {
                val item = adapter.getItem(position)
                // getItem may return null; onClickItem then does nothing.
                onClickItem(this@StarSearchActivity, item)
            }
        })

        // Empty filters are sent as null
        if (birthBegin.isNullOrEmpty())
            birthBegin = null

        if (birthEnd.isNullOrEmpty())
            birthEnd = null

        if (height.isNullOrEmpty())
            height = null

        if (gender.isNullOrEmpty())
            gender = null

        mSubscriptions?.add(ZhiyuRetrofit.get().queryStars(keyword, birthBegin, birthEnd, height, gender)
            .flatMap { Observable.from(it) }
            .subscribe({
                adapter.add(it)
            }, {
                onError(it)
                // The redraw also runs on error, so stars added before a failure still show.
                adapter.notifyDataSetChanged()
            }, {
                adapter.notifyDataSetChanged()
            }))
    }

    private fun onClickItem(context : Context, data : Star?){
        data ?: return
        val intent = Intent(context, WebActivity::class.java)
        // For a star whose url field is abc, the page loaded is Constant.url followed by
        // api/detail/actor/abc.
        intent.putExtra(Constant.INTENT_KEY_URL, Constant.url + "api/detail/actor/" + data.url)
        context.startActivity(intent)
    }
}
