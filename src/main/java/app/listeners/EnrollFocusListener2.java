/*
 * Each focus change first dismisses the date-of-birth or anniversary dialog if the Enroll activity
 * marks it as shown. When the field is gaining focus, it then sets the window's soft input mode so
 * the keyboard stays visible.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollFocusListener2 implements View.OnFocusChangeListener
    {
        public final Enroll enroll;

        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
            if (enroll.dateOfBirthDialogShown)
            {
                enroll.dismissDialog(R.id.dateOfBirth);
            }
            if (enroll.anniversaryDialogShown)
            {
                enroll.dismissDialog(R.id.anniversaryDate);
            }
            
        	// Losing focus only closes dialogs and changes nothing about the keyboard.
        	if(hasFocus)
        		enroll.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        		
        }

        public EnrollFocusListener2(Enroll enroll)
        {
            this.enroll = enroll;
        }
    }
