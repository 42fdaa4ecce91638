package com.dorlelix.android.Settings;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlelix.android.R;

import java.util.ArrayList;

// This class is for displaying the popup when we add a new favorite playlist
// Extending Dialog allows for displaying it in a popup form
public class FavoriteCreateFragment extends DialogFragment {

    // Factory method for creating this fragment
    public static FavoriteCreateFragment newInstance() {
        // The argument bundle is empty, and this fragment reads no arguments.
        FavoriteCreateFragment fragment = new FavoriteCreateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded instead of shown as a dialog, so this
        // needs show().
        getDialog().setTitle(R.string.favorites_title);
        // Inflate our xml layout for displaying this favorite creator modal
        final View v = inflater.inflate(R.layout.fragment_create_playlist_popup, container, false);

        // Set the dialog background to dark gray
        getDialog().getWindow().
                setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.super_dark_gray)));

        setupOnClicks(v);
        return v;
    }

    private void setupOnClicks(final View view) {
        view.findViewById(R.id.fragment_playlist_create_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up from the inflated layout (view), not from the clicked button (v).
                EditText input = (EditText) view.findViewById(R.id.fragment_playlist_create_text_input);
                String playlistName = input.getText().toString();

                if ((playlistName != null) && (playlistName.length() > 0)) {
                    ArrayList<SavedDorlelixSettings> playlists = FavoritesUtils.retrieveFavorites(getActivity());
                    boolean playlistNameAlreadyExists = false;
                    for (SavedDorlelixSettings playlist : playlists) {
                        // Exact, case-sensitive match, so "Sleep" and "sleep" count as different
                        // names.
                        if (playlist.favoriteName.equals(playlistName)) {
                            playlistNameAlreadyExists = true;
                        }
                    }
                    // A duplicate name closes the dialog without saving, so the existing favorite
                    // is kept.
                    if (playlistNameAlreadyExists) {
                        Toast.makeText(getActivity(), "Favorite name already exists", Toast.LENGTH_LONG).show();
                        getDialog().dismiss();
                    } else {
                        // Only the name is handed over; the list read above is not written back
                        // here.
                        DorlelixSettingsManager.getInstance(getActivity()).saveSettings(playlistName);
                        getDialog().dismiss();
                    }
                } else {
                    // Empty input keeps the dialog open so a name can still be typed.
                    Toast.makeText(getActivity(), "Favorite name cannot be empty", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
