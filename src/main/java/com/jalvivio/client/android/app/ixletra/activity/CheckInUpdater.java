/*
 * Refreshes the check-in tile on the home screen grid from the activity's current check-in state.
 * When run, it first checks that the home recycler view, its adapter and the static grid adapter
 * all exist. It then finds the first entry in the activity's content list whose page is checkin
 * and asks the grid adapter for that entry's view holder. A non-empty check-in code shows the code
 * panel with its validity text; otherwise the tile shows its name and icon with the options panel.
 * It sets view properties, so it needs to run on the main thread.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.HomeContentGridAdapter;

public class CheckInUpdater implements Runnable {
   public final HomeActivity homeActivity;

   public CheckInUpdater(HomeActivity homeActivity) {
      this.homeActivity = homeActivity;
   }

   @Override
   public void run() {
      // Debug message that is built but never logged
      StringBuilder debugBuilder = new StringBuilder(" The expirationTime: ");
      boolean adapterMissing;
      RecyclerView recyclerView = this.homeActivity.homeContentRecyclerView;
      if(recyclerView != null && recyclerView.getAdapter() != null) {
         adapterMissing = false;
      } else {
         adapterMissing = true;
      }

      debugBuilder.append(adapterMissing).toString();
      // Nothing changes unless all three exist; the view holder lookup goes through the static
      // grid adapter, not through the recycler view's own adapter.
      if(this.homeActivity.homeContentRecyclerView != null && this.homeActivity.homeContentRecyclerView.getAdapter() != null && HomeActivity.homeContentGridAdapter != null) {
         HomeActivity.HomeContentInfo checkInInfo = null;

         // Find the first home tile that belongs to the check-in page
         for(int index = 0; index < this.homeActivity.homeContentList.size(); ++index) {
            HomeActivity.HomeContentInfo info = this.homeActivity.homeContentList.get(index);
            // The match ignores case, so CheckIn also matches, and the loop stops at the first
            // match.
            if(info.getPage().equalsIgnoreCase("checkin")) {
               checkInInfo = info;
               break;
            }
         }

         if(checkInInfo != null) {
            HomeContentGridAdapter.ViewHolder viewHolder = HomeActivity.homeContentGridAdapter.getViewHolder(checkInInfo);
            // A null holder skips the update entirely.
            if(viewHolder != null) {
               if(!TextUtils.isEmpty(this.homeActivity.getCheckInCode()) && this.homeActivity.getCheckInCode().length() > 0) {
                  viewHolder.getCheckInCodeTextView().setText(this.homeActivity.getCheckInCode());
                  // The validity text is the string resource, then the trimmed expiration time,
                  // then the suffix, joined with no extra spaces.
                  viewHolder.getCheckInValidityTextView().setText(this.homeActivity.getString(R.string.home_code_valid) + this.homeActivity.checkInExpirationTime.trim() + this.homeActivity.checkInExpirationSuffix);
                  viewHolder.getOptionsLayout().setVisibility(View.GONE);
                  viewHolder.getCheckInLayout().setVisibility(View.VISIBLE);
               } else {
                  int iconResId;
                  if(this.homeActivity.isOloEnabled) {
                     // Index 1 of whichever icon array isOloEnabled selects is the icon used for
                     // this tile.
                     iconResId = this.homeActivity.oloHomeIcons[1];
                  } else {
                     iconResId = this.homeActivity.defaultHomeIcons[1];
                  }

                  viewHolder.getContentTextView().setText(checkInInfo.getName());
                  viewHolder.getContentImageView().setImageDrawable(ContextCompat.getDrawable(this.homeActivity, iconResId));
                  viewHolder.getOptionsLayout().setVisibility(View.VISIBLE);
                  viewHolder.getCheckInLayout().setVisibility(View.GONE);
               }
            }
         }
      }

   }
}
