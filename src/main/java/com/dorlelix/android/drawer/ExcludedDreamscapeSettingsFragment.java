package com.dorlelix.android.drawer;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dorlelix.android.DorlelixApplication;
import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.dialog.SkipDreamScapeDAO;
import com.dorlelix.android.dialog.SkipFocuscapeDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

/*the dreamscapes (or focuscapes, argument focus) disliked in a session; one can be taken off the list*/
public class ExcludedDreamscapeSettingsFragment extends Fragment {
    public ImageView btnBack;
    public CustomFontTextView title;
    public ListView excludedList;
    public Realm realm;
    public Context context;
    /**
     * Missing arguments mean dreamscapes.
     */
    public boolean focus = false;
    /**
     * excludedNumbers and excludedNames run in step: index i of each belongs to row i of the list.
     */
    public List<Integer> excludedNumbers = new ArrayList<Integer>();
    public List<String> excludedNames = new ArrayList<String>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_excluded_dreamscape_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.v("==TAG==", ExcludedDreamscapeSettingsFragment.class.getName());
        context = getActivity();
        focus = getArguments() != null && getArguments().getBoolean("focus", false);

        btnBack = view.findViewById(R.id.btnBack);
        title = view.findViewById(R.id.title);
        excludedList = view.findViewById(R.id.excludedList);
        if (focus) {
            title.setText(getString(R.string.txt_excluded_focuscape));
        }

        // The realm is opened here and closed in onDestroyView, so it lives exactly as long as the
        // view.
        realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());
        SetList();

        excludedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position reads the lists as they stood when the list was last built. SetList
                // rebuilds them after every removal.
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.txt_include_again, excludedNames.get(position)))
                        .setMessage(R.string.txt_include_again_description)
                        .setPositiveButton(R.string.txt_remove, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The number, not the position, picks the rows to delete, so every
                                // stored entry with that number goes.
                                RemoveFromList(excludedNumbers.get(position));
                            }
                        })
                        .setNegativeButton(R.string.txt_cancel, null)
                        .show();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pairs with getInstance in onViewCreated.
        realm.close();
        super.onDestroyView();
    }

    /**
     * Rebuilds both lists and a new adapter from Realm. This runs on open and after each removal.
     */
    private void SetList() {
        excludedNumbers.clear();
        excludedNames.clear();
        if (focus) {
            for (SkipFocuscapeDAO focuscape : realm.where(SkipFocuscapeDAO.class).findAll()) {
                excludedNumbers.add(focuscape.getDreamscapeNumber());
                excludedNames.add(focuscape.getDreamscapeName());
            }
        } else {
            for (SkipDreamScapeDAO dreamscape : realm.where(SkipDreamScapeDAO.class).findAll()) {
                excludedNumbers.add(dreamscape.getDreamscapeNumber());
                excludedNames.add(dreamscape.getDreamscapeName());
            }
        }
        Log.d("EDSF", "excluded=" + excludedNames);

        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = 0; i < excludedNames.size(); i++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("name", excludedNames.get(i));
            row.put("description", GetDescription(excludedNumbers.get(i)));
            rows.add(row);
        }
        excludedList.setAdapter(new SimpleAdapter(context, rows, R.layout.excluded_list_row,
                new String[]{"name", "description"}, new int[]{R.id.txtExcludedSessionName, R.id.txtExcludedSection}));
    }

    /*focuscapes by number; dreamscapes: 0 and 1 the classic sleep and nap, then the list from its second place*/
    private String GetDescription(int number) {
        if (focus) {
            return getResources().getStringArray(R.array.focuscape_description)[number];
        } else if (number < 2) {
            return getResources().getStringArray(R.array.dreamscape_List_description_classic)[number];
        }
        // For example, number 2 reads dreamscape_List_desc[1] and number 5 reads [4].
        return getResources().getStringArray(R.array.dreamscape_List_desc)[number - 1];
    }

    private void RemoveFromList(int number) {
        // The delete runs in one transaction. The list is rebuilt only after the commit, so it
        // shows what Realm now holds.
        realm.beginTransaction();
        if (focus) {
            realm.where(SkipFocuscapeDAO.class).equalTo("dreamscapeNumber", number).findAll().deleteAllFromRealm();
        } else {
            realm.where(SkipDreamScapeDAO.class).equalTo("dreamscapeNumber", number).findAll().deleteAllFromRealm();
        }
        realm.commitTransaction();
        SetList();
    }
}
