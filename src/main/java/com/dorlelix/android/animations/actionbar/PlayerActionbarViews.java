package com.dorlelix.android.animations.actionbar;

import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;
import android.widget.ImageView;

import java.util.List;

/**
 * Groups the actionbar parts the fades write to; the references are stored as given.
 */
public class PlayerActionbarViews
{
    public final ActionBar actionbar;
    public final ImageView rainbow;
    public final List<MenuItem> actions;

    public PlayerActionbarViews(ActionBar actionbar, ImageView rainbow, List<MenuItem> actions)
    {
        this.actionbar = actionbar;
        this.rainbow = rainbow;
        this.actions = actions;
    }
}
