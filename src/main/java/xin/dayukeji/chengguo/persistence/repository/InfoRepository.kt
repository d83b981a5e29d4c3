/*
 * Copies two server feeds for a type, pages and an info list, into the local table. It exposes
 * them as paged sources plus a LiveData top item. init(type) must run before any getter: the three
 * lateinit fields stay unset until then, and reading one throws. Refresh fetches both feeds
 * together, while load more extends only the list.
 */
package xin.dayukeji.chengguo.persistence.repository

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import rx.Observable
import xin.dayukeji.chengguo.iviews.RefreshView
import xin.dayukeji.chengguo.model.Info
import xin.dayukeji.chengguo.net.model.req.RequestInfo
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit
import xin.dayukeji.chengguo.persistence.dao.InfoDao
import xin.dayukeji.chengguo.persistence.database.ZhiyuDatabase
import xin.dayukeji.chengguo.utils.ioThread

class InfoRepository(context: Context) {

    private lateinit var pages: DataSource.Factory<Int, Info>
    private lateinit var infos: DataSource.Factory<Int, Info>
    private lateinit var top: LiveData<Info>
    private val dao: InfoDao = ZhiyuDatabase.get(context).infoDao()
    private val retrofit: ZhiyuRetrofit = ZhiyuRetrofit.get()

    /**
     * Binds all three queries to one type. Calling it again rebinds them, but factories already
     * handed out keep their old type.
     */
    fun init(type: String) {
        this.pages = dao.getInfoPages(type)
        this.infos = dao.getInfoList(type)
        this.top = dao.getTop(type)
    }

    fun getPages(): DataSource.Factory<Int, Info> {
        return pages
    }

    fun getInfos(): DataSource.Factory<Int, Info> {
        return infos
    }

    fun getTop(): LiveData<Info> {
        return top
    }

    @WorkerThread
    fun save(infos: List<Info>) {
        dao.save(infos)
    }

    @WorkerThread
    fun removeAllPages(type: String) {
        dao.removeAllInfoPages(type)
    }

    @WorkerThread
    fun removeAllList(type: String) {
        dao.removeAllInfoList(type)
    }

    fun refresh(type: String, view: RefreshView) {
        val request = RequestInfo()
        request.type = type
        request.handle = "refresh"
        // zip waits for one result from each call and pairs them. Both stored lists for this type
        // are then cleared, list first, before pages and infos are saved. If either call fails,
        // onError fires and the zip function never runs, so nothing is written.
        Observable.zip(
                retrofit.getPage(request),
                retrofit.getInfos(request)
        ) { pages, infos ->
            ioThread {
                this.dao.removeAllInfoList(type)
                this.dao.removeAllInfoPages(type)
                this.dao.save(pages)
                this.dao.save(infos)
            }
            Observable.just("success")
        }.subscribe({
            // Results are already stored by the zip function
        }, {
            view.onError(it)
            view.onRefreshCompleted()
        }, {
            view.onRefreshCompleted()
        })
    }

    /**
     * Fetches infos after minInfo's id with handle "down". Pages are not requested, so only the
     * list grows.
     */
    fun loadMore(type: String, view: RefreshView, minInfo: Info) {
        val request = RequestInfo()
        request.handle = "down"
        request.type = type
        request.dataId = minInfo.id
        retrofit
                .getInfos(request)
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
