/*
 * Builds a bottom sheet with a close icon above a two-column grid of order service types, shows it
 * at once and returns it. The dialog is also kept in a static field, and the close icon's listener
 * gets this helper instance.
 */
package com.jalvivio.client.android.app.ixletra.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.ixletra.adapter.OrderServiceTypeGridAdapter;
import com.jalvivio.client.android.app.ixletra.api.model.OrderServiceTypeObj;

import java.util.List;

import app.ui.listeners.GridDismissClickListener;

/**
 * The bottom sheet that offers a store's order service types as a grid; choosing one (or the
 * close icon) dismisses it.
 */
public class GridBottomSheet {

    /** The sheet shown last. */
    public static BottomSheetDialog bottomSheetDialog;

    public BottomSheetDialog showOrderServiceTypes(Activity activity, List<OrderServiceTypeObj> types, int width, int height) {
        // Each call makes a new dialog and overwrites the static field, so it only ever holds the
        // latest sheet.
        bottomSheetDialog = new BottomSheetDialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView close = new ImageView(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new GridDismissClickListener(this));
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // END puts the icon at the trailing edge, the right in left-to-right layouts.
        closeParams.gravity = Gravity.END;
        content.addView(close, closeParams);
        RecyclerView grid = new RecyclerView(activity);
        // With two columns, five types fill three rows, the last one half empty.
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        // Clearing this first means GetInstance is never called with an adapter left from an
        // earlier sheet.
        OrderServiceTypeGridAdapter.bottomSheetGridAdapter = null;
        grid.setAdapter(OrderServiceTypeGridAdapter.GetInstance(activity, types, width, height));
        content.addView(grid, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomSheetDialog.setContentView(content);
        bottomSheetDialog.show();
        // This is the same dialog the static field now holds.
        return bottomSheetDialog;
    }
}
