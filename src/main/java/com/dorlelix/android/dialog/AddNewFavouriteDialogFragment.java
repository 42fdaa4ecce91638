package com.dorlelix.android.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;

import org.greenrobot.eventbus.EventBus;

/*names a session as a favourite; the name goes out on the EventBus as a new instance carrying it*/
public class AddNewFavouriteDialogFragment extends Fragment {

    private final String message;
    public EditText nameField;
    public CustomFontTextView saveButton;
    public ImageView closeButton;

    /**
     * The no-argument form gives an empty message. The fragment framework needs this form to
     * recreate the fragment.
     */
    public AddNewFavouriteDialogFragment() {
        this("");
    }

    /**
     * Save uses this form to build the posted event, which carries the typed name and is never
     * shown.
     */
    public AddNewFavouriteDialogFragment(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_favourite, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must hold date, moduleName, alarmHour and alarmMinute. alarmAMPM may be
        // missing and then shows empty. For example, Nap, 7, 5, "PM" reads "Nap  7:05 PM".
        Bundle session = getArguments();
        ((CustomFontTextView) view.findViewById(R.id.txtFavouriteDate)).setText(session.getString("date"));
        ((CustomFontTextView) view.findViewById(R.id.txtFavouriteDetails)).setText(String.format("%s  %d:%02d %s", session.getString("moduleName"),
                session.getInt("alarmHour"), session.getInt("alarmMinute"), session.getString("alarmAMPM", "")));
        nameField = view.findViewById(R.id.editTextFavouriteName);
        saveButton = view.findViewById(R.id.btnSaveFavourite);
        closeButton = view.findViewById(R.id.btnCloseDialog);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, and an empty name is posted as it is.
                EventBus.getDefault().post(new AddNewFavouriteDialogFragment(nameField.getText().toString().trim()));
                // The dialog closes by popping the back stack, so it must have been added with
                // one.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }
}
