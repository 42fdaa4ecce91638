package app.ui

import android.view.View
import android.widget.EditText
import app.data.Reminder
import app.dialog.DialogBuilder
import app.util.AppUtils

class SaveReminderListener(
    private val etReminderName: EditText,
    private val reminderDialog: ReminderDialogHost,
    private val dialog: DialogBuilder,
    private val reminder: Reminder,
    private val outerHolder: ReminderDialogHost.Holder
) : View.OnClickListener {

    /**
     * An empty or whitespace-only name is rejected with a toast and nothing is saved.
     */
    override fun onClick(v: View) {
        val reminderName = etReminderName.text.toString().trim()

        if (reminderName.isEmpty()) {
            AppUtils.showToast(reminderDialog.context, "Reminder name is required")
        } else {
            // The dialog is made non-cancellable before the save starts, so it can't be dismissed
            // while the task runs.
            dialog.setCancelable(false, false)
            AppUtils.doAsync(
                reminderDialog.context,
                SaveReminderTask(reminder, reminderName, reminderDialog),
                SaveReminderCallback(
                    dialog,
                    reminderDialog,
                    outerHolder
                )
            )
        }
    }
}
