/*
 * Implements the Room database for schema version 5 with three tables, Drama, Star and Info, none
 * with foreign keys or indices. createOpenHelper builds a RoomOpenHelper whose delegate creates,
 * drops and checks those tables and stores an identity hash, then hands it to the SQLite helper
 * factory from the configuration. The invalidation tracker observes the same three tables, and
 * clearAllTables empties them in one transaction. Each DAO getter lazily builds a single DAO per
 * database instance, and every DAO is given this database to run its queries.
 */
package xin.dayukeji.chengguo.persistence.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import xin.dayukeji.chengguo.persistence.dao.DramaDao;
import xin.dayukeji.chengguo.persistence.dao.DramaDao_Impl;
import xin.dayukeji.chengguo.persistence.dao.InfoDao;
import xin.dayukeji.chengguo.persistence.dao.InfoDao_Impl;
import xin.dayukeji.chengguo.persistence.dao.StarDao;
import xin.dayukeji.chengguo.persistence.dao.StarDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ZhiyuDatabase_Impl extends ZhiyuDatabase {

	// Lazily created DAO caches; volatile so a DAO published inside the synchronized block is
	// fully visible to threads that read it on the unlocked fast path.
	private volatile DramaDao _dramaDao;

	private volatile StarDao _starDao;

	private volatile InfoDao _infoDao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
		// Version 5 is passed to the delegate; the first hash must equal the one written into
		// room_master_table below, because RoomOpenHelper compares the stored hash on open and
		// refuses a database whose schema identity differs.
		final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("CREATE TABLE IF NOT EXISTS `Drama` (`id` INTEGER NOT NULL, `imgUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `actors` TEXT NOT NULL, `director` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `Star` (`id` INTEGER NOT NULL, `imgUrl` TEXT NOT NULL, `descrption` TEXT NOT NULL, `work` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `Info` (`id` INTEGER NOT NULL, `code` INTEGER NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `imgs` TEXT NOT NULL, `publishTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
				// Room's bookkeeping table holds a single row with id 42; INSERT OR REPLACE lets
				// this run again after a drop without duplicating the row.
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7adff650906307a2985527b2f9206b09\")");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				// Only the entity tables are dropped; room_master_table survives, and
				// createAllTables overwrites its row, so a drop followed by a create leaves a
				// consistent hash.
				_db.execSQL("DROP TABLE IF EXISTS `Drama`");
				_db.execSQL("DROP TABLE IF EXISTS `Star`");
				_db.execSQL("DROP TABLE IF EXISTS `Info`");
			}

			@Override
			protected void onCreate(SupportSQLiteDatabase _db) {
				// mCallbacks may be null when no callbacks were registered on the builder, hence
				// the guard before notifying each one in order.
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				// The database reference and invalidation tracker are set up before user callbacks
				// run, so a callback that queries or observes tables finds the database ready.
				mDatabase = _db;
				internalInitInvalidationTracker(_db);
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			public void onPreMigrate(SupportSQLiteDatabase _db) {
				// Room's FTS sync triggers are removed before migrations alter tables; none of the
				// three tables here are FTS tables.
				DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public void onPostMigrate(SupportSQLiteDatabase _db) {
			}

			@Override
			protected void validateMigration(SupportSQLiteDatabase _db) {
				final HashMap<String, TableInfo.Column> _columnsDrama = new HashMap<String, TableInfo.Column>(7);
				// Column arguments are name, affinity, not-null flag and primary-key position: id
				// is 1, the first and only key column, while 0 marks every other column as outside
				// the key.
				_columnsDrama.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
				_columnsDrama.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", true, 0));
				_columnsDrama.put("title", new TableInfo.Column("title", "TEXT", true, 0));
				_columnsDrama.put("actors", new TableInfo.Column("actors", "TEXT", true, 0));
				_columnsDrama.put("director", new TableInfo.Column("director", "TEXT", true, 0));
				_columnsDrama.put("type", new TableInfo.Column("type", "TEXT", true, 0));
				_columnsDrama.put("url", new TableInfo.Column("url", "TEXT", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysDrama = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesDrama = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoDrama = new TableInfo("Drama", _columnsDrama, _foreignKeysDrama, _indicesDrama);
				// The schema actually on disk is read back and compared as a whole; any missing
				// column, wrong affinity or nullability mismatch makes the migration fail here
				// instead of at a later query.
				final TableInfo _existingDrama = TableInfo.read(_db, "Drama");
				if (! _infoDrama.equals(_existingDrama)) {
					throw new IllegalStateException("Migration didn't properly handle Drama(xin.dayukeji.chengguo.model.Drama).\n"
							+ " Expected:\n" + _infoDrama + "\n"
							+ " Found:\n" + _existingDrama);
				}
				final HashMap<String, TableInfo.Column> _columnsStar = new HashMap<String, TableInfo.Column>(5);
				_columnsStar.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
				_columnsStar.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", true, 0));
				_columnsStar.put("descrption", new TableInfo.Column("descrption", "TEXT", true, 0));
				_columnsStar.put("work", new TableInfo.Column("work", "TEXT", true, 0));
				_columnsStar.put("url", new TableInfo.Column("url", "TEXT", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysStar = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesStar = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoStar = new TableInfo("Star", _columnsStar, _foreignKeysStar, _indicesStar);
				final TableInfo _existingStar = TableInfo.read(_db, "Star");
				if (! _infoStar.equals(_existingStar)) {
					throw new IllegalStateException("Migration didn't properly handle Star(xin.dayukeji.chengguo.model.Star).\n"
							+ " Expected:\n" + _infoStar + "\n"
							+ " Found:\n" + _existingStar);
				}
				final HashMap<String, TableInfo.Column> _columnsInfo = new HashMap<String, TableInfo.Column>(7);
				_columnsInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
				_columnsInfo.put("code", new TableInfo.Column("code", "INTEGER", true, 0));
				_columnsInfo.put("type", new TableInfo.Column("type", "TEXT", true, 0));
				_columnsInfo.put("url", new TableInfo.Column("url", "TEXT", true, 0));
				_columnsInfo.put("title", new TableInfo.Column("title", "TEXT", true, 0));
				_columnsInfo.put("imgs", new TableInfo.Column("imgs", "TEXT", true, 0));
				_columnsInfo.put("publishTime", new TableInfo.Column("publishTime", "INTEGER", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysInfo = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesInfo = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoInfo = new TableInfo("Info", _columnsInfo, _foreignKeysInfo, _indicesInfo);
				final TableInfo _existingInfo = TableInfo.read(_db, "Info");
				if (! _infoInfo.equals(_existingInfo)) {
					throw new IllegalStateException("Migration didn't properly handle Info(xin.dayukeji.chengguo.model.Info).\n"
							+ " Expected:\n" + _infoInfo + "\n"
							+ " Found:\n" + _existingInfo);
				}
			}
		}, "7adff650906307a2985527b2f9206b09", "97a174ad51d7c3ae8523ca326340b350");
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name)
				.callback(_openCallback)
				.build();
		// The factory comes from the configuration, so the SQLite implementation can be swapped
		// without changing this class; the callback built above drives creation, upgrade and open.
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// Both maps are empty because there are no FTS shadow tables and no views; only the three
		// named tables are tracked for change notifications.
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Drama","Star","Info");
	}

	@Override
	public void clearAllTables() {
		// Clearing runs blocking SQL, so calling it on the main thread is rejected up front.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			super.beginTransaction();
			// No foreign keys link the tables, so the delete order does not matter.
			_db.execSQL("DELETE FROM `Drama`");
			_db.execSQL("DELETE FROM `Star`");
			_db.execSQL("DELETE FROM `Info`");
			super.setTransactionSuccessful();
		} finally {
			// The transaction is ended in finally, so a failed delete rolls back all three instead
			// of leaving some tables empty.
			super.endTransaction();
			// A full WAL checkpoint pushes the deletions into the main file so VACUUM can reclaim
			// the space.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// SQLite cannot VACUUM inside a transaction; if the caller holds an outer transaction,
			// the vacuum is skipped and the rows are still deleted.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	public DramaDao dramaDao() {
		// Double-checked locking: the unlocked read serves later calls cheaply, and the second
		// null check inside the lock stops two threads from each building a DramaDao_Impl.
		if (_dramaDao != null) {
			return _dramaDao;
		} else {
			synchronized(this) {
				if(_dramaDao == null) {
					_dramaDao = new DramaDao_Impl(this);
				}
				return _dramaDao;
			}
		}
	}

	@Override
	public StarDao starDao() {
		// Same lazy single-instance pattern as dramaDao, locking on this database.
		if (_starDao != null) {
			return _starDao;
		} else {
			synchronized(this) {
				if(_starDao == null) {
					_starDao = new StarDao_Impl(this);
				}
				return _starDao;
			}
		}
	}

	@Override
	public InfoDao infoDao() {
		// Same lazy single-instance pattern as dramaDao, locking on this database.
		if (_infoDao != null) {
			return _infoDao;
		} else {
			synchronized(this) {
				if(_infoDao == null) {
					_infoDao = new InfoDao_Impl(this);
				}
				return _infoDao;
			}
		}
	}
}
