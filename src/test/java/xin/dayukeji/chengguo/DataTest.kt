/*
 * Checks the Room DAOs of the app's database and the mapper objects that turn API response bodies
 * into the model rows those DAOs store. Room refuses the main thread, so every DAO read or write
 * goes through offMain. Paged queries are read by creating their data source and loading a fixed
 * range. LiveData queries are observed forever and awaited with waitFor. The last test covers the
 * filter that decides which responses count as success.
 */
package xin.dayukeji.chengguo

import androidx.paging.DataSource
import androidx.room.paging.LimitOffsetDataSource
import com.belsanix.filminfo.exceptions.ResponseError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import xin.dayukeji.chengguo.model.Drama
import xin.dayukeji.chengguo.model.Info
import xin.dayukeji.chengguo.model.Star
import xin.dayukeji.chengguo.net.exceptions.ResponseFilterFunc
import xin.dayukeji.chengguo.net.model.req.RequestInfo
import xin.dayukeji.chengguo.net.model.resp.AppData
import xin.dayukeji.chengguo.net.model.resp.body.DramaItem
import xin.dayukeji.chengguo.net.model.resp.body.DramaItemDetail
import xin.dayukeji.chengguo.net.model.resp.body.InfoItem
import xin.dayukeji.chengguo.net.model.resp.body.NewStarItem
import xin.dayukeji.chengguo.net.model.resp.body.PageItem
import xin.dayukeji.chengguo.net.retrofit.DramaItemsToDramas
import xin.dayukeji.chengguo.net.retrofit.GetInfosMapper
import xin.dayukeji.chengguo.net.retrofit.InfoItemsToInfos
import xin.dayukeji.chengguo.net.retrofit.NewStarItemsToStars
import xin.dayukeji.chengguo.net.retrofit.PageItemsToInfos
import xin.dayukeji.chengguo.net.retrofit.StarsMapper
import xin.dayukeji.chengguo.persistence.database.ZhiyuDatabase

class DataTest : AppTest() {

    /**
     * The database is looked up on each access, so every test gets the instance built after
     * resetApp cleared the holder.
     */
    private val db get() = ZhiyuDatabase[RuntimeEnvironment.getApplication()]

    /**
     * The cast assumes Room builds a LimitOffsetDataSource for these factories. A range of 100 is
     * larger than any table used here, so the result is every matching row.
     */
    private fun <T> DataSource.Factory<Int, T>.all(): List<T> = (create() as LimitOffsetDataSource<T>).loadRange(0, 100)

    /**
     * publishTime is id × 1000, so ordering by time matches ordering by id.
     */
    private fun info(id: Long, code: Int, type: String = "movie") = Info(id, code, type, "$id", "t$id", listOf("a", "", ""), id * 1000)

    /**
     * publishTime is fixed at 5, which the mapped Info must carry over unchanged.
     */
    private fun pageItem(id: Long, vararg imgs: String) = PageItem().apply {
        dataId = id; link = "$id"; name = "n$id"; img_url = imgs.toList(); publishTime = 5
    }

    @Test
    fun infoQueriesReadEachTypeByCodeAndTheDeletesKeepTheOtherKind() {
        val dao = db.infoDao()
        // Ids 1 to 8 get codes 30, 10, 12, 13, 11, -1, -1, 99, and id 20 is of type tel. The movie
        // list keeps codes 10, 12, 13 and 30, newest first, giving 4, 3, 2, 1. The -1 rows 7 and 6
        // are the pages, and code 11, id 5, is the top.
        val rows = listOf(30, 10, 12, 13, 11, -1, -1, 99).mapIndexed { i, code -> info(i + 1L, code) } + info(20, 10, "tel")
        offMain { dao.save(rows) }
        assertEquals(listOf(4L, 3L, 2L, 1L), offMain { dao.getInfoList("movie").all() }.map { it.id })
        assertEquals(listOf(7L, 6L), offMain { dao.getInfoPages("movie").all() }.map { it.id })
        // Empty strings inside the image list must survive the database round trip.
        assertEquals(listOf("a", "", ""), offMain { dao.getInfoList("tel").all() }.single().imgs)
        val top = dao.getTop("movie")
        top.observeForever { }
        waitFor("top") { top.value != null }
        assertEquals(5L, top.value!!.id)

        // The list delete removes every movie row except code -1, including codes 11 and 99. It
        // leaves 6 and 7 and the tel row 20. The page delete then leaves only 20, and the top
        // LiveData becomes null.
        offMain { dao.removeAllInfoList("movie") }
        assertEquals(listOf(6L, 7L, 20L), offMain { dao.testAll() }.map { it.id }.sorted())
        offMain { dao.removeAllInfoPages("movie") }
        assertEquals(listOf(20L), offMain { dao.testAll() }.map { it.id })
        waitFor("no top") { top.value == null }
    }

    @Test
    fun starsReplaceOnTheSameIdPageHighestFirstAndClear() {
        val dao = db.starDao()
        offMain { dao.save(listOf(Star(1, url = "1"), Star(3, url = "3"), Star(2, url = "2"))) }
        // Saving id 3 again replaces the whole row, so its new description is read back.
        offMain { dao.save(listOf(Star(3, descrption = "new", url = "3"))) }
        val stars = offMain { dao.getAllStars().all() }
        assertEquals(listOf(3L, 2L, 1L), stars.map { it.id })
        assertEquals("new", stars[0].descrption)
        offMain { dao.removeAllStars() }
        assertEquals(0, offMain { dao.getAllStars().all() }.size)
    }

    @Test
    fun dramaQueriesReadOneByIdAndTenAboveAnId() {
        val dao = db.dramaDao()
        // getDramas(n) returns up to ten rows with id above n, highest first. From 0 that gives 25
        // down to 16, and from 24 only 25 is left.
        offMain { dao.save((1L..25L).map { Drama(it, "", "t$it", "", "", "", "$it") }) }
        assertEquals((25L downTo 16L).toList(), offMain { dao.getDramas(0) }.map { it.id })
        assertEquals(listOf(25L), offMain { dao.getDramas(24) }.map { it.id })
        val single = dao.getSingle(7)
        single.observeForever { }
        waitFor("drama 7") { single.value != null }
        assertEquals("t7", single.value!!.title)
        offMain { dao.removeAllDramas() }
        assertEquals(0, offMain { dao.getAllDramas().all() }.size)
    }

    @Test
    fun infoMappersPadImagesToThreeDropRowsWithoutCodeAndTakeTheType() {
        // Codes are "10", "", null, "30", "12", "13". Items 2 and 3 have no code and are dropped,
        // leaving ids 1, 4, 5, 6.
        val items = listOf("10" to pageItem(1), "" to pageItem(2, "x"), null to pageItem(3, "x"),
                "30" to pageItem(4, "a", "b"), "12" to pageItem(5, "a"), "13" to pageItem(6, "a", "b", "c", "d"))
                .map { (c, p) -> InfoItem().apply { code = c; item = p } }
        val request = RequestInfo().apply { type = "music" }
        val infos = GetInfosMapper(request).call(items)
        assertEquals(listOf(1L, 4L, 5L, 6L), infos.map { it.id })
        // Image lists shorter than three are padded with empty strings, while a list of four is
        // kept whole.
        assertEquals(listOf(listOf("", "", ""), listOf("a", "b", ""), listOf("a", "", ""), listOf("a", "b", "c", "d")), infos.map { it.imgs })
        assertEquals(listOf(10, 30, 12, 13), infos.map { it.code })
        assertTrue(infos.all { it.type == "music" })
        // InfoItemsToInfos gives the same rows as GetInfosMapper, with an empty type in place of
        // the request's type.
        assertEquals(infos.map { it.copy(type = "") }, InfoItemsToInfos.call(items))

        // PageItemsToInfos sets code -1 and takes the request's type. It does not pad the image
        // list, and it uses the item's name as the title.
        val pages = PageItemsToInfos(request).call(listOf(pageItem(8, "p")))
        assertEquals(listOf(Info(8, -1, "music", "8", "n8", listOf("p"), 5)), pages)
    }

    @Test
    fun dramaAndStarMappersKeepTheFirstImageAndTheIdAsLink() {
        val detail = DramaItemDetail().apply {
            dataId = 3; imgUrl = listOf("a.png", "b.png"); title = "t"; actor = "a"; director = "d"; theme = "悬疑"; link = "3"
        }
        // Only the first image URL is kept as the drama's image.
        assertEquals(listOf(Drama(3, "a.png", "t", "a", "d", "悬疑", "3")), DramaItemsToDramas.call(listOf(DramaItem().apply { item = detail })))
        val star = NewStarItem().apply { dataId = 9; faceUrl = "f"; description = "d"; repWorks = "w" }
        // The star has no link of its own, so its dataId 9 becomes the link "9". StarsMapper must
        // give the same result.
        assertEquals(listOf(Star(9, "f", "d", "w", "9")), NewStarItemsToStars.call(listOf(star)))
        assertEquals(NewStarItemsToStars.call(listOf(star)), StarsMapper.call(listOf(star)))
    }

    @Test
    fun responseFilterPassesOnlyTheSuccessCode() {
        // "0000" passes. Any other numeric errType is thrown as a ResponseError, wrapped in a
        // RuntimeException, with that number and the message plus a trailing space.
        val filter = ResponseFilterFunc<AppData>()
        assertTrue(filter.call(AppData().apply { errType = "0000" }))
        try {
            filter.call(AppData().apply { errType = "10"; errMsg = "登录失效" })
            fail()
        } catch (e: RuntimeException) {
            val error = e.cause as ResponseError
            assertEquals(10, error.errCode)
            assertEquals("登录失效 ", error.errMsg)
        }
        try {
            // A null body is also wrapped in a RuntimeException, with a fixed message on its
            // cause.
            filter.call(null)
            fail()
        } catch (e: RuntimeException) {
            assertEquals("返回数据异常", e.cause!!.message)
        }
        try {
            // A non-numeric errType escapes as the NumberFormatException from parsing the code,
            // without wrapping.
            filter.call(AppData().apply { errType = "E1" })
            fail()
        } catch (expected: NumberFormatException) {
        }
    }
}
