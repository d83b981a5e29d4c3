/*
 * Room access to cached Drama rows: a bulk insert that replaces rows with a clashing key, a live
 * single-row lookup, a ten-row cursor query, a newest-first paging source and a full wipe.
 */
package xin.dayukeji.chengguo.persistence.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import xin.dayukeji.chengguo.model.Drama

@Dao
interface DramaDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(dramas: List<Drama>)

    @Query("SELECT * FROM Drama WHERE id = :id")
    fun getSingle(id: Long): LiveData<Drama>

    /**
     * Returns up to ten rows with an id above the argument, highest first: with ids 1 to 30 stored
     * and id = 5, it yields 30 down to 21.
     */
    @Query("SELECT * FROM Drama WHERE id > :id ORDER BY id DESC LIMIT 10")
    fun getDramas(id: Long): List<Drama>

    @Query("SELECT * FROM Drama ORDER BY id DESC")
    fun getAllDramas(): DataSource.Factory<Int, Drama>

    @Query("DELETE FROM Drama")
    fun removeAllDramas()
}
