/*
 * Feeds a list view with one row per message, showing its date, its text and a checkbox whose
 * state is tracked per position. setData must be called before rows are drawn: it stores the list
 * and creates one false check state per message. Tapping a row's text either opens the bracketed
 * link in an in-app browser or, for survey messages, starts SurveyDetailsTask. That task shows a
 * loader, fetches the survey details in the background, and then opens the survey or an error
 * screen depending on its start and expiration times. The adapter's fields hold state that the
 * task and the row click handlers share.
 */
package com.jalvivio.client.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.activity.MessagesEmbeddedBrowserWeb;
import com.jalvivio.client.android.app.activity.SurveyError;
import com.jalvivio.client.android.app.activity.SurveyHome;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * @class MessageListAdapter
 * 
 * @brief Adapter class to display Notification Details in listView of Notification screen
 */
public class MessageListAdapter extends BaseAdapter {

	public Context context;
	/**
	 * Replaced only by setData with a non-empty list, so an empty or null list passed later leaves
	 * the previous rows in place.
	 */
	public List<Message> messages;
	public LayoutInflater inflater;
	public String linkUrl;
	public String message;
	public TextView messageView;
	public Activity activity;
	/**
	 * Written by SurveyDetailsTask on its background thread and read in onPostExecute; it keeps
	 * the last successful result between tasks.
	 */
	public SurveyDetails surveyDetails;
	public ProgressDialog progressDialog;
	/**
	 * Holds the running survey task, and is cleared when that task finishes or is cancelled.
	 */
	public AsyncTask<?, ?, ?> pendingTask;
	/**
	 * Both flags are set in onPreExecute and read again on finish or cancel, so the task dismisses
	 * the same loader it showed.
	 */
	public boolean gifAvailable;
	public boolean designEnabled; // whether the design1 UI is enabled
	/**
	 * The custom loader, used only when designEnabled and gifAvailable are both true; otherwise
	 * progressDialog is used.
	 */
	public Dialog dialog;
	/**
	 * Holds one entry per message, indexed by row position, and is read and written by getView and
	 * checkedChangeListener.
	 */
	public List<Boolean> checkedStates;
	public CheckBox checkBox;

	/**
	 * @brief MessageListAdapter constructor
	 * 
	 * @see MessageListAdapter
	 */
	public MessageListAdapter(Context context) {
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) this.context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * @brief SurveyDetailsTask loads the survey details and opens the survey or its error screen
	 * @return Object
	 * @param void
	 * @see AsyncTask
	 */
	public class SurveyDetailsTask extends AsyncTask<Void, Void, Object> {

		public Message surveyMessage = new Message();

		public String contextCode;

		public SurveyDetailsTask(String contextCode, Message message) {
			this.contextCode = contextCode;
			this.surveyMessage = message;

		}
		
		@Override
		public Object doInBackground(Void... params) {
			return loadSurveyDetails();
		}

		/**
		 * Returns the loaded SurveyDetails, a PxException or another Exception, including an
		 * IOException.
		 */
		public Object loadSurveyDetails() {
			// Each exception is returned instead of thrown so that onPostExecute can choose the
			// screen on the UI thread; surveyDetails is only assigned on success.
			try {
				surveyDetails = AppUtil.sPxAPI.getSurveyDetails(context.getApplicationContext(), contextCode);
			} catch (IOException e) {
				e.printStackTrace();
				return e;
			} catch (PxException e) {
				e.printStackTrace();
				return e;
			} catch (Exception e) {
				e.printStackTrace();
				return e;
			}
			return surveyDetails;
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			// Clearing the reference here and in onPostExecute lets pendingTask show whether a
			// request is still running.
			pendingTask = null;
			if(designEnabled && gifAvailable){
				dialog.dismiss();
			}else{
			    progressDialog.dismiss();
			}
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			pendingTask = null;
			if(designEnabled && gifAvailable){
				dialog.dismiss();
			}else{
			    progressDialog.dismiss();
			}
			// A PxException opens the error screen with a fixed title, any other exception shows
			// its message as a toast, and any other result is treated as loaded details.
			if (result instanceof PxException) {
				Intent surveyError = new Intent(context, SurveyError.class);
				surveyError.putExtra("surveyTitle", "Not Available");
				context.startActivity(surveyError);
			} else if (result instanceof Exception) {

				AppUtil.showToast(activity, ((Exception) result).getMessage(), false);
			} else {
				// If surveyDetails is null, nothing is shown after the dialog closes.
				if (surveyDetails != null) {
					// The same pattern is used to normalise, format and compare all three times,
					// so each comparison works at millisecond precision.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
					String expirationDate = surveyDetails.getExpirationDateTime();
					try {
						if (expirationDate != null) {
							// formatDate returns "" if a value does not match the pattern; parsing
							// "" then throws ParseException, and the catch below leaves the user
							// on the list.
							Date date = simpleDateFormat.parse(formatDate(surveyDetails.getExpirationDateTime(),
									simpleDateFormat));
							Date startDate = simpleDateFormat.parse(formatDate(surveyDetails.getStartDateTime(),
									simpleDateFormat));

							// Formatting the current time with the same formatter, then parsing
							// everything back, puts all three values in the same zone and
							// precision before they are compared.
							String expirationDateTime = simpleDateFormat.format(date);
							String startDateTime = simpleDateFormat.format(startDate);
							String currentDateTime = simpleDateFormat.format(new Date());

							// The survey opens only while it is running: the expiration time is
							// strictly after now, and the start time is before or equal to now;
							// otherwise the error screen shows the survey title.
							if (simpleDateFormat.parse(expirationDateTime).after(
									simpleDateFormat.parse(currentDateTime))
									&& (simpleDateFormat.parse(startDateTime).before(
											simpleDateFormat.parse(currentDateTime)) || simpleDateFormat.parse(
											startDateTime).equals(simpleDateFormat.parse(currentDateTime)))) {
								Intent surveyHomeIntent = new Intent(context, SurveyHome.class);
								surveyHomeIntent.putExtra("surveyDetails", surveyDetails);
								surveyHomeIntent.putExtra("surveyMessage", surveyMessage);
								surveyHomeIntent.putExtra("fromAccount", false);
								context.startActivity(surveyHomeIntent);
							} else {
								Intent surveyError = new Intent(context, SurveyError.class);
								surveyError.putExtra("surveyTitle", surveyDetails.getTitle());
								context.startActivity(surveyError);
							}

						} else {
							// With no expiration time, only the start time is checked: a survey
							// opens once its start time is at or before now.
							String startDateTime = simpleDateFormat
									.format(simpleDateFormat.parse(formatDate(
											surveyDetails.getStartDateTime(), simpleDateFormat)));
							String currentDateTime = simpleDateFormat.format(new Date());

							if (simpleDateFormat.parse(startDateTime).before(
									simpleDateFormat.parse(currentDateTime))
									|| simpleDateFormat.parse(startDateTime).equals(
											simpleDateFormat.parse(currentDateTime))) {
								Intent surveyHomeIntent = new Intent(context, SurveyHome.class);
								surveyHomeIntent.putExtra("surveyDetails", surveyDetails);
								surveyHomeIntent.putExtra("surveyMessage", surveyMessage);
								surveyHomeIntent.putExtra("fromAccount", false);
								context.startActivity(surveyHomeIntent);
							} else {
								Intent surveyError = new Intent(context, SurveyError.class);
								surveyError.putExtra("surveyTitle", surveyDetails.getTitle());
								context.startActivity(surveyError);
							}
						}
					} catch (ParseException e) {
						// A start or expiration time that cannot be parsed ends here, and no
						// screen is opened.
						e.printStackTrace();
					}				
				}
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// check for connectivity before sending request to server
			if (!AppUtil.isConnected(context)) {
				AppUtil.showToast(activity, context.getResources().getString(R.string.not_connected), true);
				// cancel(true) does not stop this method, so a loader is still created and shown
				// below; onCancelled then dismisses it.
				cancel(true);

			}
			gifAvailable = AppUtil.isGifAvaialble(activity);
			designEnabled = activity.getResources().getBoolean(R.bool.is_design1_enabled);
			dialog = AppUtil.createLoaderDialog(activity);
			// The loader dialog is created every time, but it is shown only under the design1 flag
			// with a GIF available.
			if (designEnabled && gifAvailable) {
			
				dialog.show();
       
			} else {
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle("Please Wait");
				progressDialog.setMessage("Loading..");
				// A non-cancelable dialog blocks further taps until the task dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

		}
	}

	/**
	 * @brief formatDate() to format the date
	 * @return String
	 * @param String
	 * @param SimpleDateFormat
	 * @see SimpleDateFormat
	 */
	public final String formatDate(String dateText, SimpleDateFormat simpleDateFormat) {
		String formatedDate = "";

		// This sets the time zone on the caller's formatter, so the caller's later parse and
		// format calls also use the default zone.
		simpleDateFormat.setTimeZone(TimeZone.getDefault());

		try {
			Date date = simpleDateFormat.parse(dateText);
			formatedDate = simpleDateFormat.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatedDate;
	}

	public int getCount() {
		// Returns 0 until setData has stored a list.
		if (messages == null)
			return messages == null ? 0 : messages.size();
		else
			return messages.size();
	}

	public Object getItem(int position) {
		if (messages == null)
			return null;
		else
			return messages.get(position);
	}

	/**
	 * Row ids are simply positions.
	 */
	public long getItemId(int position) {
		if (messages == null)
			return 0;
		else
			return position;
	}

	public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Each checkbox is tagged with its row position in getView, so a recycled checkbox
			// writes to its current row.
			int position = (Integer) buttonView.getTag();
			checkedStates.set(position, isChecked);

		}
	};
	
	public List<Boolean> getMessageCheckedList(){
		return this.checkedStates;
	}

	/**
	 * A recycled row view is reused as is, and every field is set again for the new position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if ((convertView == null)) {
			v = inflater.inflate(R.layout.message_view, parent, false);
		}

		Message item = (Message) getItem(position);
		// This throws if setData was never called, because checkedStates is null until then.
		final boolean isCheckedStates = checkedStates.get(position);
		
		TextView date = ((TextView) v.findViewById(R.id.message_date));
		date.setText(item.getDate().toString());
		// This field is overwritten for each row drawn; the click handler reads the tapped view,
		// not this field.
		messageView = ((TextView) v.findViewById(R.id.message_string));
		try {
			messageView.setTag(position);			

			message = item.getMessage();

			// Only the first '<' and the first '>' are used. The span covers both brackets, for
			// example "see <x.com>" highlights indices 4 through 10. If '>' comes before '<',
			// no span is set.
			final int linkStart = message.indexOf("<");
			final int linkEnd = message.indexOf(">");
			Spannable text = new SpannableString(message);
			// When there is no '<', or '>' does not follow it, the text is shown without a
			// highlight but stays clickable.
			if((linkStart >= 0)&&(linkEnd > linkStart)){
				text.setSpan(new ForegroundColorSpan(Color.BLUE), linkStart, linkEnd + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				text.setSpan(new UnderlineSpan(), linkStart, linkEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}


			messageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Messages with no context type and messages of any type other than
					// "SURVEY_CODE" are both handled as links.
					if (messages.get(position).getContextType() == null) {

						String messageText = ((TextView) view).getText().toString().trim();
						
						try {

							// the link is the text between "<" and ">"
							linkUrl = messageText.substring(messageText.indexOf("<") + 1,
									messageText.indexOf(">"));
							linkUrl = linkUrl.trim();
							// A link that already contains "http" anywhere is used without a
							// prefix.
							if(!linkUrl.contains("http")){
								linkUrl = "https://"+linkUrl;
							}

							Intent intent = new Intent(context, MessagesEmbeddedBrowserWeb.class);
							intent.putExtra("url", linkUrl);
							intent.putExtra("title", context.getResources().getString(
									R.string.message_link_browser_title));
							context.startActivity(intent);

						} catch (Exception e) {
							String error = "Exception" + e;
						}
					} else if (messages.get(position).getContextType().equals("SURVEY_CODE")) {
						// The message at this position supplies both the context code for the
						// request and the message passed to the survey screen.
						pendingTask = new SurveyDetailsTask(messages.get(position).getContextCode(), messages.get(position))
									.execute();
							
					} else {
						// If either bracket is missing, or '>' comes before '<', substring throws
						// and the catch makes the tap do nothing.
						String messageText = ((TextView) view).getText().toString().trim();
						
						try {

							// the link is the text between "<" and ">"
							linkUrl = messageText.substring(messageText.indexOf("<") + 1,
									messageText.indexOf(">"));
							linkUrl = linkUrl.trim();
							if(!linkUrl.contains("http")){
								linkUrl = "https://"+linkUrl;
							}

							Intent intent = new Intent(context, MessagesEmbeddedBrowserWeb.class);
							intent.putExtra("url", linkUrl);
							intent.putExtra("title", context.getResources().getString(
									R.string.message_link_browser_title));
							context.startActivity(intent);

						} catch (Exception e) {
							String error = "Exception" + e;
						}
					}
				}
			});

			messageView.setText(text);
		} catch (final Exception e) {
			// If building the styled text fails, for example because the message is null, the
			// plain message is shown and the row is not clickable.
			messageView.setText(message);
			messageView.setOnClickListener(null);
		}
		
		checkBox = (CheckBox) v.findViewById(R.id.messagescheckbox);
		// The listener and tag are set before setChecked, so that the change event from setChecked
		// writes to this row's position and not to the position the recycled view held before.
		checkBox.setOnCheckedChangeListener(checkedChangeListener);
		checkBox.setTag(position);
		checkBox.setChecked(isCheckedStates);
		return v;
	}

	public void setData(List<Message> messages) {
		// A null or empty list is ignored, which keeps both the old messages and their check
		// states.
		if (messages == null || messages.size() == 0) {
			return;
		}

		this.messages = messages;
		// A new list resets every check state to unchecked, one entry per message.
		checkedStates = new ArrayList<Boolean>();
		for (int i = 0; i < this.messages.size(); i++) {
			checkedStates.add(false);
		}

	}
}
