/*
 * Builds the Room database behind AppDatabase: createOpenHelper wraps a version 1 delegate in a
 * RoomOpenHelper and hands it to the configured SQLite helper factory, which opens the database
 * named in the configuration. When that database is first created, the delegate makes the note and
 * folder tables. On each open it keeps the handle and starts the invalidation tracker for those
 * two tables. Each DAO getter builds its DAO on first call and gives that same object to every
 * later caller on any thread.
 */
package com.talnodex.notebook_daily_writing_password.babylon.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import com.talnodex.notebook_daily_writing_password.babylon.database.dao.FolderDao;
import com.talnodex.notebook_daily_writing_password.babylon.database.dao.FolderDao_Impl;
import com.talnodex.notebook_daily_writing_password.babylon.database.dao.NoteDao;
import com.talnodex.notebook_daily_writing_password.babylon.database.dao.NoteDao_Impl;

/**
 * The implementation that Room.databaseBuilder(..., AppDatabase.class, ...) looks up by name:
 * creates the schema (version 1) and hands out one DAO of each kind.
 */
public class AppDatabase_Impl extends AppDatabase {
  private static final String IDENTITY_HASH = "notepadsdb-1";

  /**
   * Volatile, so a DAO set inside the synchronized block of noteDao is seen fully built by threads
   * that take the unlocked fast path.
   */
  private volatile NoteDao _noteDao;

  private volatile FolderDao _folderDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // folder_id has no foreign key to folder, so deleting a folder keeps its notes unless the
        // DAO removes them itself; is_fav, is_secured and note_status are stored as integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `note` (`note_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subject` TEXT, `body` TEXT, `folder_id` INTEGER NOT NULL, `note_color` TEXT, `is_fav` INTEGER NOT NULL, `is_secured` INTEGER NOT NULL, `note_date` TEXT, `note_status` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `note`");
        _db.execSQL("DROP TABLE IF EXISTS `folder`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before internalInitInvalidationTracker, which sets up its tracking
        // on this handle.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
      }
    }, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers hear only of writes to the tables named here.
    return new InvalidationTracker(this, "note", "folder");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the database was built to allow it; both deletes share one
    // transaction, so either both tables are emptied or neither is.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `note`");
      _db.execSQL("DELETE FROM `folder`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public NoteDao noteDao() {
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and entering the block.
        if(_noteDao == null) {
          _noteDao = new NoteDao_Impl(this);
        }
        return _noteDao;
      }
    }
  }

  @Override
  public FolderDao folderDao() {
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDao_Impl(this);
        }
        return _folderDao;
      }
    }
  }
}
