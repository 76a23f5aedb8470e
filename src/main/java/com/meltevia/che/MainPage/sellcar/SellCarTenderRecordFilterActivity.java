/*
 * Shows a two-row filter form, car model and registration month, for the recent transaction
 * history search, backed by the SellCarTenderRecordFilterManager named by the list-type extra. On
 * create, the two row models are either pushed into a manager that has never been initialised or
 * filled back from one that already holds values. Tapping the model row opens
 * TenderRecordCommonCarListActivity, and onResume collects its result; tapping the date row opens
 * a month picker that writes a yyyy-MM string into the row. Reset clears both rows after a
 * confirmation dialog, while OK copies the rows into the manager and then opens the login screen
 * or the record list.
 */
package com.meltevia.che.MainPage.sellcar;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.easy_open.EasyResult;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder;
import com.meltevia.che.MainPage.my.LoginActivity;
import com.meltevia.che.MainPage.sellcar.model.CarTimeModel;
import com.meltevia.che.MainPage.sellcar.model.TenderRecordCheckedCarInfo;
import com.meltevia.che.MainPage.utils.EventMethod;
import com.meltevia.che.MainPage.utils.MonPickerDialog;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 成交记录筛选 activity
 */
@EasyOpenAnn(
        paramsKey = SellCarTenderRecordFilterActivity.EXTRA_LIST_TYPE,
        activityTitle = "近期成交历史查询")
public class SellCarTenderRecordFilterActivity extends DetailPageActivity {
    /**
     * Key of the launch extra whose value names the manager instance; the class annotation also
     * uses it as its paramsKey.
     */
    public static final String EXTRA_LIST_TYPE = "extra_list_type";
    private EasyParams mEasyParams;
    /**
     * Comes from a static registry, so the selections stored in it outlive this activity and are
     * restored the next time the screen opens.
     */
    private SellCarTenderRecordFilterManager mFilterManager;

    public SellCarTenderRecordFilterActivity() {
    }

    /**
     * The row names are also the switch labels in onBindViewHolder, so changing either text also
     * changes which click handler a row gets.
     */
    public static final String NAME_BRAND = "选择车型";
    public static final String NAME_CAR_TIME = "上牌时间";

    private final FilterItemViewHolder.FilterItemModel mBrandModel = new FilterItemViewHolder.FilterItemModel(NAME_BRAND,
            "", "请选择车型", false);
    private final FilterItemViewHolder.FilterItemModel mCarTimeModel = new FilterItemViewHolder.FilterItemModel(NAME_CAR_TIME,
            "", "请选择上牌时间", false);

    /**
     * The list holds the same two instances that loadData shows, so clearing its entries on reset
     * clears the visible rows.
     */
    private final List<FilterItemViewHolder.FilterItemModel> mFilterModelList = new ArrayList<FilterItemViewHolder.FilterItemModel>() {{
        add(mBrandModel);
        add(mCarTimeModel);
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // getInstance creates and registers a manager on first use of this name.
        mFilterManager = SellCarTenderRecordFilterManager.getInstance(mEasyParams.getString(EXTRA_LIST_TYPE));
        // This runs before super.onCreate, so the row models are settled before the base activity
        // sets up. On the first visit the empty rows are stored into the manager, which marks it
        // initialised; on later visits the stored values are copied back into the rows.
        if (!mFilterManager.hasInit())
            initFilterManager(mFilterManager);
        else
            initFilterModel();
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        // Records today's date into the start fields. Only onDateSetListener passes them on, and
        // setTextViewShow does not read them.
        initDate();

        // 重置
        getTitleRightTextButton().setText("重置");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.red));
        getTitleRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetClicked(v);
            }
        });
        // The OK button comes from activity_sellcar_record_filter, not from the common title bar.
        mOkView = findViewById(R.id.tv_ok);
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okClicked(v);
            }
        });
    }

    private boolean mIsFirstRefresh = true;

    @Override
    protected void onResume() {
        super.onResume();
        // 选择车型的返回
        EasyResult resultBrand = EasyOpenUtil.getAndClearResult(TenderRecordCommonCarListActivity.class);
        if (resultBrand != null && resultBrand.isOk()) {
            // data stays a raw map here; the manager later parses the same map into CheckedCarInfo
            // when OK is pressed.
            mBrandModel.data = resultBrand.getResultData();
            TenderRecordCheckedCarInfo carTypeInfo = JsonUtil.hashMap2Model((HashMap) mBrandModel.data, TenderRecordCheckedCarInfo.class);
            if (carTypeInfo != null) {
                mBrandModel.value = carTypeInfo.getShow_text();
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loadData(OnLoadDataCallback onLoadDataCallback) {
        // Row order is model row, inner cut line, time row, cut line. The rows are the field
        // instances, so notifyDataSetChanged is enough to show edits.
        ArrayList list = new ArrayList();
        list.add(mBrandModel);
        list.add(new InnerCutLineModel());
        list.add(mCarTimeModel);
        list.add(new CutLineModel());

        onLoadDataCallback.onSuccess(list);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMapItemSet) {
        // Adds the mapping from filter rows to their holder and layout, then lets the base class
        // add its own, such as the cut-line models.
        viewHolderMapItemSet.add(new ViewHolderMapItem(FilterItemViewHolder.FilterItemModel.class, FilterItemViewHolder.class, R.layout.page_detail_filter_item_layout));
        return super.mapViewHolder(viewHolderMapItemSet);
    }

    @Override
    protected boolean pullRefreshAble() {
        // The form is built locally in loadData, so pull-to-refresh is turned off.
        return false;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {
        if (holder instanceof FilterItemViewHolder && model instanceof FilterItemViewHolder.FilterItemModel) {
            final FilterItemViewHolder.FilterItemModel filterItemModel = (FilterItemViewHolder.FilterItemModel) model;
            final FilterItemViewHolder filterHolder = (FilterItemViewHolder) holder;
            switch (filterItemModel.name) {
                case NAME_BRAND:
                    // 选择车型
                    filterHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the row's current data to the picker.
                            TenderRecordCommonCarListActivity.openForFilter(thisActivity(), filterItemModel.data);
                        }
                    });
                    break;
                case NAME_CAR_TIME:
                    // 上牌时间
                    filterHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMonPicker();
                        }
                    });
                    break;
                default:
                    // A row whose name matches neither label gets no click handler.
                    filterHolder.itemView.setOnClickListener(null);
                    break;
            }
        } else {
            super.onBindViewHolder(holder, position, model);
        }
    }

    // 重置
    private void resetClicked(View view) {
        new MyAlertDialog.Builder(this)
                .setTitle("重置确认")
                .setMessage("您正在重置车辆筛选条件，重置后将无法恢复。\n确认重置吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (FilterItemViewHolder.FilterItemModel model : mFilterModelList) {
                            // This clears only the row models; the manager keeps its previous
                            // values until OK copies the rows in again.
                            model.clear();
                        }
                        getAdapter().notifyDataSetChanged();
                    }
                }).show();
    }

    private TextView mOkView;

    /**
     * 点击确定
     */
    public void okClicked(View view) {
        // Copies the current rows into the manager and marks it initialised before either screen
        // is opened.
        initFilterManager(mFilterManager);
        // The event is sent with the CARS_TENDER_RECORD manager and the stored phone number, even
        // when that number is empty.
        EventMethod.lookTransactionHistory(thisActivity(),
                SharedPreferences.getString("ckx_PhoneNum"),
                SellCarTenderRecordFilterManager.getInstance(SellCarTenderRecordFilterManager.CARS_TENDER_RECORD));
        // With no stored phone number, the login screen opens instead of the list. The filter has
        // already been saved, so the list uses it once it is opened.
        if (TextUtils.isEmpty(SharedPreferences.getString("ckx_PhoneNum"))) {
            EasyOpenUtil.open(thisActivity(), LoginActivity.class);
        } else {
            EasyOpenUtil.open(thisActivity(), SellCarTenderRecordListActivity.class);
        }
    }

    /**
     * 用过滤管理类中的数据初始化筛选项
     */
    public void initFilterModel() {
        // Called only when hasInit is true. It reads the car and time objects that init stored, so
        // init must have run first.
        mFilterManager.initCarModel(mBrandModel);
        mFilterManager.initCarTimeModel(mCarTimeModel);
    }

    /**
     * 初始化  为过滤管理类加载 mCarBrand, mCarTime 数据
     */
    private SellCarTenderRecordFilterManager initFilterManager(SellCarTenderRecordFilterManager filterManager) {
        Log.e("mBrandModel=", "" + mBrandModel.data);
        Log.e("mCarTimeModel=", "" + mCarTimeModel.data);
        // Logs both row payloads, then parses them into the manager; the returned manager is not
        // used by either caller.
        return filterManager.init(mBrandModel, mCarTimeModel);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_sellcar_record_filter;
    }

    /**
     * Scratch value written by setTextShow or setTextViewShow and read right afterwards by the
     * date listeners.
     */
    private String formatDate = "";
    private int mYear_Start, mMonth_Start, mDay_Start;

    // 选择的日期，类似 2015-01 或 2015-01-14 这种格式
    public String getFormatDate() {
        return formatDate;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

    public void initDate() {
        Calendar cal = Calendar.getInstance();
        this.mYear_Start = cal.get(Calendar.YEAR);
        this.mMonth_Start = cal.get(Calendar.MONTH);
        this.mDay_Start = cal.get(Calendar.DAY_OF_MONTH);
    }

    //消息监听
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Produces a full yyyy-MM-dd car time, unlike the month picker, which stores yyyy-MM.
            setTextViewShow(mYear_Start, mMonth_Start, mDay_Start, year, month, day, null);
            CarTimeModel carTimeModel = new CarTimeModel();
            carTimeModel.setCar_time(getFormatDate());
            mCarTimeModel.data = JsonUtil.parse2HashMapOrArrayList(carTimeModel);
            mCarTimeModel.value = carTimeModel.getCar_time();
            getAdapter().notifyDataSetChanged();
        }
    };

    /**
     * Builds a zero-padded yyyy-MM-dd string and stores it through setFormatDate. For example,
     * year 2015, month 0 and day 4 give month 1 and the string 2015-01-04. The start-date
     * arguments and the text view are not read.
     */
    public void setTextViewShow(int startYear, int startMonth, int startDay, int year, int month, int day, TextView textview) {
        String shijian;

        // DatePicker months start at 0, so 1 is added before formatting.
        month += 1;
        StringBuffer date = new StringBuffer();

        if (month < 10) {
            if (day < 10) {
                date = date.append(year).append("年").append("0").append(month).append("月").append("0").append(day).append("日");

                shijian = new StringBuffer().append(year).append("-").append("0").append(month).append("-").append("0").append(day).toString();
            } else {
                date = date.append(year).append("年").append("0").append(month).append("月").append(day).append("日");

                shijian = new StringBuffer().append(year).append("-").append("0").append(month).append("-").append(day).toString();
            }
        } else {
            if (day < 10) {
                date = date.append(year).append("年").append(month).append("月").append("0").append(day).append("日");

                shijian = new StringBuffer().append(year).append("-").append(month).append("-").append("0").append(day).toString();
            } else {
                date = date.append(year).append("年").append(month).append("月").append(day).append("日");

                shijian = new StringBuffer().append(year).append("-").append(month).append("-").append(day).toString();
            }
        }
        // Only the dashed form reaches formatDate; the 年/月/日 text in date goes nowhere.
        setFormatDate(shijian);

    }

    @SuppressLint("WrongConstant")
    public void showMonPicker() {
        final Calendar localCalendar = Calendar.getInstance();
        // Seeds the picker with the row's current value, parsed as yyyy-MM.
        localCalendar.setTime(MonPickerDialog.strToDate("yyyy-MM", mCarTimeModel.value));
        new MonPickerDialog(thisActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                localCalendar.set(Calendar.YEAR, year);
                localCalendar.set(Calendar.MONTH, month);
                // setTextShow must run before the next line, because getFormatDate returns what it
                // just stored.
                setTextShow(year, month);
                CarTimeModel carTimeModel = new CarTimeModel();
                carTimeModel.setCar_time(getFormatDate());
                // data is stored as a map so that the manager can parse it into CarTimeModel, and
                // value is the text shown in the row.
                mCarTimeModel.data = JsonUtil.parse2HashMapOrArrayList(carTimeModel);
                mCarTimeModel.value = carTimeModel.getCar_time();
                getAdapter().notifyDataSetChanged();
            }
        }, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH), true).show();
    }

    /**
     * Formats a zero-based month as yyyy-MM. For example, year 2015 and month 8 give month 9 and
     * the string 2015-09, while month 11 gives 2015-12.
     */
    public void setTextShow(int year, int month) {
        month += 1;
        StringBuffer date = new StringBuffer();

        if (month < 10) {
            date = new StringBuffer().append(year).append("-").append("0").append(month);
            setFormatDate(date.toString());
        } else {
            date = new StringBuffer().append(year).append("-").append(month);
            setFormatDate(date.toString());
        }
    }
}
