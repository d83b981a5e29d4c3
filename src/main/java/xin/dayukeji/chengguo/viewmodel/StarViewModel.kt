/*
 * Exposes the repository's stars as paged LiveData, built from a DataSource factory fetched once
 * at construction. It passes save, clear, refresh and load-more calls to StarRepository, which
 * reports results to the given RefreshView.
 */
package xin.dayukeji.chengguo.viewmodel

import android.app.Application

import androidx.annotation.WorkerThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import xin.dayukeji.chengguo.iviews.RefreshView
import xin.dayukeji.chengguo.model.Star
import xin.dayukeji.chengguo.persistence.repository.StarRepository
import xin.dayukeji.chengguo.utils.Constant
import xin.dayukeji.chengguo.utils.ioThread

class StarViewModel(app: Application) : AndroidViewModel(app) {
    private val repo: StarRepository = StarRepository(app)
    private val data = repo.getAllStars()

    /**
     * A new LiveData with Constant.PAGESIZE pages is built on each call.
     */
    fun getData(): LiveData<PagedList<Star>> {
        return LivePagedListBuilder(data, Constant.PAGESIZE).build()
    }

    /**
     * Runs the repository save on the caller's thread, hence the worker-thread requirement.
     */
    @WorkerThread
    fun save(stars: List<Star>) {
        repo.save(stars)
    }

    @WorkerThread
    fun removeAllStars() {
        // Also sent to ioThread, so the clear itself runs off the caller's thread.
        ioThread {
            repo.removeAllStars()
        }
    }

    fun refresh(view: RefreshView) {
        repo.refreshNewStarList(view)
    }

    fun loadMore(view: RefreshView, minStar: Star?) {
        // A null star ends load-more at once without a repository call.
        if (minStar == null) {
            view.onLoadMoreCompleted()
            return
        }
        repo.loadMoreNewStarList(view, minStar)
    }
}
