/*
 * Validates the add-card bottom sheet when it is clicked. Only a form that passes every check
 * reaches Utils.showDevelopmentInProgressMsg.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.jalvivio.client.android.app.ixletra.helper.AddNewCardBottomSheet;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import app.util.TextHelper;

import java.util.Calendar;

public class AddCardClickListener implements View.OnClickListener {
    public final AddNewCardBottomSheet sheet;
    public final Context context;

    public AddCardClickListener(AddNewCardBottomSheet addNewCardBottomSheet, Context context) {
        sheet = addNewCardBottomSheet;
        this.context=context;

    }

    @Override
    public void onClick(View v) {
        // Stays false unless every field passes, and the expiry check can set it back to false.
        boolean validCreated = false;
        // The checks run in this order and stop at the first empty field, so one click shows at
        // most one "required" toast.
        if(TextHelper.isEmpty(sheet.cardNoEditText)){
            Toast.makeText(sheet.context, "Card number is Required field", Toast.LENGTH_SHORT).show();
        }
        else if(TextHelper.isEmpty(sheet.cvvEditText)){
            Toast.makeText(sheet.context, "Cvv number is Required field", Toast.LENGTH_SHORT).show();
        }
        else if(TextHelper.isEmpty(sheet.zipEditText)){
            Toast.makeText(sheet.context, "Zip code is Required field", Toast.LENGTH_SHORT).show();
        }
        else if(TextHelper.isEmpty(AddNewCardBottomSheet.expiryEditText)){
            Toast.makeText(sheet.context, "Expiry date is Required field", Toast.LENGTH_SHORT).show();
        }
        else{
            validCreated = true;
            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            //first month is 0 in JAVA
            if(AddNewCardBottomSheet.expYear == year && AddNewCardBottomSheet.expMonth <= month){
                Toast.makeText(sheet.context, "Invalid expiry date" + "Required field", Toast.LENGTH_SHORT).show();
                validCreated = false;
            }
        }
        if(validCreated){
            Utils.showDevelopmentInProgressMsg(this.context);
        }
    }
}
