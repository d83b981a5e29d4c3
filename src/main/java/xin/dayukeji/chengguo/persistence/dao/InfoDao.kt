/*
 * Room access to cached Info rows, split by type and then by code. Rows with code -1 form one set,
 * read and cleared apart from the others, while codes 10, 12, 13 and 30 make up the paged list.
 * Both paging sources return the newest id first.
 */
package xin.dayukeji.chengguo.persistence.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import xin.dayukeji.chengguo.model.Info

@Dao
interface InfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(infos: List<Info>)

    @Query("SELECT * FROM Info")
    fun testAll(): List<Info>

    @Query("SELECT * FROM Info WHERE type = :type AND (code = 30 OR code = 10 OR code = 12 OR code = 13) ORDER BY id DESC")
    fun getInfoList(type: String): DataSource.Factory<Int, Info>

    /**
     * Clears every row of the type whose code is not -1, including the code 11 row and any code
     * that getInfoList does not select.
     */
    @Query("DELETE FROM Info WHERE type = :type AND code != -1")
    fun removeAllInfoList(type: String)

    /**
     * Returns LiveData, so observers get a new value when the table changes.
     */
    @Query("SELECT * FROM Info WHERE type = :type AND code = 11 LIMIT 1")
    fun getTop(type: String): LiveData<Info>

    @Query("SELECT * FROM Info WHERE type = :type AND code = -1 ORDER BY id DESC")
    fun getInfoPages(type: String): DataSource.Factory<Int, Info>

    @Query("DELETE FROM Info WHERE type = :type AND code = -1")
    fun removeAllInfoPages(type: String)
}
