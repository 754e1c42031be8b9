/*
 * Four single-character input boxes for entering a verification code. Each box has a TextWatcher
 * that keeps only the last typed character and moves focus forward after input or back after
 * clearing. The watcher also tells the listener whether the code is complete. A key listener moves
 * focus back when delete is pressed on an empty box. getText joins the raw box contents, and
 * getEnglishText converts that joined text through FormatHelper.toEnglishNumber. setListener must
 * be called before the user types.
 */
package ir.brirono.view.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import ir.brirono.R;
import ir.brirono.utils.FormatHelper;
import ir.brirono.utils.SoftKeyboardUtils;

public class CustomVerificationCode extends TextInputLayout {

    VerificationCodeListener listener;
    /**
     * One flag per box, indexed 0 to 3. A flag marks that the next afterTextChanged call for that
     * box comes from the watcher's own setText.
     */
    private Boolean[] et_changes = {false, false, false, false};
    private EditText editText1, editText2, editText3, editText4;

    public CustomVerificationCode(Context context) {
        super(context);
        initialize(context);
    }

    public CustomVerificationCode(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CustomVerificationCode(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public void setListener(VerificationCodeListener listener) {
        this.listener = listener;
    }

    private void initialize(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.verification_code_view, this, true);

        editText1 = view.findViewById(R.id.editText1);
        editText2 = view.findViewById(R.id.editText2);
        editText3 = view.findViewById(R.id.editText3);
        editText4 = view.findViewById(R.id.editText4);

        // The arguments are current, next, previous and index. The first box's previous and the
        // last box's next are the box itself, so focus stays put at either end.
        editText1.addTextChangedListener(createTextWatcher(editText1, editText2, editText1, 0));
        editText2.addTextChangedListener(createTextWatcher(editText2, editText3, editText1, 1));
        editText3.addTextChangedListener(createTextWatcher(editText3, editText4, editText2, 2));
        editText4.addTextChangedListener(createTextWatcher(editText4, editText4, editText3, 3));

    }

    private TextWatcher createTextWatcher(final EditText current,
                                          final EditText next,
                                          final EditText prev,
                                          final int i) {

        // Registered as a side effect of building the watcher. Returning false leaves the delete
        // key to its default handling, so a box with text still deletes normally.
        current.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(current.getText())) {
                        prev.requestFocus();
                        prev.setSelection(prev.getText().length());
                    }
                }
                return false;

            }
        });

        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // skip the change triggered by our own setText below
                if (et_changes[i]) {
                    et_changes[i] = false;
                    return;
                }
                // The flag is set before setText, so the nested afterTextChanged call that setText
                // triggers sees true, clears it and returns.
                et_changes[i] = true;
                // Keeps only the final character. Typing 7 into a box holding 3 gives 37, and
                // substring(1, 2) leaves 7. An empty box keeps its empty text.
                if (current.getText().length() > 0) {
                    current.setText(editable.toString().substring(current.getText().length() - 1, current.getText().length()));
                } else {
                    current.setText(editable.toString());
                }
                // After input the cursor moves to the end of the next box; after clearing it moves
                // to the end of the previous one.
                if (!TextUtils.isEmpty(current.getText())) {
                    next.requestFocus();
                    next.setSelection(next.getText().length());
                } else {
                    prev.requestFocus();
                    prev.setSelection(prev.getText().length());
                }

                // A converted text of length 4 triggers onVerificationInserted; every other length
                // reports onInserting.
                if (getEnglishText().length() == 4)
                    listener.onVerificationInserted();
                else
                    listener.onInserting();

            }
        };
    }

    /**
     * Returns the raw joined text with the digits as typed; getEnglishText returns the converted
     * form.
     */
    public String getText() {
        return editText1.getText().toString() + editText2.getText().toString() + editText3.getText().toString() + editText4.getText().toString();
    }

    public String getEnglishText() {
        return FormatHelper.toEnglishNumber(editText1.getText().toString() + editText2.getText().toString() + editText3.getText().toString() + editText4.getText().toString());
    }

    /**
     * Focuses the first box and asks SoftKeyboardUtils to show the keyboard for it.
     */
    public void setRequestFocus() {
        editText1.requestFocus();
        SoftKeyboardUtils.showKeyboard(editText1);
    }

    /**
     * onVerificationInserted fires when the converted code reaches four characters, and
     * onInserting fires after any other edit.
     */
    public interface VerificationCodeListener {
        void onVerificationInserted();

        void onInserting();
    }
}
