/*
 * Supplies cells of R.layout.row_grid_category with the same behaviour as GridCategory1Adapter.
 * Each cell shows a drawable, a title and a count from three parallel lists indexed by position.
 * The number of cells is the size of web, so imagelist and catgory1_count_arraylist must have at
 * least that many entries.
 */
package com.symeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeno.R;
import com.symeno.SessionManager;

import java.util.ArrayList;

public class GridCategory2Adapter extends BaseAdapter {
    private Context mContext;
    private final ArrayList<String> web;
    private final ArrayList<Integer> imagelist;
    private final ArrayList<String> catgory1_count_arraylist;
    SessionManager sessionManager;
    public GridCategory2Adapter(Context c, ArrayList<String> web, ArrayList<Integer> imagelist, ArrayList<String> catgory1_count_arraylist) {
        mContext = c;
        this.web = web;
        this.imagelist = imagelist;
        this.catgory1_count_arraylist = catgory1_count_arraylist;
    }

    @Override
    public int getCount() {
        return web.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned and every id is 0, so selection must be resolved by position.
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
        // The grid's recycled cell is reused when it is offered, and a fresh one is inflated only
        // when convertView is null.
        if (convertView == null) {

            grid = new View(mContext);
            grid = inflater.inflate(R.layout.row_grid_category, null);
        } else {
            grid = (View) convertView;
        }

        ImageView imageView = (ImageView) grid.findViewById(R.id.home_std_pkg);
        TextView textView = (TextView) grid.findViewById(R.id.title_tv);
        TextView count_tv = (TextView) grid.findViewById(R.id.count_tv);
        TextView txt_see_all = (TextView) grid.findViewById(R.id.txt_see_all);
        // A failure on any list stops the rest of this block, so a reused cell can show values
        // left from its previous position.
        try
        {
            imageView.setImageResource(imagelist.get(position));
            textView.setText(web.get(position));
            // The count is suffixed with a plus sign, so "5" appears as "5+".
            count_tv.setText(catgory1_count_arraylist.get(position) + "+");
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }


        return grid;
    }

}
