package com.talnodex.notebook_daily_writing_password.babylon.database.dao;

import com.talnodex.notebook_daily_writing_password.babylon.database.model.Folder;

import java.util.List;

/**
 * Access to the folder table; FolderDao_Impl holds the SQL.
 */
public interface FolderDao {
    List<Folder> getAllFolders();

    void addFolder(Folder folder);

    /**
     * Returns null when no folder has this id.
     */
    String getFolderName(int id);

    void updateFolderbyId(int id, String name);

    /**
     * Deletes the folder and the notes saved to it. Only the id of the argument is used.
     */
    void deleteFolderbyId(Folder folder);
}
