package app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.base.BaseActivity;
import app.dialogs.MessageDialog;
import app.prefs.AppPreferences;
import shared.util.AppUtils;

import com.dorlelix.android.model.DataProvider;
import com.dorlelix.android.model.Variation;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class PlayClickListener implements View.OnClickListener {

    public final NarrationFragment fragment;

    public PlayClickListener(final NarrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final NarrationFragment this$0 = fragment;

        AppUtils.applyClickFeedback(view);
        final Context requireContext = this$0.requireContext();
        if (!AppUtils.isOnline(requireContext)) {
            // The only selected variation, or null when none or several are selected
            Variation variation = null;
            boolean found = false;
            final Iterator<Variation> it = this$0.narration.getVariations().iterator();
            while (it.hasNext()) {
                Variation next = it.next();
                if (!next.isSelected()) {
                    continue;
                }
                if (found) {
                    variation = null;
                    break;
                }
                found = true;
                variation = next;
            }
            if (variation != null && !variation.isAvailableOffline()) {
                final Context context = this$0.requireContext();
                final MessageDialog.Builder builder = new MessageDialog.Builder(context);
                builder.title = "Unable to play while offline";
                final StringBuilder sb = new StringBuilder();
                sb.append('\'');
                sb.append(this$0.narration.getName());
                sb.append("' is not saved to your device and we were not able to connect to our server. Please reconnect and try again.");
                builder.message = sb.toString();
                MessageDialog.Builder.setPositiveButton$default(builder, "OK", new OfflineDialogClickListener(), 0, 4);
                builder.build().showDialog();
                return;
            }
        }
        if (!DataProvider.INSTANCE.getAccount().isSubscribed()) {
            if (!e.v.e_2.b(this$0.narration.getId(), "classic_dorlelix", false, 2)) {
                BaseActivity.showPaywall$default((BaseActivity) this$0.requireActivity(), false, 1, null);
                return;
            }
        }
        this$0.narrationPreviewAdapter.stopPreview();
        final int intValue2 = this$0.mode;
        if (intValue2 != 0) {
            if (intValue2 == 1) {
                AppPreferences.setNapPresetId("");
                AppPreferences.setNapPresetSelected(false);
                AppPreferences.setNapNarrationId(this$0.narration.getId());
                AppPreferences.setNapNarrationIndex(0);
                int i = 0;
                for (Object next3 : this$0.narration.getVariations()) {
                    int n = i + 1;
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    if (((Variation) next3).isSelected()) {
                        final SharedPreferences preferences = AppPreferences.preferences;
                        final SharedPreferences.Editor edit = preferences.edit();
                        edit.putInt("nap_variation", i);
                        edit.apply();
                    }
                    i = n;
                }
            }
        } else {
            AppPreferences.setSleepPresetId("");
            AppPreferences.setSleepPresetSelected(false);
            AppPreferences.setSleepNarrationId(this$0.narration.getId());
            AppPreferences.setSleepNarrationIndex(0);
            int j_1 = 0;
            for (Object next4 : this$0.narration.getVariations()) {
                int n2 = j_1 + 1;
                if (j_1 < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                if (((Variation) next4).isSelected()) {
                    final SharedPreferences preferences2 = AppPreferences.preferences;
                    final SharedPreferences.Editor edit2 = preferences2.edit();
                    edit2.putInt("sleep_variation", j_1);
                    edit2.apply();
                }
                j_1 = n2;
            }
        }
        final int i2 = 2;
        final Context requireContext2 = this$0.requireContext();
        AppUtils.sendAction$default(requireContext2, "com.dorlelix.android.ACTION_RESUME_PLAYER", null, i2);
        final Context requireContext3 = this$0.requireContext();
        AppUtils.sendAction$default(requireContext3, "com.dorlelix.android.ACTION_PLAY_VOICE", null, i2);
        this$0.requireActivity().finish();
    }
}
