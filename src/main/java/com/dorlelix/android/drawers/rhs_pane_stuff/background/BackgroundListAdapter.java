package com.dorlelix.android.drawers.rhs_pane_stuff.background;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelix.android.R;
import com.dorlelix.android.Settings.DorlelixSettingsManager;

import java.util.List;

/**
 * Lists the current module's backgrounds and marks the one that is currently stored in settings.
 */
public class BackgroundListAdapter extends BaseAdapter {
    private Context context;
    private List<Background> backgrounds;

    public BackgroundListAdapter(Context context, List<Background> backgrounds) {
        this.context = context;
        this.backgrounds = backgrounds;
    }

    @Override public int getCount() {
        // A null list counts as empty, so the list view shows nothing instead of failing.
        return backgrounds != null ? backgrounds.size() : 0;
    }

    @Override public Background getItem(int position) {
        return backgrounds != null ? backgrounds.get(position) : null;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Only a new row is inflated and searched for its views. A recycled row reuses the holder
        // kept in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cell_background, viewGroup, false);
            holder = new ViewHolder(view);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        populateCell(holder, position);

        return view;
    }

    /**
     * Only the last path segment of the stored background is compared. For example,
     * "backgrounds/m/sky.png" matches asset "sky.png", so the module folder plays no part in the
     * match.
     */
    public boolean isSelected(Background bg) {
        DorlelixSettingsManager settings = DorlelixSettingsManager.getInstance(context);
        String[] dirs = settings.getBackground().split("/");
        return bg.getAsset().equals(dirs[dirs.length - 1]);
    }

    private void populateCell(ViewHolder holder, int position) {
        Background bg = getItem(position);
        holder.backgroundName.setText(bg.getName());
        if (isSelected(bg)) {
            Log.i("BGAdapater", "currently selected background is: " + bg.getName());
            holder.selectionIndicator.setVisibility(View.VISIBLE);
        } else {
            // A recycled row may still show the indicator from an earlier item, so it is hidden
            // explicitly here.
            holder.selectionIndicator.setVisibility(View.GONE);
        }
    }



    private class ViewHolder {
        public final TextView backgroundName;
        public final ImageView selectionIndicator;

        public ViewHolder(View view) {
            this.backgroundName = (TextView) view.findViewById(R.id.cb_backgroundName);
            this.selectionIndicator = (ImageView) view.findViewById(R.id.cb_isSelected);
        }
    }
}
