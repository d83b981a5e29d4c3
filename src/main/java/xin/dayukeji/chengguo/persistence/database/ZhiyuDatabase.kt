/*
 * Defines the app's Room database with Drama, Star and Info tables at schema version 5, using
 * ListConverter for list-typed columns, and hands out one shared instance. Callers write
 * ZhiyuDatabase[context] through the get operator and then ask it for a DAO. The database is built
 * on the first call, with four chained migrations that cover each step from version 1 up to 5.
 */
package xin.dayukeji.chengguo.persistence.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import xin.dayukeji.chengguo.model.Drama
import xin.dayukeji.chengguo.model.Info
import xin.dayukeji.chengguo.model.Star
import xin.dayukeji.chengguo.persistence.converter.ListConverter
import xin.dayukeji.chengguo.persistence.dao.DramaDao
import xin.dayukeji.chengguo.persistence.dao.InfoDao
import xin.dayukeji.chengguo.persistence.dao.StarDao

@Database(entities = [Drama::class, Star::class, Info::class], version = 5)
@TypeConverters(ListConverter::class)
abstract class ZhiyuDatabase : RoomDatabase() {
    abstract fun dramaDao(): DramaDao
    abstract fun starDao(): StarDao
    abstract fun infoDao(): InfoDao

    companion object {
        private var instance: ZhiyuDatabase? = null

        /**
         * Synchronized so that concurrent first calls cannot build two instances. The application
         * context is used so the cached database does not keep an Activity alive.
         */
        @Synchronized
        operator fun get(context: Context): ZhiyuDatabase {
            if (instance == null) {
                // Room picks migrations by their start and end versions, so a database installed
                // at version 2 runs 2→3, 3→4 and 4→5 in that order. Removing any step makes Room
                // fail to open that older database unless a fallback is configured.
                instance =
                    Room.databaseBuilder(context.applicationContext, ZhiyuDatabase::class.java, "ZhiyuDB")
                        .addMigrations(
                            MIGRATION_1_2,
                            MIGRATION_2_3,
                            MIGRATION_3_4,
                            MIGRATION_4_5
                        )
                        .build()
            }

            return instance!!
        }

        // 创建 migration step 1 to step 2
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

        // 创建 migration step 2 to step 3
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }


        // 创建 migration step 3 to step 4
        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }


        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {

            }
        }
    }
}
