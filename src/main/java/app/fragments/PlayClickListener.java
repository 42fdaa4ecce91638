package app.fragments;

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
        // When offline, play is blocked only if exactly one variation is selected and it is not
        // available offline. Other cases fall through and try to play.
        if (!AppUtils.isOnline(this$0.requireContext())) {
            // The only selected variation, or null when none or several are selected
            Variation variation = null;
            boolean found = false;
            final Iterator<Variation> it = this$0.narration.getVariations().iterator();
            while (it.hasNext()) {
                Variation next = it.next();
                if (!next.isSelected()) {
                    continue;
                }
                // A second selected variation clears the match, so several selections skip the
                // offline block.
                if (found) {
                    variation = null;
                    break;
                }
                found = true;
                variation = next;
            }
            if (variation != null && !variation.isAvailableOffline()) {
                final MessageDialog.Builder builder = new MessageDialog.Builder(this$0.requireContext());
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
            // Non-subscribers see the paywall unless this check on the narration id and
            // "classic_dorlelix" passes.
            if (!e.v.e_2.b(this$0.narration.getId(), "classic_dorlelix", false, 2)) {
                BaseActivity.showPaywall$default((BaseActivity) this$0.requireActivity(), false, 1, null);
                return;
            }
        }
        this$0.narrationPreviewAdapter.stopPreview();
        final int mode = this$0.mode;
        // Mode 0 writes the sleep settings and mode 1 the nap settings. Any other mode writes
        // nothing but still starts playback.
        if (mode != 0) {
            if (mode == 1) {
                // Clearing the preset id and selection flag makes the stored narration, not a
                // preset, the current choice.
                AppPreferences.setNapPresetId("");
                AppPreferences.setNapPresetSelected(false);
                AppPreferences.setNapNarrationId(this$0.narration.getId());
                AppPreferences.setNapNarrationIndex(0);
                // Stores the list position of the selected variation. With several selected, the
                // last one wins, because each write replaces the key. With none selected, the
                // previous value stays.
                int index = 0;
                for (Variation variation : this$0.narration.getVariations()) {
                    int nextIndex = index + 1;
                    // Guards the counter against passing Integer.MAX_VALUE and turning negative.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    if (variation.isSelected()) {
                        final SharedPreferences.Editor edit = AppPreferences.preferences.edit();
                        edit.putInt("nap_variation", index);
                        edit.apply();
                    }
                    index = nextIndex;
                }
            }
        } else {
            // Same steps as the nap branch, but using the sleep keys.
            AppPreferences.setSleepPresetId("");
            AppPreferences.setSleepPresetSelected(false);
            AppPreferences.setSleepNarrationId(this$0.narration.getId());
            AppPreferences.setSleepNarrationIndex(0);
            int index = 0;
            for (Variation variation : this$0.narration.getVariations()) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                if (variation.isSelected()) {
                    final SharedPreferences.Editor edit = AppPreferences.preferences.edit();
                    edit.putInt("sleep_variation", index);
                    edit.apply();
                }
                index = nextIndex;
            }
        }
        // Both actions are sent before the activity finishes, because they need its context.
        AppUtils.sendAction$default(this$0.requireContext(), "com.dorlelix.android.ACTION_RESUME_PLAYER", null, 2);
        AppUtils.sendAction$default(this$0.requireContext(), "com.dorlelix.android.ACTION_PLAY_VOICE", null, 2);
        this$0.requireActivity().finish();
    }
}
