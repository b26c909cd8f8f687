/*
 * Lists downloaded file names and lets the user delete each file after a confirmation dialog.
 * getView shows a trimmed name per row and wires the delete icon. After a confirmed, successful
 * delete, the name is removed from the adapter so the row disappears. The file is looked up in one
 * fixed directory under external storage, rebuilt on each bind. notifyDataSetChanged(ArrayList)
 * replaces the whole list, and setCustomButtonListner only stores a callback.
 */
package com.symeno;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;


import java.io.File;
import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter<String> {
    private ArrayList<String> data = new ArrayList<>();
    private File file, file2, file3;
    Dialog dialogLogout;
    AlertDialog.Builder builder;
    String firstSubString, secondSubString,fourthSubString,sixthSubString,vidid;
    private AlertDialog.Builder build;
    private File direct;
    public ListAdapter ladap;
    Activity activity;
    private Context context;

    public ListAdapter(Context context, ArrayList<String> data) {
        // The layout passed to super is not used for rows, because getView inflates its own row
        // layout.
        super(context, R.layout.list_v, data);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_stud_packagedownloaded, null);


            holder.text = (TextView) convertView.findViewById(R.id.txtname);

            holder.imgdelete = (ImageView) convertView.findViewById(R.id.imgdelete);
            holder.button = (ImageView) convertView.findViewById(R.id.ic_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
          // Final so the dialog opened from this row acts on the name bound here, even if the view
          // is later recycled and rebound.
          final String temp = getItem(position);

            Environment.getExternalStorageDirectory().toString();
            String p1 = "/Android/data/com.symeno/files/.SHK02DOW04VI94" +"//"+"test";
            String p3 = "FFFF 1";
            String p4 = "SSSS";
            // p3 and p4 are appended with no separator, so they extend p1's last path segment;
            // file2 is that directory.
            String path = Environment.getExternalStorageDirectory().getPath()+p1+p3+p4;
            file2 = new File(path);

            // The display name is the part before the first "FFFF " marker, cut at its first dot:
            // "Lesson1.mp4FFFF 2" shows as "Lesson1". A name without the marker is used whole, and
            // one starting with a dot shows as empty.
            String[] separated = temp.split("FFFF ");
            for(String part:separated){
                firstSubString = separated[0];
                holder.text.setText("" + firstSubString.split("\\.")[0]);
            }

            holder.imgdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogLogout = new Dialog(context);
                    dialogLogout.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogLogout.setContentView(R.layout.dialog_logout);
                    dialogLogout.setCancelable(true);
                    // A transparent window background leaves only the dialog layout's own drawing
                    // visible.
                    dialogLogout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialogLogout.getWindow();
                    // lp starts as a copy of the window's attributes so that only width and height
                    // change; it is applied after show().
                    lp.copyFrom(window.getAttributes());

                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ImageView img_icon = (ImageView) dialogLogout.findViewById(R.id.icon);
                    img_icon.setImageResource(R.mipmap.info_new_img);
                    TextView content = (TextView) dialogLogout.findViewById(R.id.content);
                    content.setText("Do you want to delete this file ?");
                    EditText edt_mobile = (EditText) dialogLogout.findViewById(R.id.edtmobile);
                    AppCompatButton okBT = (AppCompatButton) dialogLogout.findViewById(R.id.bt_YES);
                    okBT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes file2/temp; on failure the row stays and only a toast is
                            // shown.
                            if (!new File(file2 + "/" + temp).delete()) {
                                Toast.makeText(context, "Unable to delete file", Toast.LENGTH_SHORT).show();
                                dialogLogout.dismiss();
                                return;
                            }
                            // Removes the name from the adapter's list, so the row goes away
                            // without rereading the directory.
                            ListAdapter.this.remove(temp);
                            notifyDataSetChanged();
                            Toast.makeText(context, "Delete successfully", Toast.LENGTH_SHORT).show();
                            dialogLogout.dismiss();
                        }
                    });
                    AppCompatButton cancelbtn = (AppCompatButton) dialogLogout.findViewById(R.id.bt_NO);
                    cancelbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialogLogout.dismiss();
                        }
                    });

                    dialogLogout.show();
                    window.setAttributes(lp);
                }

            });
        } catch (Exception e) {e.printStackTrace();
        }

        return convertView;
    }


    /**
     * Shows the given list: its items replace those of the list that ArrayAdapter reads (a copy is
     * taken first, so the list it reads may be passed in too).
     */
    public void notifyDataSetChanged(ArrayList<String> fileName2) {
        ArrayList<String> shown = new ArrayList<>(fileName2);
        clear();
        addAll(shown);
        super.notifyDataSetChanged();
    }

    /**
     * Callback taking a row position and a value, set through setCustomButtonListner.
     */
    customButtonListener customListner;

    public interface customButtonListener {
        public void onButtonClickListner(int position, String value);
    }

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    /**
     * Cached child views of one row, stored in its tag.
     */
    public class ViewHolder {
        TextView text, text3;
        ImageView imgdelete, button;

    }

}
