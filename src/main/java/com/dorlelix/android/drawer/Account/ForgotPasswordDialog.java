package com.dorlelix.android.drawer.Account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorlelix.android.R;
import com.dorlelix.android.api.ApiCalls;

/**
 * A dialog that asks for an e-mail address and has a password reset sent to it.
 */
public class ForgotPasswordDialog extends DialogFragment {

    public EditText emailField;
    public Button sendButton, cancelButton;
    public ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailField = view.findViewById(R.id.editTextForgotEmail);
        sendButton = view.findViewById(R.id.btnSendReset);
        cancelButton = view.findViewById(R.id.btnCancelReset);
        progressBar = view.findViewById(R.id.forgotPasswordProgressBar);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner shows before the call. ApiCalls is given both the bar and the
                // dialog.
                progressBar.setVisibility(View.VISIBLE);
                // The address is trimmed, and an empty one is sent as it is.
                ApiCalls.sendPasswordResetEmail(getActivity(), emailField.getText().toString().trim(), progressBar, getDialog());
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
