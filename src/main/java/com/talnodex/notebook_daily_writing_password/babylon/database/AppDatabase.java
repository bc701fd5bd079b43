package com.talnodex.notebook_daily_writing_password.babylon.database;

import android.arch.persistence.room.RoomDatabase;

import com.talnodex.notebook_daily_writing_password.babylon.database.dao.FolderDao;
import com.talnodex.notebook_daily_writing_password.babylon.database.dao.NoteDao;

/**
 * The notes database with its note and folder tables. Room builds the AppDatabase_Impl beside it,
 * which it looks up by name.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract NoteDao noteDao();

    public abstract FolderDao folderDao();
}
