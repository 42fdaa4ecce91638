package com.dorlelix.android.drawers;

import android.content.Context;
import android.widget.ArrayAdapter;

// the entries of the right drawer, one checkable row each
public class DrawerAdapter extends ArrayAdapter<String> {

    public DrawerAdapter(Context context, String[] entries) {
        // The activated layout keeps the chosen row highlighted while the list checks it.
        super(context, android.R.layout.simple_list_item_activated_1, entries);
    }
}
