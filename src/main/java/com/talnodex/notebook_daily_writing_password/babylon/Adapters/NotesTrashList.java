/*
 * Shows trashed notes as cards in a RecyclerView and lets the user delete a note for good or
 * restore it from a long-press menu. The adapter binds each Note's subject, colour, date, lock and
 * favourite icons and folder to a card. It gets the folder name from a worker thread that the UI
 * thread waits for. Each holder's listeners use the context that onBindViewHolder stores in the
 * holder to open a confirmation dialog. The database change then runs on a worker thread that is
 * joined, and populate_again replaces the shared mData list with the trash query before rebinding.
 */
package com.talnodex.notebook_daily_writing_password.babylon.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.notebook_daily_writing_password.babylon.MainActivity;
import com.talnodex.notebook_daily_writing_password.babylon.R;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Note;

import java.util.List;

/**
 * Keeps the list it is given by reference until populate_again swaps in a newly queried one. The
 * inner holders read and reassign this adapter's mData directly.
 */
public class NotesTrashList extends RecyclerView.Adapter<NotesTrashList.MyViewHolder> {
    private Context mContext;
    private List<Note> mData;

    /**
     * mContext inflates the cards and is handed to each holder on bind, so the holders' dialogs
     * and toasts use it.
     */
    public NotesTrashList(Context mContext, List<Note> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public NotesTrashList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // attachToRoot is false because the RecyclerView adds the view itself; passing parent
        // still lets the card's layout params be built from it.
        View view = mInflater.inflate(R.layout.cardview_notes,parent,false);
        return new NotesTrashList.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotesTrashList.MyViewHolder holder, int position) {
        holder.note_title.setText(mData.get(position).getSubject());
        // parseColor throws IllegalArgumentException for a string it cannot read, so each stored
        // note colour must be a form such as "#FFEB3B".
        holder.card_view.setBackgroundColor(Color.parseColor(mData.get(position).getNote_color()));
        holder.note_date.setText(mData.get(position).getNote_date());
        // Both states are set on every bind, because a recycled card keeps the icons of its last
        // note.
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

        // A folder id of -1 means the note is in no folder. INVISIBLE hides the icon and label but
        // keeps their space in the layout, and the else branch shows them again on a recycled
        // card.
        if(mData.get(position).getFolder_id()==-1){
            holder.imgFolder.setVisibility(View.INVISIBLE);
            holder.note_folder.setVisibility(View.INVISIBLE);
        } else {
            holder.imgFolder.setVisibility(View.VISIBLE);
            holder.note_folder.setVisibility(View.VISIBLE);
            holder.note_folder.setText(get_folder_name(mData.get(position).getFolder_id()));
        }

        // Holders are built without a context, so their listeners depend on this assignment; a
        // holder's context is null until its first bind.
        holder.context=mContext;
    }

    /**
     * Blocks the caller until a worker thread has read the folder name, so the query runs off the
     * calling thread yet the result comes back synchronously. The one-element array carries the
     * result out of the Runnable, since a captured local must be effectively final. If the join is
     * interrupted, the trace is printed and res[0] may still be null.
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

    /**
     * Non-static, so it can read and replace the adapter's mData and call notifyDataSetChanged
     * after a change.
     */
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
            // A short tap only tells the user to long-press; the actions live in the long-press
            // menu.
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "Click an hold on " + mData.get(getAdapterPosition()).getSubject() + " for menu",Toast.LENGTH_LONG).show();
                }
            });
            card_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The popup is anchored to the whole card, and the chosen item acts on
                    // getAdapterPosition as read when it is tapped.
                    PopupMenu popup = new PopupMenu(context, itemView);
                    popup.getMenuInflater().inflate(R.menu.note_trash_op_main, popup.getMenu());
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.op_delete_note:
                                    remove_item(getAdapterPosition());
                                    break;

                                case R.id.op_restore_note:
                                    restore_item(getAdapterPosition());
                                    break;
                            }
                            return false;
                        }
                    });
                    // Returning true consumes the long press, so the short-tap toast does not also
                    // appear.
                    return true;
                }
            });
        }

        /**
         * Asks for confirmation before deleting the note for good. The position argument picks the
         * Note handed to DeleteNote, while the message reads getAdapterPosition when the dialog is
         * built. The positive listener waits for the worker with join, so populate_again queries
         * only after the delete has finished, and the toast follows the rebind.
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
                                    // DeleteNote receives the whole Note object from the current
                                    // list, not just its id.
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
         * Same flow as remove_item, but RestoreNotebyId gets only the note id and no toast follows
         * the reload.
         */
        public void restore_item(final int position) {
            AlertDialog.Builder build = new AlertDialog.Builder(context);
            build.setTitle("Restore Note").setMessage("Do you really want to restore " + mData.get(getAdapterPosition()).getSubject() + " ?")
                    .setIcon(R.drawable.op_delete)
                    .setPositiveButton(R.string.op_restore, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.myAppDatabase.noteDao().RestoreNotebyId(mData.get(position).getNote_id());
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
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            build.create().show();
        }

        /**
         * Replaces mData with the current trash contents, and every row is rebound.
         */
        public void populate_again() {
            // The worker assigns the adapter's field. join waits for the query and makes that
            // assignment visible to this thread, so notifyDataSetChanged then runs here, on the
            // caller's thread, against the new list.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    mData = MainActivity.myAppDatabase.noteDao().getTrashNotes();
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
    }

}
