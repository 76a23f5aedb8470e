/*
 * Row holder for a function entry with an icon and a name. Tapping the row opens the Activity
 * class that the model carries. The class is passed through a view tag to one shared static click
 * listener.
 */
package com.meltevia.che.MainMenu.item_ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.R;

public class MyFunctionViewHolder extends ViewHolder {

    private ImageView mIconView;

    private TextView mNameView;

    public MyFunctionViewHolder(View itemView) {
        super(itemView);

        mIconView = findViewById(R.id.iv_icon);
        mNameView = findViewById(R.id.tv_name);
        // Fixes the row height at 45dp, overriding the height from the layout.
        itemView.getLayoutParams().height = DimenUtils.dp2px(45);
        itemView.setOnClickListener(sItemClickedListener);
    }

    @Override
    protected void bindModel(int position, Object model) {
        MyFunctionModel functionModel = (MyFunctionModel) model;
        // An iconRes of 0 means no icon was given, so the launcher icon is shown instead.
        if (functionModel.iconRes != 0) {
            mIconView.setImageResource(functionModel.iconRes);
        } else {
            mIconView.setImageResource(R.drawable.ic_launcher);
        }
        mNameView.setText(functionModel.name);

        // Stores the target class on the view, because the shared listener has no other link to
        // the bound model; rebinding replaces it.
        itemView.setTag(R.id.tag, functionModel.activityClass);
    }

    /**
     * One listener instance serves every holder; it reads the target from the clicked view's tag,
     * not from any holder field.
     */
    private static View.OnClickListener sItemClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag);
            // A model built with a null class leaves the tag null, so tapping that row does
            // nothing.
            if(tag != null) {
                Class<? extends Activity> activityClass = (Class<? extends Activity>) tag;
                EasyOpenUtil.open(v.getContext(), activityClass);
            }
        }
    };

    /**
     * Describes one entry: the label, an icon resource where 0 means the default, and the Activity
     * to open.
     */
    public static class MyFunctionModel {
        public String name;
        private int iconRes;

        private Class<? extends Activity> activityClass;

        public MyFunctionModel(String name, int iconRes, Class<? extends Activity> clazz) {
            this.name = name;
            this.iconRes = iconRes;
            this.activityClass = clazz;
        }
    }
}
