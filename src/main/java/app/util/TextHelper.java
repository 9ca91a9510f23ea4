/*
 * Every builder factory here ends in newBuilder, and every reader of a view's text ends in
 * getText, so the null rules of those two methods hold for all their aliases. The length, trim and
 * equality helpers never see null from the view side, because getText turns a missing view or
 * missing text into "". The only shared state is the log tag constant. Methods that take a
 * StringBuilder append to the caller's builder in place, so that builder keeps the added text
 * after the call.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import app.tracking.TrackingInfo;

/**
 * Static text helpers shared by the screens: string builders, the text of input views, logging
 * and toasts.
 */
public final class TextHelper {

    /**
     * All log output from these helpers uses this one tag, so filtering the log by it catches
     * every line they write.
     */
    private static final String TAG = "TextHelper";

    /**
     * The private constructor means the class is never instantiated and is used only through its
     * static methods.
     */
    private TextHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        // A null start gives an empty builder, because new StringBuilder(null) would throw a
        // NullPointerException.
        return new StringBuilder(start == null ? "" : start);
    }

    /**
     * This and the other builder factories below pass start straight to newBuilder, so a null
     * start gives an empty builder in each of them.
     */
    public static StringBuilder builder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return newBuilder(start);
    }

    public static StringBuilder createBuilder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder startBuilder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder startText(String start) {
        return newBuilder(start);
    }

    public static StringBuilder newLogBuilder(String start) {
        return newBuilder(start);
    }

    /** A builder over {@code text}, for a line that the caller then shows in {@code label}. */
    public static StringBuilder builderFor(TextView label, String text) {
        return newBuilder(text);
    }

    public static String concat(String first, String second) {
        // Plain string concatenation turns a null argument into the text "null", so concat(null,
        // "x") returns "nullx".
        return first + second;
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    public static String joinParts(StringBuilder builder, Object part, String separator) {
        // The separator goes after the part, so calls repeated on one builder leave a trailing
        // separator: a builder holding "a," with part "b" and separator "," returns "a,b,".
        return builder.append(part).append(separator).toString();
    }

    public static String joinText(StringBuilder builder, String part, String suffix) {
        return builder.append(part).append(suffix).toString();
    }

    /** The name of the view or resource number {@code index}, as {@code getIdentifier} takes it. */
    public static String indexedName(String name, int index) {
        // The index is appended with no separator: indexedName("item", 3) returns "item3".
        return name + index;
    }

    /** The text of a view, or "" for none. */
    public static String getText(TextView view) {
        // A null view and a view whose getText is null both give "", so callers can call trim,
        // length or equals on the result.
        return view == null || view.getText() == null ? "" : view.getText().toString();
    }

    public static String textOf(TextView view) {
        return getText(view);
    }

    public static String getTextValue(TextView view) {
        return getText(view);
    }

    public static String getTrimmedText(TextView view) {
        return getText(view).trim();
    }

    public static int getTextLength(TextView view) {
        return getText(view).length();
    }

    public static int textLength(TextView view) {
        return getTextLength(view);
    }

    public static int lengthOf(TextView view) {
        return getTextLength(view);
    }

    public static int inputLength(TextView view) {
        return getTextLength(view);
    }

    public static int trimmedTextLength(TextView view) {
        return getTrimmedText(view).length();
    }

    /**
     * Whitespace-only text and a null view both count as empty, because the text is trimmed before
     * the check.
     */
    public static boolean isEmpty(TextView view) {
        return getTrimmedText(view).isEmpty();
    }

    public static boolean textEquals(TextView view, String text) {
        // A null view compares as "", so textEquals(null, "") is true, while a null text argument
        // always gives false.
        return getText(view).equals(text);
    }

    public static void appendAndSetText(StringBuilder builder, String text, TextView view) {
        // The view must be non-null, and the builder keeps the appended text after the call.
        view.setText(builder.append(text).toString());
    }

    public static void setPriceText(StringBuilder price, String suffix, TextView view) {
        view.setText(price.append(suffix).toString());
    }

    /** Shows the text in bold, in {@code color} when that is a colour such as "#RRGGBB". */
    public static void setTextViewBold(StringBuilder text, String color, TextView view) {
        SpannableString bold = new SpannableString(text.toString());
        // The span runs from 0 to the full length, so the whole text is bold.
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, bold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(bold);
        // A null or empty colour skips the colour step and leaves the view's current colour as it
        // is.
        if (color != null && !color.isEmpty()) {
            try {
                // Color.parseColor throws IllegalArgumentException for text it cannot read; the
                // catch logs it and keeps the bold text in the old colour.
                view.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Not a colour: " + color);
            }
        }
    }

    /** A readable line for a tracking reply, for the logs. */
    public static String describe(TrackingInfo info) {
        // Gson writes the object's fields as JSON, and a null reply gives the literal text "null".
        return info == null ? "null" : new Gson().toJson(info);
    }

    public static void showToast(Context owner, int messageId, Context context, int duration) {
        // The message text comes from owner's resources, but the toast is shown through context.
        Toast.makeText(context, owner.getString(messageId), duration).show();
    }

    public static void log(String message, int value) {
        // Message and value are joined with no separator: log("count=", 3) writes "count=3".
        Log.d(TAG, message + value);
    }

    public static void logValue(String message, Object value) {
        Log.d(TAG, message + value);
    }

    public static void debug(String message, String value) {
        Log.d(TAG, message + value);
    }

    public static void logError(String message, Exception e) {
        // The exception is passed to Log.e, so its stack trace is logged with the message.
        Log.e(TAG, message, e);
    }

    public static void logException(String message, Exception e) {
        logError(message, e);
    }
}
