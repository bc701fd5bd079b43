package com.talnodex.notebook_daily_writing_password.babylon.database.dao;

import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import java.util.List;

/**
 * Access to the note table; NoteDao_Impl holds the SQL. note_status 1 marks a live note and 0 a
 * note in the trash.
 */
public interface NoteDao {
    void insertNote(Note note);

    void DeleteNote(Note note);

    int update_note(Note note);

    void removePasswords();

    void clearSection(int folder_id);

    void MoveToTrash(int folder_id);

    void RestoreAllNotesFromTrash();

    void DeleteAllFromTrash();

    void RestoreNotebyId(int note_id);

    void sentToTrash(int note_id);

    List<Note> getAllNotes();

    List<Note> NoteInFolderList(int folder_id);

    Note openNote(int note_id);

    int CountSecuredNotes();

    int CountTrashNotes();

    int CountFavouritesNotes();

    int CountAllNotes();

    List<Note> getFavouriteNotes();

    List<Note> getTrashNotes();

    List<Note> searchNotesByTitle(String subject);
}
