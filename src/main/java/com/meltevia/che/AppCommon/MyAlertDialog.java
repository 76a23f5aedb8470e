/*
 * Shows a confirmation dialog in one of three shapes: a single OK button, a negative/positive
 * pair, or the pair plus a text input. The Builder stores texts and listeners. Its show() creates
 * a fresh dialog, picks the shape, copies the listeners into it and displays it. Every button
 * first dismisses the dialog and then calls its stored listener with WHICH_NEGATIVE or
 * WHICH_POSITIVE, passing the dialog itself so the listener can read getInputString(). While the
 * input area is visible, a text watcher keeps the positive button disabled whenever the box is
 * empty.
 */
package com.meltevia.che.AppCommon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltevia.che.R;

/**
 * 自定义弹框
 */
public class MyAlertDialog extends CommonDialog {

    /**
     * These views are looked up once in the constructor. The nested Builder writes to these
     * private fields directly from show().
     */
    private TextView mTitleView;
    private TextView mMessageView;
    private LinearLayout mOkContainer;
    private TextView mOkView;
    private LinearLayout mInputBoxContainer;
    private EditText mInputBox;
    private TextView mInputBoxComment;
    private LinearLayout mBtnContainer;
    private TextView mNegativeView;
    private TextView mPositiveView;

    /**
     * show() copies these from the Builder. A null listener means the button only dismisses the
     * dialog.
     */
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private DialogInterface.OnClickListener mPositiveButtonListener;

    /**
     * Passed as the which argument. The single OK view also reports WHICH_POSITIVE, so a listener
     * cannot tell it apart from the paired positive button.
     */
    public static final int WHICH_NEGATIVE = 0;
    public static final int WHICH_POSITIVE = 1;

    public MyAlertDialog(Context context) {
        super(context);
        // The layout must be set before the findViewById calls below, otherwise each lookup
        // returns null and the listener wiring throws.
        setContentView(R.layout.my_alert_dialog_layout);
        mTitleView = findViewById(R.id.tv_title);
        mMessageView = findViewById(R.id.tv_message);
        mOkContainer = findViewById(R.id.ll_ok_container);
        mOkView = findViewById(R.id.tv_ok);
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the dialog closes whatever the listener
                // does, and it still closes when no listener was given.
                dismiss();
                if (mPositiveButtonListener != null) {
                    mPositiveButtonListener.onClick(MyAlertDialog.this, WHICH_POSITIVE);
                }
            }
        });

        mInputBoxContainer = findViewById(R.id.ll_input_box);
        mInputBox = findViewById(R.id.et_input_box);
        // mInputBoxWatcher is a field initializer, which Java runs after super(context) returns
        // and before this body, so it is already non-null here.
        mInputBox.addTextChangedListener(mInputBoxWatcher);
        mInputBoxComment = findViewById(R.id.tv_input_box_comment);
        mBtnContainer = findViewById(R.id.ll_btns_container);
        mNegativeView = findViewById(R.id.tv_negative);
        mNegativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mNegativeButtonListener != null) {
                    mNegativeButtonListener.onClick(MyAlertDialog.this, WHICH_NEGATIVE);
                }
            }
        });
        mPositiveView = findViewById(R.id.tv_positive);
        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mPositiveButtonListener != null) {
                    mPositiveButtonListener.onClick(MyAlertDialog.this, WHICH_POSITIVE);
                }
            }
        });
    }

    private TextWatcher mInputBoxWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Outside input mode the positive button's enabled state is left alone, so text
            // changes cannot disable a plain confirm button.
            if (mInputBoxContainer.getVisibility() == View.VISIBLE) {
                mPositiveView.setEnabled(s.length() > 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Returns the live text. A positive listener can cast its DialogInterface argument to
     * MyAlertDialog and call this, since the callback receives this dialog.
     */
    public String getInputString() {
        return mInputBox.getText().toString();
    }

    /**
     * Only stores values in fields and touches no views until show(), so the setters can be called
     * in any order.
     */
    public static class Builder {

        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mNegativeButtonText;
        private CharSequence mPositiveButtonText;
        private CharSequence mInputHintString;
        private CharSequence mInputComment;
        private int mMaxInputLength;

        private DialogInterface.OnClickListener mNegativeButtonListener;
        private DialogInterface.OnClickListener mPositiveButtonListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        /**
         * Unlike the title and button setters, this and the next two setters return nothing, so
         * they cannot sit in a call chain. This text is applied only when a hint is also set.
         */
        public void setInputComment(CharSequence inputComment) {
            this.mInputComment = inputComment;
        }

        /**
         * A non-empty hint is what turns on the input box, and only when the two-button layout is
         * chosen.
         */
        public void setInputHintString(CharSequence inputHintString) {
            this.mInputHintString = inputHintString;
        }

        /**
         * If this is never called the value stays 0, and show() then sets no length limit.
         */
        public void setMaxInputLength(int maxLength) {
            this.mMaxInputLength = maxLength;
        }

        /**
         * Each call builds and shows a new dialog, so calling it twice shows two dialogs.
         */
        public Dialog show() {
            MyAlertDialog alertDialog = new MyAlertDialog(mContext);
            // A null or empty title falls back to a fixed default title.
            alertDialog.mTitleView.setText(TextUtils.isEmpty(mTitle) ? "温馨提示" : mTitle);
            if (TextUtils.isEmpty(mMessage)) {
                alertDialog.mMessageView.setVisibility(View.GONE);
            } else {
                alertDialog.mMessageView.setVisibility(View.VISIBLE);
                alertDialog.mMessageView.setText(mMessage);
            }

            // Single-button mode needs both an empty negative text and a null negative listener.
            // For example, setPositiveButton("OK", l) alone gives the single OK view, while
            // setNegativeButton(null, l) with a listener gives the pair, with the negative button
            // showing the default label.
            if (TextUtils.isEmpty(mNegativeButtonText) && mNegativeButtonListener == null) {
                //隐藏左右按钮
                alertDialog.mBtnContainer.setVisibility(View.GONE);
                alertDialog.mOkContainer.setVisibility(View.VISIBLE);
                //右边按钮
                alertDialog.mOkView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" : mPositiveButtonText);
                // The OK view's click handler reads this same field, so one positive listener
                // serves both layouts.
                alertDialog.mPositiveButtonListener = mPositiveButtonListener;

                // No input is offered in single-button mode, even if a hint was set.
                alertDialog.mInputBoxContainer.setVisibility(View.GONE);
            } else {
                //左右按钮
                alertDialog.mBtnContainer.setVisibility(View.VISIBLE);
                alertDialog.mOkContainer.setVisibility(View.GONE);

                //右边按钮
                alertDialog.mPositiveView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" : mPositiveButtonText);
                alertDialog.mPositiveButtonListener = mPositiveButtonListener;
                //左边按钮
                alertDialog.mNegativeView.setText(TextUtils.isEmpty(mNegativeButtonText) ? "取消" : mNegativeButtonText);
                alertDialog.mNegativeButtonListener = mNegativeButtonListener;
                //输入框
                if (TextUtils.isEmpty(mInputHintString)) {
                    alertDialog.mInputBoxContainer.setVisibility(View.GONE);
                } else {
                    // The text is cleared first and the button is then disabled explicitly. This
                    // leaves the positive button off until the user types, whatever the watcher
                    // did during the reset.
                    alertDialog.mInputBox.setText("");
                    alertDialog.mInputBox.setHint(mInputHintString);
                    alertDialog.mInputBoxComment.setText(mInputComment);
                    alertDialog.mPositiveView.setEnabled(false);
                    if (mMaxInputLength > 0) {
                        // setFilters replaces any filters already on the box. With a limit of 11,
                        // for example, a 12th typed character is dropped.
                        alertDialog.mInputBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxInputLength)});
                    }
                }
            }
            alertDialog.show();
            // Returned as Dialog, so cast it to MyAlertDialog to call getInputString().
            return alertDialog;
        }

    }

}
