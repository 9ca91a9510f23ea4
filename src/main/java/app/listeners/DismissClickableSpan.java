/*
 * Clickable text span that closes the recharge dialog when tapped and draws its text in a fixed
 * color, bold and without underline.
 */
package app.listeners;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalvivio.client.android.app.activity.RechargeActivityDesign1;

public final class DismissClickableSpan extends ClickableSpan {

    public final int color;

    /**
     * Instantiates a new dismiss clickable span.
     *
     * @param color
     *            the color
     */
    public DismissClickableSpan(int color) {
        super();
        this.color = color;
    }

    /**
     * The dialog is reached through a static field on the recharge activity, so it must exist
     * before the span is tapped or the call throws.
     */
    @Override
    public void onClick(View widget) {
        // Dismiss the recharge dialog
        RechargeActivityDesign1.rechargeDialog.dismiss();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState is not called, so the default link color and underline are
        // replaced by the given color, no underline and simulated bold.
        ds.setColor(color);
        ds.setUnderlineText(false);
        ds.setFakeBoldText(true);
    }
}
