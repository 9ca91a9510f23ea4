/*
 * Runs a survey one question at a time and then submits the collected answers. The survey and its
 * message arrive in the launching Intent. showQuestion displays the question at index and then
 * increments index, so while a question is on screen it is the one at index - 1. Each Next press
 * turns the visible control into a SurveyAnswers entry for that question, appends it to answers
 * and calls showQuestion again, which starts SubmitSurveyTask once index reaches the question
 * count. Four question types share one screen, each with its own panel: a single-choice list, a
 * multi-choice list, a text field and a SeekArc rating scale.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.api.SelectedItem;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeSurvey extends Activity implements GestureDetector.OnGestureListener {
	public SurveyDetails surveyDetails;
	public Message surveyMessage;
	public List<SurveyAnswers> answers;
	public TextView txtCounter, txtQuestion, txtTotalCount;
	public Button butNext;
	public ImageView imgClose;
	/**
	 * index counts the questions already shown, so the visible one is at index - 1. selectedSingle
	 * is the tapped single-choice row, or -1 when none is tapped. lowIndex and highIndex are the
	 * arc positions of the scale ends whose labels are shown.
	 */
	public int index = 0, selectedSingle = -1, questionsCount, highIndex, lowIndex;
	public RelativeLayout rlOpenResponse, rlSingleSelect, rlMultiSelect, rlRatingScale;
	public EditText etOpenResponse;
	/**
	 * singleChecked holds true for unselected rows and false for the selected row, which is how
	 * SurveyChoicesAdapter draws it. multiChecked is replaced by the ListView's own
	 * checked-position array on each multi-choice tap.
	 */
	public SparseBooleanArray singleChecked, multiChecked;
	public SurveyChoicesAdapter singleAdapter;
	public SurveyMultiChoicesAdapter multiAdapter;
	public ListView lvSingleChoice, lvMultiChoice;
	public TextView txtMultiSelectHint, tvSeekArcProgress, seekArcLabel;
	/**
	 * isSeekReset starts true and turns false the first time the arc reaches highIndex on a scale
	 * with no high-end label. This class never sets it back, so from then on every Next press
	 * resets the arc.
	 */
	public boolean isGifAvailable, isDesign1Enabled, isNAAllowed, isSeekReset = true;
	public ProgressDialog mProgressDialog;
	public AsyncTask<?, ?, ?> mSubmitTask;
	public SeekArc mSeekArc;
	public Dialog validDialog;
	/**
	 * progress mirrors the arc's last reported position and indexes seekArcLablesList, which holds
	 * the value of each scale item in order.
	 */
	public int progress = 0;
	public String[] seekArcLablesList;
	public GestureDetector gestureDetector;
	public String lowLabel, highLabel;

	@Override
	public void onBackPressed() {
		// Stores the message code in preferences when the user backs out, the same as the close
		// icon does.
		super.onBackPressed();
		AppUtil.saveStringToPrefs(getApplicationContext(),
				"surveyMessageCode",
				String.valueOf(surveyMessage.getCode()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_takesurvey);

		// surveyDetails and surveyMessage are overwritten from the Intent extras below; only
		// answers keeps this fresh list.
		surveyDetails = new SurveyDetails();
		answers = new ArrayList<SurveyAnswers>();
		surveyMessage = new Message();

		txtCounter = (TextView) findViewById(R.id.textCount);
		txtQuestion = (TextView) findViewById(R.id.txtQuestion);
		txtTotalCount = (TextView) findViewById(R.id.txtTotalCount);
		butNext = (Button) findViewById(R.id.butNext);
		imgClose = (ImageView) findViewById(R.id.imgClose);
		txtMultiSelectHint = (TextView) findViewById(R.id.txtMultiSelectInst);
		rlRatingScale = (RelativeLayout) findViewById(R.id.rlRatingScale);

		View controls = findViewById(R.id.controls);

		lvSingleChoice = (ListView) controls.findViewById(R.id.lvSingleSelect);
		lvSingleChoice.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		rlOpenResponse = (RelativeLayout) controls.findViewById(R.id.rlOpenResponse);
		etOpenResponse = (EditText) controls.findViewById(R.id.etOpenResponse);
		rlSingleSelect = (RelativeLayout) controls.findViewById(R.id.rlSingleSelect);
		rlMultiSelect = (RelativeLayout) controls.findViewById(R.id.rlMultiSelect);
		lvMultiChoice = (ListView) controls.findViewById(R.id.lvMultiSelect);
		mSeekArc = (SeekArc) findViewById(R.id.seekArc);
		seekArcLabel = (TextView) findViewById(R.id.seekArcLabel);

		// The launching Intent must carry a SurveyDetails and a Message under these keys; with no
		// extras at all, getExtras() returns null and this line throws.
		surveyDetails = (SurveyDetails) getIntent().getExtras().get("surveyDetails");
		surveyMessage = (Message) getIntent().getExtras().get("surveyMessage");

		tvSeekArcProgress = (TextView) findViewById(R.id.seekArcProgress);
		mSeekArc.setArcWidth(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? 21 : 14);
		mSeekArc.setArcColor(Color.WHITE);
		mSeekArc.bringToFront();
		mSeekArc.setDuplicateParentStateEnabled(false);

		gestureDetector = new GestureDetector(this, new SeekArcGestureListener());

		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		// Touches go to the gesture detector only for its side effects. Returning false lets
		// SeekArc's own touch handling still run and move the arc.
		mSeekArc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				@SuppressWarnings("unused")
				boolean onTouchEvent = gestureDetector.onTouchEvent(event);
				return false;
			}
		});

		isGifAvailable = AppUtil.isGifAvaialble(TakeSurvey.this);
		isDesign1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
		validDialog = AppUtil.createLoaderDialog(this);

		mSeekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onProgressChanged(SeekArc seekArc, int progress,
					boolean fromUser) {
				// Each reported position shows that item's value in tvSeekArcProgress.
				// seekArcLabel then shows the low or high end label, or is cleared.
				TakeSurvey.this.progress = progress;
				tvSeekArcProgress.setText(seekArcLablesList[TakeSurvey.this.progress]);
				// At lowIndex the low label is shown unless that item is the N/A choice; a null
				// lowLabel falls through and clears the label. Example: items N/A,1,2,3,4,5 with
				// N/A allowed give lowIndex 1 and highIndex 5, so position 1 shows lowLabel and
				// position 0 shows no label.
				if (progress == lowIndex && !seekArcLablesList[TakeSurvey.this.progress].equals("N/A")) {
					if (lowLabel != null) {
						seekArcLabel.setText(lowLabel);
						return;
					}
				} else if (progress == highIndex) {
					if (highLabel != null) {
						seekArcLabel.setText(highLabel);
						return;
					} else {
						// Reaching the high end without a highLabel clears isSeekReset, so later
						// Next presses put the arc back to zero.
						isSeekReset = false;
					}
				}

				seekArcLabel.setText("");
			}
		});

		lvMultiChoice.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// questionsCount must be set before showQuestion runs, because showQuestion compares index
		// with it.
		questionsCount = surveyDetails.getQuestions().size();
		singleChecked = new SparseBooleanArray();
		// Shows the first question and moves index to 1. With zero questions, index already equals
		// questionsCount, so an empty answer list is submitted at once.
		showQuestion();

		lvSingleChoice.setOnItemClickListener(new SingleChoiceClickListener());

		multiChecked = new SparseBooleanArray();

		lvMultiChoice.setOnItemClickListener(new MultiChoiceClickListener());

		txtTotalCount.setText(new StringBuilder(" of ").append(surveyDetails.getQuestions()
				.size()).toString());

		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only schedules the activity to close, so the preference write below
				// still runs.
				finish();

				AppUtil.saveStringToPrefs(getApplicationContext(),
						"surveyMessageCode",
						String.valueOf(surveyMessage.getCode()));
			}
		});

		butNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press resets the question scroll and the scale label, records the answer
				// for the question at index - 1 according to its type, then calls showQuestion.
				txtQuestion.setScrollX(0);
				txtQuestion.setScrollY(0);
				seekArcLabel.setText("");
				if (!isSeekReset) {
					mSeekArc.setStartAngle(0);
					mSeekArc.setArcColor(Color.WHITE);
					mSeekArc.setProgress(0);
				}

				AppUtil.hideKeyboard(getCurrentFocus(), getApplicationContext());

				// Question types are compared as exact strings. A type that matches none of the
				// four branches records no answer but still advances.
				if (surveyDetails.getQuestions().get(index - 1)
						.getQuestionType().equals("MULTI_SELECT")) {

					SurveyAnswers surveyAnswer = new SurveyAnswers();
					// Walks every row of the list and copies the code, value and label of each
					// checked one. With nothing checked, the answer is still added with an empty
					// list.
					int itemCount = lvMultiChoice.getCount();
					SparseBooleanArray selected = lvMultiChoice.getCheckedItemPositions();

					List<SelectedItem> list = new ArrayList<SelectedItem>();
					for (int i = 0; i < itemCount; i++) {
						SelectedItem item = new SelectedItem();
						if (selected.get(i)) {
							item.setCode(surveyDetails.getQuestions().get(index - 1).getItems().get(i)
									.getCode());
							item.setValue(surveyDetails.getQuestions().get(index - 1).getItems().get(i)
									.getValue());
							item.setLabel(surveyDetails.getQuestions().get(index - 1).getItems().get(i)
									.getLabel());
							list.add(item);
						}
					}
					surveyAnswer.setQuestionCode(surveyDetails.getQuestions().get(index - 1)
							.getCode());

					surveyAnswer.setSelectedItems(list);
					answers.add(surveyAnswer);

				} else if (surveyDetails.getQuestions().get(index - 1)
						.getQuestionType().equals("SINGLE_SELECT")) {

					SurveyAnswers surveyAnswer = new SurveyAnswers();

					List<SelectedItem> list = new ArrayList<SelectedItem>();
					// With no row tapped, selectedSingle is -1 and nothing at all is recorded for
					// this question.
					if (selectedSingle >= 0) {
						// A row whose value is "N/A" counts as not applicable only when the
						// question allows it; otherwise it is recorded like any other choice.
						if (surveyDetails.getQuestions().get(index - 1)
								.isNotApplicableAllowed()
								&& surveyDetails.getQuestions().get(index - 1)
										.getItems().get(selectedSingle)
										.getValue().equals("N/A")) {

							surveyAnswer.setNotApplicable(true);

						} else {
							SelectedItem item = new SelectedItem();
							item.setCode(surveyDetails.getQuestions()
									.get(index - 1).getItems()
									.get(selectedSingle).getCode());
							item.setValue(surveyDetails.getQuestions()
									.get(index - 1).getItems()
									.get(selectedSingle).getValue());
							item.setLabel(surveyDetails.getQuestions()
									.get(index - 1).getItems()
									.get(selectedSingle).getLabel());
							list.add(item);
						}
						surveyAnswer.setQuestionCode(surveyDetails
								.getQuestions().get(index - 1).getCode());

						// A not-applicable answer carries no selected items; the list is attached
						// only for a real choice.
						if (!surveyAnswer.isNotApplicable()) {
							surveyAnswer.setSelectedItems(list);
						}
						answers.add(surveyAnswer);
						// Cleared so that the next single-choice question starts with no
						// selection.
						selectedSingle = -1;
					}
				} else if (surveyDetails.getQuestions().get(index - 1)
						.getQuestionType().equals("OPEN_RESPONSE")) {
					SurveyAnswers surveyAnswer = new SurveyAnswers();

					surveyAnswer.setQuestionCode(surveyDetails.getQuestions()
							.get(index - 1).getCode());
					// The text is recorded even when it is empty, which the text watcher allows
					// for optional questions.
					surveyAnswer.setText(etOpenResponse.getText().toString());
					answers.add(surveyAnswer);
					// Clearing the field fires the text watcher while index still points past this
					// question; showQuestion then sets the button state for the next question.
					etOpenResponse.setText("");
				} else if (surveyDetails.getQuestions().get(index - 1)
						.getQuestionType().equals("SCALE")) {

					SurveyAnswers surveyAnswer = new SurveyAnswers();
					surveyAnswer.setQuestionCode(surveyDetails.getQuestions()
							.get(index - 1).getCode());
					List<SelectedItem> list = new ArrayList<SelectedItem>();

					// With N/A allowed, arc position 0 is the N/A item, so progress 0 marks the
					// answer not applicable. Example: items N/A,1,2,3 with progress 2 select the
					// item whose value is "2".
					if (surveyDetails.getQuestions().get(index - 1)
							.isNotApplicableAllowed()
							&& progress == 0) {
						surveyAnswer.setNotApplicable(true);
					} else {
						for (int i = 0; i < surveyDetails.getQuestions().get(
								index - 1).getItems().size(); i++) {
							SelectedItem item = new SelectedItem();
							// Items are matched by value against the label at the arc position, so
							// every item that shares that value is added. Scale answers carry a
							// code and a value but no label.
							if (surveyDetails.getQuestions().get(index - 1)
									.getItems().get(i).getValue()
									.equals(seekArcLablesList[progress])) {
								item.setCode(surveyDetails.getQuestions()
										.get(index - 1).getItems().get(i)
										.getCode());
								item.setValue(surveyDetails.getQuestions()
										.get(index - 1).getItems().get(i)
										.getValue());
								mSeekArc.setProgress(0);
								list.add(item);
							}
						}
					}
					// Unlike single choice, the list is attached even to a not-applicable answer,
					// where it stays empty.
					surveyAnswer.setSelectedItems(list);
					answers.add(surveyAnswer);
				}
				// index already points at the next question, so showQuestion either shows it or,
				// after the last question, submits.
				showQuestion();
			}
		});

		etOpenResponse.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-blank text always enables Next. Empty or whitespace-only text disables it
				// only when the current question (index - 1) is required.
				if (s.toString().trim().length() > 0) {
					butNext.setEnabled(true);
					butNext.setBackgroundColor(getResources().getColor(
							R.color.titlebar_background_color1));
				} else if (surveyDetails.getQuestions().get(index - 1)
						.isRequired()) {
					butNext.setEnabled(false);
					butNext.setBackgroundColor(getResources().getColor(
							R.color.disable_button_color));
				} else {
					butNext.setEnabled(true);
					butNext.setBackgroundColor(getResources().getColor(
							R.color.titlebar_background_color1));
				}
				butNext.setTextColor(getResources().getColor(
						R.color.titlebar_text_color));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public final void showQuestion() {
		// Nothing is displayed when there are no questions or when every question has been shown;
		// equality with questionsCount triggers the submit. Example with 3 questions: the first
		// three calls show questions 0, 1 and 2 while index goes 1, 2, 3, and the fourth call
		// submits.
		if (questionsCount <= 0 || index >= questionsCount) {
			if (index == questionsCount) {
				new SubmitSurveyTask().execute();
			}
			return;
		}

		// The counter is one-based.
		txtCounter.setText(String.valueOf(index + 1));

		// Every question except the last gets the Next label. A required question starts with the
		// button disabled until its control records an answer.
		if (index + 1 < questionsCount) {

			butNext.setText(getResources().getString(R.string.next_label));
			if (surveyDetails.getQuestions().get(index).isRequired()) {
				butNext.setBackgroundResource(R.color.disable_button_color);
				butNext.setTextColor(getResources().getColor(
						R.color.titlebar_text_color));
				butNext.setEnabled(false);
			} else {
				butNext.setBackgroundResource(R.color.titlebar_background_color1);
				butNext.setTextColor(getResources().getColor(
						R.color.titlebar_text_color));
				butNext.setEnabled(true);
			}

		} else if (index + 1 == questionsCount) {
			// The last question gets the Submit label and follows the same rule for required
			// questions.
			butNext.setText(R.string.submit_label);
			if (surveyDetails.getQuestions().get(index).isRequired()) {
				butNext.setEnabled(false);
				butNext.setBackgroundColor(getResources().getColor(
						R.color.disable_button_color));
			} else {
				butNext.setEnabled(true);
				butNext.setBackgroundResource(R.color.titlebar_background_color1);
			}
			butNext.setTextColor(getResources().getColor(
					R.color.titlebar_text_color));
		}

		String questionType = surveyDetails.getQuestions().get(index)
				.getQuestionType();

		if (questionType.equals("SINGLE_SELECT")) {
			// Each type shows only its own panel and hides the others. The question area height is
			// set in pixels: 280, or 200 for multi-choice, which also shows the extra option
			// layout and the hint.
			int questionIndex = index;
			((RelativeLayout) findViewById(R.id.rlQuestions)).getLayoutParams().height = 280;
			((RelativeLayout) findViewById(R.id.multiOptionLayout))
					.setVisibility(View.GONE);
			rlRatingScale.setVisibility(View.GONE);
			rlMultiSelect.setVisibility(View.GONE);
			rlSingleSelect.setVisibility(View.VISIBLE);
			rlOpenResponse.setVisibility(View.GONE);
			txtMultiSelectHint.setVisibility(View.GONE);
			txtQuestion
					.setText(surveyDetails.getQuestions().get(questionIndex).getTitle());
			// Lets long titles scroll inside the TextView; the Next handler resets that scroll.
			txtQuestion.setMovementMethod(new ScrollingMovementMethod());

			// Clearing first makes every get return false, so each row is stored as true, which
			// SurveyChoicesAdapter draws as unselected.
			singleChecked.clear();
			for (int i = 0; i < surveyDetails.getQuestions().get(questionIndex).getItems()
					.size(); i++) {
				String answerText = surveyDetails.getQuestions().get(questionIndex)
						.getItems().get(i).getValue();
				boolean isChecked = singleChecked.get(i, false);
				singleChecked.put(i, !isChecked);
			}

			// A new adapter is built for each question because it fixes its question index at
			// construction.
			singleAdapter = new SurveyChoicesAdapter(TakeSurvey.this,
					surveyDetails, questionIndex);
			singleAdapter.setChecked(singleChecked);
			lvSingleChoice.setAdapter(singleAdapter);
			singleAdapter.notifyDataSetChanged();

		} else if (questionType.equals("MULTI_SELECT")) {
			int questionIndex = index;
			((RelativeLayout) findViewById(R.id.rlQuestions)).getLayoutParams().height = 200;
			((RelativeLayout) findViewById(R.id.multiOptionLayout))
					.setVisibility(View.VISIBLE);

			rlRatingScale.setVisibility(View.GONE);
			rlMultiSelect.setVisibility(View.VISIBLE);
			rlSingleSelect.setVisibility(View.GONE);
			rlOpenResponse.setVisibility(View.GONE);
			txtMultiSelectHint.setVisibility(View.VISIBLE);
			txtQuestion
					.setText(surveyDetails.getQuestions().get(questionIndex).getTitle());
			txtQuestion.setMovementMethod(new ScrollingMovementMethod());

			// Rows are drawn from multiChecked, which the click listener keeps pointing at the
			// list's own checked-position array.
			multiAdapter = new SurveyMultiChoicesAdapter(
					getApplicationContext(), surveyDetails, questionIndex);
			lvMultiChoice.setAdapter(multiAdapter);
			multiAdapter.notifyDataSetChanged();

		} else if (questionType.equals("OPEN_RESPONSE")) {
			int questionIndex = index;
			((RelativeLayout) findViewById(R.id.rlQuestions)).getLayoutParams().height = 280;
			((RelativeLayout) findViewById(R.id.multiOptionLayout))
					.setVisibility(View.GONE);

			rlRatingScale.setVisibility(View.GONE);
			rlMultiSelect.setVisibility(View.GONE);
			rlSingleSelect.setVisibility(View.GONE);
			txtMultiSelectHint.setVisibility(View.GONE);
			rlOpenResponse.setVisibility(View.VISIBLE);
			txtQuestion
					.setText(surveyDetails.getQuestions().get(questionIndex).getTitle());
			txtQuestion.setMovementMethod(new ScrollingMovementMethod());

		}

		else if (questionType.equals("SCALE")) {
			int questionIndex = index;

			((RelativeLayout) findViewById(R.id.rlQuestions)).getLayoutParams().height = 280;
			((RelativeLayout) findViewById(R.id.multiOptionLayout))
					.setVisibility(View.GONE);
			rlRatingScale.setVisibility(View.VISIBLE);
			txtMultiSelectHint.setVisibility(View.GONE);

			rlMultiSelect.setVisibility(View.GONE);
			rlSingleSelect.setVisibility(View.GONE);
			rlOpenResponse.setVisibility(View.GONE);

			txtQuestion
					.setText(surveyDetails.getQuestions().get(questionIndex).getTitle());
			txtQuestion.setMovementMethod(new ScrollingMovementMethod());

			// Scale questions never block Next, because the arc always has a position; the button
			// is enabled whatever isRequired says.
			butNext.setBackgroundResource(R.color.titlebar_background_color1);
			butNext.setTextColor(getResources().getColor(
					R.color.titlebar_text_color));
			butNext.setEnabled(true);

			int itemSize = surveyDetails.getQuestions().get(questionIndex).getItems().size();
			isNAAllowed = surveyDetails.getQuestions().get(questionIndex)
					.isNotApplicableAllowed();

			// Arc positions run from 0 to itemSize - 1, one per item. Example: 6 items give a max
			// of 5, and seekArcLablesList[3] holds the fourth item's value.
			highIndex = itemSize - 1;
			mSeekArc.setMax(highIndex);
			seekArcLablesList = new String[itemSize];
			for (int i = 0; i < itemSize; i++) {
				seekArcLablesList[i] = surveyDetails.getQuestions().get(questionIndex)
						.getItems().get(i).getValue();
				mSeekArc.setStartAngle(0);
				mSeekArc.setArcColor(Color.WHITE);
				mSeekArc.setProgress(0);
			}

			// End labels are cleared first so that a previous scale question's labels don't carry
			// over.
			lowLabel = null;
			highLabel = null;
			// With N/A allowed, item 0 is taken as the N/A choice, so the low-end label comes from
			// item 1 and the question needs at least two items. Otherwise item 0 is the low end
			// and one item is enough.
			if (isNAAllowed) {
				if (surveyDetails.getQuestions().get(questionIndex).getItems().get(1)
						.getLabel() != null) {
					lowLabel = surveyDetails.getQuestions().get(questionIndex).getItems()
							.get(1).getLabel();
				}
				lowIndex = 1;
				tvSeekArcProgress.setText(seekArcLablesList[0]);
				mSeekArc.setStartAngle(0);
				mSeekArc.setArcColor(Color.WHITE);
				mSeekArc.setProgress(0);
			} else {
				if (surveyDetails.getQuestions().get(questionIndex).getItems().get(0)
						.getLabel() != null) {
					lowLabel = surveyDetails.getQuestions().get(questionIndex).getItems()
							.get(0).getLabel();
					seekArcLabel.setText(lowLabel);
					mSeekArc.setStartAngle(0);
					mSeekArc.setArcColor(Color.WHITE);
					mSeekArc.setProgress(0);
				}
				lowIndex = 0;
				tvSeekArcProgress.setText(seekArcLablesList[lowIndex]);
			}

			// The high-end label is read from the last item.
			if (surveyDetails.getQuestions().get(questionIndex).getItems().get(highIndex)
					.getLabel() != null) {
				highLabel = surveyDetails.getQuestions().get(questionIndex).getItems()
						.get(highIndex).getLabel();
				mSeekArc.setStartAngle(0);
				mSeekArc.setArcColor(Color.WHITE);
				mSeekArc.setProgress(0);
			}
		}
		// Incremented after display, which is why the rest of the class addresses the shown
		// question as index - 1.
		index++;
	}

	/**
	 * Sends the survey code and all collected answers through AppUtil.sPxAPI off the main thread,
	 * shows a blocking loader meanwhile, and closes the activity when done.
	 */
	public class SubmitSurveyTask extends AsyncTask<Void, Void, Object> {
		public JSONObject response = null;

		@Override
		public Object doInBackground(Void... params) {
			try {

				// Returns the response, or the exception that stopped the call. A JSONException
				// leaves response null, and a PxException is returned without a stack trace
				// because onPostExecute acts on it.
				response = AppUtil.sPxAPI.submitSurvey(
						getApplicationContext(),
						String.valueOf(surveyDetails.getCode()), answers);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (PxException e) {
				return e;
			} catch (Exception e) {
				e.printStackTrace();
				return e;
			}
			return response;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// Without a connection the task is cancelled before any work is done. AsyncTask then
			// calls onCancelled instead of onPostExecute, and no ProgressDialog exists yet.
			if (!AppUtil.isConnected(TakeSurvey.this)) {
				AppUtil.showToast(TakeSurvey.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			// The animated loader dialog is used only when design 1 is enabled and a GIF is
			// available; otherwise a non-cancelable ProgressDialog is created.
			if (isDesign1Enabled && isGifAvailable) {
				validDialog.show();
			} else {
				mProgressDialog = new ProgressDialog(TakeSurvey.this);
				mProgressDialog.setTitle("Please Wait");
				mProgressDialog.setMessage("Loading...");
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			mSubmitTask = null;
			if (isDesign1Enabled && isGifAvailable) {
				validDialog.dismiss();
			} else {
				// mProgressDialog is null when cancellation came from onPreExecute before any
				// dialog was made.
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			}
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			mSubmitTask = null;
			if (isDesign1Enabled && isGifAvailable) {
				validDialog.dismiss();
			} else {
				// On this path onPreExecute has already created the ProgressDialog, because the
				// task was not cancelled.
				mProgressDialog.dismiss();
			}
			// Only a PxException opens SurveyError, passing the survey title. A response, null or
			// any other exception just closes the survey.
			if (result instanceof PxException) {
				Intent errorIntent = new Intent(TakeSurvey.this, SurveyError.class);
				errorIntent.putExtra("surveyTitle", surveyDetails.getTitle());
				startActivity(errorIntent);
			}
			finish();
		}
	}

	/**
	 * Keeps singleChecked so that the tapped row is false and every other row is true. Example:
	 * three rows all true; tapping row 1 gives true,false,true, and then tapping row 2 gives
	 * true,true,false.
	 */
	public class SingleChoiceClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (index > 0) {
				// Tapping the row that is already selected changes nothing.
				if (position != selectedSingle) {
					selectedSingle = position;
					int count = lvSingleChoice.getCount();
					for (int i = 0; i < count; i++) {
						if (i == position) {
							boolean isChecked = singleChecked.get(position,
									false);
							singleChecked.put(position, !isChecked);
						} else {
							singleChecked.put(i, true);
						}
					}
					singleAdapter.setChecked(singleChecked); // update the
																// adapter
				}
			}

			// Any tap enables Next, since the single-choice question then has an answer.
			butNext.setEnabled(true);
			butNext.setBackgroundColor(getResources().getColor(
					R.color.titlebar_background_color1));
			butNext.setTextColor(getResources().getColor(
					R.color.titlebar_text_color));
		}
	}

	/**
	 * Mirrors the ListView's checked positions into multiChecked for drawing, and enables Next
	 * only while at least one row is checked.
	 */
	public class MultiChoiceClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (index > 0) {
				multiChecked = lvMultiChoice.getCheckedItemPositions();
				multiAdapter.notifyDataSetChanged();
			}

			if (lvMultiChoice.getCheckedItemCount() > 0) {
				butNext.setEnabled(true);
				butNext.setBackgroundColor(getResources().getColor(
						R.color.titlebar_background_color1));

			} else if (surveyDetails.getQuestions().get(index - 1)
					.isRequired()) {

				butNext.setEnabled(false);
				butNext.setBackgroundColor(getResources().getColor(
						R.color.disable_button_color));
			} else {
				// An optional question with nothing checked keeps its current button state and
				// skips the text color below.
				return;
			}

			butNext.setTextColor(getResources().getColor(
					R.color.titlebar_text_color));
		}
	}

	/**
	 * Draws one question's choices. Its index and surveyDetails are the adapter's own fields,
	 * fixed at construction, and they shadow the activity fields with the same names.
	 */
	public class SurveyChoicesAdapter extends BaseAdapter {
		public int index;
		public Context context;
		public SurveyDetails surveyDetails;

		public SurveyChoicesAdapter(Context context,
				SurveyDetails details, int questionIndex) {
			this.context = context;
			surveyDetails = details;
			index = questionIndex;
		}

		@Override
		public int getCount() {
			return surveyDetails.getQuestions().get(index).getItems().size();
		}

		@Override
		public Object getItem(int position) {
			return surveyDetails.getQuestions().get(index).getItems()
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Assigns the activity's singleChecked, since the adapter has no field of that name, and
		 * then redraws the rows.
		 */
		public void setChecked(SparseBooleanArray checked) {
			singleChecked = checked;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused; only a missing view is inflated, and it is inflated
			// without a parent.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.questions_list_item,
						null);
			}

			ImageView tickImage = (ImageView) convertView
					.findViewById(R.id.imgTick);
			TextView tvChoiceTxt = (TextView) convertView
					.findViewById(R.id.tvChoice);
			tickImage.setImageResource(R.drawable.not_checked_img);
			tvChoiceTxt.setText(surveyDetails.getQuestions().get(index)
					.getItems().get(position).getValue());

			// true draws the row unselected. false, including a missing entry, draws it ticked on
			// the emphasis color.
			boolean checked = singleChecked.get(position, false);
			if (checked) {
				tickImage.setImageResource(R.drawable.not_checked_img);
				convertView.setBackgroundColor(getResources().getColor(
						R.color.titlebar_background_color1));
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.survey_emphasis_color));
				tickImage.setImageResource(R.drawable.tick_img);
			}
			return convertView;
		}
	}

	/**
	 * Draws one multi-choice question; checked rows get the tick and the emphasis color from the
	 * activity's multiChecked.
	 */
	public class SurveyMultiChoicesAdapter extends BaseAdapter {
		public int index;
		public Context context;
		public SurveyDetails surveyDetails;

		public SurveyMultiChoicesAdapter(Context context,
				SurveyDetails details, int questionIndex) {
			this.context = context;
			surveyDetails = details;
			index = questionIndex;

		}

		@Override
		public int getCount() {
			return surveyDetails.getQuestions().get(index).getItems().size();
		}

		@Override
		public Object getItem(int position) {
			return surveyDetails.getQuestions().get(index).getItems()
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.questions_list_item,
						null);
			}

			ImageView tickImage = (ImageView) convertView
					.findViewById(R.id.imgTick);
			TextView tvChoiceTxt = (TextView) convertView
					.findViewById(R.id.tvChoice);
			tickImage.setImageResource(R.drawable.not_checked_img);
			tvChoiceTxt.setText(surveyDetails.getQuestions().get(index)
					.getItems().get(position).getValue());

			// A position with no entry in multiChecked reads as false and is drawn unchecked.
			if (multiChecked.get(position)) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.survey_emphasis_color));
				tickImage.setImageResource(R.drawable.tick_img);
			} else {
				tickImage.setImageResource(R.drawable.not_checked_img);
				convertView.setBackgroundColor(getResources().getColor(
						R.color.titlebar_background_color1));
			}
			return convertView;
		}
	}

	/**
	 * Gesture handler fed by the arc's touch listener; only flings act on the arc.
	 */
	public class SeekArcGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Any fling with horizontal or vertical movement re-applies the stored progress to the
			// arc, up to four times for a diagonal fling. The fling is always reported as
			// consumed.
			if (e1.getX() < e2.getX()) {
				mSeekArc.setProgress(progress);
			}
			if (e1.getX() > e2.getX()) {
				mSeekArc.setProgress(progress);
			}
			if (e1.getY() < e2.getY()) {
				mSeekArc.setProgress(progress);
			}
			if (e1.getY() > e2.getY()) {
				mSeekArc.setProgress(progress);
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (e1.getY() < e2.getY()) {
			} else if (e1.getY() > e2.getY()) {
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}

	/**
	 * The activity's own OnGestureListener callbacks do nothing; the detector built in onCreate
	 * uses SeekArcGestureListener instead.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
