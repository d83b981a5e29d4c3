/*
 * Keeps a local table of Drama rows filled from the server and exposes it as a paged data source.
 * Network calls never return data to the caller; they write into the table through the DAO, and
 * observers of the factory see the change.
 */
package xin.dayukeji.chengguo.persistence.repository

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.paging.DataSource
import xin.dayukeji.chengguo.iviews.RefreshView
import xin.dayukeji.chengguo.model.Drama
import xin.dayukeji.chengguo.net.model.req.RequestDramaList
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.persistence.dao.DramaDao
import xin.dayukeji.chengguo.persistence.database.ZhiyuDatabase
import xin.dayukeji.chengguo.utils.ioThread

class DramaRepository(context: Context) {

    private val dao: DramaDao = ZhiyuDatabase.get(context).dramaDao()
    /**
     * Built once at construction, so every getAllDramas call returns this same factory.
     */
    private val data: DataSource.Factory<Int, Drama> = dao.getAllDramas()
    private val retrofit: ZhiyuRetrofit = ZhiyuRetrofit.get()

    fun getAllDramas(): DataSource.Factory<Int, Drama> {
        return data
    }

    @WorkerThread
    fun save(dramas: List<Drama>) {
        dao.save(dramas)
    }

    @WorkerThread
    fun removeAllDramas() {
        dao.removeAllDramas()
    }

    /**
     * Requests the newest list with handle "refresh", then clears and refills the table in one
     * ioThread block, delete before save. On error the view gets onError, then onRefreshCompleted.
     */
    fun refreshDramaList(view: RefreshView) {
        val request = RequestDramaList()
        request.handle = "refresh"
        retrofit
                .dramaList(request)
                .subscribe({
                    ioThread {
                        this.dao.removeAllDramas()
                        this.dao.save(it)
                    }
                }, {
                    view.onError(it)
                    view.onRefreshCompleted()
                }, {
                    view.onRefreshCompleted()
                })
    }

    /**
     * Requests the next page with handle "down", using minDrama's id as the cursor. Rows are only
     * added, and nothing is cleared.
     */
    fun loadMoreDramaList(view: RefreshView, minDrama: Drama) {
        val request = RequestDramaList()
        request.handle = "down"
        request.dataId = minDrama.id
        retrofit
                .dramaList(request)
                .subscribe({
                    ioThread {
                        this.dao.save(it)
                    }
                }, {
                    view.onError(it)
                    view.onLoadMoreCompleted()
                }, {
                    view.onLoadMoreCompleted()
                })

    }

}
