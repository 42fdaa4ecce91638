package app.fragments;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The null check means a call with no dialog does nothing instead of throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
