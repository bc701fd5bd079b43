/*
 * Shows notes as cards in a RecyclerView and handles opening, sharing, duplicating, trashing and
 * deleting each one. onBindViewHolder fills a card from mData at its position and looks up the
 * folder name through folderDao on a worker thread that it joins. Each holder action runs its
 * database call on a new Thread, waits for it with join, then calls populate_again. populate_again
 * reloads mData with the query the adapter was built for and rebinds every row. A secured note
 * asks for a numeric password, checked by ManageAppPreferences, before createNote is started with
 * the note id and flag 2.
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
 * Holds the Context used for inflating, dialogs and starting activities. It also holds the note
 * list that backs every row.
 */
public class AllNotesViewAdapter extends RecyclerView.Adapter<AllNotesViewAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Row p of the RecyclerView shows mData.get(p). populate_again replaces the whole list object
     * rather than editing it in place.
     */
    private List<Note> mData;
    // The search term whose hits this adapter shows; null lists every note.
    private String searchTerm;
    public AllNotesViewAdapter(Context mContext,List<Note> mData)
    {
        this.mContext=mContext;
        this.mData=mData;
    }
    /**
     * With a non-null searchTerm, every reload after an action re-runs searchNotesByTitle with
     * that term instead of getAllNotes, so the list keeps showing search hits.
     */
    public AllNotesViewAdapter(Context mContext,List<Note> mData,String searchTerm)
    {
        this(mContext,mData);
        this.searchTerm=searchTerm;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate layout
        LayoutInflater mInflater= LayoutInflater.from(mContext);
        // Passing parent gives the card its layout params. Passing false leaves attaching the view
        // to the RecyclerView.
        View view=mInflater.inflate(R.layout.cardview_notes,parent,false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
    // bind our data
        holder.note_title.setText(mData.get(position).getSubject());
        // Color.parseColor throws IllegalArgumentException for a string it can't read, so each
        // stored note_color must be a colour string such as "#RRGGBB".
        holder.card_view.setBackgroundColor(Color.parseColor(mData.get(position).getNote_color()));
        holder.note_date.setText(mData.get(position).getNote_date());
        // Both states are set on every bind, because a recycled card keeps the icons of its last
        // note.
        if(mData.get(position).getIs_secured()==1)
        {
            holder.note_is_secured.setImageResource(R.drawable.ic_lock);
        }
        else
        {
            holder.note_is_secured.setImageResource(R.drawable.ic_unlock);
        }
        if(mData.get(position).getIs_fav()==1)
        {
            holder.note_is_fav.setImageResource(R.drawable.star_filled);
        }
        else
        {
            holder.note_is_fav.setImageResource(R.drawable.star_border);
        }
        // A folder_id of -1 hides both folder views. INVISIBLE rather than GONE keeps their space,
        // so cards with and without a folder keep the same layout.
        if(mData.get(position).getFolder_id()==-1)
        {
            holder.imgFolder.setVisibility(View.INVISIBLE);
            holder.note_folder.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.imgFolder.setVisibility(View.VISIBLE);
            holder.note_folder.setVisibility(View.VISIBLE);
            // This runs one folder query per bind and waits for it before the card is shown.
            holder.note_folder.setText(get_folder_name(mData.get(position).getFolder_id()));
        }
        // The holder's popup menu and dialogs use this context, so it is refreshed on each bind
        // along with the data.
        holder.context=mContext;

    }
    /**
     * Runs getFolderName on a new thread and blocks the calling thread with join until it ends.
     * The one-element array lets the anonymous Runnable hand back its result, since a captured
     * local can't be reassigned. If join is interrupted, whatever res[0] holds at that moment is
     * returned, which may be null.
     */
    private String get_folder_name(int folder_id)
    {
        final String[] res =new String[1];
        final Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                res[0] =MainActivity.myAppDatabase.folderDao().getFolderName(folder_id);
            }
        });
        thread.start();
        try {
            thread.join();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        return res[0];
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }
    /**
     * MyViewHolder is an inner, non-static class so its actions can read and replace the adapter's
     * mData and call notifyDataSetChanged.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView note_title,note_folder,note_date;
        ImageView note_is_secured,note_is_fav,imgFolder;
        CardView myNoteViewCard;
        public Context context;
       ConstraintLayout card_view;
        public MyViewHolder (View itemView){
            super(itemView);
            note_title = itemView.findViewById(R.id.note_title);
            card_view = itemView.findViewById(R.id.card_note_view);
            note_is_secured=itemView.findViewById(R.id.note_is_secured);
            note_is_fav=itemView.findViewById(R.id.note_is_fav);
            note_folder=itemView.findViewById(R.id.lblFolder);
            imgFolder=itemView.findViewById(R.id.imgFolder);
            note_date=itemView.findViewById(R.id.lblDate);
            myNoteViewCard = itemView.findViewById(R.id.card_note_view_holder);


            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not when the holder was bound,
                    // so it follows later inserts and removals. A card that is being removed, or
                    // not laid out since the list changed, has none.
                    if(getAdapterPosition()!=RecyclerView.NO_POSITION)
                    {
                        view_note(getAdapterPosition());
                    }
                }
            });
            card_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The popup is anchored to the whole card and uses the context set in
                    // onBindViewHolder. A card can only be long-pressed after it has been bound,
                    // so that context is set by then.
                    PopupMenu popupMenu = new PopupMenu(context,itemView);
                    popupMenu.getMenuInflater().inflate(R.menu.note_view_note_menu,popupMenu.getMenu());
                    popupMenu.show();
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId())
                            {
                                case R.id.op_delete_note:
                                    // Each action gets the card's adapter position as it is at the
                                    // moment the menu item is picked, not when the menu opened.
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
                                    default:
                                        break;
                            }
                            return false;
                        }
                    });
                    // Returning true marks the long press as consumed, so the card's click
                    // listener does not also open the note.
                    return true;
                }
            });
        }

        // Send item to trash

        public void trash_item(final int position)
        {

            // Only the Yes button changes anything. It runs sentToTrash for the note's id, waits
            // for it, then reloads the list from the database. Cancel just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Send to Trash")
                    .setMessage("Do you really want to send note ' "+mData.get(getAdapterPosition()).getSubject()+"' to trash?")
                    .setIcon(R.drawable.op_delete)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            final Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // mData is read on the worker thread here; the main thread
                                    // waits in join, so the list does not change meanwhile.
                                    MainActivity.myAppDatabase.noteDao().sentToTrash(mData.get(position).getNote_id());
                                }
                            });
                            thread.start();
                            try {
                              thread.join();
                               // populate_again comes after join, so the reload sees the note's
                               // new state.
                               populate_again();
                                Toast.makeText(context,"Note sent to trash.",Toast.LENGTH_SHORT).show();
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }})
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            builder.create().show();

        }
        /**
         * Same shape as trash_item, except DeleteNote receives the whole Note object rather than
         * its id.
         */
        public void remove_item(final int position)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Delete Note")
                    .setMessage("Do you really want to delete "+mData.get(getAdapterPosition()).getSubject()+" ?")
                    .setIcon(R.drawable.op_delete)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            final Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.myAppDatabase.noteDao().DeleteNote(mData.get(position));
                                }
                            });
                            thread.start();
                            try {
                                thread.join();
                                Toast.makeText(context,R.string.msg_delete_note,Toast.LENGTH_SHORT).show();
                                populate_again();
                                }
                            catch (InterruptedException e) {
                             e.printStackTrace();
                                  }
                        }})
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            builder.create().show();
        }
        /**
         * Copies subject, body, folder, favourite flag, colour, secured flag and status from the
         * note at position. No id is set on the copy, and its date is the current time. The insert
         * runs on a worker thread and is joined before the list is reloaded, so the copy appears
         * straight away.
         */
        public void duplicate_item(final int position)
        {
            Note newNote = new Note();
            newNote.setSubject(mData.get(position).getSubject());
            newNote.setBody(mData.get(position).getBody());
            newNote.setFolder_id(mData.get(position).getFolder_id());
            newNote.setIs_fav(mData.get(position).getIs_fav());
            newNote.setNote_color(mData.get(position).getNote_color());
            newNote.setIs_secured(mData.get(position).getIs_secured());
            // getDateTimeInstance formats in the device's default locale and style. The stored
            // date string therefore depends on the device, and onBindViewHolder shows it
            // unchanged.
            newNote.setNote_date(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
            newNote.setNote_status(mData.get(position).getNote_status());
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.myAppDatabase.noteDao().insertNote(newNote);
                }
            });
            thread.start();
            try {
                thread.join();
                populate_again();
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        /**
         * Replaces mData with the result of getAllNotes, or of the same search again when the
         * adapter shows search hits, so after any delete, trash or duplicate the list is current.
         */
        public void populate_again()
        {
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // searchTerm is read at reload time, so the new list comes from the same kind
                    // of query the adapter was built with.
                    mData=searchTerm==null ? MainActivity.myAppDatabase.noteDao().getAllNotes()
                            : MainActivity.myAppDatabase.noteDao().searchNotesByTitle(searchTerm);
                }
            });
            thread.start();
            try {
                thread.join();
                // The whole list is reloaded, and a duplicate adds a note rather than removing
                // one, so every row is rebound.
                notifyDataSetChanged();
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        /**
         * Unsecured notes go straight to createNote. Secured ones (is_secured 1) first need the
         * password entered in a dialog.
         */
        public void view_note(final int position)
        {
            if(mData.get(position).getIs_secured()==1)
            {
                final EditText whatPass = new EditText(context);
                // A numeric password keyboard with masked digits. The length filter below stops
                // typing after four characters.
                whatPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                whatPass.setFilters( new InputFilter[] { new InputFilter.LengthFilter(4) }  );
                new AlertDialog.Builder(context)
                        .setTitle("Enter Password")
                        .setView(whatPass)
                        .setMessage("Note is password protected, please enter your password to open.")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String password = whatPass.getText().toString();
                                boolean authenticated;
                                // an empty or non-numeric entry counts as a wrong password
                                try {
                                    // The text is turned into an int before comparing, so leading
                                    // zeros are lost: "0042" is passed as 42, the same as "42".
                                    authenticated = ManageAppPreferences.isAuthenticated(context,Integer.parseInt(password));
                                }
                                catch (NumberFormatException e) {
                                    authenticated = false;
                                }
                                if(authenticated)
                                {
                                    // Open
                                    Intent intent = new Intent(context, createNote.class);
                                    // createNote receives the note's id and flag 2. The unsecured
                                    // path below passes exactly the same extras.
                                    intent.putExtra("id",mData.get(position).getNote_id());
                                    intent.putExtra("flag",2);
                                    context.startActivity(intent);
                                }
                                else
                                {
                                    Toast.makeText(context, "Wrong password", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                 }
                        })
                        .show();
            }
            else
            {
                Intent intent = new Intent(context, createNote.class);
                intent.putExtra("id",mData.get(position).getNote_id());
                intent.putExtra("flag",2);
                context.startActivity(intent);
            }
        }
    }


    // Share
    private void share_note(int position)
    {
        // Sends the note's subject and body as plain text through the system chooser titled "Share
        // via". It uses the adapter's own mContext rather than the holder's.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String msgString = mData.get(position).getBody().toString();
        // Send Prep
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, mData.get(position).getSubject().toString());
        sendIntent.putExtra(Intent.EXTRA_TEXT, msgString );
        mContext.startActivity(Intent.createChooser(sendIntent,"Share via"));
    }
}
