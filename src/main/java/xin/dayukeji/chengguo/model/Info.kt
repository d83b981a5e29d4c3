/*
 * Room entity for an info item keyed by a caller-supplied id, with an image list.
 */
package xin.dayukeji.chengguo.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Info(
    @PrimaryKey var id: Long,
    var code: Int,
    var type: String,
    var url: String,
    var title: String,
    var imgs: List<String>,
    var publishTime: Long
)
