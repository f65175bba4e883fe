/*
 * Feeds a ListView with rows built from two parallel arrays, holding one label and one icon per
 * position. getCount uses the label array's length, so the icon array must be at least as long.
 * getView inflates a new activity_listview row on every call and fills its text and image from the
 * same index.
 */
package com.telvavel.battery.saver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

//this bridge is for to provide interface of layout to listview list items
public class CustomAdapter extends BaseAdapter {
    Context context;
    String[] label;
    Drawable[] icon;
    LayoutInflater inflter;
    public CustomAdapter(Context applicationContext, String[] label, Drawable[] icon) {
        this.label = label;
        this.icon = icon;
        inflter = LayoutInflater.from(applicationContext);

    }
    @Override
    public int getCount() {
        return  label.length;
    }

    @Override
    public Object getItem(int i) {
        // No item objects or stable ids are provided; callers get null and 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.activity_listview, null);
        TextView textView = view.findViewById(R.id.textView);
        ImageView icons = view.findViewById(R.id.icon);
        textView.setText(label[i]);
        icons.setImageDrawable(icon[i]);
        return view;
    }

}
