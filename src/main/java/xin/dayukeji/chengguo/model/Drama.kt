package xin.dayukeji.chengguo.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Drama(
    @PrimaryKey var id: Long,
    var imgUrl: String,
    var title: String,
    var actors: String,
    var director: String,
    var type: String,
    var url: String
)
