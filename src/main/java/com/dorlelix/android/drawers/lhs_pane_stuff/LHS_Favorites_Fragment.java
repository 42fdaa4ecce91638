package com.dorlelix.android.drawers.lhs_pane_stuff;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelix.android.R;
import com.dorlelix.android.Settings.FavoritesUtils;
import com.dorlelix.android.Settings.DorlelixSettingsManager;
import com.dorlelix.android.Settings.SavedDorlelixSettings;

import java.util.ArrayList;

public class LHS_Favorites_Fragment extends DialogFragment {

    /**
     * Same value as ViewGroup.LayoutParams.MATCH_PARENT; CELL_HEIGHT and the margins below are raw
     * pixels.
     */
    private static final int MATCH_PARENT = -1;

    private static final int CELL_HEIGHT = 160;
    private static final int MILLISECONDS_IN_HOUR = 1000*60*60;
    private static final int MILLISECONDS_IN_MINUTE = 1000*60;

    private ArrayList<SavedDorlelixSettings> favorites;
    private FavoriteSetListener callback;
    private FavoriteDelegate favoriteDelegate;


    /**
     * Listeners live only in fields, not in the arguments bundle, so they are lost if the system
     * recreates the fragment.
     */
    public static LHS_Favorites_Fragment newInstance(FavoriteSetListener callback, FavoriteDelegate favoriteDelegate) {
        LHS_Favorites_Fragment fragment = new LHS_Favorites_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.callback = callback;
        fragment.favoriteDelegate = favoriteDelegate;

        return fragment;
    }

    public LHS_Favorites_Fragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            dismiss(); // recreated by the system: its listeners come only through newInstance
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle(R.string.favorites_title);

        // Reloaded on every view creation; each cell refers to its favorite by index into this
        // list.
        favorites = FavoritesUtils.retrieveFavorites(getActivity());

        View v = inflater.inflate(R.layout.fragment_lhs__favorite_, container, false);
        setupUI(v);

        return v;


    }

    private void setupUI(View v) {
        int numFavorites = favorites.size();


        for (int i=0; i<numFavorites; i++) {
            createPlaylistCell(v, i);
        }

        // An empty list gets one placeholder text cell instead.
        if (numFavorites == 0) {
            createEmptyCell(v);
        }
    }

    private void createEmptyCell(View v) {
        TextView favoriteContainerCell = new TextView(getActivity());
        LinearLayout.LayoutParams cellParams =
                new LinearLayout.LayoutParams(MATCH_PARENT, CELL_HEIGHT);
        cellParams.setMargins(10, 10, 10, 10);
        favoriteContainerCell.setLayoutParams(cellParams);
        favoriteContainerCell.setText("No favorites found!");


        LinearLayout root = (LinearLayout) v.findViewById(R.id.lhs_favorite_fragment_root);
        root.addView(favoriteContainerCell);
    }

    private void createPlaylistCell(View v, int favoriteNum) {

        Log.i("DEBUG", "Generating favorite interface for favorite: " + favoriteNum);
        LinearLayout favoriteContainerCell = new LinearLayout(getActivity());
        LinearLayout.LayoutParams cellParams =
                new LinearLayout.LayoutParams(MATCH_PARENT, CELL_HEIGHT);
        cellParams.setMargins(10, 10, 10, 10);
        favoriteContainerCell.setLayoutParams(cellParams);
        favoriteContainerCell.setOrientation(LinearLayout.HORIZONTAL);
        // Weights 1.5 + 7 + 1.5 for the load button, details and delete button fill this sum of
        // 10.
        favoriteContainerCell.setWeightSum(10.0f);


        Button loadFavoriteButton = generateFavoriteButton(favoriteNum);
        TextView details = generateDetails(favoriteNum);
        Button xButton = generateDeleteFavoriteButton();




        // ADD ALL COMPONENTS
        favoriteContainerCell.addView(loadFavoriteButton);
        favoriteContainerCell.addView(details);
        favoriteContainerCell.addView(xButton);
        // SETUP ONCLICKS
        setupOnClicks(favoriteNum, favoriteContainerCell, loadFavoriteButton, xButton);


        LinearLayout root = (LinearLayout) v.findViewById(R.id.lhs_favorite_fragment_root);
        root.addView(favoriteContainerCell);
    }


    private void setupOnClicks(final int favoriteNum, final LinearLayout favoriteContainerCell,
                               Button loadFavoriteButton, Button xButton) {
        loadFavoriteButton.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Order: apply settings, mark this favorite playing, save the list, close, notify,
                // then play.
                Log.i("DEBUG", "Loading favorite [" + favorites.get(favoriteNum).favoriteName + "]");
                DorlelixSettingsManager.getInstance(getActivity())
                        .loadSettings(favorites.get(favoriteNum));

                // Marking before updateFavorite means the saved list has exactly this one entry
                // playing.
                setPlayingState(favoriteNum);
                FavoritesUtils.updateFavorite(getActivity(), favorites);

                String favoriteName = favorites.get(favoriteNum).favoriteName;
                Toast.makeText(getActivity(), "Loaded settings from favorite: " +
                                favoriteName, Toast.LENGTH_SHORT).show();

                getDialog().dismiss();
                callback.onFavoriteSet();

                favoriteDelegate.playFavorite();
            }
        });

        xButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cell is hidden at once; deleteFavorite gets only the index, so the in-memory
                // list still holds the entry whose name the toast shows.
                favoriteContainerCell.setVisibility(View.GONE);
                FavoritesUtils.deleteFavorite(getActivity(), favoriteNum);

                Toast.makeText(getActivity(), "Deleted favorite " +
                        favorites.get(favoriteNum).favoriteName, Toast.LENGTH_SHORT).show();

                // Closing the dialog stops the other cells, built from the list before the delete,
                // from being used.
                getDialog().dismiss();
            }
        });
    }

    /**
     * Setup setNum as the currently playing set, and ensure that no other sets are listed as playing
     * @param setNum The set that will be marked as playing
     */
    private void setPlayingState(int setNum) {
        for (int i=0; i<favorites.size(); i++) {
            favorites.get(i).isPlaying = false;
        }

        favorites.get(setNum).isPlaying = true;
    }

    private Button generateDeleteFavoriteButton() {
        Button xButton = new Button(getActivity());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, MATCH_PARENT,
                1.5f);
        xButton.setLayoutParams(buttonParams);
        xButton.setBackgroundColor(getActivity().getResources()
                .getColor(R.color.very_dark_gray));
        xButton.setText("X");

        return xButton;
    }

    private Button generateFavoriteButton(int favoriteNum) {
        Button loadFavoriteButton = new Button(getActivity());
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, MATCH_PARENT,
                1.5f);
        loadFavoriteButton.setLayoutParams(imageParams);
        loadFavoriteButton.setBackgroundColor(getActivity().getResources()
                .getColor(R.color.very_dark_gray));


        // A null module counts as sleep; only "powernap" gets its own icon.
        String module = (favorites.get(favoriteNum).module != null) ? favorites.get(favoriteNum).module : "sleep";

        if (module.equals("powernap")) {
            loadFavoriteButton.setBackgroundResource(R.drawable.icon_favorites_powernap);
        } else {
            loadFavoriteButton.setBackgroundResource(R.drawable.icon_favorites_sleep);
        }

        return loadFavoriteButton;
    }

    private TextView generateDetails(int favoriteNum) {

        TextView centerStuff = new TextView(getActivity());
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(0, MATCH_PARENT, 7f);
        centerParams.setMargins(10, 0, 10, 0);
        centerStuff.setLayoutParams(centerParams);
        centerStuff.setBackgroundColor(getActivity().getResources().getColor(R.color.very_dark_gray));


        String favoriteName = (favorites.get(favoriteNum).favoriteName != null) ?
                favorites.get(favoriteNum).favoriteName : "unknown";
        // The display default is capitalised "Sleep", unlike the lower-case default used for the
        // icon choice.
        String module = (favorites.get(favoriteNum).module != null) ?
                favorites.get(favoriteNum).module : "Sleep";

        // E.g. 5,400,000 ms gives 1 hour and 30 minutes, shown as "1h, 30m"; 1,800,000 shows
        // "30m". Seconds are dropped.
        int hours = favorites.get(favoriteNum).duration_ms / MILLISECONDS_IN_HOUR;
        int minutes = (favorites.get(favoriteNum).duration_ms - (MILLISECONDS_IN_HOUR * hours)) / MILLISECONDS_IN_MINUTE;
        String hourString = (hours > 0) ? String.valueOf(hours) + "h" : "";
        String minuteString = (hourString.equals("")) ? String.valueOf(minutes) + "m" : hourString + ", " + String.valueOf(minutes) + "m";

        String bottomText = module + " | " + minuteString + " | " + ((favorites.get(favoriteNum).voiceEnabled) ? "Voice" : "No Voice");

        centerStuff.setText(favoriteName + "\n" + bottomText);
        centerStuff.setTextColor(Color.WHITE);
        return centerStuff;
    }


    public interface FavoriteSetListener {
        public void onFavoriteSet();
    }

    public interface FavoriteDelegate {
        public void playFavorite();
    }

}
