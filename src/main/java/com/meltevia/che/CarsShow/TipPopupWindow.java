/*
 * A popup whose whole content view acts as one button: init fills the title and content, and a tap
 * closes the window and then passes the texts currently shown to the listener, which are the
 * values from the last init.
 */
package com.meltevia.che.CarsShow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltevia.che.R;

/**
 * 新车源提示条：标题和内容，点击时交给 OnClickedListener（标题、内容）并关闭
 */
public class TipPopupWindow extends PopupWindow {

    public interface OnClickedListener {
        void onClick(String title, String content);
    }

    private final TextView mTitleView;
    private final TextView mContentView;
    private OnClickedListener mClickListener;

    public TipPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.tip_popup_layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both views come from the inflated layout that was handed to super, and getContentView
        // returns that layout.
        mTitleView = getContentView().findViewById(R.id.tv_title);
        mContentView = getContentView().findViewById(R.id.tv_content);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window closes before the listener runs, and it closes even when no listener
                // is set.
                dismiss();
                if (mClickListener != null) {
                    mClickListener.onClick(mTitleView.getText().toString(), mContentView.getText().toString());
                }
            }
        });
    }

    public void setClickListener(OnClickedListener listener) {
        mClickListener = listener;
    }

    public void init(String title, String content) {
        mTitleView.setText(title);
        mContentView.setText(content);
    }
}
