package com.talnodex.notebook_daily_writing_password.babylon.database.model;

/**
 * A folder (category) that notes are saved to. The id -1 is never stored: it stands for "None" in
 * the note editor and for the Trash card in browse.
 */
public class Folder
{

    private int id;
    private String name;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
