package ir.brirono.view.widgets;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that reports a change as the text before it, the replaced text, the new text and
 * the text after it.
 */
public abstract class CustomTextWatcher implements TextWatcher {

    private String oldText = "";

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        oldText = s.subSequence(start, start + count).toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        onTextChanged(text.substring(0, start), oldText, text.substring(start, start + count),
                text.substring(start + count));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    protected abstract void onTextChanged(String beforeText, String oldText, String newText, String afterText);
}
