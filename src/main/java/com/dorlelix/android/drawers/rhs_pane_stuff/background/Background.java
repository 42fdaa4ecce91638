package com.dorlelix.android.drawers.rhs_pane_stuff.background;

/**
 * One entry of a module's backgrounds.json, filled by Gson from its name and asset fields.
 */
public class Background {
    private String name;
    private String asset;

    public String getName() {
        return name;
    }

    public String getAsset() {
        return asset;
    }
}
