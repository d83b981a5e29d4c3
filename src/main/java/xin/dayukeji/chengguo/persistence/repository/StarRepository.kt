/*
 * Keeps locally stored Star records in step with a remote star list. getAllStars returns a paging
 * factory that reads from the DAO, and the two network methods write fetched results into that
 * same DAO. A refresh sends handle "refresh"; on success, it deletes every stored star and saves
 * the new batch. Load-more sends handle "down" with the given star's id and only adds records.
 * Both methods report errors and completion to the RefreshView passed in.
 */
package xin.dayukeji.chengguo.persistence.repository

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.paging.DataSource
import xin.dayukeji.chengguo.iviews.RefreshView
import xin.dayukeji.chengguo.model.Star
import xin.dayukeji.chengguo.net.model.req.RequestNewStarList
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.persistence.dao.StarDao
import xin.dayukeji.chengguo.persistence.database.ZhiyuDatabase
import xin.dayukeji.chengguo.utils.ioThread

class StarRepository(context: Context) {
    internal val dao: StarDao = ZhiyuDatabase.get(context).starDao()
    /**
     * Built once for each repository, so every call to getAllStars returns this same factory
     * instance.
     */
    private val data = dao.getAllStars()
    private val retrofit = ZhiyuRetrofit.get()

    fun getAllStars(): DataSource.Factory<Int, Star> = data

    @WorkerThread
    fun save(stars: List<Star>) {
        dao.save(stars)
    }

    @WorkerThread
    fun removeAllStars() {
        dao.removeAllStars()
    }

    fun refreshNewStarList(view: RefreshView) {
        val list = RequestNewStarList().apply {
            handle = "refresh"
        }
        retrofit.newStarList(list)
                .subscribe({
                    ioThread {
                        // Deleting comes first so that only the fresh batch remains; both steps
                        // run in order inside one ioThread block.
                        dao.removeAllStars()
                        dao.save(it)
                    }
                }, {
                    // On error the completion callback never runs, so the refresh state must also
                    // be ended here.
                    view.onError(it)
                    view.onRefreshCompleted()
                }, {
                    view.onRefreshCompleted()
                })
    }

    fun loadMoreNewStarList(view: RefreshView, minStar: Star) {
        val list = RequestNewStarList().apply {
            handle = "down"
            // The server continues after this star's id; nothing already stored is removed.
            dataId = minStar.id
        }
        retrofit.newStarList(list)
                .subscribe({
                    ioThread {
                        dao.save(it)
                    }
                }, {
                    view.onError(it)
                    view.onLoadMoreCompleted()
                }, {
                    view.onLoadMoreCompleted()
                })
    }
}
