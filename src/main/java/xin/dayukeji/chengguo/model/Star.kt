/*
 * Room entity for a star; all fields except url have defaults, so url must always be passed.
 */
package xin.dayukeji.chengguo.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Star(
    @PrimaryKey var id: Long = 0,
    var imgUrl: String = "",
    var descrption: String = "",
    var work: String = "",
    var url: String
)
