package com.dorlelix.android.drawer.Account;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dorlelix.android.HomeActivity;
import com.dorlelix.android.R;
import com.dorlelix.android.api.ApiCalls;
import com.dorlelix.android.api.ApiUtil;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.util.SharedPrefsUtil;

/*the account of a logged-in user: its name and e-mail, and deleting it*/
public class LoggedInFragment extends Fragment {

    public Context context;
    /**
     * This field is not set in this class. Its progressBar is used on delete and on profile
     * update.
     */
    public MyAccount account;
    public EditText nameField;
    public CustomFontTextView emailText, deleteAccountButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_logged_in, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        nameField = view.findViewById(R.id.editTextName);
        emailText = view.findViewById(R.id.txtAccountEmail);
        deleteAccountButton = view.findViewById(R.id.btnDeleteAccount);

        // Name and e-mail come from prefs, and missing values show as empty.
        nameField.setText(SharedPrefsUtil.getPreferenceValue(context, "profileFirstName", ""));
        emailText.setText(SharedPrefsUtil.getPreferenceValue(context, "profileEmail", ""));

        deleteAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.txt_delete_account_confirm)
                        .setPositiveButton(R.string.txt_delete_account, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The spinner shows only once the user confirms the deletion.
                                account.progressBar.setVisibility(View.VISIBLE);
                                ApiCalls.deleteProfile(context, getActivity(), account.progressBar);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
    }

    /**
     * Saves the trimmed name locally and has HomeActivity refresh the account name, then hides the
     * spinner. Nothing here calls the server.
     */
    public void UpdateProfile() {
        SharedPrefsUtil.writePreferenceValue(context, "profileFirstName", nameField.getText().toString().trim());
        ((HomeActivity) getActivity()).SetAccountName(true);
        ApiUtil.changeProgressBarVisibilityToGone(account.progressBar);
    }
}
