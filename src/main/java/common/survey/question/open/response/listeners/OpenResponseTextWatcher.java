/*
 * Keeps the survey's Continue button in step with an open answer. After each edit it trims the
 * text and enables the button when text remains or the fragment's question is optional. It does
 * nothing while the fragment has no questions.
 */
package common.survey.question.open.response.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.jalvivio.client.android.app.fragments.OpenResponseFragment;

/**
 * Enables Continue while the open answer has text, or always when the question is optional.
 */
public class OpenResponseTextWatcher implements TextWatcher {

    private final OpenResponseFragment fragment;

    public OpenResponseTextWatcher(OpenResponseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.questions == null) {
            return;
        }
        // Trimming makes an answer of only spaces count as empty, so it leaves a required question
        // blocked.
        boolean answered = !TextUtils.isEmpty(s.toString().trim());
        fragment.updateSurveyContinueButtonUIListener(answered || !fragment.questions.isRequired());
    }
}
