package com.dorlelix.android.drawers.rhs_pane_stuff.alarm;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

// one row (a TextView) per alarm, showing its name
public class AlarmListAdapter extends ArrayAdapter<Alarm> {

    public AlarmListAdapter(Context context, int resource, ArrayList<Alarm> alarms) {
        // The resource must be a layout whose root is a TextView, or ArrayAdapter throws.
        super(context, resource, alarms);
    }
}
