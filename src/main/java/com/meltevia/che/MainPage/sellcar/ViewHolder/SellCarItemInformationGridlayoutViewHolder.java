/*
 * Fills a GridLayout with one title-over-value cell for each CarInformationModel entry. bindModel
 * casts the data to SellCarItemInformationGridlayoutModel and passes its stored Context and
 * information list to initInformationGridLayout. That method clears the grid and adds one cell,
 * built by createInfoTextItemView, for each entry. Cell width is derived from the screen width for
 * three cells per row, and cell height from the value text. The nested model adds a Context that
 * JSON does not carry, so its parser methods attach the context after Gson parsing.
 */
package com.meltevia.che.MainPage.sellcar.ViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.meltevia.che.MainPage.sellcar.model.CarInformationModel;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemDetailModel;
import com.meltevia.che.MainPage.utils.PublicMethod;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卖车 - 车产信息中的汽车信息(网格)
 */
public class SellCarItemInformationGridlayoutViewHolder extends ViewHolder {
    private GridLayout mInformationGridLayout;

    public SellCarItemInformationGridlayoutViewHolder(View itemView) {
        super(itemView);
        // 初始化 UI 控件
        mInformationGridLayout = findViewById(R.id.gl_information_container);
    }

    @Override
    protected void bindModel(int position, Object data) {
        SellCarItemInformationGridlayoutModel model =
                (SellCarItemInformationGridlayoutModel) data;
        Log.e("InformationViewHolder= ","进入");

        // 初始化信息网格
        initInformationGridLayout(model.getContext(),model.getCardInformation());

    }

    /**
     * 初始化信息网格，每条信息一项
     */
    protected void initInformationGridLayout(Context context,List<CarInformationModel> cardInformation)
    {
        Log.e("cardInformation= ",(cardInformation == null ? 0 : cardInformation.size())+"");
        // A null list is treated as empty, which leaves the grid with no children.
        int itemCount = cardInformation == null ? 0 : cardInformation.size();

        //删除容器下所有视图
        mInformationGridLayout.removeAllViews();
        View itemView = null;
        for (int i = 0; i < itemCount; i++)
        {
            // Cells are added in list order, and index i becomes the tag on both text views.
            itemView = createInfoTextItemView(context,i,cardInformation.get(i).getTitle(),
                    cardInformation.get(i).getValue());
            mInformationGridLayout.addView(itemView);
        }
    }

    /**
     *  创建信息网格中的一项（标题 + 值）
     */
    protected View createInfoTextItemView(Context context, int position, String title,
                                          String value)
    {
        // All sizes are pixel values from dimension resources; itemHorizontalMargin serves both as
        // the gap between cells and as the space above the value text.
        int itemHorizontalMargin =
                DimenUtils.getDimension(R.dimen.pic_horizontal_margin);
        int verticalMargin =
                DimenUtils.getDimension(R.dimen.pic_vertical_margin);
        int nameTopMargin =
                DimenUtils.getDimension(R.dimen.pic_name_top_margin);
        int nameDrawableSize =
                DimenUtils.getDimension(R.dimen.pic_name_drawable_size);
        int leftMargin =
                DimenUtils.getDimension(R.dimen.pic_name_drawable_left_margin);

        RelativeLayout layout = new RelativeLayout(context);
        //计算每项的宽度（每行3项）
        int itemWidth = (DimenUtils.getScreenWidth()
                - (3 + 1) * itemHorizontalMargin) / 3;
        //信息项的显示控件（标题、值）
        TextView nameText = new TextView(context);//标题
        TextView valueText = new TextView(context);//值

        RelativeLayout.LayoutParams titleParams =
                new RelativeLayout.LayoutParams(itemWidth, WindowManager.
                        LayoutParams.WRAP_CONTENT);
        int align = position % 3;
        if (align == 0) {
            titleParams.setMargins(0, 0, 0, 0);
        } else {
            titleParams.setMargins(0, 0, 0, 0);
        }
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout.LayoutParams valueParams =
                new RelativeLayout.LayoutParams(itemWidth, WindowManager.
                        LayoutParams.WRAP_CONTENT);
        if (align == 0) {
            valueParams.setMargins(0, itemHorizontalMargin, 0, 0);
        } else {
            valueParams.setMargins(0, itemHorizontalMargin, 0, 0);
        }
        // The id is set before getId is read on the next line, which anchors the value's BELOW
        // rule to the title; read earlier, getId would return View.NO_ID.
        nameText.setId(R.id.tv_title);
        valueParams.addRule(RelativeLayout.BELOW, nameText.getId());

        nameText.setLayoutParams(titleParams);
        nameText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        nameText.setTextColor(ResourceUtils.getColor
                (R.color.text_title_color));
        // getDimensionPixelOffset returns pixels, so COMPLEX_UNIT_PX applies the size without
        // further scaling.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelOffset
                        (R.dimen.title_text_size));


        valueText.setLayoutParams(valueParams);

        valueText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        valueText.setTextColor(ResourceUtils.getColor
                (R.color.black));
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelOffset
                        (R.dimen.value_text_size));

        //nameText标题值
        nameText.setTag(R.id.tag, position);
        nameText.setText(title);
        nameText.setPadding(0, 0, 0, 0);
        valueText.setTag(R.id.tag, position);
        valueText.setText(value);
        // The value sits below the title by nameTopMargin of padding plus an itemHorizontalMargin
        // top margin.
        valueText.setPadding(0, nameTopMargin, 0, 0);
//将信息项添加到容器视图
        layout.addView(nameText);
        layout.addView(valueText);
//向GridLayout中加入布局
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        // Only left and top margins are set, so three cells use three gaps and the fourth gap
        // counted in itemWidth is left at the end of the row.
        layoutParams.setMargins(itemHorizontalMargin, itemHorizontalMargin, 0, 0);
        layoutParams.width = itemWidth;

        // The height is verticalMargin plus what PublicMethod.getMaxLineHeight reports for the
        // value text with AT_MOST and 2, truncated to int.
        layoutParams.height = verticalMargin +
                (int)PublicMethod.getMaxLineHeight(context,
                        valueText, value, View
                                .MeasureSpec.AT_MOST,
                        2);
        layout.setLayoutParams(layoutParams);

        return layout;
    }

    public static class SellCarItemInformationGridlayoutModel extends SellCarItemDetailModel
    {

        /**
         * Not filled by JSON parsing; parserModel sets it after Gson builds the instance.
         */
        private Context mContext;

        public SellCarItemInformationGridlayoutModel(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public void setContext(Context context) {
            mContext = context;
        }

        /**
         * 解析json文本数据
         *
         * @param response json数据
         * @return 解析结果，当解析失败时返回null
         */
        public static SellCarItemInformationGridlayoutModel parse(String response) {
            // Returns null for null or empty text and for any parse exception; a model made here
            // has no context until setContext is called.
            try {
                if (TextUtils.isEmpty(response))
                    return null;

                return GsonUtil.getGson().fromJson(response, SellCarItemInformationGridlayoutModel.class);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * 解析JsonObject对象
         *
         * @param jsonObject 待解析的数据
         * @param context 创建控件时需要
         *
         * @return 解析结果
         *
         */
        @ParserMethod
        public static SellCarItemInformationGridlayoutModel parserModel(
                JSONObject jsonObject, Context context) {
            // Built up front so that the method never returns null: a null object or a failed
            // parse both yield this empty model carrying the context.
            SellCarItemInformationGridlayoutModel emptyModel =
                    new SellCarItemInformationGridlayoutModel(context);

            if (jsonObject != null) {
                String response = jsonObject.toString();
                SellCarItemInformationGridlayoutModel model =
                        SellCarItemInformationGridlayoutModel.parse(response);

                // 解析失败时返回空对象
                if (model != null) {
                    model.setContext(context);
                    return model;
                }
            }

            return emptyModel;
        }

        /**
         * 解析JsonArray对象, 生成Model列表容器
         *
         * @param jsonArray 服务器返回的list对象数据
         * @param context 创建控件时需要
         *
         * @return 解析结果，为Model列表
         *
         */
        @ParserMethod
        public static List<SellCarItemInformationGridlayoutModel> parserList(
                JSONArray jsonArray, Context context) {

            List<SellCarItemInformationGridlayoutModel> models =
                    new ArrayList<>();

            if (jsonArray != null) {
                int itemCount = jsonArray == null ? 0 : jsonArray.length();

                for (int i = 0; i < itemCount; i++) {
                    // optJSONObject gives null for an entry that is not an object, and parserModel
                    // turns that into an empty model, so the list has one model per array index; a
                    // null array gives an empty list.
                    JSONObject itemObject = jsonArray.optJSONObject(i);
                    models.add(
                            SellCarItemInformationGridlayoutModel.parserModel(
                                    itemObject, context));
                }
            }

            return models;
        }
    }


}
