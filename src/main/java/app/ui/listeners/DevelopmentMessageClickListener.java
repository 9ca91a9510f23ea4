/*
 * Click listener that shows Utils' development-in-progress message using the context captured at
 * construction, whichever view was clicked.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.helper.AddNewCardBottomSheet;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

public class DevelopmentMessageClickListener implements View.OnClickListener {
    public final Context context;
    public DevelopmentMessageClickListener(AddNewCardBottomSheet addNewCardBottomSheet, Context context) {
        this.context=context;
    }

    @Override
    public void onClick(View v) {
        Utils.showDevelopmentInProgressMsg(context);
    }
}
