/*
 * Exposes the repository's dramas as paged LiveData. It forwards save, clear, refresh and
 * load-more calls to DramaRepository, which reports refresh and load-more results to the
 * RefreshView it is given.
 */
package xin.dayukeji.chengguo.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import xin.dayukeji.chengguo.iviews.RefreshView
import xin.dayukeji.chengguo.model.Drama
import xin.dayukeji.chengguo.persistence.repository.DramaRepository
import xin.dayukeji.chengguo.utils.Constant
import xin.dayukeji.chengguo.utils.ioThread

class DramaViewModel(app: Application) : AndroidViewModel(app) {
    private val repo: DramaRepository = DramaRepository(app)
    /**
     * The DataSource factory is fetched once at construction and reused by every getData call.
     */
    private val data = repo.getAllDramas()

    /**
     * Each call builds a new LiveData paging Constant.PAGESIZE items at a time, so callers should
     * observe one instance.
     */
    fun getData(): LiveData<PagedList<Drama>> {
        return LivePagedListBuilder(data, Constant.PAGESIZE).build()
    }

    fun save(dramas: List<Drama>) {
        repo.save(dramas)
    }

    fun removeAllDramas() {
        // Clearing is sent to ioThread, while save runs on the caller's thread.
        ioThread {
            repo.removeAllDramas()
        }
    }

    fun refresh(view: RefreshView) {
        repo.refreshDramaList(view)
    }

    fun loadMore(view: RefreshView, minDrama: Drama?) {
        // With no lowest drama there is nothing to page from, so the view is told loading finished
        // without a repository call.
        if (minDrama == null) {
            view.onLoadMoreCompleted()
            return
        }
        repo.loadMoreDramaList(view, minDrama)
    }
}
