/*
 * Backs a dropdown of video titles. The Filter scans the full list allData and publishes the
 * matches into allFileDatas, which getCount, getItem and getView read. convertResultToString turns
 * a chosen suggestion into its title.
 */
package com.drarenex.videoplayer.allformat.Ui.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.drarenex.videoplayer.allformat.Model.Video_Data;

import java.util.ArrayList;

/**
 * The search box's suggestions: the videos whose title holds the typed text, case ignored.
 * allFileDatas is the list that the dropdown shows; getAll() is every video.
 */
public class Search_Adapter extends BaseAdapter implements Filterable {

    private final Context mContext;
    /**
     * allData is the caller's list, kept by reference and only read here. allFileDatas starts as a
     * copy, so filtering never changes the caller's list.
     */
    private final ArrayList<Video_Data> allData;
    public ArrayList<Video_Data> allFileDatas;

    public Search_Adapter(Context context, ArrayList<Video_Data> data) {
        mContext = context;
        allData = data;
        allFileDatas = new ArrayList<>(data);
    }

    public ArrayList<Video_Data> getAll() {
        return allData;
    }

    @Override
    public int getCount() {
        return allFileDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return allFileDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift whenever a new filter result is published.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given. The cast relies on the dropdown layout's root being
        // a TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(mContext).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        view.setText(allFileDatas.get(position).title);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // performFiltering runs on a background thread. A null constraint becomes the
                // empty string, which every title contains, so empty text lists all videos. For
                // example, "CAT" becomes "cat" and matches "My Cat.mp4".
                ArrayList<Video_Data> found = new ArrayList<>();
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                for (Video_Data video : allData) {
                    if (video.title.toLowerCase().contains(text)) {
                        found.add(video);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, so the list is swapped and the adapter
                // notified on the same thread that reads it.
                allFileDatas = (ArrayList<Video_Data>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((Video_Data) resultValue).title;
            }
        };
    }
}
