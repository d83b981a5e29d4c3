/*
 * Exposes Info lists to the UI as paged LiveData backed by an InfoRepository. init(type) must run
 * first: it points the repository at a type and caches the repository's two data-source factories
 * and its top item. The getters read these lateinit fields and throw if they are called before
 * init. Refresh, load-more and save calls pass straight to the repository, which reports back
 * through the RefreshView.
 */
package xin.dayukeji.chengguo.ui.viewholder

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import xin.dayukeji.chengguo.iviews.RefreshView
import xin.dayukeji.chengguo.model.Info
import xin.dayukeji.chengguo.persistence.repository.InfoRepository
import xin.dayukeji.chengguo.utils.Constant

class InfoViewModel(app: Application) : AndroidViewModel(app) {
    private val repo = InfoRepository(app)
    private lateinit var infos: DataSource.Factory<Int, Info>
    private lateinit var pages: DataSource.Factory<Int, Info>
    private lateinit var top: LiveData<Info>

    fun init(type: String) {
        repo.init(type)
        infos = repo.getInfos()
        pages = repo.getPages()
        top = repo.getTop()
    }

    /**
     * Each call builds a new LiveData with page size Constant.PAGESIZE (15), so separate callers
     * each observe their own paged list.
     */
    fun getInfos(): LiveData<PagedList<Info>> = LivePagedListBuilder(infos, Constant.PAGESIZE).build()
    fun getPages(): LiveData<PagedList<Info>> = LivePagedListBuilder(pages, Constant.PAGESIZE).build()
    fun getTop() = top
    fun save(infos: List<Info>) = repo.save(infos)
    fun refresh(type: String, view: RefreshView) = repo.refresh(type, view)

    /**
     * Without a minInfo there is nothing to page after, so the view is told at once that loading
     * finished. Otherwise the repository loads from minInfo, and the return skips that completion
     * call.
     */
    fun loadMore(type: String, view: RefreshView, minInfo: Info?) {
        minInfo?.run {
            repo.loadMore(type, view, this)
            return
        }
        view.onLoadMoreCompleted()
    }
}
