package app.ui

import android.content.DialogInterface
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import app.data.Reminder
import app.dialog.DialogBuilder
import app.util.AppUtils
import com.dorlelix.android.R
import com.dorlelix.android.custom.DorlelixButton

class RenameReminderListener(
    private val reminderDialog: ReminderDialogHost,
    private val reminder: Reminder,
    private val holder: ReminderDialogHost.Holder
) : DialogInterface.OnClickListener {

    /**
     * Closes the dialog that was clicked, then opens a rename dialog for the same reminder.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Dismissed first so only the rename dialog stays on screen.
        dialog.dismiss()

        val builder = DialogBuilder.Builder(reminderDialog.context)
        builder.gravity = Gravity.TOP
        builder.yOffset = AppUtils.dpToPx(100)
        // This reuses the add-reminder layout; only the title and button text are changed.
        builder.setLayout(R.layout.dialog_add_reminders)
        val renameDialog = builder.build()
        val view = renameDialog.contentView

        // If there is no content view, the dialog still shows, but without a save handler.
        if (view != null) {
            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = "Rename " + reminder.name
            val btnRenameReminder = view.findViewById<DorlelixButton>(R.id.btnAddReminders)
            val etReminderName = view.findViewById<EditText>(R.id.etReminderName)
            AppUtils.showKeyboard(etReminderName)
            btnRenameReminder.text1 = "Rename"
            btnRenameReminder.setOnClickListener(
                SaveReminderListener(
                    etReminderName,
                    reminderDialog,
                    renameDialog,
                    reminder,
                    holder
                )
            )
        }

        renameDialog.show()
    }
}
