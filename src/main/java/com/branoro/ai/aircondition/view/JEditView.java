/*
 * Blocks typed or pasted text containing @ by restoring the text to how it was just before the
 * edit. A TextWatcher snapshots the whole text before each change, checks only the inserted
 * characters afterwards, and on a match writes the snapshot back. The resetText flag makes the
 * watcher ignore the change caused by its own setText.
 */
package com.branoro.ai.aircondition.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 限制输入特定字符的EditText (输入含 @ 时撤销本次输入)
 */
@SuppressLint("AppCompatCustomView")
public class JEditView extends EditText {
    private Context mContext;
    /**
     * True only between the restoring setText call and the nested onTextChanged it triggers, so
     * that nested pass neither re-checks nor clears anything else.
     */
    private boolean resetText;
    private int cursorPos;
    private String inputAfterText;

    public JEditView(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public JEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public JEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
    }

    private void initEditText() {
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped while restoring, so the snapshot keeps the text from before the rejected
                // edit.
                if (!resetText) {
                    cursorPos = JEditView.this.getSelectionEnd();
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    try {
                        // Only the newly inserted characters, from the change start for count
                        // chars, are checked; an out-of-range index throws and the input stays as
                        // typed.
                        CharSequence replaceSequence = s.subSequence(start, start + count);
                        String replaceStr = replaceSequence.toString();
                        if (isContains(replaceStr)) {
                            // Set before setText because setText re-enters this watcher
                            // synchronously; the nested onTextChanged then just clears the flag.
                            resetText = true;
                            JEditView.this.setText(inputAfterText);
                            CharSequence text = JEditView.this.getText();
                            if (text != null) {
                                // The cursor goes to the end of the restored text, not back to its
                                // old place: typing @ in the middle of abc leaves it after c.
                                Selection.setSelection((Spannable)text, text.length());
                            }
                        }
                    } catch (Exception e) {
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static boolean isContains(String stringCheck) {
        return stringCheck.contains("@");
    }
}
