/*
 * Keeps an EditText holding a valid amount: digits with at most one dot and at most digits decimal
 * places (2 by default). After each edit the text is rewritten when it breaks the rules, and then
 * the optional OnChange callback runs.
 */
package com.bravonor.project.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** 金额输入限制 */
public class MoneyTextWatcher implements TextWatcher {

    public interface OnChange {
        void onBack();
    }

    private final EditText editText;
    private final OnChange onChange;
    private int digits = 2;

    public MoneyTextWatcher(EditText editText, OnChange onChange) {
        this.editText = editText;
        this.onChange = onChange;
    }

    /**
     * Returns this so it can be chained after the constructor; 0 or less removes the decimal part
     * entirely.
     */
    public MoneyTextWatcher setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        String fixed = fix(text);
        if (!fixed.equals(text)) {
            // The watcher is detached while the corrected text is set; otherwise setText would
            // call afterTextChanged again.
            editText.removeTextChangedListener(this);
            editText.setText(fixed);
            // The cursor moves to the end, since the corrected text can be shorter than what was
            // typed.
            editText.setSelection(fixed.length());
            editText.addTextChangedListener(this);
        }
        // Runs after every change, whether or not the text was corrected.
        if (onChange != null) {
            onChange.onBack();
        }
    }

    private String fix(String text) {
        // Builds the result one character at a time, and anything other than digits and a dot is
        // dropped. For example, with 2 digits, "00.1234" becomes "0", then "0.", then "0.1", then
        // "0.12", and the trailing 3 and 4 are dropped.
        StringBuilder sb = new StringBuilder();
        boolean hasDot = false;
        int decimals = 0;
        for (char c : text.toCharArray()) {
            if (c == '.') {
                // Any second dot is dropped, and so is any dot at all when no decimals are
                // allowed.
                if (hasDot || digits <= 0) {
                    continue;
                }
                hasDot = true;
                // A leading dot gets a zero in front, so ".5" becomes "0.5".
                if (sb.length() == 0) {
                    sb.append('0');
                }
                sb.append(c);
            } else if (c >= '0' && c <= '9') {
                if (hasDot) {
                    // Digits after the dot beyond the allowed count are dropped.
                    if (decimals >= digits) {
                        continue;
                    }
                    decimals++;
                } else if (sb.length() == 1 && sb.charAt(0) == '0') {
                    // "05" -> "5"
                    sb.setLength(0);
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
