/*
 * Shows notes as cards in a RecyclerView and handles opening, sharing, duplicating, trashing and
 * deleting them. Binding works as in the trash list, with the folder name read on a worker thread
 * that the UI thread joins. A tap opens the note in createNote, first asking for a numeric
 * password if the note is secured. A long press opens a menu whose items dispatch to the holder's
 * methods or to share_note. Each database change runs on a joined worker thread and is followed by
 * populate_again, which replaces the shared mData list and rebinds the rows.
 */
package com.talnodex.notebook_daily_writing_password.babylon.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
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

/**
 * The inner holder class reads and reassigns mData, so the list passed to the constructor is kept
 * only until the first change made from a card.
 */
public class NotesViewAdapter extends
        RecyclerView.Adapter<NotesViewAdapter.MyViewHolder>{
    private Context mContext;
    private List<Note> mData;

    public NotesViewAdapter(Context mContext, List<Note> mData) {
        this.mContext=mContext;
        this.mData=mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.cardview_notes,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.note_title.setText(mData.get(position).getSubject());
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so an
        // unreadable stored colour stops the bind.
        holder.card_view.setBackgroundColor(Color.parseColor(mData.get(position).getNote_color()));
        holder.note_date.setText(mData.get(position).getNote_date());
        if (mData.get(position).getIs_secured()==1){
            holder.note_is_secured.setImageResource(R.drawable.ic_lock);
        } else {
            holder.note_is_secured.setImageResource(R.drawable.ic_unlock);
        }
        if (mData.get(position).getIs_fav()==1){
            holder.note_is_fav.setImageResource(R.drawable.star_filled);
        } else {
            holder.note_is_fav.setImageResource(R.drawable.star_border);
        }
        // -1 is the no-folder value. The icon and label go INVISIBLE and keep their space, and
        // they are set VISIBLE again explicitly because the holder may be recycled from a card
        // that hid them.
        if(mData.get(position).getFolder_id()==-1){
            holder.imgFolder.setVisibility(View.INVISIBLE);
            holder.note_folder.setVisibility(View.INVISIBLE);
        } else {
            holder.imgFolder.setVisibility(View.VISIBLE);
            holder.note_folder.setVisibility(View.VISIBLE);
            holder.note_folder.setText(get_folder_name(mData.get(position).getFolder_id()));
        }

        // The holder's listeners, dialogs and intents all use this context; it is null between the
        // holder's construction and its first bind.
        holder.context=mContext;
    }

    /**
     * Waits on a worker thread for the folder name, so the query runs off the calling thread but
     * returns synchronously. The one-slot array lets the Runnable hand back its result. After an
     * interrupted join, the method returns whatever res[0] holds, possibly null.
     */
    private String get_folder_name(int folder_id) {
        String []res=new String[1];
        Thread t=new Thread(new Runnable() {
            @Override
            public void run() {
                res[0]=MainActivity.myAppDatabase.folderDao().getFolderName(folder_id);
            }
        });
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return res[0];
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView note_title,note_date, note_folder;
        ImageView note_is_secured, note_is_fav,imgFolder;
        CardView myNoteViewCard;
        ConstraintLayout card_view;
        public Context context;

        public MyViewHolder(final View itemView) {
            super(itemView);
            note_title=itemView.findViewById(R.id.note_title);
            card_view=itemView.findViewById(R.id.card_note_view);
            note_is_secured=itemView.findViewById(R.id.note_is_secured);
            note_is_fav=itemView.findViewById(R.id.note_is_fav);
            note_folder=itemView.findViewById(R.id.lblFolder);
            imgFolder=itemView.findViewById(R.id.imgFolder);
            note_date=itemView.findViewById(R.id.lblDate);
            myNoteViewCard=itemView.findViewById(R.id.card_note_view_holder);
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A card that is being removed, or not laid out since the list changed, has
                    // no position.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        view_note(getAdapterPosition());
                    }

                }
            });
            // The menu item's id picks the action, and each action takes getAdapterPosition as
            // read when the item is tapped.
            card_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    PopupMenu popup = new PopupMenu(context, itemView);
                    popup.getMenuInflater().inflate(R.menu.note_view_note_menu, popup.getMenu());
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.op_delete_note:
                                    remove_item(getAdapterPosition());
                                    break;

                                case R.id.op_duplicate_note:
                                    duplicate_item(getAdapterPosition());
                                    break;

                                case R.id.op_open_note:
                                    view_note(getAdapterPosition());
                                    break;

                                case R.id.op_send_trash:
                                    trash_item(getAdapterPosition());
                                    break;

                                case R.id.op_share_note:
                                    share_note(getAdapterPosition());
                                    break;

                            }
                            return false;
                        }
                    });
                    // Returning true marks the long press consumed, so the tap listener does not
                    // also open the note.
                    return true;
                }
            });
        }

        /**
         * Moves a note to trash by id after confirmation. The change runs in a worker joined from
         * the dialog's listener, and populate_again reloads the list before the toast shows.
         */
        public void trash_item(final int position) {
            AlertDialog.Builder build = new AlertDialog.Builder(context);
            build.setTitle("Send to Trash").setMessage("Do you really want to send note ' " + mData.get(getAdapterPosition()).getSubject() + "' to trash?")
                    .setIcon(R.drawable.op_delete)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // position, captured when the menu item was tapped, picks the
                                    // note, while the message above read getAdapterPosition when
                                    // the dialog was built.
                                    MainActivity.myAppDatabase.noteDao().sentToTrash(mData.get(position).getNote_id());
                                }
                            });
                            t.start();
                            try {
                                t.join();
                                populate_again();
                                Toast.makeText(context, "Note sent to trash.", Toast.LENGTH_SHORT).show();

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            build.create().show();
        }

        /**
         * Same flow as trash_item, but DeleteNote receives the whole Note object instead of an id,
         * and the toast text comes from a string resource.
         */
        public void remove_item(final int position) {
            AlertDialog.Builder build = new AlertDialog.Builder(context);
            build.setTitle("Delete Note").setMessage("Do you really want to delete " + mData.get(getAdapterPosition()).getSubject() + " ?")
                    .setIcon(R.drawable.op_delete)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.myAppDatabase.noteDao().DeleteNote(mData.get(position));
                                }
                            });
                            t.start();
                            try {
                                t.join();
                                populate_again();
                                Toast.makeText(context, R.string.msg_delete_note, Toast.LENGTH_SHORT).show();

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            build.create().show();
        }

        /**
         * Builds a new Note from the one at position, inserts it and then reloads. Subject, body,
         * folder, favourite flag, colour, lock flag and status are copied. The id is not copied,
         * and the date is replaced by the current time.
         */
        public void duplicate_item(int position) {
            final Note note=new Note();
            note.setSubject(mData.get(position).getSubject());
            note.setBody(mData.get(position).getBody());
            note.setFolder_id(mData.get(position).getFolder_id());
            note.setIs_fav(mData.get(position).getIs_fav());
            note.setNote_color(mData.get(position).getNote_color());
            note.setIs_secured(mData.get(position).getIs_secured());
            // The stored date is text, formatted here with the device locale's default date and
            // time style.
            note.setNote_date(DateFormat.getDateTimeInstance()
                    .format(Calendar.getInstance().getTime()));
            note.setNote_status(mData.get(position).getNote_status());
            // The insert is joined, so populate_again queries only after the new row has been
            // written.
            Thread t=new Thread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.myAppDatabase.noteDao().insertNote(note);
                }
            });
            t.start();
            try {
                t.join();
                populate_again();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        /**
         * Reloads mData from getFavouriteNotes. After trash, delete or duplicate, the adapter
         * therefore holds exactly what that query returns, whatever list it was built with, and
         * every row is rebound, since a duplicate adds a row where trash and delete remove one.
         */
        public void populate_again() {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    mData = MainActivity.myAppDatabase.noteDao().getFavouriteNotes();
                }
            });
            t.start();
            try {
                t.join();
                notifyDataSetChanged();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the note in createNote, passing its id and flag 2. A secured note first asks for a
         * password in a field that takes digits only, masked, at most 4 characters long.
         */
        public void view_note(final int position) {
            if(mData.get(position).getIs_secured()==1) {
                final EditText edittext = new EditText(context);
                edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Enter Password")
                        .setView(edittext)
                        .setMessage("Note is password protected, please enter your password to open.")
                        // Set up the buttons
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String password=edittext.getText().toString();
                                boolean authenticated;
                                try {
                                    // parseInt turns the text into a number before the check, so
                                    // "0042" and "42" both reach isAuthenticated as 42. An empty
                                    // field throws NumberFormatException, which counts as a wrong
                                    // password.
                                    authenticated = ManageAppPreferences.isAuthenticated(context,Integer.parseInt(password));
                                } catch (NumberFormatException e) {
                                    authenticated = false;
                                }
                                if (authenticated){
                                    Intent intent=new Intent(context,createNote.class);
                                    intent.putExtra("id",mData.get(position).getNote_id());
                                    intent.putExtra("flag",2);
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context,"Wrong password", Toast.LENGTH_LONG).show();

                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //nothing to do
                            }
                        }).show();
            }else {
                // An unsecured note opens at once, with the same extras as the authenticated path.
                Intent intent = new Intent(context, createNote.class);
                intent.putExtra("id", mData.get(position).getNote_id());
                intent.putExtra("flag", 2);
                context.startActivity(intent);
            }

        }
    }

    /**
     * Sends the note as plain text through the system chooser titled "Share via", with the subject
     * in EXTRA_SUBJECT and the body in EXTRA_TEXT. It lives on the adapter, uses mContext and is
     * reached from the holder's menu. getBody and getSubject must not return null, since toString
     * is called on both.
     */
    private void share_note(int position) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String body=mData.get(position).getBody().toString();
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, mData.get(position).getSubject().toString());
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        mContext.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

}
