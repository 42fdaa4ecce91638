package com.dorlelix.android.animations.actionbar;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import java.util.List;

public class MenuItemAnimateIn extends CustomAnimation {

    private List<MenuItem> menuItems;
    private static final int MAX_ALPHA = 255;
    private long duration;

    public MenuItemAnimateIn(List<MenuItem> menuItems, long duration) {
        super(duration);
        this.menuItems = menuItems;
        this.duration = duration;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Alpha rises with elapsed time, from 0 to 255 with no floor.
        int currentAlpha = calculateAlpha(duration - millisUntilFinished); // passedTime
        for (MenuItem menuItem : menuItems) {
            Drawable iconDrawable = menuItem.getIcon();
            // Items without an icon are skipped.
            if (iconDrawable != null) {
                iconDrawable.setAlpha(currentAlpha);
                menuItem.setIcon(iconDrawable);
            }
        }
    }

    private int calculateAlpha(long currentTime) {
        float fadedInPercent = (float) currentTime / (float) duration;
        // For example, half the duration elapsed gives (int)(0.5 * 255) = 127.
        return (int)(fadedInPercent * MAX_ALPHA);
    }

    @Override
    public void onFinish() {
        // With 0 left, elapsed equals duration, so icons end at full 255.
        onTick(0); /* the last tick comes before the end */
    }
}
