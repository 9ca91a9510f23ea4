/*
 * Wraps one checkbox in an activity: it records whether the user has ever changed the box and
 * applies the app's primary font from assets. getValue returns null until the checked state has
 * changed at least once, so callers can tell an untouched box from an explicit choice.
 */
package com.jalvivio.client.android.app.dialog;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalvivio.client.android.app.R;

import java.io.InputStream;

public class CheckBoxHelper
{
  public Activity activity;
  public CheckBox checkBox;
  public int checkBoxId;
  public boolean isChanged;

  public CheckBoxHelper(Activity activity, final int checkBoxId)
  {
    this.activity = activity;
    this.checkBoxId = checkBoxId;

    // The checkbox must already be in the activity's inflated layout; otherwise findViewById
    // returns null and setting the listener below throws.
    checkBox = (CheckBox)activity.findViewById(checkBoxId);
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
          // flag that the checked state has been changed at least once
          isChanged = true;
      }
    });

    String fontName = activity.getString(R.string.primary_font);
    AssetManager assetManager = activity.getAssets();

    // An empty primary_font string keeps the default typeface; a missing font asset throws here
    // and is only logged.
    if(!TextUtils.isEmpty(fontName)) {
      try {
        InputStream inputStream = assetManager.open(fontName);
        if (inputStream != null) {
          inputStream.close();
          Typeface tf = Typeface.createFromAsset(activity.getAssets(), fontName);
          checkBox.setTypeface(tf);
        }
      } catch (Exception e) {  e.printStackTrace();  }
    }
  }


  /**
   * Example: an untouched box gives null, and after one toggle the result is the current checked
   * state, read again from the activity.
   */
  public Boolean getValue()
  {
      Boolean value = null; 
      if(isChanged)  {
         CheckBox checkBox = (CheckBox)activity.findViewById(checkBoxId); 
         value = checkBox.isChecked();
      }
      return value;
  }


}
