/*
 * Carries out FolderDao on the folder table through Room, with statements built once in the
 * constructor and reused. Each write runs in its own transaction on the shared RoomDatabase and
 * commits only after every statement has run, so a failure part way rolls all of it back. Deleting
 * a folder first removes its notes and then the folder row, both within that one transaction.
 * Reads turn cursor rows into Folder objects; the cursor is closed and the query released in
 * finally blocks.
 */
package com.talnodex.notebook_daily_writing_password.babylon.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.talnodex.notebook_daily_writing_password.babylon.database.model.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the folder table, in the form of NoteDao_Impl: every write runs inside its
 * own transaction.
 */
public class FolderDao_Impl implements FolderDao {
  /**
   * The same database object that AppDatabase_Impl also hands to NoteDao_Impl, so a transaction
   * begun here covers work done through either DAO on this thread.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFolder;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFolder;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFolderbyId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotesOfFolder;

  public FolderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolder = new EntityInsertionAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is written as NULL, so the database picks the key.
        return "INSERT OR ABORT INTO `folder`(`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        // A new Folder has id 0 unless it is set, so the insert gets a fresh key; adding "Work" to
        // a folder table that has never held a row stores it as id 1.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__deletionAdapterOfFolder = new EntityDeletionOrUpdateAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `folder` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        // Only the id is bound, so the Folder passed in needs only its id set; an id that matches
        // no row deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfUpdateFolderbyId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update folder set name=? where id=?";
      }
    };
    this.__preparedStmtOfDeleteNotesOfFolder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Live and trashed notes of the folder alike.
        return "delete from note where folder_id=?";
      }
    };
  }

  @Override
  public void addFolder(Folder folder) {
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfFolder.insert(folder);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteFolderbyId(Folder folder) {
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement goes back to its pool even when a step throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotesOfFolder.acquire();
    this.__db.beginTransaction();
    try {
      // Notes are deleted first, and no foreign key ties note.folder_id to folder; if the later
      // folder delete fails, the rollback restores the notes as well.
      _stmt.bindLong(1, folder.getId());
      _stmt.executeUpdateDelete();
      this.__deletionAdapterOfFolder.handle(folder);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfDeleteNotesOfFolder.release(_stmt);
    }
  }

  @Override
  public void updateFolderbyId(int id, String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFolderbyId.acquire();
    this.__db.beginTransaction();
    try {
      if (name == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, name);
      }
      _stmt.bindLong(2, id);
      // An id that matches no row changes nothing and raises no error.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfUpdateFolderbyId.release(_stmt);
    }
  }

  @Override
  public List<Folder> getAllFolders() {
    // Oldest folder first.
    final String _sql = "select * from folder order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // Sized from the row count, so the list does not grow while it is filled.
      final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Folder _item = new Folder();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getFolderName(int id) {
    final String _sql = "select name from folder where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // No matching row gives null, and so does a folder whose name is stored as NULL; callers
      // cannot tell these two cases apart.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
