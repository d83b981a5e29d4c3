/*
 * Implements StarDao over the Star table. One insert adapter and one delete statement are built
 * once and reused, and saves and deletes run in transactions. getAllStars returns a paging factory
 * whose sources read rows highest id first and reload when Star changes.
 */
package xin.dayukeji.chengguo.persistence.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import xin.dayukeji.chengguo.model.Star;

/**
 * Room 生成的 {@link StarDao} 实现。
 */
@SuppressWarnings("unchecked")
public final class StarDao_Impl implements StarDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfStar;

    private final SharedSQLiteStatement __preparedStmtOfRemoveAllStars;

    public StarDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStar = new EntityInsertionAdapter<Star>(__db) {
            @Override
            public String createQuery() {
                // The column name descrption must match the table's column exactly, here and in
                // the read below.
                return "INSERT OR REPLACE INTO `Star`(`id`,`imgUrl`,`descrption`,`work`,`url`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Star value) {
                stmt.bindLong(1, value.getId());
                // Text columns take slots 2 to 5 in INSERT order, so array index i binds slot i +
                // 2; getWork at index 2 binds slot 4.
                String[] texts = {value.getImgUrl(), value.getDescrption(), value.getWork(), value.getUrl()};
                for (int i = 0; i < texts.length; i++) {
                    // Null strings bind as SQL NULL, since bindString rejects null.
                    if (texts[i] == null) {
                        stmt.bindNull(i + 2);
                    } else {
                        stmt.bindString(i + 2, texts[i]);
                    }
                }
            }
        };
        this.__preparedStmtOfRemoveAllStars = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause: clears every star, unlike the type-scoped deletes of Info.
                return "DELETE FROM Star";
            }
        };
    }

    @Override
    public void save(final List<Star> stars) {
        // The whole batch runs in one transaction; a throw before setTransactionSuccessful rolls
        // back every row.
        __db.beginTransaction();
        try {
            __insertionAdapterOfStar.insert(stars);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void removeAllStars() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllStars.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally, so the shared statement can be acquired again after a failed
            // delete.
            __preparedStmtOfRemoveAllStars.release(_stmt);
        }
    }

    @Override
    public DataSource.Factory<Integer, Star> getAllStars() {
        // Acquired once per getAllStars call and reused by every source the factory creates.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Star ORDER BY id DESC", 0);
        return new DataSource.Factory<Integer, Star>() {
            @Override
            public LimitOffsetDataSource<Star> create() {
                // The table name Star sets which changes invalidate the source, so each save or
                // delete triggers a fresh page load.
                return new LimitOffsetDataSource<Star>(__db, _statement, false, "Star") {
                    @Override
                    protected List<Star> convertRows(Cursor cursor) {
                        // Columns are found by name, so SELECT * order does not matter; a missing
                        // column throws.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imgUrl");
                        final int _cursorIndexOfDescrption = CursorUtil.getColumnIndexOrThrow(cursor, "descrption");
                        final int _cursorIndexOfWork = CursorUtil.getColumnIndexOrThrow(cursor, "work");
                        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                        final List<Star> _result = new ArrayList<Star>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            _result.add(new Star(cursor.getLong(_cursorIndexOfId), cursor.getString(_cursorIndexOfImgUrl),
                                    cursor.getString(_cursorIndexOfDescrption), cursor.getString(_cursorIndexOfWork),
                                    cursor.getString(_cursorIndexOfUrl)));
                        }
                        return _result;
                    }
                };
            }
        };
    }
}
