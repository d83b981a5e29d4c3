/*
 * Implements DramaDao over Room's SQLite wrapper for the Drama table. It offers a batch
 * insert-or-replace, a delete of every row, a paged newest-first listing, one observed row by id,
 * and a one-off query for up to ten rows above an id. The two write operations use statement
 * holders built once in the constructor and run inside a transaction on the shared database. The
 * reads bind their arguments into a RoomSQLiteQuery, walk a cursor and rebuild each Drama from
 * seven columns found by name.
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

import xin.dayukeji.chengguo.model.Drama;

/**
 * Room 生成的 {@link DramaDao} 实现。
 */
@SuppressWarnings("unchecked")
public final class DramaDao_Impl implements DramaDao {
    /**
     * Database handle shared by every query, transaction and statement holder in this class.
     */
    private final RoomDatabase __db;

    /**
     * Holds the insert statement and binds one Drama into it per row; save runs it over a whole
     * list.
     */
    private final EntityInsertionAdapter __insertionAdapterOfDrama;

    /**
     * Holds the delete statement so repeated removeAllDramas calls can reuse it through acquire
     * and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveAllDramas;

    public DramaDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDrama = new EntityInsertionAdapter<Drama>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that collides with an existing unique key replaces the
                // stored row instead of aborting the insert.
                return "INSERT OR REPLACE INTO `Drama`(`id`,`imgUrl`,`title`,`actors`,`director`,`type`,`url`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Drama value) {
                // Placeholders are 1-based and follow the column list in the query: id is 1,
                // imgUrl 2, and so on up to url at 7. A wrong index would store values in the
                // wrong columns.
                stmt.bindLong(1, value.getId());
                // Each text field is checked for null and bound with bindNull when absent, so a
                // missing value is stored as SQL NULL.
                if (value.getImgUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getImgUrl());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getActors() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getActors());
                }
                if (value.getDirector() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDirector());
                }
                if (value.getType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getType());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUrl());
                }
            }
        };
        this.__preparedStmtOfRemoveAllDramas = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row of the table is removed.
                String _query = "DELETE FROM Drama";
                return _query;
            }
        };
    }

    @Override
    public void save(final List<Drama> dramas) {
        // One transaction covers the whole list. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back, so no row from the list stays written.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDrama.insert(dramas);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void removeAllDramas() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back to its holder whether the delete succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllDramas.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfRemoveAllDramas.release(_stmt);
        }
    }

    @Override
    public DataSource.Factory<Integer, Drama> getAllDramas() {
        // Rows come newest-first by id; the fixed ORDER BY keeps the limit and offset pages in a
        // consistent order between loads.
        final String _sql = "SELECT * FROM Drama ORDER BY id DESC";
        // The query has no bind arguments, and every data source the factory creates shares this
        // one query object.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Drama>() {
            @Override
            public LimitOffsetDataSource<Drama> create() {
                // The false flag runs the count and page queries without a wrapping transaction,
                // and naming the Drama table lets the data source invalidate itself when that
                // table changes.
                return new LimitOffsetDataSource<Drama>(__db, _statement, false, "Drama") {
                    @Override
                    protected List<Drama> convertRows(Cursor cursor) {
                        // Column positions are looked up by name for each page, so the read does
                        // not rely on the column order of SELECT *, and a missing column throws.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imgUrl");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        final int _cursorIndexOfActors = CursorUtil.getColumnIndexOrThrow(cursor, "actors");
                        final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(cursor, "director");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                        final List<Drama> _result = new ArrayList<Drama>(cursor.getCount());
                        // The cursor starts before its first row, so an empty page gives an empty
                        // list.
                        while (cursor.moveToNext()) {
                            final Drama _item;
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            final String _tmpImgUrl;
                            _tmpImgUrl = cursor.getString(_cursorIndexOfImgUrl);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpActors;
                            _tmpActors = cursor.getString(_cursorIndexOfActors);
                            final String _tmpDirector;
                            _tmpDirector = cursor.getString(_cursorIndexOfDirector);
                            final String _tmpType;
                            _tmpType = cursor.getString(_cursorIndexOfType);
                            final String _tmpUrl;
                            _tmpUrl = cursor.getString(_cursorIndexOfUrl);
                            // The arguments go in the order the Drama constructor takes them: id,
                            // imgUrl, title, actors, director, type, url.
                            _item = new Drama(_tmpId,_tmpImgUrl,_tmpTitle,_tmpActors,_tmpDirector,_tmpType,_tmpUrl);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public LiveData<Drama> getSingle(long data_id) {
        final String _sql = "SELECT * FROM Drama WHERE id = ?";
        // The query has one bind slot for the id; the query object lives as long as the callable
        // below and is released only in its finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, data_id);
        // While it is observed, the LiveData runs the callable again whenever the invalidation
        // tracker reports a change to the Drama table, so its value follows later saves and
        // deletes.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Drama"}, new Callable<Drama>() {
            @Override
            public Drama call() throws Exception {
                // The bound query runs fresh on each evaluation, and the cursor is closed in
                // finally even if a column lookup throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfActors = CursorUtil.getColumnIndexOrThrow(_cursor, "actors");
                    final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final Drama _result;
                    // Only the first row is read; if no row has this id, the LiveData emits null.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpImgUrl;
                        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpActors;
                        _tmpActors = _cursor.getString(_cursorIndexOfActors);
                        final String _tmpDirector;
                        _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _result = new Drama(_tmpId,_tmpImgUrl,_tmpTitle,_tmpActors,_tmpDirector,_tmpType,_tmpUrl);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The shared query cannot be released after each run because the callable may run
            // again; it goes back to the pool only when the callable is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<Drama> getDramas(long lastId) {
        // Returns up to 10 rows with an id strictly greater than lastId, largest ids first.
        // Example: with stored ids 1 to 30 and lastId 5, the result is ids 30 down to 21, not 6 to
        // 15.
        final String _sql = "SELECT * FROM Drama WHERE id > ? ORDER BY id DESC LIMIT 10";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, lastId);
        // The query runs at once on the calling thread and returns a plain list, a snapshot that
        // does not follow later changes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfActors = CursorUtil.getColumnIndexOrThrow(_cursor, "actors");
            final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final List<Drama> _result = new ArrayList<Drama>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Drama _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpImgUrl;
                _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpActors;
                _tmpActors = _cursor.getString(_cursorIndexOfActors);
                final String _tmpDirector;
                _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item = new Drama(_tmpId,_tmpImgUrl,_tmpTitle,_tmpActors,_tmpDirector,_tmpType,_tmpUrl);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the cursor and the query are released in finally, since nothing reuses them
            // after this single call.
            _cursor.close();
            _statement.release();
        }
    }
}
