package com.dorlelix.android.util;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dorlelix.android.R;
import com.dorlelix.android.custom.NumberPicker;
import com.dorlelix.android.dialog.PremiumFeatureDialogFragment;

import java.io.File;
import java.util.Random;

public class Util {

    /*min and max included*/
    public static int GetRandom(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void showWorkInProgressDialog(FragmentActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.txt_work_in_progress)
                .setPositiveButton(R.string.txt_ok, null)
                .show();
    }

    public static void FullScreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /*over the whole screen; its close button removes it*/
    public static void ShowPremiumFeatureDialog(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PremiumFeatureDialogFragment())
                .commit();
    }

    public static int sp2px(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void DeleteProfileImage(Context context) {
        new File(context.getFilesDir(), DorlelixConstants.profilePicName).delete();
    }

    public static void setupHourNumberPicker(NumberPicker picker, int hour) {
        setupNumberPicker(picker, hour);
    }

    public static void setupMinuteNumberPicker(NumberPicker picker, int minute) {
        setupNumberPicker(picker, minute);
    }

    /*picked by scrolling only, no keyboard*/
    private static void setupNumberPicker(NumberPicker picker, int value) {
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(true);
        picker.setValue(value);
    }
}
