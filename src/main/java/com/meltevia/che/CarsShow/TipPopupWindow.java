package com.meltevia.che.CarsShow;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 新车源提示条（此处只有类型，提示内容由后续工作补上）
 */
public class TipPopupWindow extends PopupWindow {

    public interface OnClickedListener {
        void onClick(String title, String linkKey);
    }

    public TipPopupWindow(Context context) {
        super(context);
    }

    public void setClickListener(OnClickedListener listener) {
    }

    public void init(String title, String content) {
    }
}
