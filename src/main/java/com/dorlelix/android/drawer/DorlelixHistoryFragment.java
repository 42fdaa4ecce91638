package com.dorlelix.android.drawer;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorlelix.android.HomeActivity;
import com.dorlelix.android.DorlelixApplication;
import com.dorlelix.android.R;
import com.dorlelix.android.custom.HistoryRatingView;
import com.dorlelix.android.dialog.AddNewFavouriteDialogFragment;
import com.dorlelix.android.util.SharedPrefsUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Lists saved sessions from Realm under sticky date headers. The Realm is opened in onViewCreated
 * and closed in onDestroy, and every HistoryDAO shown is a live Realm object, so writes to it must
 * happen inside a Realm transaction.
 */
public class DorlelixHistoryFragment extends Fragment {

	public StickyListHeadersListView historyListView;
	public Context context;
	public Realm realm;
	public int selectedPosition;

	public ImageView menuButton;
	public ImageView deleteButton;
	public HistoryAdapter historyAdapter;

	/**
	 * Restores a past session on the home screen. Any module name other than Sleep or Focus is
	 * treated as Nap. Preferences are written before HomeFragment replaces this one, and the
	 * session UUID and the "favourite" flag go in its arguments.
	 */
	public void OpenPlayScreen(int position) {
		Fragment fragment = null;
		Bundle data = new Bundle();
		if (historyAdapter.getItem(position).getModuleName().equalsIgnoreCase("Sleep")) {
			SharedPrefsUtil.writePreferenceValue(context, "currentModule",
					"sleepModule");
			SharedPrefsUtil.writePreferenceValue(context,
					"sleepAlarmRingTonePath", historyAdapter.getItem(position)
							.getSleepAlarmRingTone());
			data.putString("sessionType", "Sleep");
		} else if (historyAdapter.getItem(position).getModuleName()
				.equalsIgnoreCase("Focus")) {
			SharedPrefsUtil.writePreferenceValue(context, "currentModule",
					"focusModule");
			data.putString("sessionType", "Focus");
		} else {
			SharedPrefsUtil.writePreferenceValue(context, "currentModule",
					"napModule");
			SharedPrefsUtil.writePreferenceValue(context,
					"napAlarmRingTonePath", historyAdapter.getItem(position)
							.getNapAlarmRingTone());
			data.putString("sessionType", "Nap");
		}

		data.putString("UUID", historyAdapter.getItem(position).getID());
		data.putBoolean("favourite", true);
		SharedPrefsUtil.writePreferenceValue(context,
				"FavouriteEnteredOnceBoolean", false);

		fragment = new HomeFragment();
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();

		fragment.setArguments(data);

		// Insert the fragment by replacing any existing fragment
		ft.replace(R.id.content_frame, fragment).commit();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.fragment_dorlelix_history, container,
				false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		realm.close();
	}

	/**
	 * Posted by the favourite dialog. selectedPosition was set by the star click that opened it,
	 * so the name goes to that row. Events arrive only between onStart and onStop.
	 */
	@Subscribe
	public void onMessageEvent(AddNewFavouriteDialogFragment event) {

		// The rows are managed Realm objects, so setters must run inside a transaction.
		realm.beginTransaction();
		historyAdapter.historyItems.get(selectedPosition).setFavorite(true);
		historyAdapter.historyItems.get(selectedPosition).setFavoriteName(
				event.getMessage());
		realm.commitTransaction();

		historyAdapter.notifyDataSetChanged();

	}
	@Override
	public void onStart(){
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop(){
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		context = getActivity();
		Log.v("==TAG==", DorlelixHistoryFragment.class.getName());

		// This must run before the adapter is built, because its constructor queries this Realm.
		realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());
		historyAdapter = new HistoryAdapter(getActivity());

		historyListView = (StickyListHeadersListView) view
				.findViewById(R.id.dorlelixHistoryListView);
		menuButton = (ImageView) view.findViewById(R.id.btnMenu);
		deleteButton = (ImageView) view.findViewById(R.id.btnDelete);

		historyListView.setAdapter(historyAdapter);
		historyAdapter.notifyDataSetChanged();

		historyListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int listPosition, long id) {
						// Subtract the list's header views so the position indexes into
						// historyItems.
						int position = listPosition - historyListView.getHeaderViewsCount();

						OpenPlayScreen(position);
					}
				});

		menuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((HomeActivity) getActivity()).OpenDrawer();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:

							// This deletes every stored session, favourites included, inside one
							// transaction. The adapter list still holds the deleted objects, so it
							// is cleared straight after.
							RealmResults<HistoryDAO> result = realm.where(
									HistoryDAO.class).findAll();
							realm.beginTransaction();
							result.deleteAllFromRealm();
							realm.commitTransaction();
							historyAdapter.deleteHistory();
							Toast.makeText(getContext(), "History deleted",
									Toast.LENGTH_LONG).show();
							dialog.dismiss();

							break;

						case DialogInterface.BUTTON_NEGATIVE:
							dialog.dismiss();
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());

				builder.setTitle("Delete history?");

				builder.setMessage(
						"Are you sure you want to delete your Dorlelix history? This will permanently delete all of your saved sessions including the ones you've favorited.")
						.setPositiveButton("Yes, delete history", dialogClickListener)
						.setNegativeButton("No, don't delete", dialogClickListener).show();

			}

		});

	}

	/**
	 * Holds the row's child views in the row's tag, so reused rows skip findViewById.
	 */
	class ItemViewHolder {
		public TextView txtHistoryModuleName;
		public TextView txtHistoryAlarmTime;
		public ImageView imgHistoryFavourite;
		public HistoryRatingView historyRatingView;

		public ItemViewHolder() {}
	}

	/**
	 * Holds the header's date label in the header's tag for reuse.
	 */
	class HeaderViewHolder {
		public TextView dateText;

		public HeaderViewHolder() {}
	}

	class HistoryAdapter extends BaseAdapter implements
			StickyListHeadersAdapter {

		public String todayDay;
		public ArrayList<HistoryDAO> historyItems = new ArrayList<HistoryDAO>();

		public Context context;
		public LayoutInflater inflater;

		public HistoryAdapter(Context c) {
			this.context = c;

			todayDay = new SimpleDateFormat("MMM dd yyyy").format(new Date()).toUpperCase();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			GetHistoryFromDB();
		}

		/**
		 * Copies the query results into a plain list and reverses their order for display.
		 */
		private void GetHistoryFromDB() {

			historyItems.clear();
			RealmResults<HistoryDAO> realmHistoryData = realm
					.where(HistoryDAO.class).findAll();
			Log.v("resultsize", String.valueOf(realmHistoryData.size()));
			historyItems.addAll(realmHistoryData);
			Collections.reverse(historyItems);

			this.notifyDataSetChanged();
		}

		public void deleteHistory() {

			historyItems.clear();

			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return historyItems.size();
		}

		@Override
		public HistoryDAO getItem(int position) {
			return historyItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Headers group rows by date. Dates longer than 11 characters are keyed by the hash of
		 * their last 11 characters, the "MMM dd yyyy" part. Shorter ones must be "yyyy-MM-dd",
		 * which becomes the number yyyyMMdd once the dashes are removed. Any other short form
		 * makes parseLong throw.
		 */
		@Override
		public long getHeaderId(int position) {
			if(getItem(position).getDate().length() > 11){
				return getItem(position).getDate().substring(getItem(position).getDate().length() -11).hashCode();
			}else {
				return Long.parseLong(getItem(position).getDate().replace("-", ""));
			}
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = inflater.inflate(R.layout.dorlelix_history_section, parent, false);
				holder.dateText = (TextView) convertView.findViewById(R.id.txtHistoryDate);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}

			// For long dates, only the last 11 characters are compared with todayDay. Otherwise
			// the label drops the last 5 characters, the space and the four-digit year.
			if(historyItems.get(position).getDate().length() > 11){
				String date = historyItems.get(position).getDate().substring(getItem(position).getDate().length() -11);

				if(date.equals(todayDay)){
					holder.dateText.setText("TODAY");
				}else{

					holder.dateText.setText(historyItems.get(position).getDate()
							.substring(0, getItem(position).getDate().length() -5));
				}
			}else {
				// Short dates are compared with today in the same "yyyy-MM-dd" form they are
				// stored in.
				String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

				if(historyItems.get(position).getDate().equals(todayDate)){
					holder.dateText.setText("TODAY");
				}else {
					holder.dateText.setText(historyItems.get(position).getDate());
				}
			}


			return convertView;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			View v;

			if (convertView == null) {
				holder = new ItemViewHolder();
				v = inflater.inflate(R.layout.dorlelix_history_item, parent, false);

				holder.txtHistoryModuleName = ((TextView) v.findViewById(R.id.txtHistoryModuleName));
				holder.txtHistoryAlarmTime = ((TextView) v.findViewById(R.id.txtHistoryAlarmTime));
				holder.imgHistoryFavourite = ((ImageView) v.findViewById(R.id.imgHistoryFavourite));
				holder.historyRatingView = ((HistoryRatingView) v.findViewById(R.id.historyRatingView));

				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ItemViewHolder) v.getTag();
			}

			// Start Setting Favorite Module's Name

			if (getItem(position).isFavorite() == true) {
				holder.txtHistoryModuleName.setText(
						getItem(position).getFavoriteName());
			} else {
				String moduleName = "";
				if (getItem(position).getModuleName().equalsIgnoreCase("sleep")) {
					moduleName = "Sleep";
				} else if (getItem(position).getModuleName().equalsIgnoreCase("nap")) {
					moduleName = "Nap";
				} else if (getItem(position).getModuleName().equalsIgnoreCase("focus")) {
					moduleName = "Focus";
				}
				holder.txtHistoryModuleName.setText(moduleName);
			}
            // End Setting Favorite Module's Name

			if (getItem(position).getRating() > 0){
				holder.historyRatingView.setRating(getItem(position).getRating());
			}else {
				holder.historyRatingView.setRating(0);
			}

			// Start Setting AlarmTime
			if (getItem(position).getModuleName().equalsIgnoreCase("sleep")) {
				holder.txtHistoryAlarmTime.setTextColor(ContextCompat.getColor(context, R.color.dorlelix_yellow));
				holder.txtHistoryAlarmTime.setText(
						String.valueOf(getItem(position).getAlarmHour())
								+ ":"
								+ String.format("%02d", getItem(position)
										.getAlarmMinute())
								+ " "
								+ getItem(position).getAlarmAMPM() + " wake up");
			} else {
				holder.txtHistoryAlarmTime.setTextColor(ContextCompat.getColor(context, R.color.dorlelix_blue));
				// The hour part is left out when it is zero.
				if (getItem(position).getAlarmHour() > 0) {
					holder.txtHistoryAlarmTime.setText(
							"for " + String.valueOf(getItem(position).getAlarmHour()) + " hr "
									+ String.valueOf(getItem(position).getAlarmMinute()) + " min ");
				} else {
					holder.txtHistoryAlarmTime.setText(
							"for " + String.valueOf(getItem(position).getAlarmMinute()) + " min ");
				}
			}

			// End of Setting AlarmTime

			if (getItem(position).isFavorite() == true) {
				holder.imgHistoryFavourite.setImageResource(
						R.drawable.history_fav);
				holder.imgHistoryFavourite.setContentDescription("favorited");
			} else {
				holder.imgHistoryFavourite.setImageResource(
						R.drawable.history_not_fav);
				holder.imgHistoryFavourite.setContentDescription("not favorited");
			}
			// The listener is set again on every bind, so a recycled row never keeps the position
			// of the row it showed before.
			holder.imgHistoryFavourite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					selectedPosition = position;
					// A favourite is cleared directly. A non-favourite opens the naming dialog,
					// and onMessageEvent finishes the change.
					if (historyItems.get(selectedPosition)
							.isFavorite() == true) {
						realm.beginTransaction();
						historyItems.get(position)
								.setFavorite(false);
						historyItems.get(position).setModuleName(
								historyItems.get(position)
										.getModuleName());
						realm.commitTransaction();
						notifyDataSetChanged();

					}else{
						Fragment fragment = null;
						fragment = new AddNewFavouriteDialogFragment("");
						Bundle data = new Bundle();

						// The date is cut to the same last 11 characters that getHeaderId uses.
						if(historyItems.get(position).getDate().length() > 11){
							data.putString("date", historyItems.get(position).getDate()
									.substring(historyItems.get(position).getDate().length() -11));
						}else{
							data.putString("date", historyItems.get(position).getDate());
						}
						data.putInt("alarmHour",
								historyItems.get(position)
										.getAlarmHour());
						data.putInt("alarmMinute",
								historyItems.get(position)
										.getAlarmMinute());
						data.putString("alarmAMPM",
								historyItems.get(position)
										.getAlarmAMPM());
						data.putString("moduleName",
								historyItems.get(position)
										.getModuleName());

						fragment.setArguments(data);

						FragmentManager fragmentManager = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fragmentManager
								.beginTransaction();
						// This commit still runs if the activity state is already saved, though
						// the transaction may then be lost on restore.
						ft.add(android.R.id.content, fragment)
								.addToBackStack(null).commitAllowingStateLoss();

					}

				}
			});

			return v;
		}

	}

}
