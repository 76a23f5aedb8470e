/*
 * Static helpers for brand, model and style pick lists, for measuring text, and for a few actions
 * started from a Context. getSortList copies a brand list and sets each copy's group name to the
 * upper-case first letter of the converted make name, or "#". The DifferentGroup methods then keep
 * one item per group name. The GroupChild methods copy out the items of one group, and the same
 * pair is repeated for model and style lists. The call and map-choice dialogs build and start
 * their Intents only from the user's click. The one shared state is the static line count, which a
 * posted runnable writes and callers read later.
 */
package com.meltevia.che.MainPage.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalsavel.kssdk.util.KSIntentBuilder;

import com.solvero.appbase.ui.common.Toast;
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.MainPage.HomeActivity;
import com.meltevia.che.MainPage.estimate.utils.CharacterParser;
import com.meltevia.che.MainPage.sellcar.model.MakeModel;
import com.meltevia.che.MainPage.sellcar.model.ModelModel;
import com.meltevia.che.MainPage.sellcar.model.StyleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共方法类
 */

public class PublicMethod {

    /**
     * 由MakeModel形式的数据返回一个MakeModel类型的列表。
     * globalList为需要修改的车型列表。
     *
     * @param globalList
     * @return
     */
    public static List<MakeModel> getSortList(List<MakeModel> globalList) {

        // Builds new MakeModel copies, so the items of globalList keep their own group names.
        List<MakeModel> list = new ArrayList<>();

        //遍历车型列表进行拼音格式转换。
        for (int i = 0; i < globalList.size(); i++) {

            MakeModel model = new MakeModel();

            model.setMakeName(globalList.get(i).getMakeName());
            model.setMakeId(globalList.get(i).getMakeId());
            model.setLogoUrl(globalList.get(i).getLogoUrl());
            // This copied group name is always overwritten below by a letter or "#".
            model.setGroupName(globalList.get(i).getGroupName());
            model.setChecked(globalList.get(i).isChecked());

            //将汉字转化为拼音形式，并获得第一个字母。
            String pinyin = CharacterParser.getInstance().getSelling(globalList.get(i).getMakeName());
            // Takes the first character of the converted name; an empty converted string makes
            // substring throw, so each make name must convert to at least one character. Example:
            // a converted string starting with "b" gives "B".
            pinyin = pinyin.substring(0, 1).toUpperCase();

            //判断字母是否为英文，转换大写后赋值给GroupName，如果不是字母，给其赋值为"#"。
            if (pinyin.matches("[A-Z]")) {
                model.setGroupName(pinyin.toUpperCase());
            } else {
                model.setGroupName("#");
            }

            list.add(model);
        }

        return list;
    }

    /**
     * 返回组别名称互不相同的品牌列表数据
     *
     * @param list 变更之前的品牌列表数据。
     * @return 组别名称相同的品牌只保留第一项。
     */
    public static List<MakeModel> getMakeDifferentGroupList(List<MakeModel> list) {
        List<MakeModel> diffList = new ArrayList<>();
        // The caller's list is copied first, so removing duplicates never changes list.
        diffList.addAll(list);
        // For each kept item i, the inner loop walks from the end back to i + 1 and removes later
        // items with the same group name; walking backwards keeps the indices still to visit valid
        // after each removal. Example: groups A, B, A, C, B; i = 0 removes index 2, giving A, B,
        // C, B; i = 1 removes index 3, giving A, B, C. equals is called on the later item's group
        // name, so it must be non-null for every item but the first; an empty or one-item list
        // skips the loop.
        for (int i = 0; i < diffList.size() - 1; i++) {
            for (int j = diffList.size() - 1; j > i; j--) {
                if (diffList.get(j).getGroupName().equals(diffList.get(i).getGroupName())) {
                    diffList.remove(j);
                }
            }
        }
        return diffList;
    }

    /**
     * 根据GroupName来获取与其相同的品牌列表。
     */
    public static List<MakeModel> getMakeGroupChildList(String groupName, List<MakeModel> globalList) {

        // Returns fresh MakeModel copies of the matching items in globalList order.
        List<MakeModel> diffList = new ArrayList<>();

        //获得所有与GroupName相同的品牌列表。
        for (int i = 0; i < globalList.size(); i++) {
            // An empty groupName gives an empty list, and items with an empty group name never
            // match.
            if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(globalList.get(i).getGroupName())) {
                if (groupName.equals(globalList.get(i).getGroupName())) {
                    MakeModel makeModel = new MakeModel();
                    makeModel.setMakeName(globalList.get(i).getMakeName());
                    makeModel.setMakeId(globalList.get(i).getMakeId());
                    makeModel.setLogoUrl(globalList.get(i).getLogoUrl());
                    makeModel.setGroupName(globalList.get(i).getGroupName());
                    makeModel.setChecked(globalList.get(i).isChecked());
                    diffList.add(makeModel);
                }
            }
        }

        return diffList;
    }


    /**
     * 返回组别名称互不相同的车型列表数据
     * @param list 车型列表数据
     * @return 组别名称相同的车型只保留第一项
     */
    public static List<ModelModel> getModelDifferentGroupList(List<ModelModel> list) {
        List<ModelModel> diffList = new ArrayList<>();
        diffList.addAll(list);
        // Same first-item-wins removal as getMakeDifferentGroupList, done on a copy so list is
        // left as passed in.
        for (int i = 0; i < diffList.size() - 1; i++) {
            for (int j = diffList.size() - 1; j > i; j--) {
                if (diffList.get(j).getGroupName().equals(diffList.get(i).getGroupName())) {
                    diffList.remove(j);
                }
            }
        }
        return diffList;
    }

    /**
     * 获取组别相同项目
     */
    public static List<ModelModel> getModelGroupChildList(String groupName, List<ModelModel> globalList) {

        // Copies the model name, id, group name and checked state of each item in the named group
        // into new ModelModel objects; an empty groupName yields an empty list.
        List<ModelModel> diffList = new ArrayList<>();

        for (int i = 0; i < globalList.size(); i++) {
            if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(globalList.get(i).getGroupName())) {
                if (groupName.equals(globalList.get(i).getGroupName())) {
                    ModelModel model = new ModelModel();
                    model.setModelName(globalList.get(i).getModelName());
                    model.setModelId(globalList.get(i).getModelId());
                    model.setGroupName(globalList.get(i).getGroupName());
                    model.setChecked(globalList.get(i).isChecked());
                    diffList.add(model);
                }
            }
        }

        return diffList;
    }


    /**
     * 返回组别名称互不相同的车款列表数据
     */
    public static List<StyleModel> getStyleDifferentGroupList(List<StyleModel> list) {
        List<StyleModel> diffList = new ArrayList<>();
        diffList.addAll(list);
        // Same first-item-wins de-duplication by group name as the brand and model versions, on a
        // copy of list.
        for (int i = 0; i < diffList.size() - 1; i++) {
            for (int j = diffList.size() - 1; j > i; j--) {
                if (diffList.get(j).getGroupName().equals(diffList.get(i).getGroupName())) {
                    diffList.remove(j);
                }
            }
        }
        return diffList;
    }

    /**
     * 获取组别相同项目
     */
    public static List<StyleModel> getStyleGroupChildList(String groupName, List<StyleModel> globalList) {

        // Style counterpart of the two child-list methods above: matching items are copied into
        // new StyleModel objects in input order, and an empty groupName gives an empty list.
        List<StyleModel> diffList = new ArrayList<>();

        for (int i = 0; i < globalList.size(); i++) {
            if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(globalList.get(i).getGroupName())) {
                if (groupName.equals(globalList.get(i).getGroupName())) {
                    StyleModel style = new StyleModel();
                    style.setStyleName(globalList.get(i).getStyleName());
                    style.setStyleId(globalList.get(i).getStyleId());
                    style.setGroupName(globalList.get(i).getGroupName());
                    style.setChecked(globalList.get(i).isChecked());
                    diffList.add(style);
                }
            }
        }

        return diffList;
    }

    /**
     * 获得字符串的行数
     */
    public void getTextLineCount(final TextView textView) {
        if (textView != null) {
            // The line count is only known once the view has been laid out, so the read is posted
            // to the view's message queue; until it runs, getTextLineCount() still returns the old
            // value.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = textView.getLineCount();
                    Log.e("lineCount= ", lineCount + "");
                    setTextLineCount(lineCount);
                }
            });
        }
    }

    /**
     * Shared by every caller and every TextView: holds the count from the most recent posted read,
     * and 0 before any read has run.
     */
    private static int textLineCount = 0;

    public static void setTextLineCount(int count) {
        textLineCount = count;
    }

    public static int getTextLineCount() {
        return textLineCount;
    }


    /**
     * 获取多行文字的总高度（extraLines + 1 行）
     */
    public static float getMaxLineHeight(Context context, TextView textView, String text, int maxLines, int extraLines) {
        int textViewWidth = textView.getMeasuredWidth();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The parent must be a RelativeLayout, or this cast throws ClassCastException.
        int paddingLeft = ((RelativeLayout) (textView.getParent())).getPaddingLeft();
        int paddingRight = ((RelativeLayout) (textView.getParent())).getPaddingRight();
        float extra = 0;

        // getLineSpacingExtra exists from API 16 on; below that, extra stays 0 and only the font
        // height counts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            extra = textView.getLineSpacingExtra();
        }

        // The height of one line is descent minus ascent. Example: ascent -30 and descent 8 with
        // extraLines 2 and extra 4 give (38 + 4) * 3 = 126 pixels.
        float height = textView.getPaint().getFontMetrics().descent - textView.getPaint().getFontMetrics().ascent;
        // extraLines here counts extra lines, so the total covers extraLines + 1 lines, each with
        // its line spacing extra.
        float lines = 1 + extraLines;
        height = height * lines + extra * lines;
        Log.e("height= ", height + "");
        return height;
    }


    /**
     * 获取字符串的宽度
     */
    public static float getTextWidth(Context context, String text, int textSize) {
        // Example: scaledDensity 3 and textSize 14 set a paint size of 42 pixels, and measureText
        // returns the width of text drawn at that size with the default typeface.
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * textSize);  //设置字符的字体大小，因为字体单位为sp。

        return textPaint.measureText(text);         //返回字符所占的像素
    }

    /**
     * 咨询鉴定
     */
    public static void ZXGJ() {
        // Moves the home pager and its tab bar to the estimate tab; both are set so that the shown
        // page and the selected tab match. HomeActivity.home is dereferenced without a check, so
        // it must hold a live instance.
        HomeActivity.home.getInstance().viewPager.setCurrentItem(HomeActivity.TAB_POSITION_ESTIMATE);
        HomeActivity.home.getInstance().mTabLayout.setCurrentPosition(HomeActivity.TAB_POSITION_ESTIMATE);
    }

    /**
     * 在线客服
     */
    public static void startZXKF(Context context) {
        // Builds the Intent with KSIntentBuilder for this context and starts it at once.
        Intent intent = new KSIntentBuilder(context).build();
        context.startActivity(intent);
    }

    /**
     * 免费咨询
     */
    public static void MFZX(Context context) {
        // Passes a fixed number, so the confirmation dialog shows it before any call is made.
        doCallPhoneDialog(context, "4000000000");//弹出拨号确认对话框
    }

    /**
     * 拨打电话对话框
     */
    public static void doCallPhoneDialog(final Context context, final String number) {
        // The number goes unchanged into both the dialog message and the tel: URI.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage("您确定呼叫" + number + "号码？");
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

            @SuppressLint("MissingPermission")
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // ACTION_CALL places the call directly with no dialer step, which needs the
                // CALL_PHONE permission at run time; the SuppressLint only hides the lint warning
                // and does not grant it.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                context.startActivity(intent);
            }
        });

        // Cancel has an empty listener, so pressing it only closes the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // A tap outside the dialog does not close it, so the user has to answer through a button.
        builder.show().setCanceledOnTouchOutside(false);
    }

    /**
     * 点击地址的事件监听
     */
    public static void selectMapDialog(final Context context, final String latitudes, final String longitudes) {
        // The order of dialogItems fixes the indices the click handler tests: 0 is the first map
        // app and 1 the second.
        final String[] dialogItems = new String[]{"百度地图", "高德地图"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请选择以下地图导航");
        builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (0 == which) {
                    // 百度地图
                    boolean mapInstalled = isInstalled(context, "com.baidu.BaiduMap");
                    if (mapInstalled) {
                        openBaiduNavi(context, latitudes, longitudes);
                    } else {
                        Toast.s("您尚未安装百度地图");
                    }
                } else if (1 == which) {
                    // 高德地图
                    boolean mapInstalled = isInstalled(context, "com.autonavi.minimap");
                    if (mapInstalled) {
                        openGaoDeNavi(context, latitudes, longitudes);
                    } else {
                        Toast.s("您尚未安装高德地图");
                    }
                }
            }
        });
        builder.show();
    }

    private void openWebGoogleNavi(Context context, String latitudes,
                                   String longitudes) {
        // Builds a web map query URL with the coordinates as "latitude,longitude"; no package is
        // set, so any app that handles the link, such as a browser, may open it.
        StringBuffer stringBuffer = new StringBuffer()
                .append("http://ditu.google.cn/maps?hl=zh")
                .append("&mrt=loc")
                .append("&q=")
                .append(latitudes).append(",").append(longitudes);
        Intent intent = new Intent("android.intent.action.VIEW",
                android.net.Uri.parse(stringBuffer.toString()));
        context.startActivity(intent);
    }

    private static void openBaiduNavi(Context context, String latitudes,
                                      String longitudes) {
        // Passes the coordinates as a single "latitude,longitude" location in the app's own URI
        // scheme; setPackage below limits the Intent to that app.
        StringBuffer stringBuffer = new StringBuffer()
                .append("baidumap://map/navi?")
                .append("location=")
                .append(latitudes).append(",").append(longitudes)
                .append("&type=TIME");
        Intent intent = new Intent("android.intent.action.VIEW",
                android.net.Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }

    private static void openGaoDeNavi(Context context, String latitudes,
                                      String longitudes) {

        // Here latitude and longitude go in separate lat and lon parameters, and the other
        // parameters are fixed.
        StringBuffer stringBuffer = new StringBuffer()
                .append("androidamap://navi?")
                .append("sourceApplication=")
                .append("yitu8_driver")
                .append("&lat=")
                .append(latitudes)
                .append("&lon=")
                .append(longitudes)
                .append("&dev=")
                .append(1)
                .append("&style=")
                .append(0);
        Intent intent = new Intent("android.intent.action.VIEW",
                android.net.Uri.parse(stringBuffer.toString()));
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    private void openGoogleNavi(Context context, String latitudes, String longitudes) {
        // Uses the navigation URI with "latitude,longitude" and mode d, limited to one maps
        // package.
        StringBuffer stringBuffer = new StringBuffer()
                .append("google.navigation:q=")
                .append(latitudes).append(",").append(longitudes)
                .append("&mode=d");
        Intent intent = new Intent(
                "android.intent.action.VIEW",
                android.net.Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.google.android.apps.maps");
        context.startActivity(intent);
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packagename：应用包名
     * @return 是否安装
     */
    private static boolean isInstalled(Context context, String packagename) {
        // An app counts as installed when the package manager knows it; another app's data folder
        // is not visible. The manifest's <queries> names both maps.
        try {
            // Flags 0 ask for no extra package details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 提示并跳转到应用市场下载地图
     */
    public void MapInstallCheck(Context context) {
        //百度地图
        Toast.s("您尚未安装百度地图");
        // Shows a notice and opens the market: store page for each of three map packages, one
        // after another.
        Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        //高德地图
        Toast.s("您尚未安装高德地图");
        uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        //谷歌地图
        Toast.s("您尚未安装谷歌地图");
        uri = Uri.parse("market://details?id=" + "com.google.android.apps.maps");
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
