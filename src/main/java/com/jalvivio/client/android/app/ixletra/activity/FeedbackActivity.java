/*
 * Hosts the feedback fragments in a single container and sends the final rating for one order.
 * onCreate reads the order id and shows the first fragment only on a fresh start, because the
 * fragment manager restores fragments after recreation. Fragments call showFragment and showScreen
 * to move between screens, setListViewHeightBasedOnChildren to size their lists, and
 * postFeedbackRequest to send. A submit response shows a thanks toast and closes the activity; an
 * error shows the service message and leaves the activity open.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.OrderDetailActionAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback on a past order: a happy or sad rating, then a category and a message, sent to the
 * order's feedback.
 */
public class FeedbackActivity extends BaseActivity implements NetworkListener {

    private String orderId;
    private ApiService apiService;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        orderId = getIntent().getStringExtra(OrderDetailActionAdapter.ORDER_ID_ARG);
        apiService = new ApiService(this, this, FeedbackActivity.class.getSimpleName());
        // Skipping this on recreation keeps the restored fragment from being replaced by a new
        // one.
        if (savedInstanceState == null) {
            // The first fragment is not added to the back stack, so Back from it leaves the
            // activity.
            showFragment(FeedbackFragment.newInstance(), FeedbackFragment.FRAGMENT_TAG, false);
        }
    }

    /** Shows the fragment, optionally so that Back returns to the previous one. */
    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.feedbackContainer, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /** Switches between the happy and sad screens in place of the current one. */
    public void showScreen(Fragment fragment, String tag) {
        // The top back-stack entry is popped before the replace. Switching between happy and sad
        // several times therefore keeps a single entry, and Back returns to the screen before
        // them, not to the other mood.
        getSupportFragmentManager().popBackStackImmediate();
        showFragment(fragment, tag, true);
    }

    /** Gives a list inside a scroll view the full height of its rows. */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // With mode UNSPECIFIED the list's width only serves as a hint, and each row reports its
        // natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A divider is added between each pair of rows. For example, 3 rows of 50 px with 2 px
        // dividers give 150 + 2 × 2 = 154. The max(0, …) keeps an empty adapter at height 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /** Sends the rating (1 happy, 0 sad), the chosen category and the message. */
    public void postFeedbackRequest(int rating, String category, String message) {
        try {
            JSONObject body = new JSONObject()
                    .put("rating", rating)
                    .put("category", category)
                    .put("comments", message);
            // The dialog is shown only after the body is built, so a JSON failure leaves no dialog
            // open.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.home_please_wait), true);
            apiService.postFeedbackRequest(orderId, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        dismissProgress();
        // Responses with any other tag are ignored once the dialog is dismissed.
        if (ApiBase.POST_SUBMIT_FEEDBACK_TAG.equals(tag)) {
            Utils.showToastMessage(this, getString(R.string.feedback_thanks_text));
            finish();
        }
    }

    @Override
    public void onError(Object error, String tag) {
        dismissProgress();
        Utils.showServiceErrorMessage(this, error);
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
