package com.dorlelix.android.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.dialog.DreamscapeListDialogFragment;
import com.dorlelix.android.util.DreamscapeUtil;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists dreamscapes or focuscapes for one setting type, with random and shuffle rows above the
 * list. Choices are saved through DreamscapeUtil and announced over EventBus.
 */
public class DreamscapeListFragment extends Fragment {

    public ArrayList<String> dreamscapeListArray = new ArrayList<String>();
    public ArrayList<String> defaultDreamscapeListArray = new ArrayList<String>();
    public LinearLayout randomHolder, shuffleHolder;
    public TextView randomDesc, shuffleDesc;
    public String selectedDreamscapeName = null;
    /**
     * Index into defaultDreamscapeListArray, or -1 when random, shuffle or nothing is selected.
     */
    public int selectedPosition = 0;
    public DreamscapeListAdapter adapter;
    public ListView dreamscapeList;
    public ImageView sortButton, backButton;
    public LinearLayout listHolder;
    public CustomFontTextView title;
    public Context activity;
    public Type type = Type.nap;
    public String settingsType = "nap";
    /**
     * Display name to index in the source resource array.
     */
    public Map<String, Integer> positionMap = new HashMap<String, Integer>();
    public Map<String, String> descriptionMap = new HashMap<String, String>();
    public SettingsFragment settingsFragment;
    public View rootView;
    public String logTag = "DreamscapeListFragent";

    private void ChangeColorAtRuntime() {
        // Expects the holder background to be a LayerDrawable with a randomDreamscapeBorderColor
        // layer. Any other background throws here.
        LayerDrawable shapes = (LayerDrawable) randomHolder.getBackground();
        GradientDrawable randomBorderColor = (GradientDrawable) shapes.findDrawableByLayerId(R.id.randomDreamscapeBorderColor);
        int colorGray = ContextCompat.getColor(getContext(), R.color.gray);
        randomBorderColor.setStroke(1, colorGray);
    }

    private void GetDreamscapeList() {
        // Clearing in place matters: the adapter holds this same list object, so assigning a new
        // list to the field would leave the adapter showing the old items.
        dreamscapeListArray.clear();
        String[] sourceArray = getResources().getStringArray(R.array.dreamscape_List);
        String[] sourceDescription = getResources().getStringArray(R.array.dreamscape_List_desc);
        String[] sourceArrayClassic = getResources().getStringArray(R.array.dreamscape_List_description_classic);
        if (type.equals(Type.focus)) {
            sourceArray = getResources().getStringArray(R.array.focuscape_name);
            sourceDescription = getResources().getStringArray(R.array.focuscape_description);
        }

        // positionMap keeps the index in the source array, not in dreamscapeListArray, so the
        // value sent on click is the same under any sort. The maps are only overwritten, never
        // cleared; each rebuild writes the same keys.
        for (int i = 0; i < sourceArray.length; i++) {
            // The shared "Classic Dorlelix" entry gets a per-type name and description. For focus
            // neither branch matches, so it is left out of the list and both maps.
            if (!(sourceArray[i].equals("Classic Dorlelix"))) {
                dreamscapeListArray.add(sourceArray[i]);
                positionMap.put(sourceArray[i], i);
                descriptionMap.put(sourceArray[i], sourceDescription[i]);
            } else if (type.equals(Type.nap)) {
                dreamscapeListArray.add("Classic Dorlelix Nap");
                positionMap.put("Classic Dorlelix Nap", i);
                descriptionMap.put("Classic Dorlelix Nap", sourceArrayClassic[1]);
            } else if (type.equals(Type.sleep)) {
                dreamscapeListArray.add("Classic Dorlelix Sleep");
                positionMap.put("Classic Dorlelix Sleep", i);
                descriptionMap.put("Classic Dorlelix Sleep", sourceArrayClassic[0]);
            }
        }
    }

    private void GetReverseDreamscapeList() {
        dreamscapeListArray.clear();
        String[] sourceArray = getResources().getStringArray(R.array.dreamscape_List);
        String[] sourceDescription = getResources().getStringArray(R.array.dreamscape_List_desc);
        String[] sourceArrayClassic = getResources().getStringArray(R.array.dreamscape_List_description_classic);
        if (type.equals(Type.focus)) {
            sourceArray = getResources().getStringArray(R.array.focuscape_name);
            sourceDescription = getResources().getStringArray(R.array.focuscape_description);
        }
        for (int i = sourceArray.length - 1; i >= 0; i--) {
            if (!(sourceArray[i].equals("Classic Dorlelix"))) {
                dreamscapeListArray.add(sourceArray[i]);
                positionMap.put(sourceArray[i], i);
                descriptionMap.put(sourceArray[i], sourceDescription[i]);
            } else if (type.equals(Type.nap)) {
                dreamscapeListArray.add("Classic Dorlelix Nap");
                positionMap.put("Classic Dorlelix Nap", i);
                descriptionMap.put("Classic Dorlelix Nap", sourceArrayClassic[1]);
            } else if (type.equals(Type.sleep)) {
                dreamscapeListArray.add("Classic Dorlelix Sleep");
                positionMap.put("Classic Dorlelix Sleep", i);
                descriptionMap.put("Classic Dorlelix Sleep", sourceArrayClassic[0]);
            }
        }
    }

    private void updateHighlightedItem() {
        int myPosition = -1;
        dreamscapeList.setItemChecked(-1, true);

        switch (type) {
            case focus:
                boolean isRandom = SharedPrefsUtil.getPreferenceValue(activity, "randomFocuscape", true);
                if (isRandom) {
                    randomHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dorlelix_yellow));
                    randomDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    myPosition = -1;
                } else {
                    randomHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                    randomDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.date_added_color));
                    // The focus value is used as an index without the 1-based shift used for nap
                    // and sleep. Its default of -2 leaves no name selected.
                    myPosition = SharedPrefsUtil.getPreferenceValue(activity, "focusScapeNonDefault", -2);
                }
                // Every call, including a plain refresh, marks the default as changed for this
                // type.
                SharedPrefsUtil.writePreferenceValue(activity, "focusScapeDefaultChanged", true);
                break;
            case nap:
                // The nap preference holds a 1-based position in resource order, with -1 meaning
                // shuffle and -2 random. For example, a stored 5 selects
                // defaultDreamscapeListArray index 4. A stored 0 becomes -1 and leaves nothing
                // highlighted.
                myPosition = SharedPrefsUtil.getPreferenceValue(activity, "napDreamscapeNonDefault", 1);
                if (myPosition == -1) {
                    shuffleHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dorlelix_yellow));
                    shuffleDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    randomHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                    randomDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.date_added_color));
                    myPosition = -1;
                } else if (myPosition == -2) {
                    randomHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dorlelix_yellow));
                    randomDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    shuffleHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                    shuffleDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.date_added_color));
                    myPosition = -1;
                } else {
                    randomHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                    randomDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.date_added_color));
                    shuffleHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                    shuffleDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.date_added_color));
                    myPosition -= 1;
                }
                SharedPrefsUtil.writePreferenceValue(activity, "napDreamscapeDefaultChanged", true);
                break;
            case sleep:
                myPosition = SharedPrefsUtil.getPreferenceValue(activity, "sleepDreamscapeNonDefault", 0);
                if (myPosition == -1) {
                    shuffleHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dorlelix_yellow));
                    shuffleDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    randomHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                    randomDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.date_added_color));
                    myPosition = -1;
                } else if (myPosition == -2) {
                    randomHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dorlelix_yellow));
                    randomDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    shuffleHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                    shuffleDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.date_added_color));
                    myPosition = -1;
                } else {
                    randomHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                    randomDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.date_added_color));
                    shuffleHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                    shuffleDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.date_added_color));
                    myPosition -= 1;
                    // Unlike nap, sleep clamps here, so a stored 0 highlights the first entry
                    // instead of none.
                    myPosition = myPosition < 0 ? 0 : myPosition;
                }
                SharedPrefsUtil.writePreferenceValue(activity, "sleepDreamscapeDefaultChanged", true);
                break;
        }
        selectedPosition = myPosition;
        // The name comes from defaultDreamscapeListArray, which stays in resource order, so it is
        // right under any sort on screen. getView then matches rows by this name, not by index. A
        // stored index at or past the list size throws here.
        selectedDreamscapeName = myPosition < 0 ? null : defaultDreamscapeListArray.get(myPosition);
        Log.d(logTag, "updateHighlightedItem: selectedPosition " + selectedPosition);
        Log.d(logTag, "updateHighlightedItem: selectedDreamscapeName " + selectedDreamscapeName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dreamscapes_list, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(String inputString) {
        // A dreamscapeListCancel event resets the highlight from the stored preferences, undoing
        // any row checked by a click.
        if (inputString.equals("dreamscapeListCancel")) {
            updateHighlightedItem();
        }
    }

    /**
     * The constant names match the settingsType strings read from the arguments.
     */
    private enum Type {
        sleep, nap, focus;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.v("==TAG==", DreamscapeListFragment.class.getName());
        activity = getActivity();

        // With no argument, or a string other than the three names, type stays nap while
        // settingsType keeps whatever was passed.
        if (getArguments() != null && getArguments().getString("settingsType") != null) {
            settingsType = getArguments().getString("settingsType");

            switch (settingsType) {
                case "nap":
                    type = Type.nap;
                    break;
                case "sleep":
                    type = Type.sleep;
                    break;
                case "focus":
                    type = Type.focus;
                    break;
            }
        }

        sortButton = view.findViewById(R.id.btnSort);
        backButton = view.findViewById(R.id.btnBack);
        randomHolder = view.findViewById(R.id.pickRandomHolder);
        shuffleHolder = view.findViewById(R.id.pickShuffleHolder);
        randomDesc = view.findViewById(R.id.txtPickRandomDesc);
        shuffleDesc = view.findViewById(R.id.pickShuffleDesc);
        title = view.findViewById(R.id.title);

        if (type.equals(Type.focus)) {
            title.setText("FOCUSCAPES");
            shuffleHolder.setVisibility(View.GONE);
            randomDesc.setText(getString(R.string.txt_focus_scape_random_desc));
            shuffleDesc.setText(getString(R.string.txt_focus_scape_shuffle_desc));
        }

        // Building the reverse list and reversing a copy gives resource order, with the Classic
        // entry renamed, or dropped for focus. This copy is never re-sorted and is what stored
        // positions index into.
        GetReverseDreamscapeList();
        defaultDreamscapeListArray.addAll(dreamscapeListArray);
        Collections.reverse(defaultDreamscapeListArray);

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int sortedPosition = -1;

                switch (type) {
                    case focus:
                        sortedPosition = SharedPrefsUtil.getPreferenceValue(activity, "selectedFocuscape", -1);
                        break;
                    case nap:
                        sortedPosition = SharedPrefsUtil.getPreferenceValue(activity, "napDreamscape", 1);
                        break;
                    case sleep:
                        sortedPosition = SharedPrefsUtil.getPreferenceValue(activity, "sleepDreamscape", 21);
                        break;
                }

                // The preferences read here hold a 1-based value, hence the -1. When it differs
                // from the shown selection, the highlight is read again from the NonDefault
                // preferences before the dialog opens.
                if (selectedPosition != (sortedPosition - 1)) {
                    updateHighlightedItem();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Sort Dreamscapes");
                builder.setItems(R.array.sort_dreamscape, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int selectedItem) {
                                switch (selectedItem) {
                                    case 0:
                                        // Sorting changes the adapter's own list, so
                                        // notifyDataSetChanged is enough. Options 2 and 3 rebuild
                                        // it in resource or reverse resource order.
                                        Collections.sort(dreamscapeListArray);
                                        break;
                                    case 1:
                                        Collections.sort(dreamscapeListArray, Collections.reverseOrder());
                                        break;
                                    case 2:
                                        GetDreamscapeList();
                                        break;
                                    case 3:
                                        GetReverseDreamscapeList();
                                        break;
                                }

                                // Checking -1 drops the check from the row that held it, since
                                // that position may now show a different name. getView checks
                                // again the row whose name matches.
                                dreamscapeList.setItemChecked(-1, true);
                                adapter.notifyDataSetChanged();
                                Util.FullScreen(getActivity());
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog) {
                                Util.FullScreen(getActivity());
                            }
                        });
                builder.show();
            }
        });

        listHolder = view.findViewById(R.id.dreamscape_list_holder);

        dreamscapeList = view.findViewById(R.id.dreamScapeList);
        adapter = new DreamscapeListAdapter(getActivity(), dreamscapeListArray, R.color.dorlelix_yellow);
        dreamscapeList.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray)));
        dreamscapeList.setDividerHeight(1);
        dreamscapeList.setAdapter(adapter);
        // Must run before updateHighlightedItem, which replaces the holder background with a plain
        // color. The LayerDrawable cast here would then fail.
        ChangeColorAtRuntime();

        dreamscapeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                randomHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                randomHolder.setBackgroundResource(R.drawable.pick_dreamscape_random_layout_border);
                shuffleHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                shuffleHolder.setBackgroundResource(R.drawable.pick_dreamscape_random_layout_border);
                randomDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.date_added_color));

                String name = adapter.getItem(position).toString();
                Log.v("SortedDreamscape Name", adapter.getItem(position).toString());
                // Every displayed name is a positionMap key, since the list and the map are filled
                // together. So unboxing does not meet null.
                int arrayposition = positionMap.get(name);

                Bundle bundle = new Bundle();
                bundle.putString("type", settingsType);
                bundle.putInt("position", arrayposition);
                Log.d(logTag, "arrayposition=" + arrayposition);

                if (getArguments() != null && getArguments().containsKey("cameFromPlayScreen")) {
                    bundle.putBoolean("cameFromPlayScreen", true);
                } else {
                    bundle.putBoolean("cameFromPlayScreen", false);
                }
                Log.v("Position outside:", String.valueOf(position));

                Fragment fragment = new DreamscapeListDialogFragment(listHolder);
                fragment.setArguments(bundle);
                // Hides the list from accessibility services while the dialog fragment is on top
                // of it.
                listHolder.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.fade_in,
                        R.anim.fade_out, R.anim.fade_in,
                        R.anim.fade_out);
                transaction
                        .add(android.R.id.content, fragment).addToBackStack(null).commit();
            }
        });

        randomHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Users who are not premium only see the premium dialog. The highlight and
                // preferences stay as they were.
                boolean isPremium = SharedPrefsUtil.getPreferenceValue(activity, "isPremiumUser", false);

                if (!isPremium) {
                    Util.ShowPremiumFeatureDialog(getActivity());
                    return;
                }

                randomHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dorlelix_yellow));
                randomDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                shuffleHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                shuffleDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.date_added_color));
                dreamscapeList.setItemChecked(-1, true);

                switch (type) {
                    case focus:
                        // -2 is the random code and -1, below, the shuffle code.
                        // updateHighlightedItem reads these same values back.
                        DreamscapeUtil.changeFocusscape(activity, -2);
                        break;
                    case nap:
                        DreamscapeUtil.changeNapDreamscape(activity, -2);
                        break;
                    case sleep:
                        DreamscapeUtil.changeSleepDreamscape(activity, -2);
                        SharedPrefsUtil.writePreferenceValue(activity, "sleepDreamscapeDefaultChanged", true);
                        break;
                }

                selectedDreamscapeName = null;
                selectedPosition = -1;

                // Both branches post "newDreamscape" and then pop. They differ only in which
                // cancel event follows. Unregistering first stops this fragment from taking events
                // while it leaves, and the try keeps a failed unregister from blocking the pop.
                if ((getArguments() != null) && (getArguments().containsKey("cameFromPlayScreen"))) {
                    EventBus.getDefault().post("newDreamscape");
                    EventBus.getDefault().post("cancelRandom");
                    try {
                        EventBus.getDefault().unregister(DreamscapeListFragment.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    EventBus.getDefault().post("newDreamscape");
                    EventBus.getDefault().post("cancelRandomSettings");
                    try {
                        EventBus.getDefault().unregister(DreamscapeListFragment.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        shuffleHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                boolean isPremium = SharedPrefsUtil.getPreferenceValue(activity, "isPremiumUser", false);

                if (!isPremium) {
                    Util.ShowPremiumFeatureDialog(getActivity());
                    return;
                }

                shuffleHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dorlelix_yellow));
                shuffleDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                randomHolder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                randomDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.date_added_color));
                dreamscapeList.setItemChecked(-1, true);

                // There is no focus case; the shuffle holder is hidden for focus.
                switch (type) {
                    case nap:
                        DreamscapeUtil.changeNapDreamscape(activity, -1);
                        break;
                    case sleep:
                        DreamscapeUtil.changeSleepDreamscape(activity, -1);
                        SharedPrefsUtil.writePreferenceValue(activity, "sleepDreamscapeDefaultChanged", true);
                        break;
                }

                selectedDreamscapeName = null;
                selectedPosition = -1;

                if ((getArguments() != null) && (getArguments().containsKey("cameFromPlayScreen"))) {
                    EventBus.getDefault().post("newDreamscape");
                    EventBus.getDefault().post("cancelRandom");
                    try {
                        EventBus.getDefault().unregister(DreamscapeListFragment.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    EventBus.getDefault().post("newDreamscape");
                    EventBus.getDefault().post("cancelRandomSettings");
                    try {
                        EventBus.getDefault().unregister(DreamscapeListFragment.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if ((getArguments() != null) && (getArguments().containsKey("cameFromPlayScreen"))) {
                    EventBus.getDefault().post("cancel");
                }

                // If the fragment is not added or has no activity, the early return also skips the
                // pop below. Any other exception, including from SetValue, is caught and the pop
                // still runs.
                try {
                    EventBus.getDefault().unregister(DreamscapeListFragment.this);
                    final FragmentActivity settingsFragmentActivity = getActivity();
                    if (!isAdded() || (settingsFragmentActivity == null)) {
                        Log.d("SF", "SettingsFragment activity == null");
                        return;
                    } else {
                        Log.d("SF", "SettingsFragment activity != null");
                    }
                    settingsFragment.SetValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // EventBus throws when the same instance registers twice. The catch lets view setup
        // continue.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs last because it needs the list view, the holder views and
        // defaultDreamscapeListArray set up above.
        updateHighlightedItem();
    }

    class DreamscapeListAdapter extends BaseAdapter {

        public Activity context;
        public ArrayList<String> items;
        public int itemBackgroundRes;

        public DreamscapeListAdapter(Activity context, ArrayList<String> items, int background) {
            this.context = context;
            this.items = items;
            this.itemBackgroundRes = background;
        }

        @Override
        public int getCount() {
            // A null list shows as empty.
            if (items != null) {
                return items.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Ids are positions, so they change with each sort.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        public StateListDrawable getStateColor() {
            StateListDrawable states = new StateListDrawable();
            // The first matching state wins, so the empty default set must stay last or it would
            // hide activated and pressed.
            states.addState(new int[]{android.R.attr.state_activated}, ContextCompat.getDrawable(context, itemBackgroundRes));
            states.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(context, itemBackgroundRes));
            states.addState(new int[]{}, ContextCompat.getDrawable(context, R.color.colorTransparent));

            return states;
        }

        /**
         * Activated rows get black subtext and others date_added_color. This replaces the color
         * set from the hex string earlier in getView.
         */
        private ColorStateList getSubtextStateColor() {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_activated},
                    new int[]{-android.R.attr.state_activated}
            };

            int[] colors = new int[]{
                    ContextCompat.getColor(getContext(), R.color.black),
                    ContextCompat.getColor(getContext(), R.color.date_added_color),
            };

            return new ColorStateList(states, colors);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            DreamscapeListAdapterHolder holder = null;

            // Rows are reused; the holder keeps its views so findViewById runs once per row view.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.excluded_list_row, null);
                holder = new DreamscapeListAdapterHolder(v);
                v.setTag(holder);
            } else {
                holder = (DreamscapeListAdapterHolder) convertView.getTag();
            }

            holder.dreamScapeName.setText(dreamscapeListArray.get(position));
            holder.dreamscapeSection.setText(descriptionMap.get(items.get(position)));
            holder.dreamscapeSection.setTextColor(Color.parseColor("#B5DBDF"));

            // Rows are matched by name because selectedPosition indexes resource order, not the
            // current sort.
            if (selectedPosition == -1) {
                dreamscapeList.setItemChecked(-1, true);
            } else {
                if (dreamscapeListArray.get(position).equals(selectedDreamscapeName)) {
                    dreamscapeList.setItemChecked(-1, true);
                    dreamscapeList.setItemChecked(position, true);
                }
            }

            v.setBackground(getStateColor());
            holder.dreamscapeSection.setTextColor(getSubtextStateColor());
            return v;
        }

        class DreamscapeListAdapterHolder {
            public TextView dreamscapeSection;
            public TextView dreamScapeName;

            public DreamscapeListAdapterHolder(View row) {
                this.dreamScapeName = row.findViewById(R.id.txtExcludedSessionName);
                this.dreamscapeSection = row.findViewById(R.id.txtExcludedSection);
            }
        }
    }

}
