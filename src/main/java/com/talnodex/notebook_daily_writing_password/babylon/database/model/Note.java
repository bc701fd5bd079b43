/*
 * Mutable holder for one note record: integer ids and status, text fields for subject, body, color
 * and date, and two integer flags. Every value is stored exactly as passed to its setter, without
 * checks or conversion.
 */
package com.talnodex.notebook_daily_writing_password.babylon.database.model;

public class Note
{

    private int note_id, folder_id, note_status;
    /**
     * These two fields are public, so callers can change them directly without going through the
     * setters. As ints, they accept any value, not just 0 and 1.
     */
    public int is_fav, is_secured;
    /**
     * Each string starts as null until set. The date is kept as plain text and is never parsed or
     * checked.
     */
    private String subject, body, note_color, note_date;

    public int getNote_id()
    {
        return note_id;
    }

    public void setNote_id(int note_id)
    {
        this.note_id = note_id;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public int getFolder_id()
    {
        return folder_id;
    }

    public void setFolder_id(int folder_id)
    {
        this.folder_id = folder_id;
    }

    public String getNote_color()
    {
        return note_color;
    }

    public void setNote_color(String note_color)
    {
        this.note_color = note_color;
    }

    public int getIs_fav()
    {
        return is_fav;
    }

    public void setIs_fav(int is_fav)
    {
        this.is_fav = is_fav;
    }

    public int getIs_secured()
    {
        return is_secured;
    }

    public void setIs_secured(int is_secured)
    {
        this.is_secured = is_secured;
    }

    public String getNote_date()
    {
        return note_date;
    }

    public void setNote_date(String note_date)
    {
        this.note_date = note_date;
    }

    public int getNote_status()
    {
        return note_status;
    }

    /**
     * Any int is accepted here, with no range check.
     */
    public void setNote_status(int note_status)
    {
        this.note_status = note_status;
    }
}
