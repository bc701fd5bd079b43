/*
 * Shows the notes of one folder as cards and offers open, duplicate, share, send-to-trash and
 * delete actions on each. onBindViewHolder paints a card from its Note: title, background colour,
 * date, lock and star icons, and a folder label looked up in the database. The actions run through
 * the view holder. Each database write runs on a worker thread that the UI thread joins, then
 * populate_again reloads mData for FOLDER_ID and redraws the whole list. Opening a note whose
 * is_secured flag is 1 first asks for a numeric password of up to four digits.
 */
package com.talnodex.notebook_daily_writing_password.babylon.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.notebook_daily_writing_password.babylon.Extra.ManageAppPreferences;
import com.talnodex.notebook_daily_writing_password.babylon.MainActivity;
import com.talnodex.notebook_daily_writing_password.babylon.R;
import com.talnodex.notebook_daily_writing_password.babylon.createNote;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class NoteinFolderList extends RecyclerView.Adapter<NoteinFolderList.MyViewHolder>
{
    private Context mContext;
    /**
     * Replaced, not edited, by populate_again, so after any action the adapter no longer reads the
     * list passed to the constructor.
     */
    private List<Note> mData;
    /**
     * Folder whose notes populate_again reloads after every change.
     */
    private int FOLDER_ID;
    public NoteinFolderList(Context mContext, List<Note> mData,int FolderId)
    {
        this.mContext = mContext;
        this.mData = mData;
        this.FOLDER_ID = FolderId;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.cardview_notes,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoteinFolderList.MyViewHolder holder, int position) {
        // Each bind reads the note at position fresh from mData, which populate_again may have
        // swapped for a new list.
        holder.note_title.setText(mData.get(position).getSubject());
        // Color.parseColor takes a colour string such as #FF8800 and throws
        // IllegalArgumentException for text it cannot parse, so every stored note_color must be in
        // a form it accepts.
        holder.card_view.setBackgroundColor(Color.parseColor(mData.get(position).getNote_color()));
        holder.note_date.setText(mData.get(position).getNote_date());

        // Show lock icon if note is secured
        if(mData.get(position).getIs_secured() == 1)
        {
            holder.note_is_secured.setImageResource(R.drawable.ic_lock);
        }
        else
        {
            holder.note_is_secured.setImageResource(R.drawable.ic_unlock);
        }

        // Show star icon if note is favored
        if(mData.get(position).getIs_fav() == 1)
        {
            holder.note_is_fav.setImageResource(R.drawable.star_filled);
        }
        else
        {
            holder.note_is_fav.setImageResource(R.drawable.star_border);
        }

        // Show category information
        if(mData.get(position).getFolder_id() == -1)
        {
            // INVISIBLE rather than GONE keeps the space of the folder icon and label, so cards
            // with and without a folder keep the same layout.
            holder.imgFolder.setVisibility(View.INVISIBLE);
            holder.note_folder.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.imgFolder.setVisibility(View.VISIBLE);
            holder.note_folder.setVisibility(View.VISIBLE);
            // get_folder_name blocks the UI thread until the lookup returns, once for each bind of
            // a note that has a folder.
            holder.note_folder.setText(get_folder_name(mData.get(position).getFolder_id()));
        }

        // The holder's click and menu handlers use this context for popups, dialogs and activity
        // starts, so it is set again on every bind.
        holder.context = this.mContext;
    }

    /**
     * Looks up a folder's name on a worker thread and waits with join(), so the caller gets the
     * result synchronously. The one-element array lets the anonymous Runnable hand the string
     * back, since it can only capture final locals. If the wait is interrupted before the thread
     * writes the slot, null is returned.
     */
    private String get_folder_name(final int folder_id)
    {
        final String[] res = new String[1];
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                res[0] = MainActivity.myAppDatabase.folderDao().getFolderName(folder_id);
            }
        });
        thread.start();

        try
        {
            thread.join();

        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        return  res[0];
    }
    @Override
    public int getItemCount()
    {
        // Counts the current mData, so after populate_again it reflects the reloaded list.
        return mData.size();
    }

    /**
     * Builds a plain-text ACTION_SEND with the note's subject and body; createChooser makes the
     * system show an app picker each time instead of a saved default, and the adapter's mContext
     * starts it.
     */
    private void share_note(int pos)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        String share_body = mData.get(pos).getBody().toString();

        sendIntent.putExtra(Intent.EXTRA_SUBJECT,mData.get(pos).getSubject().toString());
        sendIntent.putExtra(Intent.EXTRA_TEXT, share_body);

        mContext.startActivity(Intent.createChooser(sendIntent,"Share via"));
    }

    /**
     * Click and long-click listeners are set once here and look up the note through
     * getAdapterPosition() when they fire, so they follow the card's current position after the
     * list changes.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView note_title;
        ConstraintLayout card_view;
        ImageView note_is_secured;
        ImageView note_is_fav;
        TextView note_folder;
        TextView note_date;
        CardView myNoteViewCard;
        ImageView imgFolder;
        public Context context;

        public MyViewHolder(View itemView)
        {
            super(itemView);

            note_title = itemView.findViewById(R.id.note_title);
            // card_view is the inner layout that carries the note colour and both click listeners.
            card_view = itemView.findViewById(R.id.card_note_view) ;
            note_is_secured = itemView.findViewById(R.id.note_is_secured);
            note_is_fav = itemView.findViewById(R.id.note_is_fav);
            note_folder = itemView.findViewById(R.id.lblFolder);
            imgFolder = itemView.findViewById(R.id.imgFolder);
            note_date = itemView.findViewById(R.id.lblDate);
            myNoteViewCard = itemView.findViewById(R.id.card_note_view_holder);

            // When user click on the notes, it will check if it is secured then ask to enter the password
            // and open the note.
            card_view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // If the note is secured then we will ask the password from the user. A card
                    // that is being removed, or not laid out since the list changed, has no
                    // position.
                    if(getAdapterPosition() != RecyclerView.NO_POSITION)
                    {
                        // view_note gets the current position, which may differ from the bound one
                        // if notes were added or removed above this card.
                        view_note(getAdapterPosition());
                    }
                }
            });

            // when user holds(long clicks) on notes then open popup menu for various operations on notes
            card_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v)
                {
                    // The menu is anchored to the whole card and uses the context set in
                    // onBindViewHolder.
                    PopupMenu menu = new PopupMenu(context, itemView);
                    MenuInflater menuInflater = menu.getMenuInflater();
                    menuInflater.inflate(R.menu.note_view_note_menu, menu.getMenu());
                    menu.show();

                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item)
                        {
                            // Each case reads getAdapterPosition() when the item is chosen, not
                            // when the menu was opened.
                            switch (item.getItemId())
                            {
                                case R.id.op_open_note:
                                {
                                    // Open the selected note. But it first asks to enter password if it is secured
                                    view_note(getAdapterPosition());
                                    break;
                                }

                                case R.id.op_duplicate_note:
                                {
                                    duplicate_item(getAdapterPosition());
                                    break;
                                }


                                case R.id.op_share_note:
                                {
                                    share_note(getAdapterPosition());
                                    break;
                                }

                                case R.id.op_send_trash:
                                {
                                    // First show dailog to make sure user want to send the note to trash...
                                    trash_item(getAdapterPosition());
                                    break;
                                }

                                case R.id.op_delete_note:
                                {
                                    // First show dailog to make sure user want to delete the notes...
                                    remove_item(getAdapterPosition());
                                    break;
                                }

                            }
                            return false;
                        }
                    });
                    // Returning true marks the long click as handled, so the tap listener does not
                    // also fire.
                    return true;
                }
            });
        }

        // This methoid will move the notes to trash
        public void trash_item(final int pos)
        {
            // pos is fixed when the menu item is chosen and is the index the database thread uses;
            // the message text reads getAdapterPosition() again while the dialog is built.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle("Send to Trash")
                    .setMessage("Do you really want to send note ' " + mData.get(getAdapterPosition()).getSubject() + "' to trash?")
                    .setIcon(R.drawable.op_delete)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                           // join() waits for the update, so populate_again reads the database
                           // only after sentToTrash has returned.
                           final Thread thread = new Thread((new Runnable() {
                               @Override
                               public void run() {
                                   // Move note to trash in database
                                   MainActivity.myAppDatabase.noteDao().sentToTrash(mData.get(pos).getNote_id());
                               }
                           }));

                           thread.start();

                           try {
                               thread.join();
                               populate_again();
                               Toast.makeText(context,"Note sent to trash.",Toast.LENGTH_SHORT).show();

                           } catch (InterruptedException e) {
                               // An interrupted wait skips both the reload and the toast.
                               e.printStackTrace();
                           }
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {

                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }

        // This methoid will delete the selected note
        public void remove_item(final int pos)
        {
            // Same flow as trash_item, except that the whole Note at pos goes to DeleteNote and
            // the toast comes before the reload.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle("Delete Note")
                    .setMessage("Do you really want to delete " + mData.get(getAdapterPosition()).getSubject() + " ?")
                    .setIcon(R.drawable.op_delete)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which)
                       {
                           final Thread thread = new Thread(new Runnable() {
                               @Override
                               public void run() {
                                   // Delete note from database
                                   MainActivity.myAppDatabase.noteDao().DeleteNote(mData.get(pos));

                               }
                           });

                           thread.start();

                           try {
                               thread.join();
                               Toast.makeText(context, R.string.msg_delete_note,Toast.LENGTH_SHORT).show();
                               populate_again();
                           } catch (InterruptedException e) {
                               // On interruption neither the toast nor the reload happens.
                               e.printStackTrace();
                           }
                       }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {

                       }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }



        // This function will duplicate the selected note
        public void duplicate_item(final int pos)
        {
            // Builds a new Note from the one at pos, copying subject, body, folder, favourite,
            // colour, secured flag and status; the note id is not copied and the date becomes the
            // current time.
            final Note noteDuplicate = new Note();
            noteDuplicate.setSubject(mData.get(pos).getSubject());
            noteDuplicate.setBody(mData.get(pos).getBody());
            noteDuplicate.setFolder_id(mData.get(pos).getFolder_id());
            noteDuplicate.setIs_fav(mData.get(pos).getIs_fav());
            noteDuplicate.setNote_color(mData.get(pos).getNote_color());
            noteDuplicate.setIs_secured(mData.get(pos).getIs_secured());
            // getDateTimeInstance uses the default locale's default date and time style, so the
            // stored text depends on the device's language settings.
            noteDuplicate.setNote_date(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
            noteDuplicate.setNote_status(mData.get(pos).getNote_status());

            // Insertion waits on join() so that populate_again below sees the new row.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    //insert the duplicated Note Object
                    MainActivity.myAppDatabase.noteDao().insertNote(noteDuplicate);
                }
            });

            thread.start();

            try {
                thread.join();

                populate_again();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // This function will reload the list from the database after some operation
        public void populate_again()
        {
            // mData is reassigned on a worker thread. The join before the notify call makes sure
            // the adapter reads the new list.
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run()
                {
                    // Queried with the FOLDER_ID from the constructor, so the reload stays on this
                    // adapter's folder.
                    mData = MainActivity.myAppDatabase.noteDao().NoteInFolderList(FOLDER_ID);
                }
            });

            thread.start();

            try
            {
                thread.join();

                // Show the reloaded list: a duplicate adds a note, trash and delete remove one
                NoteinFolderList.this.notifyDataSetChanged();

            } catch (InterruptedException e) {
                // If interrupted, the worker may still replace mData later, but no redraw is
                // requested.
                e.printStackTrace();
            }
        }

        // function to open the selected note
        public void view_note(final int pos)
        {
            // Check if this secured then only ask the password
            if(mData.get(pos).getIs_secured() == 1)
            {
                final EditText edittext = new EditText(context);
                // Number class plus the password variation gives a numeric keypad with masked
                // digits; the LengthFilter caps entry at four characters, so typing 12345 leaves
                // 1234.
                edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                edittext.setFilters(new InputFilter[]
                        {
                                new InputFilter.LengthFilter(4)
                        });

                // The dialog is built and shown at once; Cancel leaves the note unopened.
                new AlertDialog.Builder(context)
                        .setTitle("Enter Password")
                        .setView(edittext)
                        .setMessage("Note is password protected, please enter your password to open.")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                String password = edittext.getText().toString();
                                // A non-numeric or empty entry counts as a wrong password
                                boolean authenticated;
                                try
                                {
                                    // Integer.parseInt turns 0042 into 42, so entries that differ
                                    // only in leading zeros reach
                                    // ManageAppPreferences.isAuthenticated as the same number.
                                    authenticated = ManageAppPreferences.isAuthenticated(context, Integer.parseInt(password));
                                }
                                catch (NumberFormatException e)
                                {
                                    authenticated = false;
                                }
                                // If password entered correct
                                if(authenticated)
                                {
                                    // The intent carries the note id and flag 2, the same as the
                                    // unsecured branch.
                                    Intent viewNote = new Intent(context,createNote.class);
                                    // mData.get(pos) is read when OK is pressed, using the pos
                                    // that was passed to view_note.
                                    viewNote.putExtra("id",mData.get(pos).getNote_id());
                                    viewNote.putExtra("flag",2);

                                    context.startActivity(viewNote);
                                }
                                else // If password entered wrong
                                {
                                    Toast.makeText(context, "Wrong password", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                             // Do nothing....
                            }
                        }).show();
            }
            else
            {
                // Any is_secured value other than 1 reaches this branch, so no password is asked.
                Intent viewNote = new Intent(context,createNote.class);
                viewNote.putExtra("id",mData.get(pos).getNote_id());
                viewNote.putExtra("flag",2);

                context.startActivity(viewNote);
            }

        }

    }
}
