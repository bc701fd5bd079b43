/*
 * Maps Note objects to rows of the SQLite note table through a RoomDatabase, and reads rows back
 * into Note objects. The constructor builds one insert, delete and update adapter and seven
 * reusable SQL statements, all bound to the same database. Every write method wraps its adapter or
 * statement in a transaction that commits only when setTransactionSuccessful runs before
 * endTransaction. The column note_status works as a trash flag: listing and most counting queries
 * show only rows with '1', trash queries select '0', and moving to trash or restoring only flips
 * that value. Every read method acquires a RoomSQLiteQuery, copies each cursor row into a new
 * Note, and closes the cursor and releases the query in a finally block.
 */
package com.talnodex.notebook_daily_writing_password.babylon.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import java.util.ArrayList;
import java.util.List;

public class NoteDao_Impl implements NoteDao {
  /**
   * The database that every adapter and statement below is bound to. Each method also uses it to
   * open transactions and run queries.
   */
  private final RoomDatabase __db;

  /**
   * Builds the INSERT for insertNote. In its SQL, nullif(?, 0) turns a note_id of 0 into NULL. For
   * example, a new Note with id 0 is written with NULL in note_id, while a Note with id 7 is
   * written as 7.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNote;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNote;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNote;

  private final SharedSQLiteStatement __preparedStmtOfRemovePasswords;

  private final SharedSQLiteStatement __preparedStmtOfClearSection;

  private final SharedSQLiteStatement __preparedStmtOfMoveToTrash;

  private final SharedSQLiteStatement __preparedStmtOfRestoreAllNotesFromTrash;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTrash;

  private final SharedSQLiteStatement __preparedStmtOfRestoreNotebyId;

  private final SharedSQLiteStatement __preparedStmtOfSentToTrash;

  public NoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNote = new EntityInsertionAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as an existing note_id, abort the statement
        // with an exception. In that case insertNote never reaches setTransactionSuccessful, so
        // nothing is committed.
        return "INSERT OR ABORT INTO `note`(`note_id`,`subject`,`body`,`folder_id`,`note_color`,`is_fav`,`is_secured`,`note_date`,`note_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        // Bind positions follow the column order of the INSERT: 1 is note_id and 9 is note_status.
        // String columns get an explicit NULL when their getter returns null, and int columns
        // always get a value.
        stmt.bindLong(1, value.getNote_id());
        if (value.getSubject() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSubject());
        }
        if (value.getBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBody());
        }
        stmt.bindLong(4, value.getFolder_id());
        if (value.getNote_color() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNote_color());
        }
        // is_fav and is_secured are read from public fields rather than getters. They are stored
        // as integers, and the queries below test them against '1'.
        stmt.bindLong(6, value.is_fav);
        stmt.bindLong(7, value.is_secured);
        if (value.getNote_date() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNote_date());
        }
        stmt.bindLong(9, value.getNote_status());
      }
    };
    // Deletes by note_id only. All other fields of the Note passed in are ignored, so a Note
    // carrying just the right id is enough.
    this.__deletionAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `note` WHERE `note_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        stmt.bindLong(1, value.getNote_id());
      }
    };
    // Rewrites all nine columns of the row whose note_id equals the Note's id. If no row has that
    // id, nothing changes and handle reports 0 rows.
    this.__updateAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `note` SET `note_id` = ?,`subject` = ?,`body` = ?,`folder_id` = ?,`note_color` = ?,`is_fav` = ?,`is_secured` = ?,`note_date` = ?,`note_status` = ? WHERE `note_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        // note_id is bound twice: position 1 sets the column and position 10 selects the row. Both
        // come from the same getter, so the key of the row never changes here.
        stmt.bindLong(1, value.getNote_id());
        if (value.getSubject() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSubject());
        }
        if (value.getBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBody());
        }
        stmt.bindLong(4, value.getFolder_id());
        if (value.getNote_color() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNote_color());
        }
        stmt.bindLong(6, value.is_fav);
        stmt.bindLong(7, value.is_secured);
        if (value.getNote_date() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNote_date());
        }
        stmt.bindLong(9, value.getNote_status());
        stmt.bindLong(10, value.getNote_id());
      }
    };
    // Clears is_secured on every secured note at once, whatever its folder or trash status.
    this.__preparedStmtOfRemovePasswords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update note set is_secured='0' where is_secured='1'";
        return _query;
      }
    };
    // Hard delete of every note in the given folder, both live and trashed. The rows cannot be
    // restored afterwards.
    this.__preparedStmtOfClearSection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from note where folder_id=?";
        return _query;
      }
    };
    // Soft delete of a whole folder. Its notes get note_status 0 and then appear in getTrashNotes
    // and CountTrashNotes instead of the live lists.
    this.__preparedStmtOfMoveToTrash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update note set  note_status='0' where folder_id=?";
        return _query;
      }
    };
    // Sets every trashed row back to live. Rows deleted for good by clearSection or
    // DeleteAllFromTrash are not affected, because they no longer exist.
    this.__preparedStmtOfRestoreAllNotesFromTrash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update note set note_status='1' where note_status='0'";
        return _query;
      }
    };
    // Permanently removes only the rows flagged as trash. Live notes are left alone.
    this.__preparedStmtOfDeleteAllFromTrash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from note where note_status='0'";
        return _query;
      }
    };
    // Restores a single note by id. An id with no matching row changes nothing and raises no
    // error.
    this.__preparedStmtOfRestoreNotebyId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update note set note_status='1' where note_id=?";
        return _query;
      }
    };
    // The single-note counterpart of MoveToTrash: it flags one row as trash and leaves the row in
    // the table.
    this.__preparedStmtOfSentToTrash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update note set note_status='0' where note_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertNote(Note note) {
    // The transaction makes the insert all-or-nothing. If the adapter throws, endTransaction runs
    // without the success mark and the insert is rolled back.
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfNote.insert(note);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void DeleteNote(Note note) {
    this.__db.beginTransaction();
    try {
      // handle returns the number of deleted rows, but that count is dropped here. Deleting a note
      // that does not exist is a silent no-op.
      this.__deletionAdapterOfNote.handle(note);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public int update_note(Note note) {
    int _total = 0;
    this.__db.beginTransaction();
    try {
      // _total becomes the count of rows whose note_id matched. A result of 0 tells the caller
      // that nothing was updated.
      _total +=__updateAdapterOfNote.handle(note);
      this.__db.setTransactionSuccessful();
      // The return value is computed before the finally block runs. endTransaction still runs
      // afterwards, and because success was already marked, it commits.
      return _total;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void removePasswords() {
    // The shared statement is acquired before the transaction opens and released only after it
    // ends. Releasing it hands it back so the next call can reuse it instead of compiling a new
    // one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemovePasswords.acquire();
    this.__db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows affected, but that count is not passed to
      // the caller.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfRemovePasswords.release(_stmt);
    }
  }

  @Override
  public void clearSection(int folder_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSection.acquire();
    this.__db.beginTransaction();
    try {
      // The statement is reused across calls, so the folder id must be bound again on every call
      // before it runs.
      _stmt.bindLong(1, folder_id);
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfClearSection.release(_stmt);
    }
  }

  @Override
  public void MoveToTrash(int folder_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfMoveToTrash.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.bindLong(1, folder_id);
      // Changes status on every note in the folder, including notes already in trash, which stay
      // at 0.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfMoveToTrash.release(_stmt);
    }
  }

  @Override
  public void RestoreAllNotesFromTrash() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRestoreAllNotesFromTrash.acquire();
    this.__db.beginTransaction();
    try {
      // Runs with no arguments. If nothing is in trash, no row changes and no error is raised.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfRestoreAllNotesFromTrash.release(_stmt);
    }
  }

  @Override
  public void DeleteAllFromTrash() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromTrash.acquire();
    this.__db.beginTransaction();
    try {
      // Cannot be undone: after this commits, CountTrashNotes returns 0 and getTrashNotes returns
      // an empty list.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfDeleteAllFromTrash.release(_stmt);
    }
  }

  @Override
  public void RestoreNotebyId(int note_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRestoreNotebyId.acquire();
    this.__db.beginTransaction();
    try {
      // Binds the id that the statement's only placeholder compares against note_id.
      _stmt.bindLong(1, note_id);
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfRestoreNotebyId.release(_stmt);
    }
  }

  @Override
  public void sentToTrash(int note_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSentToTrash.acquire();
    this.__db.beginTransaction();
    try {
      // Once this commits, the note drops out of getAllNotes, NoteInFolderList, getFavouriteNotes
      // and searchNotesByTitle, but openNote can still load it.
      _stmt.bindLong(1, note_id);
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfSentToTrash.release(_stmt);
    }
  }

  @Override
  public List<Note> getAllNotes() {
    // Only live notes are selected, in descending note_id order, so a note with a higher id is
    // listed first.
    final String _sql = "select * from note where note_status='1' order by note_id desc";
    // The query has no placeholders, so it is acquired with 0 arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // if the table lacks one of these columns.
      final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
      final int _cursorIndexOfNoteColor = _cursor.getColumnIndexOrThrow("note_color");
      final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("is_fav");
      final int _cursorIndexOfIsSecured = _cursor.getColumnIndexOrThrow("is_secured");
      final int _cursorIndexOfNoteDate = _cursor.getColumnIndexOrThrow("note_date");
      final int _cursorIndexOfNoteStatus = _cursor.getColumnIndexOrThrow("note_status");
      // The list is sized to the row count up front. A query with no rows gives an empty list,
      // never null.
      final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Note _item;
        _item = new Note();
        final int _tmpNote_id;
        _tmpNote_id = _cursor.getInt(_cursorIndexOfNoteId);
        _item.setNote_id(_tmpNote_id);
        final String _tmpSubject;
        // getString returns null for a NULL value, so nullable text columns come back as null on
        // the Note.
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmpSubject);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _item.setBody(_tmpBody);
        final int _tmpFolder_id;
        _tmpFolder_id = _cursor.getInt(_cursorIndexOfFolderId);
        _item.setFolder_id(_tmpFolder_id);
        final String _tmpNote_color;
        _tmpNote_color = _cursor.getString(_cursorIndexOfNoteColor);
        _item.setNote_color(_tmpNote_color);
        // The two flag fields are set directly on the Note, mirroring how the insert and update
        // adapters read them.
        _item.is_fav = _cursor.getInt(_cursorIndexOfIsFav);
        _item.is_secured = _cursor.getInt(_cursorIndexOfIsSecured);
        final String _tmpNote_date;
        _tmpNote_date = _cursor.getString(_cursorIndexOfNoteDate);
        _item.setNote_date(_tmpNote_date);
        final int _tmpNote_status;
        _tmpNote_status = _cursor.getInt(_cursorIndexOfNoteStatus);
        _item.setNote_status(_tmpNote_status);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both, even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Note> NoteInFolderList(int folder_id) {
    // The same mapping as getAllNotes, with the rows further limited to a single folder.
    final String _sql = "select * from note where note_status='1' and folder_id=? order by note_id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument indexes start at 1, matching the first and only placeholder.
    _statement.bindLong(_argIndex, folder_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
      final int _cursorIndexOfNoteColor = _cursor.getColumnIndexOrThrow("note_color");
      final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("is_fav");
      final int _cursorIndexOfIsSecured = _cursor.getColumnIndexOrThrow("is_secured");
      final int _cursorIndexOfNoteDate = _cursor.getColumnIndexOrThrow("note_date");
      final int _cursorIndexOfNoteStatus = _cursor.getColumnIndexOrThrow("note_status");
      final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Note _item;
        _item = new Note();
        final int _tmpNote_id;
        _tmpNote_id = _cursor.getInt(_cursorIndexOfNoteId);
        _item.setNote_id(_tmpNote_id);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmpSubject);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _item.setBody(_tmpBody);
        final int _tmpFolder_id;
        _tmpFolder_id = _cursor.getInt(_cursorIndexOfFolderId);
        _item.setFolder_id(_tmpFolder_id);
        final String _tmpNote_color;
        _tmpNote_color = _cursor.getString(_cursorIndexOfNoteColor);
        _item.setNote_color(_tmpNote_color);
        _item.is_fav = _cursor.getInt(_cursorIndexOfIsFav);
        _item.is_secured = _cursor.getInt(_cursorIndexOfIsSecured);
        final String _tmpNote_date;
        _tmpNote_date = _cursor.getString(_cursorIndexOfNoteDate);
        _item.setNote_date(_tmpNote_date);
        final int _tmpNote_status;
        _tmpNote_status = _cursor.getInt(_cursorIndexOfNoteStatus);
        _item.setNote_status(_tmpNote_status);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Note openNote(int note_id) {
    // There is no note_status filter here, so a trashed note can still be opened by id.
    final String _sql = "select * from note where note_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, note_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
      final int _cursorIndexOfNoteColor = _cursor.getColumnIndexOrThrow("note_color");
      final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("is_fav");
      final int _cursorIndexOfIsSecured = _cursor.getColumnIndexOrThrow("is_secured");
      final int _cursorIndexOfNoteDate = _cursor.getColumnIndexOrThrow("note_date");
      final int _cursorIndexOfNoteStatus = _cursor.getColumnIndexOrThrow("note_status");
      final Note _result;
      // Only the first row is read. If the id matches no row, the method returns null, so callers
      // must check for null.
      if(_cursor.moveToFirst()) {
        _result = new Note();
        final int _tmpNote_id;
        _tmpNote_id = _cursor.getInt(_cursorIndexOfNoteId);
        _result.setNote_id(_tmpNote_id);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.setSubject(_tmpSubject);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _result.setBody(_tmpBody);
        final int _tmpFolder_id;
        _tmpFolder_id = _cursor.getInt(_cursorIndexOfFolderId);
        _result.setFolder_id(_tmpFolder_id);
        final String _tmpNote_color;
        _tmpNote_color = _cursor.getString(_cursorIndexOfNoteColor);
        _result.setNote_color(_tmpNote_color);
        _result.is_fav = _cursor.getInt(_cursorIndexOfIsFav);
        _result.is_secured = _cursor.getInt(_cursorIndexOfIsSecured);
        final String _tmpNote_date;
        _tmpNote_date = _cursor.getString(_cursorIndexOfNoteDate);
        _result.setNote_date(_tmpNote_date);
        final int _tmpNote_status;
        _tmpNote_status = _cursor.getInt(_cursorIndexOfNoteStatus);
        _result.setNote_status(_tmpNote_status);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int CountSecuredNotes() {
    // COUNT always returns exactly one row, so the else branch returning 0 only runs if the cursor
    // is unexpectedly empty. Only secured notes that are still live are counted.
    final String _sql = "select count(note_id) from note where is_secured='1' and note_status='1';";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int CountTrashNotes() {
    // Counts the same rows that getTrashNotes lists and that DeleteAllFromTrash removes.
    final String _sql = "select count(note_id) from note where note_status='0';";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int CountFavouritesNotes() {
    // Counts favourites that are live; favourites sitting in trash are not included.
    final String _sql = "select count(note_id) from note where is_fav='1' and note_status='1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int CountAllNotes() {
    // There is no status filter, so this total includes trashed notes. For example, 5 live notes
    // plus 2 in trash gives 7.
    final String _sql = "select count(note_id) from note;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Note> getFavouriteNotes() {
    // Selects live favourites, with the newest id first like the other lists.
    final String _sql = "select * from note where is_fav='1' AND note_status = '1'  order by note_id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
      final int _cursorIndexOfNoteColor = _cursor.getColumnIndexOrThrow("note_color");
      final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("is_fav");
      final int _cursorIndexOfIsSecured = _cursor.getColumnIndexOrThrow("is_secured");
      final int _cursorIndexOfNoteDate = _cursor.getColumnIndexOrThrow("note_date");
      final int _cursorIndexOfNoteStatus = _cursor.getColumnIndexOrThrow("note_status");
      final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Note _item;
        _item = new Note();
        final int _tmpNote_id;
        _tmpNote_id = _cursor.getInt(_cursorIndexOfNoteId);
        _item.setNote_id(_tmpNote_id);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmpSubject);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _item.setBody(_tmpBody);
        final int _tmpFolder_id;
        _tmpFolder_id = _cursor.getInt(_cursorIndexOfFolderId);
        _item.setFolder_id(_tmpFolder_id);
        final String _tmpNote_color;
        _tmpNote_color = _cursor.getString(_cursorIndexOfNoteColor);
        _item.setNote_color(_tmpNote_color);
        _item.is_fav = _cursor.getInt(_cursorIndexOfIsFav);
        _item.is_secured = _cursor.getInt(_cursorIndexOfIsSecured);
        final String _tmpNote_date;
        _tmpNote_date = _cursor.getString(_cursorIndexOfNoteDate);
        _item.setNote_date(_tmpNote_date);
        final int _tmpNote_status;
        _tmpNote_status = _cursor.getInt(_cursorIndexOfNoteStatus);
        _item.setNote_status(_tmpNote_status);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Note> getTrashNotes() {
    // Selects every trashed note, whatever its folder or favourite flag, newest id first.
    final String _sql = "select * from note where  note_status = '0'  order by note_id desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
      final int _cursorIndexOfNoteColor = _cursor.getColumnIndexOrThrow("note_color");
      final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("is_fav");
      final int _cursorIndexOfIsSecured = _cursor.getColumnIndexOrThrow("is_secured");
      final int _cursorIndexOfNoteDate = _cursor.getColumnIndexOrThrow("note_date");
      final int _cursorIndexOfNoteStatus = _cursor.getColumnIndexOrThrow("note_status");
      final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Note _item;
        _item = new Note();
        final int _tmpNote_id;
        _tmpNote_id = _cursor.getInt(_cursorIndexOfNoteId);
        _item.setNote_id(_tmpNote_id);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmpSubject);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _item.setBody(_tmpBody);
        final int _tmpFolder_id;
        _tmpFolder_id = _cursor.getInt(_cursorIndexOfFolderId);
        _item.setFolder_id(_tmpFolder_id);
        final String _tmpNote_color;
        _tmpNote_color = _cursor.getString(_cursorIndexOfNoteColor);
        _item.setNote_color(_tmpNote_color);
        _item.is_fav = _cursor.getInt(_cursorIndexOfIsFav);
        _item.is_secured = _cursor.getInt(_cursorIndexOfIsSecured);
        final String _tmpNote_date;
        _tmpNote_date = _cursor.getString(_cursorIndexOfNoteDate);
        _item.setNote_date(_tmpNote_date);
        final int _tmpNote_status;
        _tmpNote_status = _cursor.getInt(_cursorIndexOfNoteStatus);
        _item.setNote_status(_tmpNote_status);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Note> searchNotesByTitle(String subject) {
    // The search term is wrapped in % on both sides and tested against both subject and body,
    // among live notes only. For example, "abc" matches a body of "xabcx". There is no ORDER BY,
    // so the order of results is not defined.
    final String _sql = "select * from note where ((subject LIKE  '%' || ?  || '%') OR (body LIKE '%' || ?  || '%')) and note_status='1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same term is bound to both placeholders. A null term binds NULL, which makes each LIKE
    // pattern NULL, so no row matches and an empty list is returned.
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    _argIndex = 2;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      // An empty term yields the pattern '%%', which matches every live note whose subject or body
      // is not NULL.
      _statement.bindString(_argIndex, subject);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
      final int _cursorIndexOfNoteColor = _cursor.getColumnIndexOrThrow("note_color");
      final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("is_fav");
      final int _cursorIndexOfIsSecured = _cursor.getColumnIndexOrThrow("is_secured");
      final int _cursorIndexOfNoteDate = _cursor.getColumnIndexOrThrow("note_date");
      final int _cursorIndexOfNoteStatus = _cursor.getColumnIndexOrThrow("note_status");
      final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Note _item;
        _item = new Note();
        final int _tmpNote_id;
        _tmpNote_id = _cursor.getInt(_cursorIndexOfNoteId);
        _item.setNote_id(_tmpNote_id);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmpSubject);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _item.setBody(_tmpBody);
        final int _tmpFolder_id;
        _tmpFolder_id = _cursor.getInt(_cursorIndexOfFolderId);
        _item.setFolder_id(_tmpFolder_id);
        final String _tmpNote_color;
        _tmpNote_color = _cursor.getString(_cursorIndexOfNoteColor);
        _item.setNote_color(_tmpNote_color);
        _item.is_fav = _cursor.getInt(_cursorIndexOfIsFav);
        _item.is_secured = _cursor.getInt(_cursorIndexOfIsSecured);
        final String _tmpNote_date;
        _tmpNote_date = _cursor.getString(_cursorIndexOfNoteDate);
        _item.setNote_date(_tmpNote_date);
        final int _tmpNote_status;
        _tmpNote_status = _cursor.getInt(_cursorIndexOfNoteStatus);
        _item.setNote_status(_tmpNote_status);
        _result.add(_item);
      }
      // An empty list is returned when nothing matches. As with the other reads, the cursor and
      // query are freed in finally.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
