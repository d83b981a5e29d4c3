/*
 * Room access to cached Star rows: a bulk insert that replaces rows with a clashing key, a
 * newest-first paging source and a delete of all rows.
 */
package xin.dayukeji.chengguo.persistence.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import xin.dayukeji.chengguo.model.Star

@Dao
interface StarDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(stars: List<Star>)

    @Query("SELECT * FROM Star ORDER BY id DESC")
    fun getAllStars(): DataSource.Factory<Int, Star>

    @Query("DELETE FROM Star")
    fun removeAllStars()
}
