/*
 * Fills a RecyclerView with one card per Folder, giving the entry with id -1 a trash look and
 * trash actions while every other folder opens its own screen and can be deleted. onBindViewHolder
 * copies the folder's name and id into the holder and attaches click handlers. The holder keeps
 * that id and the adapter's Context, so its long click, popup menu and dialogs act on the right
 * folder later. Database work goes through MainActivity.myAppDatabase on a worker thread. Deleting
 * a folder waits for that thread and then removes the entry from the shared mData list, while
 * emptying the trash does not wait.
 */
package com.talnodex.notebook_daily_writing_password.babylon.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.notebook_daily_writing_password.babylon.MainActivity;
import com.talnodex.notebook_daily_writing_password.babylon.R;
import com.talnodex.notebook_daily_writing_password.babylon.database.model.Folder;
import com.talnodex.notebook_daily_writing_password.babylon.opentrash;
import com.talnodex.notebook_daily_writing_password.babylon.viewFolder;

import java.util.List;

public class FolderViewAdapter extends RecyclerView.Adapter<FolderViewAdapter.MyViewHolder>
{
    /**
     * Context used to inflate cards and handed to each holder for its popup menus, dialogs and
     * toasts.
     */
    private Context mContext;
    /**
     * The list shown on screen; DeleteSelectedItem removes from this same list object, so the
     * caller's list shrinks as well.
     */
    private List<Folder> mData;

    public FolderViewAdapter(Context context, List<Folder> data)
    {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // RecyclerView attaches the card itself, so attachToRoot is false; passing parent still
        // gives the card its layout params from the list.
        view = inflater.inflate(R.layout.cardview_folder, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
       myViewHolder.folder_name.setText(mData.get(position).getName());
       // The holder stores the id because its long-click listener is set once in the constructor
       // and reads folder_id when the click happens, not a position.
       myViewHolder.folder_id = mData.get(position).getId();
       // The menu and dialog methods build their popups from this context, so it must be set
       // before any click can reach them.
       myViewHolder.context = this.mContext;


       // Check if folder is trash then make it different than other Folders (change image and hide menu button).
       // Other folders get their image and menu button back, because a recycled card keeps the look of its last folder.
        if(mData.get(position).getId() == -1)
        {
            myViewHolder.folder_image.setImageResource(R.drawable.folder_theme2_trash);
            myViewHolder.btnOptions.setVisibility(View.GONE);
            myViewHolder.lblOptions.setVisibility(View.GONE);
        }
        else
        {
            myViewHolder.folder_image.setImageResource(R.drawable.folder_theme2);
            myViewHolder.btnOptions.setVisibility(View.VISIBLE);
            myViewHolder.lblOptions.setVisibility(View.VISIBLE);
        }
       // This listener is created again on every bind, so a recycled card opens the folder it was
       // last bound to.
       myViewHolder.itemView.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
               // Id -1 starts the trash screen with no extras; any other id starts viewFolder with
               // the folder's id and name under the keys folder_id and folder_name.
               if(mData.get(position).getId() == -1)
               {
                   Intent viewTrash = new Intent(v.getContext(), opentrash.class);
                   v.getContext().startActivity(viewTrash);
               }
               else
               {
                   Intent i = new Intent(v.getContext(), viewFolder.class);
                   i.putExtra("folder_id",mData.get(position).getId());
                   i.putExtra("folder_name",mData.get(position).getName());

                   v.getContext().startActivity(i);
               }
              }
       });

       // When onclick of button options menu open popupmenu
       myViewHolder.btnOptions.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
             // Tapping the options button gives the same delete menu as a long click; the trash
             // card never gets here because its button is GONE.
             myViewHolder.CreateDeleteMenu();
           }
       });
    }

    @Override
    public int getItemCount()
    {
        return mData.size();
    }


    /**
     * Holds the card's views plus folder_id and context, which onBindViewHolder fills in before
     * the user can reach the menu and dialog methods below.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView folder_name;
        TextView lblOptions;
        ImageView folder_image;
        ImageButton btnOptions;
        public int folder_id;
        public Context context;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            folder_name = itemView.findViewById(R.id.folder_name_id);
            folder_image = itemView.findViewById(R.id.folder_image);
            btnOptions = itemView.findViewById(R.id.btnOptions);
            lblOptions = itemView.findViewById(R.id.lblOptions);

            // on long click on an folder open popupmenu for deleting the folder.
            itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v) {
                    // if this is trash folder then open the menu for emptying trash.
                    if(folder_id == -1)
                    {
                       EmptyTrash();
                    }
                    else
                    {
                        CreateDeleteMenu();
                    }
                    return true;
                }
            });
        }

        // This will open the PopupMenu for deleting an Category
        public void CreateDeleteMenu()
        {
            // The popup is anchored to the whole card, not to the options button.
            PopupMenu menu = new PopupMenu(context, itemView);
            MenuInflater menuInflater = menu.getMenuInflater();

            menuInflater.inflate(R.menu.delete_folder_menu,menu.getMenu());
            menu.show();
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    // Only nav_delete is handled; any other item in the inflated menu does
                    // nothing.
                    switch(item.getItemId())
                    {
                        case R.id.nav_delete: {
                            DeleteSelectedItem();
                            break;
                        }
                    }
                    return false;
                }
            });
        }

        // This function will show dialogbox to delete the selected folder.
        public void DeleteSelectedItem()
        {
            // The folder name in the message is read from the card's text when the dialog is
            // built, so it matches what the user sees.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder
                    .setTitle("Delete Category")
                    .setIcon(R.drawable.applogo)
                    .setMessage("Delete " + folder_name.getText().toString() + "? This will also delete all notes saved to this category")
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The delete runs off the main thread, and join() then blocks the UI
                            // thread until it ends, so mData is only changed after the database
                            // call has returned.
                            Thread thread = new Thread(new Runnable()
                            {
                                @Override
                                public void run() {
                                    Folder folderToDelete = new Folder();
                                    folderToDelete.setId(folder_id);

                                    MainActivity.myAppDatabase.folderDao().deleteFolderbyId(folderToDelete);
                                }
                            });

                            thread.start();
                            try
                            {
                                thread.join();

                                // If folder successfully deleted then Remove Folder item from the UI
                                mData.remove(getAdapterPosition());
                                // notifyItemRemoved is followed by notifyDataSetChanged, so every
                                // visible card is rebound and each click listener picks up its new
                                // position.
                                FolderViewAdapter.this.notifyItemRemoved(getAdapterPosition());
                                FolderViewAdapter.this.notifyDataSetChanged();
                            }
                            catch (InterruptedException e) {
                                // If the wait is interrupted, the stack trace is printed and mData
                                // is left as it was.
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

        }


        public void EmptyTrash()
        {
            // Reached only from a long click on the card whose folder_id is -1.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle("Empty Trash")
                    .setIcon(R.drawable.applogo)
                    .setMessage("Delete all notes from trash? This will delete all " +
                                "notes from trash. You will not able to recover this notes later.")
                    .setPositiveButton("Empty Trash", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    // Delete all notes from trash.
                                    MainActivity.myAppDatabase.noteDao().DeleteAllFromTrash();
                                }
                            });

                            // The thread is started but not joined, so the toast appears without
                            // waiting for the trash to be emptied; mData is not touched and the
                            // trash card stays.
                            thread.start();
                            // Showing toast to the user after deleting.
                            Toast.makeText(context,"All notes from trash deleted.",Toast.LENGTH_LONG).show();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }

    }
}
