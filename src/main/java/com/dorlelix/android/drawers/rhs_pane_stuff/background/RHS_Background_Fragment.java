package com.dorlelix.android.drawers.rhs_pane_stuff.background;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlelix.android.R;
import com.dorlelix.android.Settings.DorlelixSettingsManager;
import com.dorlelix.android.util.AssetLoadingUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass that lets the
 * user pick a background for the current module.
 * Use the {@link RHS_Background_Fragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */

public class RHS_Background_Fragment extends DialogFragment {

    BackgroundSetListener callback;
    ListView backgroundList;
    BackgroundListAdapter adapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RHS_Background_Fragment.
     */
    public static RHS_Background_Fragment newInstance(BackgroundSetListener callback) {
        RHS_Background_Fragment fragment = new RHS_Background_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // The listener is kept only in this field, not in the arguments bundle. It is lost when
        // the system recreates the fragment, and onCreate dismisses the dialog in that case.
        fragment.callback = callback;
        return fragment;
    }

    public RHS_Background_Fragment() {
        // Required empty public constructor
    }

    private AdapterView.OnItemClickListener onBackgroundSelected = new ListView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Background bg = adapter.getItem(position);
            // Stores the full asset path under the current module's folder. isSelected later
            // compares only the file name after the last slash.
            DorlelixSettingsManager.getInstance(getActivity()).setBackground("backgrounds/" + DorlelixSettingsManager.getInstance(getActivity()).currentModule + "/" + bg.getAsset());
            // Redraws the rows so the selection indicator moves to the tapped row.
            adapter.notifyDataSetChanged();
            callback.onBackgroundSet();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            dismiss(); // recreated by the system: its listener comes only through newInstance
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle("Backgrounds");
        View view = inflater.inflate(R.layout.fragment_rhs__background_, container, false);
        initBackgroundsList(view);
        return view;
    }

    private void initBackgroundsList(View view) {
        backgroundList = (ListView) view.findViewById(R.id.fb_backgroundList);
        adapter = new BackgroundListAdapter(getActivity(), getBackgrounds());
        backgroundList.setAdapter(adapter);
        backgroundList.setOnItemClickListener(onBackgroundSelected);
    }

    private List<Background> getBackgrounds() {
        DorlelixSettingsManager settings = DorlelixSettingsManager.getInstance(getActivity());
        String moduleName = settings.currentModule;
        // Each module keeps its list at backgrounds/<module>/backgrounds.json. The selected path
        // is built from that same folder.
        String backgroundDefsLocation = "backgrounds/" + moduleName + "/backgrounds.json";
        String bgJson = AssetLoadingUtils.loadAssetFile(getActivity(), backgroundDefsLocation);
        // TypeToken keeps the generic List<Background> type that erasure would lose, so Gson
        // builds Background objects rather than maps.
        Type bgList = new TypeToken<List<Background>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(bgJson, bgList);
    }



    /**
     * Notified after the user has selected a new background.
     */
    public interface BackgroundSetListener {
        void onBackgroundSet();
    }

}
