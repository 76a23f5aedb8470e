/*
 * Rows on the "my" page, each showing an icon and name. Tapping a row opens the Activity class
 * stored in its view tag. bindModel writes that tag and one static click listener reads it at
 * click time, so each row opens whatever its most recent model named.
 */
package com.meltevia.che.MainPage.item_ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.R;

public class MyFunctionViewHolder extends ViewHolder {


    public MyFunctionViewHolder (View itemView) {
        super(itemView);
        mIconView = findViewById(R.id.iv_icon);
        mNameView = findViewById(R.id.tv_name);

        // Forces a 45dp row height. This assumes the item view already has layout params.
        itemView.getLayoutParams().height = DimenUtils.dp2px(45);
        itemView.setOnClickListener(sItemClickedListener);
    }

    private ImageView mIconView;
    private TextView mNameView;

    /**
     * One static listener is shared by every holder. It carries no per-row state of its own and
     * relies entirely on the view's tag.
     */
    private static View.OnClickListener sItemClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag);
            // A row whose model had a null activityClass has a null tag, so tapping it does
            // nothing.
            if (tag != null) {
                Class<? extends Activity> cls = (Class<? extends Activity>) tag;
                EasyOpenUtil.open(v.getContext(), cls);
            }
        }
    };

    @Override
    protected void bindModel(int position, Object model) {
        MyFunctionModel myFunctionItem = (MyFunctionModel) model;
        // An iconRes of 0 means no icon was given, and the launcher icon is shown instead.
        if (myFunctionItem.iconRes != 0) {
            mIconView.setImageResource(myFunctionItem.iconRes);
        } else {
            mIconView.setImageResource(R.drawable.ic_launcher);
        }

        mNameView.setText(myFunctionItem.name);

        // 把要打开的 Activity 存在 tag 里, 点击时从 tag 取出
        itemView.setTag(R.id.tag, myFunctionItem.activityClass);
    }

    /**
     * 我的页面上的各个功能条数据模型
     */
    public static class MyFunctionModel {
        private int iconRes;
        public String name;
        private Class<? extends Activity> activityClass;

        /**
         * Only name is public. The icon and target class are read by the enclosing holder through
         * its access to the nested class's private fields.
         */
        public MyFunctionModel(String _name, int _iconRes, Class<? extends Activity> _activityClass) {
            name = _name;
            iconRes = _iconRes;
            activityClass = _activityClass;
        }
    }
}
