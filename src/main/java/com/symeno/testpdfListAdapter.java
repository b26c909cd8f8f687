/*
 * Backs a list of downloaded test PDFs, each shown by its name. getView inflates or reuses a row,
 * sets its text to the item's name up to the first ".", and binds a confirm dialog. The dialog's
 * yes button deletes the file of that name from a fixed hidden folder at the root of external
 * storage, then removes the item. The folder path lives in file2, which each getView sets and the
 * yes handler reads. notifyDataSetChanged(ArrayList) replaces the contents with another list, for
 * example search results.
 */
package com.symeno;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

/**
 * Lists downloaded test file names, each with a delete button that asks first. The list passed in
 * is the one ArrayAdapter reads, so removing an item also removes it from that list.
 */
public class testpdfListAdapter extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> data = new ArrayList<>();
    Activity activity;
    AlertDialog.Builder builder;
    private AlertDialog.Builder build;
    String vidid;
    public testpdfListAdapter ladap;
    Dialog dialogLogout;
    private File file3, file2, direct, file;
    String firstSubString, secondSubString, fourthSubString, sixthSubString;
    public interface customButtonListener {
        public void onButtonClickListner(int position, String value);
    }
    customButtonListener customListner;

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    /**
     * data keeps a reference to the list that ArrayAdapter is also given.
     */
    public testpdfListAdapter(Context context, ArrayList<String> data) {
        super(context, R.layout.list_v, data);
        this.data = data;
        this.context = context;

    }

    /**
     * Views found once per inflated row and stored as the row's tag, so a recycled row skips
     * findViewById.
     */
    public class ViewHolder {
        TextView text;
        TextView text3;
        ImageView imgdelete;
        ImageView button;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Without a row to recycle, one is inflated and tagged with a new holder; otherwise the
        // stored holder is reused.
        if (convertView == null) {
            LayoutInflater myInflater = LayoutInflater.from(context);
            convertView = myInflater.inflate(R.layout.row_stud_packagedownloaded, null);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.txtname);
            holder.imgdelete = (ImageView) convertView.findViewById(R.id.imgdelete);
            holder.button = (ImageView) convertView.findViewById(R.id.ic_image);


            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        try {
            final String temp = getItem(position);
            Environment.getExternalStorageDirectory().toString();
            // Unlike the PDF list's folder, this one sits directly under the external storage
            // root, not in the app's files area.
            String testpath = Environment.getExternalStorageDirectory().getPath() + "/" + ".TESTPDF02DOW04VI94" + "//" + "testFFFF" +" 1"+ "SSSS";

            file2 = new File(testpath);
            String str = temp.toString();
            // Example: "Unit 1.pdf" stays one part, and splitting on "." gives "Unit 1" as the
            // text; "a.b.pdf" shows only "a". For a name that contains "FFFF ", only what comes
            // before it is shown.
            String[] arrOfStr = str.split("FFFF ");

            for (String a : arrOfStr
                    ) {
                // Every pass sets the same text, taken from the first part; an empty item shows an
                // empty name.
                firstSubString = arrOfStr[0];


                holder.text.setText("" + firstSubString.split("\\.")[0]);

            }
            // Each bind sets a new listener, replacing the one a recycled row carried, with temp
            // fixed to this row's item.
            holder.imgdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogLogout = new Dialog(context);
                    dialogLogout.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogLogout.setContentView(R.layout.dialog_logout);
                    dialogLogout.setCancelable(true);
                    dialogLogout.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // Only width and height are changed from the copied attributes; lp is set on
                    // the window after show().
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialogLogout.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    ImageView icon_ = (ImageView) dialogLogout.findViewById(R.id.icon);
                    icon_.setImageResource(R.mipmap.info_new_img);
                    TextView content = (TextView) dialogLogout.findViewById(R.id.content);
                    content.setText("Do you want to delete this file ?");
                    EditText edtmobile = (EditText) dialogLogout.findViewById(R.id.edtmobile);

                    final AppCompatButton bt_YES = (AppCompatButton) dialogLogout.findViewById(R.id.bt_YES);
                    bt_YES.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The file is the folder path plus the item string, so items must be
                            // exact file names there. A false from delete() means the file is
                            // missing or could not be removed; the list then stays unchanged.
                            File delete_file = new File(file2 + "/" + temp);
                            if (!delete_file.delete()) {
                                Toast.makeText(context, "Unable to delete file", Toast.LENGTH_SHORT).show();
                                dialogLogout.dismiss();
                                return;
                            }
                            // The item is removed by value; while a search is shown, ArrayAdapter
                            // takes it from the full list that the search filters.
                            testpdfListAdapter.this.remove(temp);

                            notifyDataSetChanged();
                            Toast.makeText(context, "Delete successfully", Toast.LENGTH_SHORT).show();
                            dialogLogout.dismiss();

                        }
                    });
                    final AppCompatButton bt_NO = (AppCompatButton) dialogLogout.findViewById(R.id.bt_NO);
                    bt_NO.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogLogout.dismiss();
                        }
                    });
                    dialogLogout.show();
                    dialogLogout.getWindow().setAttributes(lp);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Shows the given list: its items replace those of the list that ArrayAdapter reads (a copy is
     * taken first, so the list it reads may be passed in too).
     */
    public void notifyDataSetChanged(ArrayList<String> filteredList) {
        // An empty filteredList leaves the adapter with no rows.
        ArrayList<String> shown = new ArrayList<>(filteredList);
        clear();
        addAll(shown);
        super.notifyDataSetChanged();

    }
}
