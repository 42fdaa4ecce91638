package com.dorlelix.android.drawers.rhs_pane_stuff;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlelix.android.HomeActivity;
import com.dorlelix.android.R;
import com.dorlelix.android.drawers.DrawerAdapter;
import com.dorlelix.android.drawers.rhs_pane_stuff.alarm.RHS_Alarm_Fragment;
import com.dorlelix.android.drawers.rhs_pane_stuff.length.RHS_Length_Fragment;
import com.dorlelix.android.tutorial.WelcomeScreenActivity;

/**
 * Right-hand drawer listing settings entries. Each position either shows a dialog or starts an
 * activity.
 */
public class RightNavigationDrawerFragment extends Fragment {

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * These indices must match the order of the label array in onCreateView. Reordering one
     * without the other opens the wrong entry.
     */
    private static final int CHANGE_MODULE_TAB_INDEX = 0;
    private static final int LENGTH_TAB_INDEX = 1;
    private static final int VOICE_1_TAB_INDEX = 2;
    private static final int VOLUME_TAB_INDEX = 3;
    private static final int ALARM_TAB_INDEX = 4;
    private static final int TUTORIAL_TAB_INDEX = 5;

    public DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;

    private int mCurrentSelectedPosition = 0;

    private RHS_Alarm_Fragment alarmFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lets this fragment contribute to the activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mDrawerListView = (ListView)inflater.inflate(R.layout.right_fragment_navigation_drawer, container, false);

        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // The label order here defines the positions checked by the *_TAB_INDEX constants. The
        // leading spaces only indent the text.
        mDrawerListView.setAdapter(new DrawerAdapter(
                getActionBar().getThemedContext(),
                new String[] {
                        "  " + getString(R.string.right_drawer_change_modules),
                        "  " + getString(R.string.right_drawer_change_lengths),
                        "  " + getString(R.string.right_drawer_voice_toggle),
                        "  " + getString(R.string.right_drawer_volume),
                        "  " + getString(R.string.right_drawer_alarm),
                        "  " + getString(R.string.right_drawer_tutorials)
                }
        ));

        // Marks the last selected entry as checked when the list is rebuilt.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        return mDrawerListView;
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied the layout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Must be called before toggleDrawerState, disableDrawer, enableDrawer or a configuration
     * change, since those use mDrawerLayout and mDrawerToggle without a null check.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.END);

        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.drawable.ic_drawer,             /* nav drawer image to replace 'Up' caret */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                Log.i("INFO", "IN onDrawerClosed -> RightNavigationDrawerFragment ActionBarDrawerToggle");
                super.onDrawerClosed(drawerView);
                // Drawer callbacks can arrive after this fragment is detached, when getActivity
                // would be null.
                if (!isAdded())
                    return;

                // The layout reports every drawer to this listener, and only the right drawer
                // changes the home button.
                if (drawerView.getId() == R.id.navigation_drawer_right) {
                    ActionBar actionBar = getActionBar();

                    // You can enable and disable 'up'/'back' behaviour
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onCreateOptionsMenu
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.i("INFO", "IN onDrawerOpened -> RightNavigationDrawerFragment ActionBarDrawerToggle");
                super.onDrawerOpened(drawerView);
                if (!isAdded())
                    return;

                if (drawerView.getId() == R.id.navigation_drawer_right) {
                    ActionBar actionBar = getActionBar();

                    // Home/up is disabled while the right drawer is open and restored when it
                    // closes.
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setHomeButtonEnabled(false);
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onCreateOptionsMenu
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // Posted so syncState runs after the layout has restored its drawer state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        // setDrawerListener holds a single listener, so this replaces any listener set earlier on
        // the layout.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    private void selectItem(int position) {

        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }

        // fragment stays null for the module and tutorial positions. The check after the switch
        // skips show() for exactly those two.
        DialogFragment fragment = null;
        String fragmentXML = null;
        FragmentManager fm = getFragmentManager();
        Log.i("RHS", "Position: " + position);
        Log.i("RHS", "ChangeModule: " + CHANGE_MODULE_TAB_INDEX);
        switch (position) {
            case CHANGE_MODULE_TAB_INDEX:
                // The current activity is finished, so Back does not return to it after changing
                // module.
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
                getActivity().finish();
            break;
            case LENGTH_TAB_INDEX:
                fragment = RHS_Length_Fragment.newInstance();
                // These strings are used only as the tag passed to show().
                fragmentXML = "fragment_rhs__length";
            break;
            case VOICE_1_TAB_INDEX:
                fragment = RHS_Voice_fragment.newInstance();
                fragmentXML = "fragment_rhs__voice_fragment_";
            break;
            case VOLUME_TAB_INDEX:
                fragment = RHS_Volume_Fragment.newInstance();
                fragmentXML = "fragment_rhs__volume";
            break;
            case ALARM_TAB_INDEX:
                fragment = RHS_Alarm_Fragment.newInstance();
                fragmentXML = "fragment_rhs__alarm_";
                // Kept so closeAlarmFragment can dismiss it. Only the most recently shown alarm
                // dialog is held.
                alarmFragment = (RHS_Alarm_Fragment) fragment;
            break;
            case TUTORIAL_TAB_INDEX:
                // Unlike changing module, the current activity stays open underneath the tutorial.
                Intent welcomeIntent = new Intent(getActivity(), WelcomeScreenActivity.class);
                welcomeIntent.putExtra("calling-activity", 1001);
                startActivity(welcomeIntent);
            break;
        }

        // Every other listed position has set fragment above.
        if (position != CHANGE_MODULE_TAB_INDEX && position != TUTORIAL_TAB_INDEX){
            fragment.show(fm, fragmentXML);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selected position under STATE_SELECTED_POSITION.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public void toggleDrawerState() {
        if(isDrawerOpen()) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        } else {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
    }

    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Locks the drawer closed. Does nothing if the fragment is not attached to an activity.
     */
    public void disableDrawer() {
        Activity activity = getActivity();
        if(activity != null) {
            // The menu is rebuilt so it reflects the new lock state.
            activity.invalidateOptionsMenu();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void enableDrawer() {
        Activity activity = getActivity();
        if(activity != null) {
            activity.invalidateOptionsMenu();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Does nothing if no alarm dialog has been shown yet.
     */
    public void closeAlarmFragment(){
        if (alarmFragment != null){
            alarmFragment.dismiss();
        }
    }

}
