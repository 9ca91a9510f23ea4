/*
 * Search-button handler for LocationsList: it clears the query, hides the results view, focuses
 * the search box and asks the input method to show the keyboard for it.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalvivio.client.android.app.activity.LocationsList;

public class LocationsListSearchClickListener implements View.OnClickListener {

    public final LocationsList list;

    public LocationsListSearchClickListener(LocationsList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        this.list.searchEditText.setText("");
        this.list.resultsView.setVisibility(View.GONE);
        // Focus is requested before showSoftInput because the input method serves the focused
        // view; SHOW_IMPLICIT marks the request as not explicitly made by the user.
        this.list.searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.list.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.list.searchEditText,InputMethodManager.SHOW_IMPLICIT);
    }
}
