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
import androidx.fragment.app.FragmentTransaction;

import com.dorlelix.android.R;
import com.dorlelix.android.dialog.NarrationListDialogFragment;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VoiceScriptListFragment extends Fragment {

    public ImageView sortButton, backButton;
    public String settingsType = "nap";
    public ArrayList<String> voiceScriptListArray = new ArrayList<String>();
    public Context activity;
    public ListView voiceScriptListView;
    public VoiceScriptListAdapter voiceScriptAdapter;
    public Map<String, Integer> scriptPositions = new HashMap<String, Integer>();
    public Map<String, String> scriptDescriptions = new HashMap<String, String>();
    public String selectedNarrationName = null;
    public int selectedPosition = 0;
    public LinearLayout pickRandomLayout;
    public TextView pickRandomDescView;


    /**
     * Expects the holder's background to be a LayerDrawable with a GradientDrawable layer of that
     * id. Any other background throws here. The border stroke is set to 1 px gray.
     */
    private void ChangeColorAtRuntime() {
        LayerDrawable gradientDrawable = (LayerDrawable) pickRandomLayout.getBackground();
        GradientDrawable shape = (GradientDrawable) gradientDrawable.findDrawableByLayerId(R.id.randomDreamscapeBorderColor);
        shape.setStroke(1, ContextCompat.getColor(getContext(), R.color.gray));
    }

    /**
     * Fills the list in resource order and rebuilds both lookup maps. The description array is
     * read at the same index, so it must be at least as long as the names array. With a repeated
     * name, the later index and description win. A settingsType other than "nap" or "sleep" leaves
     * the list empty.
     */
    private void GetVoiceScriptList() {
        voiceScriptListArray.clear();
        if (settingsType.equals("nap")) {
            for (int i = 0; i < getResources().getStringArray(R.array.voice_scripts_nap).length; i++) {
                voiceScriptListArray.add(getResources().getStringArray(R.array.voice_scripts_nap)[i]);
                scriptPositions.put(getResources().getStringArray(R.array.voice_scripts_nap)[i], i);
                scriptDescriptions.put(getResources().getStringArray(R.array.voice_scripts_nap)[i], getResources().getStringArray(R.array.voice_scripts_description_nap)[i]);
            }
        } else if (settingsType.equals("sleep")) {
            for (int i = 0; i < getResources().getStringArray(R.array.voice_scripts_sleep).length; i++) {
                voiceScriptListArray.add(getResources().getStringArray(R.array.voice_scripts_sleep)[i]);
                scriptPositions.put(getResources().getStringArray(R.array.voice_scripts_sleep)[i], i);
                scriptDescriptions.put(getResources().getStringArray(R.array.voice_scripts_sleep)[i], getResources().getStringArray(R.array.voice_scripts_description_sleep)[i]);
            }
        }
    }

    /**
     * Refills only the list, in reverse resource order. The maps filled earlier by
     * GetVoiceScriptList still hold, because the names and indices are the same.
     */
    private void GetReverseVoiceScriptList() {
        voiceScriptListArray.clear();
        if (settingsType.equals("nap")) {
            for (int i = getResources().getStringArray(R.array.voice_scripts_nap).length - 1; i >= 0; i--) {
                voiceScriptListArray.add(getResources().getStringArray(R.array.voice_scripts_nap)[i]);
            }
        } else if (settingsType.equals("sleep")) {
            for (int i = getResources().getStringArray(R.array.voice_scripts_sleep).length - 1; i >= 0; i--) {
                voiceScriptListArray.add(getResources().getStringArray(R.array.voice_scripts_sleep)[i]);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voice_script_list, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * After the narration dialog is cancelled, the highlight is rebuilt from the saved preference,
     * undoing the visual changes made on item click.
     */
    @Subscribe
    public void onMessageEvent(String event) {
        if (event.equals("narrationListCancel")) {updateHighlightedItem();}
    }


    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Log.v("==TAG==", VoiceScriptListFragment.class.getName());

        activity = getActivity();

        // Keeps the "nap" default when no arguments are given or the key is null.
        if (getArguments() != null && getArguments().getString("settingsType") != null) {
            settingsType = getArguments().getString("settingsType");
        }

        sortButton = (ImageView) v.findViewById(R.id.btnSort);
        backButton = (ImageView) v.findViewById(R.id.btnBack);
        pickRandomLayout = v.findViewById(R.id.pickRandomHolder);
        pickRandomDescView = v.findViewById(R.id.txtPickRandomDesc);



        GetVoiceScriptList();

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Sort Narrations");
                builder.setItems(R.array.sort_dreamscape,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {

                                    case 0:
                                        // Natural String order compares char codes, so it is
                                        // case-sensitive: "Zen" sorts before "apple".
                                        Collections.sort(voiceScriptListArray);
                                        break;

                                    case 1:
                                        Collections.sort(voiceScriptListArray, Collections.reverseOrder());
                                        break;

                                    // Restores resource order. Cases 0 to 3 follow the order of
                                    // the entries in R.array.sort_dreamscape.
                                    case 2:
                                        GetVoiceScriptList();
                                        break;

                                    case 3:
                                        GetReverseVoiceScriptList();
                                        break;

                                    default:
                                        break;
                                }
                                // Position -1 matches no row; here it drops the old check. getView
                                // then checks the saved choice again at its new position when rows
                                // are rebound.
                                voiceScriptListView.setItemChecked(-1, true);
                                voiceScriptAdapter.notifyDataSetChanged();
                                // Full screen is applied again after a choice and again on
                                // dismiss.
                                Util.FullScreen(getActivity());
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Util.FullScreen(getActivity());
                            }
                        });
                builder.show();
            }
        });

        voiceScriptListView = (ListView) v.findViewById(R.id.voiceScriptList);
        // The adapter gets this same list object, so sorting or refilling it in place shows after
        // notifyDataSetChanged.
        voiceScriptAdapter = new VoiceScriptListAdapter(getActivity(), voiceScriptListArray, R.color.dorlelix_yellow);
        voiceScriptListView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray)));
        voiceScriptListView.setDividerHeight(1);
        voiceScriptListView.setAdapter(voiceScriptAdapter);

        ChangeColorAtRuntime();

        voiceScriptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The plain color is replaced right away by the border drawable on the next line.
                // Together they clear the yellow "Random" highlight when a single narration is
                // picked.
                pickRandomLayout.setBackgroundColor(getResources().getColor (R.color.colorTransparent));
                pickRandomLayout.setBackgroundResource(R.drawable.pick_dreamscape_random_layout_border);
                pickRandomDescView.setTextColor(getResources().getColor(R.color.date_added_color));

                String narration = voiceScriptAdapter.getItem(position).toString();
                Log.v("SortedVoiceScript Name", voiceScriptAdapter.getItem(position).toString());
                // Unboxing throws if the name is missing from scriptPositions, so every name shown
                // must have been mapped by GetVoiceScriptList. The index is the name's place in
                // the resource array, not its row, so the dialog opens the right narration
                // whatever the sort.
                int arrayposition = scriptPositions.get(narration);
                Bundle bundle = new Bundle();
                bundle.putString("type", settingsType);
                bundle.putInt("position", arrayposition);
                Log.d("VSLF", "arrayposition=" + arrayposition);


                // Only the key's presence counts, not its stored value.
                if (getArguments() != null && getArguments().containsKey("cameFromPlayScreen") ) {
                    bundle.putBoolean("cameFromPlayScreen", true);
                } else {bundle.putBoolean("cameFromPlayScreen", false);}

                Log.v("Position outside:", String.valueOf(arrayposition));


                Fragment fragment = new NarrationListDialogFragment();


                fragment.setArguments(bundle);



                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();



                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                // The dialog is added over the whole content view and placed on the back stack, so
                // Back returns to this list.
                transaction.add(android.R.id.content, fragment).addToBackStack(null). commit();


            }
        });


        pickRandomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-premium users get the premium dialog and nothing is saved.
                if (!SharedPrefsUtil.getPreferenceValue(activity,"isPremiumUser", false)) {
                    Util.ShowPremiumFeatureDialog(getActivity());
                    return;
                }
                pickRandomLayout.setBackgroundColor(getResources().getColor(R.color.dorlelix_yellow));
                pickRandomDescView.setTextColor(getResources().getColor(R.color.black));
                voiceScriptListView.setItemChecked(-1, true);
                // Any type other than "nap" writes the sleep preference.
                if (settingsType.equals("nap")) {
                    SharedPrefsUtil.writePreferenceValue(activity, "napVoiceScript","Random");
                } else {
                    SharedPrefsUtil.writePreferenceValue(activity,"sleepVoiceScript","Random");
                }

                // Other subscribers are told to refresh before this screen is popped.
                EventBus.getDefault().post("refreshNeeded");
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
                // This can run before onDestroyView unregisters again, so failures here are only
                // logged.
                try {
                    EventBus.getDefault().unregister(VoiceScriptListFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Registering twice throws in EventBus, so the exception is swallowed. onDestroyView and
        // the back button both unregister.
        try {EventBus.getDefault().register(this);} catch (Exception ignored) {}

        updateHighlightedItem();


    }

    /**
     * The saved value "Random" highlights the pick-random holder. Otherwise the holder is cleared
     * and the row whose name matches the saved value is checked. The defaults apply when no
     * preference has been written yet.
     */
    private void updateHighlightedItem() {

        voiceScriptListView.setItemChecked(-1, true);

        // An unknown settingsType leaves everything unchecked and the holder untouched.
        switch (settingsType) {
            case "nap":
                String currentVoiceScriptSetting = SharedPrefsUtil.getPreferenceValue(activity, "napVoiceScript", "Classic Dorlelix Nap");
                if (currentVoiceScriptSetting.equals("Random")) {
                    pickRandomLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dorlelix_yellow));
                    pickRandomDescView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    pickRandomLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                    pickRandomDescView.setTextColor(getResources().getColor(R.color.date_added_color));
                    for (int i = 0; i < voiceScriptListArray.size(); i++) {
                        if (voiceScriptListArray.get(i).equals(currentVoiceScriptSetting)) {
                            voiceScriptListView.setItemChecked(i, true);
                        }
                    }
                }
                break;

            case "sleep":
                currentVoiceScriptSetting = SharedPrefsUtil.getPreferenceValue(activity, "sleepVoiceScript", "Classic Dorlelix Sleep");

                if (currentVoiceScriptSetting.equals("Random")) {
                    pickRandomLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dorlelix_yellow));
                    pickRandomDescView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    pickRandomLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
                    pickRandomDescView.setTextColor(getResources().getColor(R.color.date_added_color));
                    for (int i = 0; i < voiceScriptListArray.size(); i++) {
                        if (voiceScriptListArray.get(i).equals(currentVoiceScriptSetting)) {
                            voiceScriptListView.setItemChecked(i, true);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Any pending selection is reset every time the highlight is rebuilt.
        selectedPosition = -1;
        selectedNarrationName = null;
        Log.d("VoiceScriptListFragment", "updateHighlightedItem: selectedPosition " + selectedPosition);
        Log.d("VoiceScriptListFragment", "updateHighlightedItem: selectedNarrationName " + selectedNarrationName);
    }


    class VoiceScriptListAdapter extends BaseAdapter {
        public ArrayList<String> scriptNames;
        public Activity context;
        public int highlightColorRes;

        public VoiceScriptListAdapter(Activity context, ArrayList<String> result, int highlightColorRes) {
            this.context = context;
            this.scriptNames = result;
            this.highlightColorRes = highlightColorRes;
        }


        class VoiceScriptListAdapterHolder {
            public TextView voiceScriptName;
            public TextView voiceScriptSection;

            public VoiceScriptListAdapterHolder(View v) {
                voiceScriptName = (TextView) v.findViewById(R.id.txtExcludedSessionName);
                voiceScriptSection = (TextView) v.findViewById(R.id.txtExcludedSection);
            }
        }

        public int getCount() {
            if (scriptNames != null) {return scriptNames.size();}
            else {return 0;}
        }

        public Object getItem(int position) {
            return scriptNames.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        private ColorStateList getSubtextStateColor() {
            // Activated rows get black subtext and other rows the date color. This replaces the
            // fixed color set just before in getView.
            int states[][] = {
                    {android.R.attr.state_activated},
                    {-android.R.attr.state_activated}
            };
            int colors[] = {ContextCompat.getColor(getContext(), R.color.black),
                    ContextCompat.getColor(getContext(), R.color.date_added_color)};

            return (new ColorStateList(states, colors));
        }

        public StateListDrawable getStateColor() {
            StateListDrawable states = new StateListDrawable();
            // The empty state set matches every state, so it must be added last. Otherwise it
            // would hide the activated highlight.
            states.addState(new int[]{android.R.attr.state_activated}, ContextCompat.getDrawable(context, highlightColorRes));
            states.addState(new int[]{},  ContextCompat.getDrawable(context, R.color.colorTransparent));
            return states;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            VoiceScriptListAdapterHolder holder;
            if (rowView == null) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = mInflater.inflate(R.layout.excluded_list_row, null);
                holder = new VoiceScriptListAdapterHolder(rowView);
                rowView.setTag(holder);
            } else {
                holder = (VoiceScriptListAdapterHolder) rowView.getTag();
            }

            // This reads the fragment's list, which is the same object as scriptNames.
            holder.voiceScriptName.setText(voiceScriptListArray.get(position));
            holder.voiceScriptSection.setText(scriptDescriptions.get(scriptNames.get(position)));
            holder.voiceScriptSection.setTextColor(Color.parseColor("#B5DBDF"));

            // Any row whose name equals the saved choice is checked as it is bound. This keeps the
            // highlight correct after sorting moves the rows.
            if (settingsType.equals("sleep")) {
                if (voiceScriptListArray.get(position).equals(SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceScript", "Classic Dorlelix Sleep"))) {
                    voiceScriptListView.setItemChecked(position, true);
                }
            } else if (settingsType.equals("nap")) {
                if (voiceScriptListArray.get(position).equals(SharedPrefsUtil.getPreferenceValue(context, "napVoiceScript", "Classic Dorlelix Nap"))) {
                    voiceScriptListView.setItemChecked(position, true);
                }
            }

            rowView.setBackground(getStateColor());
            holder.voiceScriptSection.setTextColor(getSubtextStateColor());


            return rowView;
        }
    }





}
