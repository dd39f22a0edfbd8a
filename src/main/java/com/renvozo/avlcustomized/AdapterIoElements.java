/*
 * Binds rows of parameter names and values, each row a map read under the keys "Parameter" and
 * "Status", into the list_row_io_elements layout. A ViewHolder kept in each row view's tag caches
 * its two TextViews across reuse.
 */
package com.renvozo.avlcustomized;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterIoElements extends ArrayAdapter {

    ArrayList<HashMap<String, String>> data;

    Context mContext;
    /**
     * The inflater is static, so every adapter instance shares it and each constructor reassigns
     * it.
     */
    private static LayoutInflater inflater = null;

    public AdapterIoElements(@NonNull Context context, ArrayList<HashMap<String, String>> data) {
        super(context,R.layout.list_row_io_elements,data);
        this.mContext = context;
        this.data = data;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View vi = convertView;
        ViewHolder holders;
        // A row view is inflated only when there is none to reuse. A reused view gets its holder
        // back from the tag instead of calling findViewById again.
        if (convertView == null) {
            vi = new View(mContext);
            vi = inflater.inflate(R.layout.list_row_io_elements, null);
            holders = new ViewHolder(vi);
            vi.setTag(holders);

        } else {
            holders = (ViewHolder) vi.getTag();
        }

        String io, value;
        io = data.get(position).get("Parameter");
        value = data.get(position).get("Status");


        holders.io.setText(io);
        holders.value.setText(value);

        return vi;

    }

    private class ViewHolder {


        TextView io, value;

        ViewHolder(View v){

            io = (TextView) v.findViewById(R.id.IoName);
            value = (TextView) v.findViewById(R.id.IoValue);

        }

    }
}
