/*
 * Implements InfoDao over the Info table. One insert adapter and two delete statements are built
 * in the constructor and reused. Writes run in transactions, and every read passes rows through
 * convertRows. Rows are split by code: the page methods use -1, getTop uses 11 and getInfoList
 * uses 30, 10, 12 and 13, each filtered by type. The paging factories and the LiveData track the
 * Info table, so saves and deletes refresh them.
 */
package xin.dayukeji.chengguo.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xin.dayukeji.chengguo.model.Info;
import xin.dayukeji.chengguo.persistence.converter.ListConverter;

/**
 * Room 生成的 {@link InfoDao} 实现。imgs is stored as JSON text through {@link ListConverter}.
 */
@SuppressWarnings("unchecked")
public final class InfoDao_Impl implements InfoDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfInfo;

    private final SharedSQLiteStatement __preparedStmtOfRemoveAllInfoList;

    private final SharedSQLiteStatement __preparedStmtOfRemoveAllInfoPages;

    public InfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfInfo = new EntityInsertionAdapter<Info>(__db) {
            @Override
            public String createQuery() {
                // A row that conflicts on insert is replaced rather than failing the batch.
                return "INSERT OR REPLACE INTO `Info`(`id`,`code`,`type`,`url`,`title`,`imgs`,`publishTime`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Info value) {
                // Indices follow the INSERT column order: 1 id, 2 code, 3 type, 4 url, 5 title, 6
                // imgs, 7 publishTime. Moving a column means renumbering these.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCode());
                bindStringOrNull(stmt, 3, value.getType());
                bindStringOrNull(stmt, 4, value.getUrl());
                bindStringOrNull(stmt, 5, value.getTitle());
                // The image list is stored as one JSON text column; if the converter returns null,
                // SQL NULL is bound.
                bindStringOrNull(stmt, 6, ListConverter.strList2Json(value.getImgs()));
                stmt.bindLong(7, value.getPublishTime());
            }
        };
        this.__preparedStmtOfRemoveAllInfoList = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every non-page row of a type, including code 11 and codes that
                // getInfoList never selects.
                return "DELETE FROM Info WHERE type = ? AND code != -1";
            }
        };
        this.__preparedStmtOfRemoveAllInfoPages = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Info WHERE type = ? AND code = -1";
            }
        };
    }

    /**
     * SQLite statements reject a null bindString, so null goes through bindNull.
     */
    private static void bindStringOrNull(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void save(final List<Info> infos) {
        // One transaction for the whole list; a throw before setTransactionSuccessful rolls back
        // every row.
        __db.beginTransaction();
        try {
            __insertionAdapterOfInfo.insert(infos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void removeAllInfoList(final String type) {
        removeByType(__preparedStmtOfRemoveAllInfoList, type);
    }

    @Override
    public void removeAllInfoPages(final String type) {
        removeByType(__preparedStmtOfRemoveAllInfoPages, type);
    }

    /**
     * The statement goes back to its shared slot in finally, even if the delete throws, so later
     * calls can acquire it again.
     */
    private void removeByType(SharedSQLiteStatement statement, String type) {
        final SupportSQLiteStatement _stmt = statement.acquire();
        bindStringOrNull(_stmt, 1, type);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            statement.release(_stmt);
        }
    }

    @Override
    public List<Info> testAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Info", 0);
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            return convertRows(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DataSource.Factory<Integer, Info> getInfoList(String type) {
        // Code 11 and -1 rows are left out, and the highest id comes first.
        return pagedByType("SELECT * FROM Info WHERE type = ? AND (code = 30 OR code = 10 OR code = 12 OR code = 13) ORDER BY id DESC", type);
    }

    @Override
    public DataSource.Factory<Integer, Info> getInfoPages(String type) {
        return pagedByType("SELECT * FROM Info WHERE type = ? AND code = -1 ORDER BY id DESC", type);
    }

    /**
     * The bound query is made once per call and shared by every source this factory creates, so
     * each reload applies the same type filter.
     */
    private DataSource.Factory<Integer, Info> pagedByType(String _sql, String type) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null type binds SQL NULL, and type = NULL is never true, so the query then returns no
        // rows.
        if (type == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, type);
        }
        return new DataSource.Factory<Integer, Info>() {
            @Override
            public LimitOffsetDataSource<Info> create() {
                return new LimitOffsetDataSource<Info>(__db, _statement, false, "Info") {
                    @Override
                    protected List<Info> convertRows(Cursor cursor) {
                        return InfoDao_Impl.convertRows(cursor);
                    }
                };
            }
        };
    }

    @Override
    public LiveData<Info> getTop(String type) {
        // With no ORDER BY, if several code 11 rows share a type, whichever one SQLite returns
        // first is used.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Info WHERE type = ? AND code = 11 LIMIT 1", 1);
        if (type == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, type);
        }
        // Reruns whenever the Info table changes while the LiveData is active, emitting the new
        // top row or null.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Info"}, new Callable<Info>() {
            @Override
            public Info call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final List<Info> _rows = convertRows(_cursor);
                    // An empty result gives null, so observers must handle a missing top row.
                    return _rows.isEmpty() ? null : _rows.get(0);
                } finally {
                    _cursor.close();
                }
            }

            // Released only when the callable is finalized, because every rerun reuses the query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Columns are looked up by name once per cursor, so SELECT * order does not matter; a missing
     * column throws.
     */
    private static List<Info> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfImgs = CursorUtil.getColumnIndexOrThrow(cursor, "imgs");
        final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(cursor, "publishTime");
        final List<Info> _result = new ArrayList<Info>(cursor.getCount());
        while (cursor.moveToNext()) {
            _result.add(new Info(cursor.getLong(_cursorIndexOfId), cursor.getInt(_cursorIndexOfCode),
                    cursor.getString(_cursorIndexOfType), cursor.getString(_cursorIndexOfUrl),
                    cursor.getString(_cursorIndexOfTitle), ListConverter.json2StrList(cursor.getString(_cursorIndexOfImgs)),
                    cursor.getLong(_cursorIndexOfPublishTime)));
        }
        return _result;
    }
}
