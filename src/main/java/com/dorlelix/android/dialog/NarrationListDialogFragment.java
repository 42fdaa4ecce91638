package com.dorlelix.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one narration script, chosen by "type" and "position" arguments. The select button stores
 * it as the nap or sleep voice script.
 */
@SuppressLint("ValidFragment")
public class NarrationListDialogFragment extends Fragment {

    public CustomFontTextView narrationTitle;
    public CustomFontTextView narrationDesc;
    public CustomFontTextView btnSelectNarration;
    public ImageView btnCloseDialog;
    public int position;
    public String type = "nap";

    public String logTag = "NarrationListDialog";
    public Context context;

    public void SetRadius(View view) {
        GradientDrawable radius;

        int[] color = new int[]{0xff141a24, 0xff263f4a, 0xffb78679};
        radius = new GradientDrawable(GradientDrawable.Orientation.TL_BR, color);
        // Corner radius is in pixels, not dp.
        radius.setCornerRadius(9);
        view.findViewById(R.id.narration_list_popup_holder).setBackground(radius);

        GradientDrawable radius1;
        int colorApply = (ContextCompat.getColor(getActivity(), R.color.skip_dreamscape_second_button));
        int color1[] = new int[]{colorApply, colorApply};
        radius1 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, color1);
        // Eight values form (x, y) pairs for top-left, top-right, bottom-right and bottom-left.
        // Only the bottom corners are rounded, so the button sits flush under the card.
        radius1.setCornerRadii(new float[]{0, 0, 0, 0, 9, 9, 9, 9});
        view.findViewById(R.id.btnSelectNarration).setBackground(radius1);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_narration_list, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause removes this fragment, so it is not shown again when the screen comes back.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.v("==TAG==", NarrationListDialogFragment.class.getName());

        context = getActivity();

        // Defaults to "nap". Any value other than "nap" or "sleep" leaves the texts unset, and
        // selecting then stores a sleep script.
        if (getArguments() != null && getArguments().getString("type") != null) {
            type = getArguments().getString("type");
        }

        int position = 0;
        // Missing key gives 0 and negatives fall back to 0. There is no upper check, so position
        // must be below the length of the matching script array.
        if (getArguments() != null && getArguments().getInt("position") > -1) {
            position = getArguments().getInt("position");
        }

        this.narrationTitle = (CustomFontTextView) view.findViewById(R.id.narration_title);
        this.narrationDesc = (CustomFontTextView) view.findViewById(R.id.narration_list_desc);
        this.btnSelectNarration = (CustomFontTextView) view.findViewById(R.id.btnSelectNarration);
        this.btnCloseDialog = (ImageView) view.findViewById(R.id.btnCloseDialog);

        if (position == 0) {
            this.position = 0;
            if (type.equals("nap")) {
                this.narrationTitle.setText(this.getResources().getStringArray(R.array.voice_scripts_nap)[0]);
                this.narrationDesc.setText(this.getResources().getStringArray(R.array.voice_scripts_description_nap)[0]);
            } else if (type.equals("sleep")) {
                this.narrationTitle.setText(this.getResources().getStringArray(R.array.voice_scripts_sleep)[0]);
                this.narrationDesc.setText(this.getResources().getStringArray(R.array.voice_scripts_description_sleep)[0]);
            }
        } else {
            this.position = position;
            if (type.equals("nap")) {
                this.narrationTitle.setText(this.getResources().getStringArray(R.array.voice_scripts_nap)[position]);
                this.narrationDesc.setText(this.getResources().getStringArray(R.array.voice_scripts_description_nap)[position]);
            } else if (type.equals("sleep")) {
                this.narrationTitle.setText(this.getResources().getStringArray(R.array.voice_scripts_sleep)[position]);
                this.narrationDesc.setText(this.getResources().getStringArray(R.array.voice_scripts_description_sleep)[position]);
            }
        }

        // The root view is passed so SetRadius can find both the popup holder and the button by
        // id.
        SetRadius(this.btnSelectNarration.getRootView());

        this.btnSelectNarration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //check premium user and narration and then set
                boolean isPremiumUser = SharedPrefsUtil.getPreferenceValue(context, "isPremiumUser", false);
                // Free users may only pick the first script of either type. Any other position
                // shows the premium dialog, closes the list and returns without saving.
                if (!isPremiumUser) { // if free user
                    if (NarrationListDialogFragment.this.position != 0 && NarrationListDialogFragment.this.type.equals("sleep")){
                        Util.ShowPremiumFeatureDialog(NarrationListDialogFragment.this.getActivity());
                        // close dialog
                        EventBus.getDefault().post("refreshNeeded");
                        EventBus.getDefault().post("narrationListCancel");
                        return;
                    }else if(NarrationListDialogFragment.this.position != 0 && NarrationListDialogFragment.this.type.equals("nap")){
                        Util.ShowPremiumFeatureDialog(NarrationListDialogFragment.this.getActivity());
                        // close dialog
                        EventBus.getDefault().post("refreshNeeded");
                        EventBus.getDefault().post("narrationListCancel");
                        return;
                    }
                }
                if (NarrationListDialogFragment.this.type.equals("nap")) {
                    SharedPrefsUtil.writePreferenceValue(NarrationListDialogFragment.this.context, "napVoiceScript", NarrationListDialogFragment.this.getResources().getStringArray(R.array.voice_scripts_nap)[NarrationListDialogFragment.this.position]);
                    // Only nap keeps the index as well; sleep stores the title alone.
                    SharedPrefsUtil.writePreferenceValue(NarrationListDialogFragment.this.context, "napVoiceScriptValue", NarrationListDialogFragment.this.position);
                } else {
                    SharedPrefsUtil.writePreferenceValue(NarrationListDialogFragment.this.context, "sleepVoiceScript", NarrationListDialogFragment.this.getResources().getStringArray(R.array.voice_scripts_sleep)[NarrationListDialogFragment.this.position]);
                }
                v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                EventBus.getDefault().post("voiceScriptSettingChange");
                EventBus.getDefault().post("refreshNeeded");

                // pop the back stack twice
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().popBackStack();

                // "cancel" is posted only when the caller flagged that the list was opened from
                // the play screen.
                if(getArguments() != null && getArguments().containsKey("cameFromPlayScreen")
                        && getArguments().getBoolean("cameFromPlayScreen")){
                    EventBus.getDefault().post("cancel");
                }
            }
        });

        this.btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Listeners are told about the cancel before the back stack is popped.
                EventBus.getDefault().post("narrationListCancel");
                FragmentManager supportFragmentManager = NarrationListDialogFragment.this.getActivity().getSupportFragmentManager();
                v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                supportFragmentManager.popBackStack();
            }
        });
    }
}
