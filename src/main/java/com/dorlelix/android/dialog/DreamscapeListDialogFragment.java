package com.dorlelix.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorlelix.android.DorlelixApplication;
import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.util.DreamscapeUtil;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.Util;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * A View is passed in the constructor and there is no no-argument constructor, so the lint check
 * for that is suppressed. Create instances in code, passing the view whose accessibility is
 * restored on exit.
 */
@SuppressLint("ValidFragment")
public class DreamscapeListDialogFragment extends Fragment {

    public CustomFontTextView titleView, haikuView, descriptionView, selectButton;
    public ImageView closeButton;
    public int dreamscapeIndex;
    public Context context;
    public String type = "nap";
    public String logTag = "DreamscapeListDialog";
    public View rootView;


    public MediaPlayer mediaPlayer;
    public CountDownTimer musicTimer;
    public Fragment lastFragment;

    public DreamscapeListDialogFragment(View rootView) {
        this.rootView = rootView;
    }

    private void EndMusic()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    private void NinetySecondsMusicRelease()
    {
        // Each preview is capped at 90 seconds. If the music has already ended, onFinish does
        // nothing because EndMusic checks for null.
        musicTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long l) {
                //NOOP
            }

            @Override
            public void onFinish() {
                EndMusic();
            }
        }.start();
    }

    private void PlayDreamScape(int index)
    {
        // The previous player is always released before a new one is built, so only one preview
        // plays at a time.
        EndMusic();
        String path;
        // The path is appended to the expansion file path. Focus entries are read under "/focus/",
        // all others under "/music/".
        if (this.type.equals("focus")) {
            String[] focusList = this.getResources().getStringArray(R.array.focuscape_folder_path);
            path = "/focus/" + focusList[index];
        } else {
            String[] list = this.getResources().getStringArray(R.array.dreamscape_list_folder_path);
            path = "/music/" + list[index];
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        String songName = path.substring(slash + 1, dot);
        if (mediaPlayer == null)
        {
            mediaPlayer = new MediaPlayer();
        }
        else
        {
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.d("DreamscapeLDF", "starting!");
                mediaPlayer.start();
                Log.d("DreamscapeLDF", "started!");
            }
        });
        // If the data source fails, the method returns without preparing. The player stays
        // assigned until the next EndMusic.
        try
        {
            Log.v(logTag, DorlelixApplication.expansionFilePath + path);
            Log.v(logTag, "path=" + path);
            Uri file = Uri.fromFile(new File(DorlelixApplication.expansionFilePath + path));
            Log.v(logTag, "uri=" + file.getPath());
            mediaPlayer.setDataSource("file://" + file.getPath());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(this.getContext(), "Cannot load file: " + path, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // The prepare call is synchronous, and the prepared listener set above starts
            // playback. If prepare fails, only a toast is shown.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getContext(), "Prepare Failed", Toast.LENGTH_LONG).show();
        }

    }

    public void SetRadius(View view) {

        // The three colours run diagonally from top-left to bottom-right.
        int[] listRainbow = {0xFF141A24, 0xFF263F4A, 0xFFB78679};
        GradientDrawable myGrad = new GradientDrawable(GradientDrawable.Orientation.TL_BR, listRainbow);
        myGrad.setCornerRadius(9);
        view.findViewById(R.id.dreamscape_list_popup_holder).setBackground(myGrad);

        GradientDrawable buttonBack = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {ContextCompat.getColor(getActivity(), R.color.skip_dreamscape_second_button),
                        ContextCompat.getColor(getActivity(), R.color.skip_dreamscape_second_button)});
        // Radii come in x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Only the bottom corners are rounded.
        buttonBack.setCornerRadii(new float[] { 0, 0, 0, 0, 9, 9, 9, 9});
        view.findViewById(R.id.btnSelectDreamscape).setBackground(buttonBack);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_dreamscape_list, container,
                false);
    }

    @Override
    public void onPause() {
        super.onPause();
        EndMusic();
        // Pausing both stops the preview and removes this fragment, so leaving the screen
        // dismisses the list.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.v("==TAG==", DreamscapeListDialogFragment.class.getName());
        context = getActivity();

        if(getArguments() != null && getArguments().getString("type") != null)
            type = getArguments().getString("type");

        // A missing or negative position falls back to 0. Positions are used as array indexes
        // without a bounds check.
        int position = getArguments() != null && getArguments().getInt("position") > -1 ? getArguments().getInt("position") : 0;
        SpannableString haiku = new SpannableString("");
        titleView = (CustomFontTextView) view.findViewById(R.id.dreamscape_title);
        haikuView = (CustomFontTextView) view.findViewById(R.id.dreamscape_list_haiku);
        descriptionView = (CustomFontTextView) view.findViewById(R.id.dreamscape_list_desc);
        selectButton = (CustomFontTextView) view.findViewById(R.id.btnSelectDreamscape);
        closeButton = (ImageView) view.findViewById(R.id.btnCloseDialog);
        // Position 0 with a type other than nap, sleep or focus sets no text and plays nothing.
        // The haiku then stays empty.
        if(position == 0 && !type.equals("focus")) { // Classic dreamscape (nap or sleep)
            if(type.equals("nap")) {
                titleView.setText("Classic Dorlelix Nap");
                haiku = new SpannableString(getResources().getStringArray(R.array.dreamscape_List_haiku_classic)[1]);
                descriptionView.setText(getResources().getStringArray(R.array.dreamscape_List_description_classic)[1]);
                dreamscapeIndex = 1;
                PlayDreamScape(dreamscapeIndex);
                NinetySecondsMusicRelease();
            } else if(type.equals("sleep")) {
                titleView.setText("Classic Dorlelix Sleep");
                haiku = new SpannableString(getResources().getStringArray(R.array.dreamscape_List_haiku_classic)[0]);
                descriptionView.setText(getResources().getStringArray(R.array.dreamscape_List_description_classic)[0]);
                dreamscapeIndex = 0;
                PlayDreamScape(dreamscapeIndex);
                NinetySecondsMusicRelease();
            }
        } else {
            if(type.equals("focus")) {
                selectButton.setText("SELECT FOCUSCAPE");
                dreamscapeIndex = position;
                haiku = new SpannableString(getResources().getStringArray(R.array.focuscape_haiku)[position]);
                titleView.setText(getResources().getStringArray(R.array.focuscape_name)[position]);
                descriptionView.setText(getResources().getStringArray(R.array.focuscape_description)[position]);
                PlayDreamScape(dreamscapeIndex);
                NinetySecondsMusicRelease();
            } else {
                // Non-focus folder paths run one entry ahead of the text arrays. Position 2 plays
                // folder entry 3 but shows haiku, name and description entry 2. Classic sleep and
                // nap use folder entries 0 and 1.
                dreamscapeIndex = position + 1;
                haiku = new SpannableString(getResources().getStringArray(R.array.dreamscape_List_haiku)[position]);
                titleView.setText(getResources().getStringArray(R.array.dreamscape_List)[position]);
                descriptionView.setText(getResources().getStringArray(R.array.dreamscape_List_desc)[position]);
                PlayDreamScape(dreamscapeIndex);
                NinetySecondsMusicRelease();
            }
        }

        haiku.setSpan(new StyleSpan(Typeface.ITALIC), 0, haiku.length(), 0);
        haikuView.setText(haiku);

        // The root view is passed so that SetRadius can find the holder and the button by id
        // anywhere in the window.
        SetRadius(selectButton.getRootView());

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user is not premium and the dreamscape is not classic, launch the premium dialog
                if(!SharedPrefsUtil.getPreferenceValue(context, "isPremiumUser", false)) {
                    // Free users may select only the classic entries: index 0 for sleep and index
                    // 1 for nap. Focus selections are never gated here.
                    if(dreamscapeIndex != 0 && type.equals("sleep")) {
                        Util.ShowPremiumFeatureDialog(getActivity());
                        return;
                    } else if(dreamscapeIndex != 1 && type.equals("nap")) {
                        Util.ShowPremiumFeatureDialog(getActivity());
                        return;
                    }
                }
                if(type.equals("nap")) {
                    DreamscapeUtil.changeNapDreamscape(context, dreamscapeIndex);
                } else if(type.equals("focus")) {
                    DreamscapeUtil.changeFocusscape(context, dreamscapeIndex);
                } else {
                    DreamscapeUtil.changeSleepDreamscape(context, dreamscapeIndex);
                }

                // The supplied root view is set back to automatic accessibility before the list
                // leaves.
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);

                // The change is broadcast before the back stack is popped.
                EventBus.getDefault().post("newDreamscape");
                // Two back stack entries are popped on select, while close pops only one.
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().popBackStack();
                // "cancel" is posted only when the flag is present and true.
                if (getArguments() != null
                        && getArguments().containsKey("cameFromPlayScreen")
                        && getArguments().getBoolean("cameFromPlayScreen")){
                    EventBus.getDefault().post("cancel");
                }

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("dreamscapeListCancel");
                FragmentManager manager = getActivity().getSupportFragmentManager();
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                manager.popBackStack();
            }
        });
    }

    public void setLastFragment(Fragment fragment)
    {
        this.lastFragment = fragment;
    }
}
