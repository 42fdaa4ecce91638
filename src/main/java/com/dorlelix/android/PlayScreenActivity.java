package com.dorlelix.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlelix.android.custom.OnAudioFocus;
import com.dorlelix.android.custom.PerfectLoopMediaPlayer;
import com.dorlelix.android.custom.RoundedCornerImageView;
import com.dorlelix.android.custom.UnderlineTextView;
import com.dorlelix.android.dialog.SkipDreamScapeDAO;
import com.dorlelix.android.dialog.SkipFocuscapeDAO;
import com.dorlelix.android.drawer.HistoryDAO;
import com.dorlelix.android.drawer.SessionHistory.HistoryEntry;
import com.dorlelix.android.enums.Intensity;
import com.dorlelix.android.enums.Module;
import com.dorlelix.android.enums.Section;
import com.dorlelix.android.enums.SoundscapeMode;
import com.dorlelix.android.enums.VOSetting;
import com.dorlelix.android.mediaControl.LockscreenService;
import com.dorlelix.android.util.AnalyticsUtil;
import com.dorlelix.android.util.AudioEngineUtil;
import com.dorlelix.android.util.AudioFusionUtil;
import com.dorlelix.android.util.AudioUtil;
import com.dorlelix.android.util.DateUtil;
import com.dorlelix.android.util.DorlelixConstants;
import com.dorlelix.android.util.LockScreenAndReceiverUtil;
import com.dorlelix.android.util.PlayScreenUIUtils;
import com.dorlelix.android.util.PlayScreenUtil;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.ThreeDVoiceUtil;
import com.dorlelix.android.util.VoiceScriptUtil;
import com.dorlelix.android.util.WakeupUtil;
import com.dorlelix.engine.DorlelixAudioEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.realm.Realm;

/*a running session: sleep, nap or focus, played by the audio engine until its alarm or the user ends it*/
public class PlayScreenActivity extends AppCompatActivity implements DorlelixAudioEngine.Listener {

    public static final String TAG = "PlayScreenActivity";
    public Context context;
    public Module currentModule;
    public Intensity intensity = Intensity.low;
    public SoundscapeMode currentSoundscapeMode;
    public VOSetting voSetting = VOSetting.male;
    public Section section = Section.dreaming;
    public boolean isPaused, isSkipInProgress, canFadeIn, skipClicked, fromHistory, fromFav, isSnooze, engineStarted;
    public boolean bothFadedOut, voiceFadedOut, musicFadedOut, wakingTimerActive, wakeupSection, resumeOnCancel;
    public Boolean cleanUped = false;
    public int fadeInDuration = 1500;
    public Integer currentImageId;
    public int currentSleepVOValue, currentNapVOValue;
    public long sleepTimeElapsed;
    /*nap and focus*/
    public long napTimeElapsed;
    public long progressBarStartTime, alarmTimerKeeper, wakeupTime, timeStartedAt, wakingTimerKeeper, wakingStartedAt;
    public CountDownTimer historyOrFavVoTimer, historyOrFavMusicTimer;
    public int historyOrFavVoPosition, historyOrFavMusicPosition;
    public final Object fadeOutLock = new Object();
    public String currentDreamScapeNumber, currentDreamScapeSection;
    public ProgressBar currentProgressBar;
    public LinearLayout controlsHolder;
    public Intent lockscreenIntent;
    public LockscreenService lockscreenService;

    public TextView txtVoiceVolume, txtVoiceSettingsFemale, txtVoiceSettingsMale, txtMusicVolume, dreamscapeHaiku, dreamscapeTitle, txtElapsed;
    public TextView txtDreamingSection, txtWakingSection;
    public SeekBar voiceSettingsVoiceVolume, musicSettingsMusicVolume;
    public View napSleepProgressBarsHolder, focusProgressBarsHolder, intensityHolder, dreamscapeShadow, dreamscapeTextHolder, alarmHolder;
    public ImageView btnSkipRestart, btnSetting, btnThumbDown, btnBack, btnPause, btnStop, btnDreamscapeList, backgroundBlurView;
    public UnderlineTextView btnLowIntensity, btnHighIntensity;
    public RoundedCornerImageView dreamscapeImage;
    public ProgressBar dreamingProgressBar, wakingProgressBar, focusProgressBar;

    public DorlelixAudioEngine engine;
    public OnAudioFocus onAudioFocus;
    public PerfectLoopMediaPlayer alarmPlayer;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long lastTick;
    /*elapsedRealtime at which the alarm rings, 0 without an alarm*/
    public long alarmDueAt;
    public Set<Integer> excludedSoundscapes = new HashSet<>();
    /*what this session played: narration names and music files, with the second they started at*/
    public List<String> voHistory = new ArrayList<>(), voHistoryTime = new ArrayList<>(), voHistoryWaking = new ArrayList<>(), voHistoryWakingTime = new ArrayList<>();
    public List<String> musicHistory = new ArrayList<>(), musicHistoryTime = new ArrayList<>(), musicHistoryWaking = new ArrayList<>(), musicHistoryWakingTime = new ArrayList<>();
    /*the history entry a replay plays*/
    public HistoryDAO replay;

    public ServiceConnection lockscreenServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            lockscreenService = ((LockscreenService.LockscreenBinder) service).getService();
            LockScreenAndReceiverUtil.updateNotification(PlayScreenActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            lockscreenService = null;
        }
    };

    /*headphones unplugged*/
    public BroadcastReceiver BecomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An already paused session is not paused a second time.
            if (!isPaused) {
                setIsPaused(true);
            }
        }
    };

    /*the notification's play/pause control*/
    public BroadcastReceiver RemoteControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setIsPaused(!isPaused);
        }
    };

    /**
     * The ticker reposts itself every 1000 ms until cleanup clears the handler.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            Tick();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_screen);
        context = this;
        FindViews();
        SetListeners();

        String historyKey = getIntent().getStringExtra("UUID");
        // A key with "favourite" means a favourite; a key without it means history.
        fromFav = historyKey != null && getIntent().getBooleanExtra("favourite", false);
        fromHistory = historyKey != null && !fromFav;
        PlayScreenUtil.setCurrentModule(this);
        /*the rating the end of this session saves is given at that end, if at all*/
        SharedPrefsUtil.writePreferenceValue(this, "rating", 0);
        currentDreamScapeSection = section.toString();
        // The engine is given the number of soundscapes of this module.
        engine = new DorlelixAudioEngine(this, getResources().getStringArray(currentModule.equals(Module.focus) ? R.array.focuscape_name : R.array.skip_dreamscape_name).length);
        LoadExcludedSoundscapes();

        if (currentModule.equals(Module.focus)) {
            PlayScreenUIUtils.getFocusPlayScreen(this);
            PlayScreenUIUtils.updateFocusIntensity(this);
        } else {
            VoiceScriptUtil.setUpVoice(this);
            VoiceScriptUtil.setVoiceScriptSetting(this);
            WakeupUtil.setWakeupSetting(this);
            ThreeDVoiceUtil.set3DVoiceSetting(this);
        }
        AudioEngineUtil.setUpDreamscape(this);
        AudioEngineUtil.setFadeTimeAndDelayDefault(this);
        AudioEngineUtil.setupSustainedMode(this);
        SetVolumes();
        LockScreenAndReceiverUtil.setLockScreenSetting(this);
        onAudioFocus = new OnAudioFocus(this);
        // Without AudioFusion, which is off by default, the session takes audio focus.
        if (!SharedPrefsUtil.getPreferenceValue(this, PlayScreenUtil.getCurrentModuleString(this) + "AudioFusion", false)) {
            AudioFusionUtil.audioFocusToggle(onAudioFocus, this);
        }

        timeStartedAt = SystemClock.elapsedRealtime();
        lastTick = timeStartedAt;
        if (currentModule.equals(Module.sleep)) {
            // wakeupTime is on the elapsedRealtime clock from when the screen opened, so the
            // delayed start and pauses count toward it. Sleep reads a duration in ms, where a
            // default of 0 means the session is due at once. The other modules use hour and
            // minute, e.g. 1 h 30 min gives (60 + 30) × 60000 = 5,400,000 ms.
            wakeupTime = timeStartedAt + SharedPrefsUtil.getPreferenceValue(this, "sleepSessionTime", 0L);
        } else {
            alarmTimerKeeper = (SharedPrefsUtil.getPreferenceValue(this, "hour", 0) * 60L + SharedPrefsUtil.getPreferenceValue(this, "minute", 0)) * 60000L;
            wakeupTime = timeStartedAt + alarmTimerKeeper;
        }
        // The alarm is on unless disabled. When it is off, alarmDueAt stays 0 and Tick never
        // rings.
        if (SharedPrefsUtil.getPreferenceValue(this, PlayScreenUtil.getCurrentModuleString(this) + "EnableAlarm", true)) {
            alarmDueAt = wakeupTime;
        }
        WakeupUtil.determineWakeUpSection(this);
        // The bar's range is in seconds: what is left of the waking countdown when it is active,
        // otherwise the whole session.
        PlayScreenUIUtils.startProgress(this, currentModule.equals(Module.focus) ? focusProgressBar : dreamingProgressBar,
                (int) ((wakingTimerActive ? wakingTimerKeeper : wakeupTime - timeStartedAt) / 1000));

        EventBus.getDefault().register(this);
        /*nothing to dislike until the first soundscape: its fade-in lets it be disliked*/
        btnThumbDown.setEnabled(false);
        if (historyKey != null) {
            Realm realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());
            // copyFromRealm gives objects that stay readable after realm.close. An unknown key
            // leaves replay null, and the session then plays as a new one.
            List<HistoryDAO> found = realm.copyFromRealm(realm.where(HistoryDAO.class).equalTo("realmKey", historyKey).findAll());
            replay = found.isEmpty() ? null : found.get(0);
            realm.close();
            // A replay has no skip, and its dislike button is hidden.
            btnSkipRestart.setAlpha(0f);
            btnThumbDown.setAlpha(0f);
            btnSkipRestart.setEnabled(false);
        }
        // The ticker starts now, so the clock shows during the delayed start, but elapsed time
        // only grows once startEngine sets engineStarted.
        handler.postDelayed(startEngine, DelayStart());
        handler.post(ticker);
        AnalyticsUtil.logEvent(this, AnalyticsUtil.PZScreenPlayback);
    }

    private final Runnable startEngine = new Runnable() {
        @Override
        public void run() {
            canFadeIn = false;
            engineStarted = true;
            if (replay != null) {
                startVoHistorySession();
                startMusicHistorySession();
            } else {
                // The first narration is recorded at second 0, before the engine plays.
                RecordVoice(VoiceScriptName());
                enginePlay();
            }
            AnalyticsUtil.logEvent(PlayScreenActivity.this, AnalyticsUtil.PZActionStartSession);
        }
    };

    /*the settings' delay before a nap or sleep session starts to play*/
    private long DelayStart() {
        String module = PlayScreenUtil.getCurrentModuleString(this);
        if (currentModule.equals(Module.focus) || !SharedPrefsUtil.getPreferenceValue(this, module + "DelayStart", false)) {
            return 0;
        }
        // Minutes plus seconds in ms; the defaults of 5 min 0 s give 300,000 ms.
        return SharedPrefsUtil.getPreferenceValue(this, module + "DelayStartMinuteDelay", 5) * 60000L
                + SharedPrefsUtil.getPreferenceValue(this, module + "DelayStartSecondDelay", 0) * 1000L;
    }

    private void FindViews() {
        txtVoiceVolume = findViewById(R.id.txtVoiceVolume);
        txtVoiceSettingsFemale = findViewById(R.id.txtVoiceSettingsFemale);
        txtVoiceSettingsMale = findViewById(R.id.txtVoiceSettingsMale);
        voiceSettingsVoiceVolume = findViewById(R.id.voiceSettingsVoiceVolume);
        txtMusicVolume = findViewById(R.id.txtMusicVolume);
        musicSettingsMusicVolume = findViewById(R.id.musicSettingsMusicVolume);
        napSleepProgressBarsHolder = findViewById(R.id.napSleepProgressBarsHolder);
        dreamingProgressBar = findViewById(R.id.dreamingProgressBar);
        wakingProgressBar = findViewById(R.id.wakingProgressBar);
        txtDreamingSection = findViewById(R.id.txtDreamingSection);
        txtWakingSection = findViewById(R.id.txtWakingSection);
        focusProgressBarsHolder = findViewById(R.id.focusProgressBarsHolder);
        focusProgressBar = findViewById(R.id.focusProgressBar);
        intensityHolder = findViewById(R.id.intensityHolder);
        btnLowIntensity = findViewById(R.id.btnLowIntensity);
        btnHighIntensity = findViewById(R.id.btnHighIntensity);
        dreamscapeImage = findViewById(R.id.dreamscapeImage);
        backgroundBlurView = findViewById(R.id.backgroundBlurView);
        dreamscapeShadow = findViewById(R.id.dreamscapeShadow);
        dreamscapeTextHolder = findViewById(R.id.dreamscapeTextHolder);
        dreamscapeTitle = findViewById(R.id.dreamscapeTitle);
        dreamscapeHaiku = findViewById(R.id.dreamscapeHaiku);
        controlsHolder = findViewById(R.id.controlsHolder);
        btnBack = findViewById(R.id.btnBack);
        btnSetting = findViewById(R.id.btnSetting);
        btnDreamscapeList = findViewById(R.id.btnDreamscapeList);
        btnSkipRestart = findViewById(R.id.btnSkipRestart);
        btnThumbDown = findViewById(R.id.btnThumbDown);
        btnPause = findViewById(R.id.btnPause);
        btnStop = findViewById(R.id.btnStop);
        txtElapsed = findViewById(R.id.txtElapsed);
        alarmHolder = findViewById(R.id.alarmHolder);
    }

    private void SetListeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.logEvent(PlayScreenActivity.this, AnalyticsUtil.PZButtonBack);
                PlayScreenUtil.sessionEndEarly(PlayScreenActivity.this, true);
            }
        });
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.logEvent(PlayScreenActivity.this, AnalyticsUtil.PZButtonStop);
                PlayScreenUtil.sessionEndEarly(PlayScreenActivity.this, false);
            }
        });
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsPaused(!isPaused);
            }
        });
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialogs remember whether playback was running, so "cancel" resumes only in
                // that case.
                resumeOnCancel = !isPaused;
                PlayScreenUIUtils.showSettingsFragment(PlayScreenActivity.this);
            }
        });
        btnDreamscapeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeOnCancel = !isPaused;
                PlayScreenUIUtils.showDreamscapeListFragment(PlayScreenActivity.this);
            }
        });
        btnSkipRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.singleInAppEvent(PlayScreenActivity.this, AnalyticsUtil.PZButtonSkip, AnalyticsUtil.PZAttributesSkippedSoundScape, currentDreamScapeNumber);
                Skip();
            }
        });
        btnThumbDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exclusion is stored before the skip, so the set already holds it when the
                // next soundscape is reported.
                ExcludeCurrentSoundscape();
                Skip();
            }
        });
        btnLowIntensity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayScreenUIUtils.setFocusUILowIntensity(PlayScreenActivity.this);
            }
        });
        btnHighIntensity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayScreenUIUtils.setFocusUIHighIntensity(PlayScreenActivity.this);
            }
        });
        txtVoiceSettingsMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceScriptUtil.voiceSettingsMale(PlayScreenActivity.this);
            }
        });
        txtVoiceSettingsFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceScriptUtil.voiceSettingsFemale(PlayScreenActivity.this);
            }
        });
        // Stored volumes are 0–1, and the bars are 0–100, e.g. 0.5 becomes 50.
        voiceSettingsVoiceVolume.setProgress(Math.round(SharedPrefsUtil.getPreferenceValue(this, "voiceVol", 0.5f) * 100));
        musicSettingsMusicVolume.setProgress(Math.round(SharedPrefsUtil.getPreferenceValue(this, "musicVol", 0.5f) * 100));
        SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a drag by the user writes the volume back, e.g. 75 is stored as 0.75.
                if (fromUser) {
                    SharedPrefsUtil.writePreferenceValue(PlayScreenActivity.this, seekBar == voiceSettingsVoiceVolume ? "voiceVol" : "musicVol", progress / 100f);
                    SetVolumes();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AnalyticsUtil.singleInAppEvent(PlayScreenActivity.this, seekBar == voiceSettingsVoiceVolume ? AnalyticsUtil.PZActionChangeVoiceVolume : AnalyticsUtil.PZActionChangeMusicVolume,
                        AnalyticsUtil.PZAttributesVolumeLevel, AnalyticsUtil.floatVolumeToString(seekBar.getProgress()));
            }
        };
        voiceSettingsVoiceVolume.setOnSeekBarChangeListener(volumeListener);
        musicSettingsMusicVolume.setOnSeekBarChangeListener(volumeListener);
        findViewById(R.id.btnStopAlarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopAlarmSound();
                PlayScreenUtil.sessionEndEarly(PlayScreenActivity.this, false);
            }
        });
        findViewById(R.id.btnSnoozeAlarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snooze();
            }
        });
    }

    /*the settings' volumes, but for a sound that has faded out*/
    public void SetVolumes() {
        // A sound that has faded out stays at 0 whatever the settings say.
        if (!voiceFadedOut) {
            engineSetVoiceVolume(SharedPrefsUtil.getPreferenceValue(this, "voiceVol", 0.5f));
        }
        if (!musicFadedOut) {
            engineSetMusicVolume(SharedPrefsUtil.getPreferenceValue(this, "musicVol", 0.5f));
        }
    }

    public void setIsPaused(boolean paused) {
        isPaused = paused;
        btnPause.setActivated(paused);
        /*a replay's timers wait while paused, then count on from where the session stands*/
        if (historyOrFavVoTimer != null) {
            historyOrFavVoTimer.cancel();
        }
        if (historyOrFavMusicTimer != null) {
            historyOrFavMusicTimer.cancel();
        }
        if (paused) {
            enginePause();
        } else if (engineStarted) {
            enginePlay();
            startVoHistorySession();
            startMusicHistorySession();
        }
        LockScreenAndReceiverUtil.updateNotification(this);
    }

    public void Skip() {
        isSkipInProgress = true;
        PlayScreenUIUtils.startFadeOutAnimation(this);
        engine.skip();
    }

    /*the dislike button: the soundscape is not played again (settings list it among the excluded)*/
    public void ExcludeCurrentSoundscape() {
        // currentDreamScapeNumber is set only in onSoundscapeChanged.
        final int number = Integer.parseInt(currentDreamScapeNumber);
        final boolean focus = currentModule.equals(Module.focus);
        final String name = getResources().getStringArray(focus ? R.array.focuscape_name : R.array.skip_dreamscape_name)[number];
        Realm realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (focus) {
                    // Each dislike adds a row. LoadExcludedSoundscapes reads them into a Set, so
                    // repeated numbers count once.
                    SkipFocuscapeDAO excluded = realm.createObject(SkipFocuscapeDAO.class);
                    excluded.setDreamscapeNumber(number);
                    excluded.setDreamscapeName(name);
                } else {
                    SkipDreamScapeDAO excluded = realm.createObject(SkipDreamScapeDAO.class);
                    excluded.setDreamscapeNumber(number);
                    excluded.setDreamscapeName(name);
                }
            }
        });
        realm.close();
        excludedSoundscapes.add(number);
        AnalyticsUtil.singleInAppEvent(this, AnalyticsUtil.PZButtonDislike, AnalyticsUtil.PZAttributesDislikedSoundScape, name);
    }

    private void LoadExcludedSoundscapes() {
        Realm realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());
        if (currentModule.equals(Module.focus)) {
            for (SkipFocuscapeDAO excluded : realm.where(SkipFocuscapeDAO.class).findAll()) {
                excludedSoundscapes.add(excluded.getDreamscapeNumber());
            }
        } else {
            for (SkipDreamScapeDAO excluded : realm.where(SkipDreamScapeDAO.class).findAll()) {
                excludedSoundscapes.add(excluded.getDreamscapeNumber());
            }
        }
        realm.close();
    }

    @Override
    public void onSoundscapeChanged(int soundscapeNumber) {
        Log.d(TAG, "soundscape=" + soundscapeNumber);
        int count = getResources().getStringArray(currentModule.equals(Module.focus) ? R.array.focuscape_name : R.array.skip_dreamscape_name).length;
        // Excluded soundscapes are skipped only outside restricted mode and only while some are
        // left. With 12 names and all 12 excluded, there would be nothing to skip to, so the one
        // reported plays.
        if (currentSoundscapeMode != SoundscapeMode.restricted && excludedSoundscapes.contains(soundscapeNumber) && excludedSoundscapes.size() < count) {
            engine.skip();
            return;
        }
        // Only the first report after opening finds the number null; it fades in with no skip.
        boolean firstSoundscape = currentDreamScapeNumber == null;
        currentDreamScapeNumber = String.valueOf(soundscapeNumber);
        Record(wakeupSection ? musicHistoryWaking : musicHistory, wakeupSection ? musicHistoryWakingTime : musicHistoryTime,
                getResources().getStringArray(currentModule.equals(Module.focus) ? R.array.focuscape_folder_path : R.array.dreamscape_list_folder_path)[soundscapeNumber]);
        if (firstSoundscape) {
            PlayScreenUIUtils.startFadeInAnimation(this);
        } else if (isSkipInProgress) {
            /*the skip's fade-out and this report: the later of the two fades the new soundscape in*/
            if (canFadeIn) {
                canFadeIn = false;
                PlayScreenUIUtils.startFadeInAnimation(this);
            } else {
                canFadeIn = true;
            }
        }
    }

    @Override
    public void onSectionChanged(int sectionNumber) {
        // The engine's section number is used as the ordinal of Section, so the two orders must
        // match.
        section = Section.values()[sectionNumber];
        currentDreamScapeSection = section.toString();
        if (section.equals(Section.waking)) {
            // Waking clears the fade-out flags, so SetVolumes no longer keeps either sound at
            // zero. bothFadedOut is not cleared.
            wakeupSection = true;
            voiceFadedOut = false;
            musicFadedOut = false;
            RecordVoice(VoiceScriptName());
            PlayScreenUIUtils.startNextProgressBar(this, txtWakingSection, txtDreamingSection,
                    (int) Math.max(1, (wakeupTime - SystemClock.elapsedRealtime()) / 1000), wakingProgressBar, dreamingProgressBar);
        }
        LockScreenAndReceiverUtil.updateNotification(this);
    }

    public long CurrentElapsed() {
        return currentModule.equals(Module.sleep) ? sleepTimeElapsed : napTimeElapsed;
    }

    /*an entry of this session's history, at the second it starts (in the waking section: since waking began)*/
    private void Record(List<String> files, List<String> times, String file) {
        files.add(file);
        // Times are whole seconds stored as strings. For example, 95,400 ms played gives "95"; in
        // waking with wakingStartedAt 3,600,000 and 3,660,000 played, it gives "60".
        times.add(String.valueOf((CurrentElapsed() - (wakeupSection ? wakingStartedAt : 0)) / 1000));
    }

    /*the narration now told to play; focus has none*/
    private void RecordVoice(String narration) {
        if (!currentModule.equals(Module.focus)) {
            Record(wakeupSection ? voHistoryWaking : voHistory, wakeupSection ? voHistoryWakingTime : voHistoryTime, narration);
        }
    }

    private String VoiceScriptName() {
        return SharedPrefsUtil.getPreferenceValue(this, PlayScreenUtil.getCurrentModuleString(this) + "VoiceScript",
                currentModule.equals(Module.sleep) ? DorlelixConstants.sleepVoiceScriptDefault : DorlelixConstants.napVoiceScriptDefault);
    }

    private void Tick() {
        long now = SystemClock.elapsedRealtime();
        // Only ticks after the engine started and while not paused add to the elapsed time. A tick
        // adds the whole real gap since the last one, so late ticks do not drift.
        long passed = now - lastTick;
        lastTick = now;
        if (engineStarted && !isPaused) {
            if (currentModule.equals(Module.sleep)) {
                sleepTimeElapsed += passed;
            } else {
                napTimeElapsed += passed;
            }
        }
        long elapsed = CurrentElapsed();
        txtElapsed.setText(DateUtil.convertMillisToHoursAndMinutes(elapsed));
        currentProgressBar.setProgress((int) ((elapsed - progressBarStartTime) / 1000));
        if (wakingTimerActive) {
            // The waking countdown runs down even while paused. The second waking began at is
            // stored before startWaking, because Record and ReplayEntry measure the waking lists
            // from it.
            wakingTimerKeeper -= passed;
            if (wakingTimerKeeper <= 0) {
                wakingStartedAt = CurrentElapsed();
                WakeupUtil.startWaking(this);
            }
        }
        // Fade-outs are checked only before waking and once the engine has started.
        if (!wakeupSection && engineStarted) {
            FadeOut(elapsed);
        }
        // Ringing needs a due time, and alarmPlayer == null keeps it from starting again at each
        // tick while it rings.
        if (alarmDueAt > 0 && now >= alarmDueAt && alarmPlayer == null) {
            StartAlarm();
        }
    }

    /*the settings' music and voice fade-out times (nap and sleep); both faded out, the engine rests until waking*/
    private void FadeOut(long elapsed) {
        String module = PlayScreenUtil.getCurrentModuleString(this);
        boolean sleep = currentModule.equals(Module.sleep);
        // Music fades out by default only in sleep, after 1 h 20 min, i.e. (60 + 20) × 60000 =
        // 4,800,000 ms played. Voice fades after 1 h 20 min in sleep and 20 min (1,200,000 ms) in
        // a nap.
        if (!musicFadedOut && FadeOutReached(elapsed, module + "MusicFadeOut", module + "MusicFadeOutHour", module + "MusicFadeOutMinute", sleep, 1, 20)) {
            musicFadedOut = true;
            engineSetMusicVolume(0f);
        }
        if (!voiceFadedOut && FadeOutReached(elapsed, sleep ? DorlelixConstants.sleepVoiceFadeOut : DorlelixConstants.napVoiceFadeOut,
                module + "VoiceFadeOutHour", module + "VoiceFadeOutMinute", sleep, sleep ? 1 : 0, 20)) {
            voiceFadedOut = true;
            engineSetVoiceVolume(0f);
        }
        // The check and the set happen together under the lock, so the engine is paused once when
        // both have faded.
        synchronized (fadeOutLock) {
            if (musicFadedOut && voiceFadedOut && !bothFadedOut) {
                bothFadedOut = true;
                enginePause();
            }
        }
    }

    private boolean FadeOutReached(long elapsed, String enabledKey, String hourKey, String minuteKey, boolean enabledDefault, int hourDefault, int minuteDefault) {
        // Focus never fades out. The time compared is played time, not time since the screen
        // opened.
        return !currentModule.equals(Module.focus) && SharedPrefsUtil.getPreferenceValue(this, enabledKey, enabledDefault)
                && elapsed >= (SharedPrefsUtil.getPreferenceValue(this, hourKey, hourDefault) * 60L + SharedPrefsUtil.getPreferenceValue(this, minuteKey, minuteDefault)) * 60000L;
    }

    /*the module's alarm sound, looping and fading in, until the user stops or snoozes it*/
    public void StartAlarm() {
        String module = PlayScreenUtil.getCurrentModuleString(this);
        String path = SharedPrefsUtil.getPreferenceValue(this, module + "AlarmRingTonePath", DorlelixApplication.expansionFilePath
                + (currentModule.equals(Module.focus) ? DorlelixConstants.defaultFocusAlarmPath : DorlelixConstants.defaultAlarmPath));
        Log.d(TAG, "alarm " + path);
        alarmHolder.setVisibility(View.VISIBLE);
        try {
            alarmPlayer = new PerfectLoopMediaPlayer(path);
            AudioUtil.fadeAudio(30, 1, 3, alarmPlayer);
        } catch (IOException e) {
            Log.e(TAG, "cannot play the alarm " + path, e);
            /*it rings without its sound: not tried again at each tick*/
            alarmDueAt = 0;
        }
        if (SharedPrefsUtil.getPreferenceValue(this, module + "EnableVibration", false)) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(new long[]{0, 800, 800}, 0);
        }
    }

    public void StopAlarmSound() {
        alarmDueAt = 0;
        alarmHolder.setVisibility(View.GONE);
        if (alarmPlayer != null) {
            alarmPlayer.release();
            alarmPlayer = null;
        }
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
    }

    /*the alarm rings again after the module's snooze time*/
    public void Snooze() {
        StopAlarmSound();
        /*the session's lists are handed on now; its end after the snooze keeps them*/
        clearConstantLists();
        addTempToConstantLists();
        isSnooze = true;
        String module = PlayScreenUtil.getCurrentModuleString(this);
        // The snooze counts from now, e.g. the default 0 h 5 min rings 300,000 ms later.
        // StopAlarmSound above zeroes alarmDueAt, so it has to run before this line.
        alarmDueAt = SystemClock.elapsedRealtime() + (SharedPrefsUtil.getPreferenceValue(this, module + "AlarmSnoozeHour", 0) * 60L
                + SharedPrefsUtil.getPreferenceValue(this, module + "AlarmSnoozeMinute", 5)) * 60000L;
    }

    @Subscribe
    public void onMessageEvent(String event) {
        Log.d(TAG, "event=" + event);
        switch (event) {
            case "cancel":
            case "cancelRandom":
                btnBack.setEnabled(true);
                btnSetting.setEnabled(true);
                // The dialog resumes playback only if it was playing when opened (resumeOnCancel)
                // and is still paused.
                if (resumeOnCancel && isPaused) {
                    setIsPaused(false);
                }
                break;
            case "newDreamscape":
                PlayScreenUIUtils.startFadeOutAnimation(this);
                AudioEngineUtil.setUpDreamscape(this);
                break;
            case "newSwitchTime":
                // Minutes in ms as an int; the default 0 h 30 min gives 1,800,000.
                engineSetFocusSwitchTime((SharedPrefsUtil.getPreferenceValue(this, "focusSwitchHour", 0) * 60
                        + SharedPrefsUtil.getPreferenceValue(this, "focusSwitchMin", 30)) * 60000);
                break;
            case "lockScreenSettingChange":
                LockScreenAndReceiverUtil.setLockScreenSetting(this);
                break;
            case "suggestionsSettingChange":
                VoiceScriptUtil.setSuggestionsSetting(this);
                break;
            case "auroraSettingChange":
                ThreeDVoiceUtil.set3DVoiceSetting(this);
                break;
            case "voiceScriptSettingChange":
                VoiceScriptUtil.setVoiceScriptSetting(this);
                // A script change is recorded in the history at the current second.
                RecordVoice(VoiceScriptName());
                break;
            case "wakeupSettingChange":
                WakeupUtil.setWakeupSetting(this);
                break;
        }
    }

    /*a replay: the recorded narrations, then the recorded music, each at its second*/
    public void startVoHistorySession() {
        if (replay == null || isPaused) {
            return;
        }
        historyOrFavVoTimer = ReplayEntry(wakeupSection ? replay.getWakingVoiceHistory() : replay.getSessionVoiceHistory(), historyOrFavVoPosition, new ReplayStep() {
            @Override
            public void play(String file) {
                // The recorded narration name is turned back into the engine's script number
                // through its identifier string.
                int script = Integer.parseInt(VoiceScriptUtil.getVOScriptIdentifier(PlayScreenActivity.this, PlayScreenUtil.getCurrentModuleString(PlayScreenActivity.this), file));
                if (currentModule.equals(Module.sleep)) {
                    currentSleepVOValue = script;
                } else {
                    currentNapVOValue = script;
                }
                engineSetVoiceScript(script);
                RecordVoice(file);
                historyOrFavVoPosition++;
                startVoHistorySession();
            }
        });
    }

    public void startMusicHistorySession() {
        if (replay == null || isPaused) {
            return;
        }
        historyOrFavMusicTimer = ReplayEntry(wakeupSection ? replay.getWakingMusicHistory() : replay.getSessionMusicHistory(), historyOrFavMusicPosition, new ReplayStep() {
            @Override
            public void play(String file) {
                // The first replayed soundscape has nothing to fade out from.
                if (currentDreamScapeNumber != null) {
                    /*a later soundscape shows as after a skip*/
                    isSkipInProgress = true;
                    PlayScreenUIUtils.startFadeOutAnimation(PlayScreenActivity.this);
                }
                engineSetSoundscapeToPlay(Arrays.asList(getResources().getStringArray(currentModule.equals(Module.focus)
                        ? R.array.focuscape_folder_path : R.array.dreamscape_list_folder_path)).indexOf(file));
                enginePlay();
                historyOrFavMusicPosition++;
                startMusicHistorySession();
            }
        });
    }

    private interface ReplayStep {
        void play(String file);
    }

    /*a timer until the entry's second comes; none past the last entry. Even an entry due now waits for the looper,
    so that the timer its step starts is the one kept (and cancelled), not this finished one*/
    private CountDownTimer ReplayEntry(List<? extends HistoryEntry> entries, int position, final ReplayStep step) {
        if (position >= entries.size()) {
            return null;
        }
        final HistoryEntry entry = entries.get(position);
        // The wait is the entry's second minus the time played in the current section, as recorded
        // by Record. For example, timestamp 120 with 90,000 ms played gives 30,000 ms. An entry
        // already past gets 1 ms.
        long due = Math.max(1, entry.getTimeStamp() * 1000L - (CurrentElapsed() - (wakeupSection ? wakingStartedAt : 0)));
        // The interval is longer than the whole count, so CountDownTimer never calls onTick, only
        // onFinish.
        return new CountDownTimer(due, due + 1) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                step.play(entry.getFileName());
            }
        }.start();
    }

    public void clearConstantLists() {
        for (List<String> list : ConstantLists()) {
            list.clear();
        }
    }

    public void addTempToConstantLists() {
        List<List<String>> temp = Arrays.asList(voHistory, voHistoryTime, voHistoryWaking, voHistoryWakingTime,
                musicHistory, musicHistoryTime, musicHistoryWaking, musicHistoryWakingTime);
        // The two lists pair up by index and must keep the same order as ConstantLists.
        for (int i = 0; i < temp.size(); i++) {
            ConstantLists().get(i).addAll(temp.get(i));
        }
    }

    private static List<List<String>> ConstantLists() {
        return Arrays.asList(DorlelixConstants.voHistory, DorlelixConstants.voHistoryTime, DorlelixConstants.voHistoryWaking, DorlelixConstants.voHistoryWakingTime,
                DorlelixConstants.musicHistory, DorlelixConstants.musicHistoryTime, DorlelixConstants.musicHistoryWaking, DorlelixConstants.musicHistoryWakingTime);
    }

    public void goToHomeScreen() {
        cleanup(true);
        startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void goBackToTimerScreen() {
        cleanup(true);
    }

    /*the session stops: timers, sound, receivers and the notification; the screen closes when finishScreen*/
    public void cleanup(boolean finishScreen) {
        // cleanup is reached from goToHomeScreen and again from onDestroy; the flag makes the
        // teardown run once.
        if (!cleanUped) {
            cleanUped = true;
            // This removes the ticker and a startEngine still waiting for its delay.
            handler.removeCallbacksAndMessages(null);
            if (historyOrFavVoTimer != null) {
                historyOrFavVoTimer.cancel();
            }
            if (historyOrFavMusicTimer != null) {
                historyOrFavMusicTimer.cancel();
            }
            enginePause();
            StopAlarmSound();
            EventBus.getDefault().unregister(this);
            // Unregistering something not registered throws IllegalArgumentException. The calls
            // run in this order, and the first one that throws ends the block.
            try {
                unregisterReceiver(BecomingNoisyReceiver);
                unregisterReceiver(RemoteControlReceiver);
                unbindService(lockscreenServiceConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(onAudioFocus);
        }
        if (finishScreen) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped first. Once cleaned up, back does nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (!cleanUped) {
            PlayScreenUtil.sessionEndEarly(this, true);
        }
    }

    @Override
    protected void onDestroy() {
        // The activity is already finishing, so cleanup is asked not to finish it.
        cleanup(false);
        super.onDestroy();
    }

    public void enginePlay() {
        engine.play();
    }

    public void enginePause() {
        engine.pause();
    }

    public void engineSetFadeTime(int fadeTime) {
        engine.fadeTime = fadeTime;
    }

    public void engineSetFadeDelay(int fadeDelay) {
        engine.fadeDelay = fadeDelay;
    }

    /*a change while the focuscape plays ends as a skip does: the engine reports it at the new intensity*/
    public void engineSetFocusIntensity(int focusIntensity) {
        // |= keeps a skip already running. A new one starts only if the engine is playing and the
        // intensity really changes.
        isSkipInProgress |= engine.playing && engine.focusIntensity != focusIntensity;
        engine.setFocusIntensity(focusIntensity);
    }

    public void engineSetSoundscapeToPlay(int soundscapeToPlay) {
        engine.setSoundscapeToPlay(soundscapeToPlay);
    }

    public void engineSetFocusSwitchTime(int focusSwitchTime) {
        engine.focusSwitchTime = focusSwitchTime;
    }

    public void engineSetSustainedMode(boolean sustainedMode) {
        engine.sustainedMode = sustainedMode;
    }

    public void engineSetWakingVOEnabled(boolean wakingVOEnabled) {
        engine.wakingVOEnabled = wakingVOEnabled;
    }

    public void engineSetVoiceVolume(float voiceVolume) {
        engine.voiceVolume = voiceVolume;
    }

    public void engineSetMusicVolume(float musicVolume) {
        engine.musicVolume = musicVolume;
    }

    public void engineSetSection(int section) {
        engine.setSection(section);
    }

    public void engineSetAuroraEnabled(boolean auroraEnabled) {
        engine.auroraEnabled = auroraEnabled;
    }

    public void engineSetAuroraDuration(int auroraDuration) {
        engine.auroraDuration = auroraDuration;
    }

    public void engineSetVOGender(int voiceGender) {
        engine.voiceGender = voiceGender;
    }

    public void engineSetVOSuggestionsEnabled(boolean voSuggestionsEnabled) {
        engine.voSuggestionsEnabled = voSuggestionsEnabled;
    }

    public void engineSetVoiceScript(int voiceScript) {
        engine.voiceScript = voiceScript;
    }

    public void engineSetWakingVODelay(int wakingVODelay) {
        engine.wakingVODelay = wakingVODelay;
    }
}
