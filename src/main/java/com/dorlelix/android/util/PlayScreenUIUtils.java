package com.dorlelix.android.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorlelix.android.PlayScreenActivity;
import com.dorlelix.android.R;
import com.dorlelix.android.custom.BlurBuilder;
import com.dorlelix.android.custom.RoundedCornerImageView;
import com.dorlelix.android.drawer.DreamscapeListFragment;
import com.dorlelix.android.drawer.SettingsFragment;
import com.dorlelix.android.enums.Intensity;
import com.dorlelix.android.enums.Module;

public class PlayScreenUIUtils {
    /**
     * Looks the drawable up by name at runtime and returns 0 when no drawable has that name.
     */
    public static Integer getDrawableID(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());

    }

    /**
     * index is zero-based into dreamscape_identifiers. withBackground appends "_bg" to pick the
     * background variant, so "x" becomes "x_bg".
     */
    public static Integer getDreamscapeImage(Context context, Integer index, Boolean withBackground) {
        String dreamscapeIOSReferenceImage = context.getResources().getStringArray(R.array.dreamscape_identifiers)[index];
        String.format("p%s", index + 1);
        if (withBackground)
            dreamscapeIOSReferenceImage = dreamscapeIOSReferenceImage + "_bg";
        return getDrawableID(context, dreamscapeIOSReferenceImage);

    }

    /**
     * Hides the voice controls and swaps the nap and sleep progress bars for the focus ones. The
     * 100dp top margin on music volume is converted to pixels for the screen density.
     */
    public static void getFocusPlayScreen(PlayScreenActivity pl) {
        pl.txtVoiceVolume.setVisibility(View.GONE);
        pl.txtVoiceSettingsFemale.setVisibility(View.GONE);
        pl.txtVoiceSettingsMale.setVisibility(View.GONE);
        pl.voiceSettingsVoiceVolume.setVisibility(View.GONE);

        pl.napSleepProgressBarsHolder.setVisibility(View.GONE);
        pl.focusProgressBarsHolder.setVisibility(View.VISIBLE);

        pl.intensityHolder.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pl.txtMusicVolume.getLayoutParams();
        mlp.setMargins(mlp.leftMargin, Util.dp2px(pl, 100.0f), mlp.rightMargin, mlp.bottomMargin);

    }


    public static Integer getFocuscapeImage(Context context, Integer index, Boolean withBackground) {
        String dreamscapeIOSReferenceImage = context.getResources().getStringArray(R.array.focuscape_identifiers)[index];
        String.format("f%s", index + 1);
        if (withBackground)
            dreamscapeIOSReferenceImage = dreamscapeIOSReferenceImage + "_bg";
        return getDrawableID(context, dreamscapeIOSReferenceImage);

    }

    /**
     * Returns early when already high, so a repeated tap does not restart the fade. While playing,
     * the fade-out runs and may chain into a fade-in. While paused, only the settings button is
     * marked.
     */
    public static void setFocusUIHighIntensity(PlayScreenActivity pl) {
        if (pl.intensity.equals(Intensity.high)) {
            return;
        }
        pl.intensity = Intensity.high;
        updateFocusIntensity(pl);
        pl.engineSetFadeDelay(DorlelixConstants.engineSetFadeDelayDefault);
        pl.engineSetFadeTime(DorlelixConstants.engineSetFadeTimeDefault);

        if (!pl.isPaused) {
            pl.btnSkipRestart.setActivated(true);
            startFadeOutAnimation(pl);
        } else {
            pl.btnSetting.setActivated(true);
        }
    }

    /**
     * Same as the high-intensity case, with low as the target.
     */
    public static void setFocusUILowIntensity(PlayScreenActivity pl) {
        if (pl.intensity.equals(Intensity.low)) {
            return;
        }
        pl.intensity = Intensity.low;
        updateFocusIntensity(pl);
        pl.engineSetFadeDelay(DorlelixConstants.engineSetFadeDelayDefault);
        pl.engineSetFadeTime(DorlelixConstants.engineSetFadeTimeDefault);

        if (!pl.isPaused) {
            pl.btnSkipRestart.setActivated(true);
            startFadeOutAnimation(pl);
        } else {
            pl.btnSetting.setActivated(true);
        }
    }

    /**
     * The old bitmap is recycled and replaced before the view next draws, because drawing a
     * recycled bitmap throws. Keep setImageBitmap right after the recycle.
     */
    public static void setSoundscapeImageInPlayscreenLayout(PlayScreenActivity pl, Integer imageID, Integer blurImageId, String dreamscapeHaiku, String dreamscapeTitle) {
        pl.currentImageId = imageID;
        Bitmap dreamscapeBitmap = BitmapFactory.decodeResource(pl.getResources(), imageID);

        Bitmap sizedBitmap = BlurBuilder.getSizedBM(pl, 2.9f, 15f, dreamscapeBitmap);
        if (pl.dreamscapeImage.getDrawable() != null) {
            Log.d("PlayScreenUIUtils", "dreamscape being recycled");
            pl.dreamscapeImage.setVisibility(View.GONE);
            ((BitmapDrawable) pl.dreamscapeImage.getDrawable()).getBitmap().recycle();
            pl.dreamscapeImage.setVisibility(View.VISIBLE);
        } else {
            Log.d("PlayScreenUIUtils", "dreamscape NOT being recycled");
            pl.dreamscapeImage.setVisibility(View.GONE);
            pl.dreamscapeImage.setVisibility(View.VISIBLE);

        }
        pl.dreamscapeImage.setImageBitmap(sizedBitmap);

        // Sleep has no blurred background, so blurImageId is neither decoded nor used there.
        if (!pl.currentModule.equals(Module.sleep)) {


            Bitmap dreamscapeBlurBitmap = BitmapFactory.decodeResource(pl.getResources(), blurImageId);

            Bitmap sizedBlurBitmap = BlurBuilder.getSizedBM(pl, 0.9f, 24f, dreamscapeBlurBitmap);
            if (pl.backgroundBlurView.getDrawable() != null) {
                ((BitmapDrawable) pl.backgroundBlurView.getDrawable()).getBitmap().recycle();

            }
            pl.backgroundBlurView.setImageBitmap(sizedBlurBitmap);


        }

        pl.dreamscapeHaiku.setText(dreamscapeHaiku);
        pl.dreamscapeTitle.setText(dreamscapeTitle);
        LockScreenAndReceiverUtil.updateNotification(pl);

        // Runs after the new image is set. Before the first layout the image can still measure 0.
        setUpDreamscapeShadow(pl, pl.dreamscapeShadow, pl.dreamscapeImage);

    }

    /**
     * The shadow is 70px wider and 50px taller than the image, so a 600x800 image gets a 670x850
     * shadow. An unmeasured image (width or height 0) falls back to the last stored size. With no
     * stored size, the shadow goes INVISIBLE and keeps its space.
     */
    public static void setUpDreamscapeShadow(Context context, View dreamscapeShadow, RoundedCornerImageView dreamscapeImage) {
        dreamscapeShadow.invalidate();

        Log.d("PSA", "dreamscapeImage-width=" + dreamscapeImage.getWidth());
        Log.d("PSA", "dreamscapeImage-height=" + dreamscapeImage.getHeight());
        if (dreamscapeImage.getHeight() == 0 || dreamscapeImage.getWidth() == 0) {
            int previousWidth = SharedPrefsUtil.getPreferenceValue(context, "dreamscapeImageWidth", DorlelixConstants.dreamscapeImageWidthDefault);
            int previousHeight = SharedPrefsUtil.getPreferenceValue(context, "dreamscapeImageHeight", DorlelixConstants.dreamscapeImageHeightDefault);
            if (previousWidth != 0 && previousHeight != 0) {
                Log.d("PSA", "dreamscapeImage is empty pulling set numbers");

                ViewGroup.LayoutParams layoutParams = dreamscapeShadow.getLayoutParams();
                layoutParams.width = previousWidth + 70;
                layoutParams.height = previousHeight + 50;
                dreamscapeShadow.setLayoutParams(layoutParams);

                dreamscapeShadow.setVisibility(View.VISIBLE);

                dreamscapeShadow.requestLayout();

            } else {
                Log.d("PSA", "dreamscapeImage is empty setting background to invisible");

                dreamscapeShadow.setVisibility(View.INVISIBLE);
            }
        } else {
            // The size is stored so a later call made before layout can reuse it.
            SharedPrefsUtil.writePreferenceValue(context, "dreamscapeImageHeight", dreamscapeImage.getHeight());
            SharedPrefsUtil.writePreferenceValue(context, "dreamscapeImageWidth", dreamscapeImage.getWidth());
            Log.d("PSA", "dreamscapeImage is ok! setting things up");

            ViewGroup.LayoutParams layoutParams = dreamscapeShadow.getLayoutParams();
            layoutParams.width = dreamscapeImage.getWidth() + 70;
            layoutParams.height = dreamscapeImage.getHeight() + 50;
            dreamscapeShadow.setLayoutParams(layoutParams);

            dreamscapeShadow.setVisibility(View.VISIBLE);
            dreamscapeShadow.requestLayout();
        }
    }

    /**
     * Pauses if playing and clears any skip. It sets canFadeIn so the next fade-out chains into a
     * fade-in, and switches the engine to dreamscape fade timing.
     */
    public static void showDreamscapeListFragment(PlayScreenActivity pl) {
        if (!pl.isPaused) {
            pl.setIsPaused(true);
        }

        pl.isSkipInProgress = false;
        pl.canFadeIn = true;
        pl.btnBack.setEnabled(false);
        pl.engineSetFadeDelay(DorlelixConstants.engineSetFadeDelayDreamscapeDefault);
        pl.engineSetFadeTime(DorlelixConstants.engineSetFadeTimeDreamscapeDefault);
        FragmentManager fragmentManager = pl.getSupportFragmentManager();
        // set Fragmentclass Arguments
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle myBundle = new Bundle();
        myBundle.putString("settingsType", PlayScreenUtil.getCurrentModuleString(pl));
        myBundle.putBoolean("cameFromPlayScreen", true);
        Fragment mFragment = new DreamscapeListFragment();
        mFragment.setArguments(myBundle);
        // Order is enter, exit, pop-enter, pop-exit.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // commitAllowingStateLoss does not throw after state is saved, but the transaction can
        // then be lost on restore.
        fragmentTransaction.replace(android.R.id.content, mFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    public static void showSettingsFragment(PlayScreenActivity pl) {
        AnalyticsUtil.logEvent(pl, "btn_Settings");
        pl.btnSetting.setEnabled(false);
        if (!pl.isPaused) {
            pl.setIsPaused(true);
        }

        pl.canFadeIn = true;

        pl.btnBack.setEnabled(false);

        FragmentManager fragmentManager = pl.getSupportFragmentManager();
        // set Fragmentclass Arguments
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle myBundle = new Bundle();
        myBundle.putString("onTheFlySetting", PlayScreenUtil.getCurrentModuleString(pl));
        Fragment mFragment = new SettingsFragment();
        mFragment.setArguments(myBundle);
        // 0 means no animation for exit and pop-enter.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom, 0, 0, R.anim.slide_out_bottom);
        // commit() throws IllegalStateException if called after the activity saved its state.
        fragmentTransaction.replace(android.R.id.content, mFragment).addToBackStack(null).commit();

    }

    /**
     * Runs for 2000 ms during a skip, otherwise for pl.fadeInDuration. The end handler resets that
     * to 1500 ms, so a custom duration applies once. The next image is loaded at start, while
     * alpha is still 0.
     */
    public static void startFadeInAnimation(final PlayScreenActivity pl) {


        Log.d("PlayScreenUIUtils", "fadeinanimation being called");
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        if (pl.isSkipInProgress) {
            fadeAnimator.setDuration(2000);
        } else {
            fadeAnimator.setDuration(pl.fadeInDuration);
        }
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pl.dreamscapeTextHolder.setAlpha(((float) animation.getAnimatedValue()));
                pl.dreamscapeImage.setAlpha(((float) animation.getAnimatedValue()));

                if (!pl.currentModule.equals(Module.sleep)) {

                    pl.backgroundBlurView.setAlpha(((float) animation.getAnimatedValue()));
                }
                // Buttons are left alone when coming from history or favourites. Their alpha
                // changes only above 0.3, so it never drops below that.
                if (!pl.fromHistory && !pl.fromFav) {
                    if ((float) animation.getAnimatedValue() > 0.3f) {
                        pl.btnSkipRestart.setAlpha(((float) animation.getAnimatedValue()));
                        pl.btnThumbDown.setAlpha(((float) animation.getAnimatedValue()));
                    }
                }

            }
        });

        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d("PlayScreenUIUtils", "fadeinanimation starting");

                Integer imageIndex = PlayScreenUtil.getIndex(pl);
                Integer imageID;
                Integer blurImageId;
                String dreamscapeHaiku = "";
                String dreamscapeTitle = "";
                if (pl.currentModule.equals(Module.focus)) {

                    imageID = getFocuscapeImage(pl, imageIndex, false);
                    blurImageId = getFocuscapeImage(pl, imageIndex, true);
                    dreamscapeTitle = pl.getResources().getStringArray(R.array.focuscape_name)[imageIndex];
                    dreamscapeHaiku = pl.getResources().getStringArray(R.array.focuscape_haiku)[imageIndex];
                } else {
                    imageID = getDreamscapeImage(pl, imageIndex, false);
                    blurImageId = getDreamscapeImage(pl, imageIndex, true);
                    dreamscapeTitle = pl.getResources().getStringArray(R.array.skip_dreamscape_name)[imageIndex];
                    // Indexes 0 and 1 use the classic haiku list.
                    if (imageIndex == 0 || imageIndex == 1) {
                        dreamscapeHaiku = pl.getResources().getStringArray(R.array.dreamscape_List_haiku_classic)[imageIndex];
                        pl.dreamscapeImage.setImageResource(R.drawable.p0);
                    } else {
                        // the non-classic haiku list is offset by one
                        dreamscapeHaiku = pl.getResources().getStringArray(R.array.dreamscape_List_haiku)[imageIndex-1];
                    }
                }
                setSoundscapeImageInPlayscreenLayout(pl, imageID, blurImageId, dreamscapeHaiku, dreamscapeTitle);
                Log.d("PlayScreenUIUtils", "End of fade in animation");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!pl.fromHistory && !pl.fromFav) {
                    pl.btnSkipRestart.setEnabled(true);
                    pl.btnThumbDown.setEnabled(true);
                }
                // Restores the default fade length and switches the engine to section fade timing
                // for normal playback.
                pl.fadeInDuration = 1500;
                pl.isSkipInProgress = false;
                pl.engineSetFadeTime(DorlelixConstants.engineSetFadeTimeSectionDefault);
                pl.engineSetFadeDelay(DorlelixConstants.engineSetFadeDelaySectionDefault);

            }
        });
        fadeAnimator.start();
    }


    /**
     * canFadeIn alternates. If true, the fade-out chains into a fade-in and clears it. If false,
     * it is set so the next fade-out chains. A skip uses 1000 ms and the skip engine timing.
     */
    public static void startFadeOutAnimation(final PlayScreenActivity pl) {
        Log.v("PlayScreenUIUtils", "inside fadeout animation");
        Log.d("PlayScreenUIUtils", "isSkipInProgress=" + pl.isSkipInProgress);
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);

        if (pl.isSkipInProgress) {
            fadeAnimator.setDuration(1000);
            pl.engineSetFadeDelay(DorlelixConstants.engineSetFadeDelaySkipDefault);
            pl.engineSetFadeTime(DorlelixConstants.engineSetFadeTimeSkipDefault);

        } else {
            fadeAnimator.setDuration(pl.fadeInDuration);

        }


        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // While skipClicked is set, alpha is frozen. The end handler always clears it.
                if (!pl.skipClicked) {
                    pl.dreamscapeImage.setAlpha(((float) animation.getAnimatedValue()));

                    pl.dreamscapeTextHolder.setAlpha(((float) animation.getAnimatedValue()));

                    pl.backgroundBlurView.setAlpha(((float) animation.getAnimatedValue()));
                    if (!pl.fromHistory && !pl.fromFav) {
                        if ((float) animation.getAnimatedValue() > 0.3f) {
                            pl.btnSkipRestart.setAlpha(((float) animation.getAnimatedValue()));
                            pl.btnThumbDown.setAlpha(((float) animation.getAnimatedValue()));
                        }
                    }
                }
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Skip and thumb-down stay disabled until a fade-in ends.
                pl.btnSkipRestart.setEnabled(false);
                pl.btnThumbDown.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (pl.canFadeIn) {
                    Log.v("PlayScreenUIUtils", "start fade in animation");

                    startFadeInAnimation(pl);
                    pl.canFadeIn = false;

                } else {
                    pl.canFadeIn = true;
                }
                pl.skipClicked = false;


            }
        });
        fadeAnimator.start();

    }

    /**
     * The crossfade and filling of earlier bars happen only while fadeIn is still INVISIBLE, that
     * is, once per section change. Filled bars are set to 100 of 100, and currentProgressBar may
     * be empty. The new bar is always restarted.
     */
    public static void startNextProgressBar(final PlayScreenActivity pl, final TextView fadeIn, final TextView fadeOut, int lengthInSeconds, ProgressBar progressBar, ProgressBar... currentProgressBar) {
        if (fadeIn.getVisibility() == View.INVISIBLE) {
            fadeIn.setAlpha(0f);
            fadeIn.setVisibility(View.VISIBLE);
            //Start fade out/fade in with the section
            ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);

            // Labels crossfade over 5000 ms, with fadeOut at 1 minus fadeIn's alpha.
            fadeAnimator.setDuration(5000);
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fadeIn.setAlpha(((float) animation.getAnimatedValue()));
                    fadeOut.setAlpha(1.0f - ((float) animation.getAnimatedValue()));
                }
            });
            Log.v("PlayScreenUIUtils", "progress bar animation for " + pl.currentDreamScapeSection + " started");

            fadeAnimator.start();
            // Set current progress bar to full
            for (ProgressBar progress : currentProgressBar) {
                progress.clearAnimation();
                progress.setMax(100);
                progress.setProgress(100);
            }
        }

        startProgress(pl, progressBar, lengthInSeconds);
    }

    /**
     * Max is the section length in seconds. The start time is a snapshot of the elapsed counter,
     * and every module other than sleep uses napTimeElapsed.
     */
    public static void startProgress(final PlayScreenActivity pl, ProgressBar progressBar, int lengthInSeconds) {
        pl.currentProgressBar = progressBar;
        pl.currentProgressBar.setMax(lengthInSeconds);
        pl.currentProgressBar.setProgress(0);
        if (pl.currentModule.equals(Module.sleep)) {
            pl.progressBarStartTime = pl.sleepTimeElapsed;
        } else {
            pl.progressBarStartTime = pl.napTimeElapsed;

        }
    }

    /**
     * Fixed 1500 ms, with no chained fade-in and no engine change. The buttons disabled here are
     * not re-enabled by this method.
     */
    public static void startSkipButtonFadeOutAnimation(final PlayScreenActivity pl) {
        Log.v("PlayScreenUIUtils", "inside fadeout animation for skip button");

        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeAnimator.setDuration(1500);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pl.dreamscapeImage.setAlpha(((float) animation.getAnimatedValue()));

                pl.dreamscapeTextHolder.setAlpha(((float) animation.getAnimatedValue()));

                pl.backgroundBlurView.setAlpha(((float) animation.getAnimatedValue()));

                if (!pl.fromHistory && !pl.fromFav) {
                    if ((float) animation.getAnimatedValue() > 0.3f) {
                        pl.btnSkipRestart.setAlpha(((float) animation.getAnimatedValue()));
                        pl.btnThumbDown.setAlpha(((float) animation.getAnimatedValue()));
                    }
                }
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                pl.btnSkipRestart.setEnabled(false);
                pl.btnThumbDown.setEnabled(false);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        fadeAnimator.start();
    }


    public static void updateFocusIntensity(PlayScreenActivity pl) {

        // Highlights the button of the selected intensity; only applies to focus
        if (!(pl.currentModule.equals(Module.focus))) {
            return;
        }
        // A constant other than low or high leaves the buttons unchanged but still reaches the
        // engine.
        switch (pl.intensity) {
            case low:
                pl.btnLowIntensity.setUnderLineColor(ContextCompat.getColor(pl, R.color.white));
                pl.btnLowIntensity.setAlpha(1.0f);
                pl.btnHighIntensity.setAlpha(0.6f);
                pl.btnHighIntensity.setUnderLineColor(ContextCompat.getColor(pl, R.color.colorTransparent));
                break;
            case high:
                pl.btnHighIntensity.setUnderLineColor(ContextCompat.getColor(pl, R.color.white));
                pl.btnHighIntensity.setAlpha(1.0f);

                pl.btnLowIntensity.setAlpha(0.6f);
                pl.btnLowIntensity.setUnderLineColor(ContextCompat.getColor(pl, R.color.colorTransparent));
                break;
            default:
                break;
        }
        // The engine receives the enum ordinal, so reordering Intensity constants changes the
        // value sent.
        pl.engineSetFocusIntensity(pl.intensity.ordinal());

    }
}
