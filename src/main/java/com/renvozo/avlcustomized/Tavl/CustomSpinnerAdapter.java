/*
 * Supplies spinner rows by inflating the custom_spinner_row layout and putting the string at the
 * given position into its tvCategory text view. Both the closed spinner and its drop-down list go
 * through getCustomView, so they look the same. The inflater is fetched once in the constructor
 * and reused for every row.
 */
package com.renvozo.avlcustomized.Tavl;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvozo.avlcustomized.R;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    LayoutInflater inflater;
    public Resources res;

    private ArrayList<String> data;
    private Context mContext;

    public CustomSpinnerAdapter(Context context, ArrayList<String> data) {
        super(context, R.layout.custom_spinner_row, data);
        this.mContext = context;
        // The list is kept here as well as in the superclass, and getCustomView reads from this
        // field, so rows show whatever the list holds when they are bound.
        this.data = data;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    // This function is called for each row ( Called data.size() times )
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // convertView is not used, so every call inflates a new row view. Passing false attaches
        // the row's layout params from parent without adding it to parent.
        View row = inflater.inflate(R.layout.custom_spinner_row, parent, false);
        TextView tvCategory = (TextView) row.findViewById(R.id.tvCategory);
        tvCategory.setText(data.get(position).toString());
        return row;
    }

}
