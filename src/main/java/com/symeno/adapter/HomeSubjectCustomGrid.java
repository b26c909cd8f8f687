/*
 * Supplies grid cells of R.layout.gridhome_subject. Each cell pairs a subject name from web with
 * an image that Glide loads from the string at the same position in imagelist. The grid's size
 * follows web, so imagelist must be at least as long as web.
 */
package com.symeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.R;
import com.symeno.SessionManager;

import java.util.ArrayList;

public class HomeSubjectCustomGrid extends BaseAdapter {
    private Context mContext;
    private final ArrayList<String> web;
    private final ArrayList<String> imagelist;
    SessionManager sessionManager;

    public HomeSubjectCustomGrid(Context c, ArrayList<String> web, ArrayList<String> imagelist) {
        mContext = c;
        this.web = web;
        this.imagelist = imagelist;
    }

    @Override
    public int getCount() {
        return web.size();
    }

    @Override
    public Object getItem(int position) {
        // Neither an item nor a distinct id is provided, so callers index the two lists by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View grid;
        // A recycled cell is reused when the grid offers one, and otherwise a new one is inflated
        // without a parent.
        if (convertView == null) {

            grid = new View(mContext);
            grid = inflater.inflate(R.layout.gridhome_subject, null);
        } else {
            grid = (View) convertView;
        }

        TextView textView = (TextView) grid.findViewById(R.id.textgrid);
        ImageView imageView = (ImageView) grid.findViewById(R.id.imagegrid);
        RelativeLayout rrbackground = (RelativeLayout) grid.findViewById(R.id.rrbackground);
        // This load sits outside the try block, so an imagelist shorter than web makes getView
        // throw. The logo placeholder shows until the image arrives.
        Glide.with(mContext).load(imagelist.get(position)).placeholder(R.mipmap.logo).crossFade().into(imageView);
        try
        {
            // The empty-string prefix shows a null name as "null".
            textView.setText("" + web.get(position));
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

        return grid;
    }

}
