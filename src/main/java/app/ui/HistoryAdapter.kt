package app.ui

import android.content.Context
import android.graphics.PorterDuff
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HistoryFragmentBinding
import app.databinding.ItemDateHeaderBinding
import app.databinding.ItemHistoryBinding
import app.util.AppUtils
import com.dorlelix.android.R
import com.dorlelix.android.model.Session
import com.dorlelix.android.roomdb.DorlelixDatabase
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Rows for the history list, mixing Long day headers with Session rows. The list stays empty until
 * the async load in init finishes.
 */
class HistoryAdapter(
    val context: Context,
    fragmentBinding: HistoryFragmentBinding
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Date headers (Long start times) followed by the sessions of that day
    var items: MutableList<Any> = ArrayList()
    var is24Hour: Boolean = DateFormat.is24HourFormat(context)
    var inSelectionMode = false

    init {
        // Built in the background block and only assigned to items in the completion block, so the
        // adapter never reads a half-filled list.
        val loaded: MutableList<Any> = ArrayList()
        AppUtils.doAsync(
            context,
            {
                val db = DorlelixDatabase.getDatabase(context)
                val sessionDao = db.sessionDao()
                val sessions = sessionDao.getAll()

                // The sorted order decides both group order and row order within each day.
                if (sessions.size > 1) {
                    sessions.sortWith(SessionComparator())
                }

                // LinkedHashMap keeps insertion order, so day groups appear in the sorted session
                // order. A day seen again later joins its first group.
                val datesMap = LinkedHashMap<String, MutableList<Session>>()
                for (session in sessions) {
                    // The key includes the year, so the same day in different years stays
                    // separate. It uses the default time zone, which is the same zone
                    // DateUtils.isToday uses.
                    val dateKey = SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(
                        session.startTime
                    )
                    var sessionForThisDate: MutableList<Session>? = datesMap[dateKey]
                    if (sessionForThisDate == null) {
                        sessionForThisDate = ArrayList()
                        datesMap[dateKey] = sessionForThisDate
                    }
                    sessionForThisDate.add(session)
                }

                for (entry in datesMap.values) {
                    // The header holds the first session's start time, not midnight. Only its
                    // calendar day is used when binding.
                    val dateHeader = entry.first().startTime
                    loaded.add(dateHeader)
                    loaded.addAll(entry)
                }
            },
            {
                // This swaps in the finished list, then shows either the list or the empty view
                // depending on whether anything loaded.
                items = loaded
                notifyDataSetChanged()
                if (items.isEmpty()) {
                    fragmentBinding.historyList.visibility = View.GONE
                    fragmentBinding.emptyView.visibility = View.VISIBLE
                } else {
                    fragmentBinding.historyList.visibility = View.VISIBLE
                    fragmentBinding.emptyView.visibility = View.GONE
                }
            }
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Date headers use view type 0, sessions use their position
    override fun getItemViewType(position: Int): Int {
        // Every group starts with its header, so position 0 is always a header. Session positions
        // are therefore at least 1 and never clash with type 0.
        if (items[position] is Long) return 0
        // Each session row gets its own view type, equal to its position.
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val dateHeader = items[position] as Long
            val dateHeaderHolder = holder as DateHeaderHolder
            val dateText = when {
                DateUtils.isToday(dateHeader) -> "Today"
                // If adding one day lands on today, the header is yesterday. For example, a 23:00
                // header from yesterday plus 24h falls at 23:00 today.
                DateUtils.isToday(dateHeader + DateUtils.DAY_IN_MILLIS) -> "Yesterday"
                else -> SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH).format(dateHeader)
            }
            dateHeaderHolder.binding.dateText.text = dateText
        } else {
            val sessionHolder = holder as SessionHolder
            val session = items[position] as Session
            sessionHolder.binding.tvSessionName.text = AppUtils.formatSessionType(session.type)
            sessionHolder.binding.tvAlarmTime.text = when {
                !session.hasAlarm() -> context.getString(R.string.no_alarm)
                // Type 0 alarms are shown as clock times that follow the device 24-hour setting.
                // Other types are formatted by AppUtils.formatTime.
                session.type == 0 -> {
                    if (is24Hour) {
                        SimpleDateFormat("HH:mm", Locale.ENGLISH).format(session.alarmTime)
                    } else {
                        SimpleDateFormat("h:mm aaa", Locale.ENGLISH).format(session.alarmTime)
                    }
                }
                else -> {
                    AppUtils.formatTime(session.alarmTime)
                }
            }

            // A rating of zero or below hides both star rows (see the else branch).
            if (session.rating > 0) {
                // Type 2 uses the separate focus star row, and the other row is hidden.
                if (session.type == 2) {
                    val rating = session.rating
                    sessionHolder.binding.ratingContainer.visibility = View.GONE
                    sessionHolder.binding.focusRatingContainer.visibility = View.VISIBLE
                    for (i in 0 until sessionHolder.binding.focusRatingContainer.childCount) {
                        val star = sessionHolder.binding.focusRatingContainer.getChildAt(i) as ImageView
                        // Stars below the rating are white and the rest dimmed. A rating of 3 with
                        // five stars lights indices 0 to 2. A rating above the star count lights
                        // all of them.
                        if (i < rating) {
                            star.setColorFilter(context.getColor(android.R.color.white))
                        } else {
                            star.setColorFilter(
                                context.getColor(R.color.colorWhite30Alp),
                                PorterDuff.Mode.MULTIPLY
                            )
                        }
                    }
                } else {
                    val rating = session.rating
                    sessionHolder.binding.ratingContainer.visibility = View.VISIBLE
                    sessionHolder.binding.focusRatingContainer.visibility = View.GONE
                    for (i in 0 until sessionHolder.binding.ratingContainer.childCount) {
                        val star = sessionHolder.binding.ratingContainer.getChildAt(i) as ImageView
                        if (i < rating) {
                            star.setColorFilter(context.getColor(android.R.color.white))
                        } else {
                            star.setColorFilter(
                                context.getColor(R.color.colorWhite30Alp),
                                PorterDuff.Mode.MULTIPLY
                            )
                        }
                    }
                }
            } else {
                sessionHolder.binding.ratingContainer.visibility = View.GONE
                sessionHolder.binding.focusRatingContainer.visibility = View.GONE
            }

            if (session.isFavourite) {
                sessionHolder.binding.ivFavourite.setImageResource(R.drawable.ic_selected_favourite)
            } else {
                sessionHolder.binding.ivFavourite.setImageResource(R.drawable.ic_unselected_favorites)
            }

            // Changing inSelectionMode only takes effect on rows as they are rebound.
            if (inSelectionMode) {
                sessionHolder.binding.ivDelete.visibility = View.VISIBLE
            } else {
                sessionHolder.binding.ivDelete.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 is a header, and every other type is a session row.
        if (viewType == 0) {
            return DateHeaderHolder(
                ItemDateHeaderBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }
        return SessionHolder(
            ItemHistoryBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.item_history, parent, false)
            )
        )
    }

    inner class DateHeaderHolder(val binding: ItemDateHeaderBinding) : RecyclerView.ViewHolder(binding.getRoot())

    inner class SessionHolder(val binding: ItemHistoryBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        /**
         * Listeners are attached once per holder when it is created, not on each bind. They
         * receive the holder and this adapter.
         */
        init {
            binding.ivFavourite.setOnClickListener(
                FavouriteClickListener(
                    this,
                    this@HistoryAdapter
                )
            )
            binding.ivDelete.setOnClickListener(DeleteClickListener(this, this@HistoryAdapter))
            binding.ivPlay.setOnClickListener(PlayClickListener(this, this@HistoryAdapter))
        }
    }
}
