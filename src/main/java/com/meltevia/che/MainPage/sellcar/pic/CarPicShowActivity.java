/*
 * Full-screen image gallery for one car. onCreate reads the launch parameters, turns the HashMap
 * parameter into a SellCarItemDetailModel and copies its car images into picsList. It then builds
 * the views and a pager whose adapter creates one zoomable PhotoView per image. A caption and an
 * "n/total" counter follow the current page, and each page change resets the zoom of the image
 * views the pager holds.
 */
package com.meltevia.che.MainPage.sellcar.pic;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.photoview.PhotoView;
import com.solvero.photoview.PhotoViewAttacher;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.MainPage.sellcar.model.CarImageModel;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemDetailModel;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能及注释：图片显示页面
 */
@EasyOpenAnn(activityTitle = "图片列表", paramsKey = {CarPicShowActivity.EXTRA_TRANSFER_CERT_INFO, CarPicShowActivity.EXTRA_SELECTED_INDEX})
public class CarPicShowActivity extends BaseActivity {
    // These keys must match the paramsKey list in the @EasyOpenAnn above, since that is how the
    // values reach mEasyParams.
    public static final String EXTRA_TRANSFER_CERT_INFO = "carImages";
    public static final String EXTRA_SELECTED_INDEX = "select_index";
    private EasyParams mEasyParams;
    private PhotoViewPager viewPager;
    private SellCarItemDetailModel model = null;
    private MyAdapter mMyAdapter;
    private TextView title, num;
    private List<CarImageModel> picsList = new ArrayList<>();
    // Overwritten in onCreate with the pager's actual position after it is set.
    private int seletedIndex = 0;//传递过来的已选中下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parameters are read and picsList is filled before any view exists, so the adapter
        // created in initView already counts the images.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        seletedIndex = mEasyParams.getInt(EXTRA_SELECTED_INDEX);
        Object object = mEasyParams.get(EXTRA_TRANSFER_CERT_INFO);
        // Any other parameter type leaves picsList empty, and the gallery then shows no pages.
        if (object instanceof HashMap) {
            model = JsonUtil.hashMap2Model((HashMap) object, SellCarItemDetailModel.class);
            if (null != model) {
                picsList.addAll(model.getCarImages());
            }
        }
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        initView();
        setViewPager();
        // The pager keeps the index inside picsList; with no images the title and counter stay
        // empty.
        viewPager.setCurrentItem(seletedIndex);
        mMyAdapter.notifyDataSetChanged();
        // Read back because ViewPager keeps the requested index within the adapter's range; for
        // example, index 5 with 3 images becomes 2, and the counter shows "3/3".
        seletedIndex = viewPager.getCurrentItem();
        if (!picsList.isEmpty()) {
            title.setText(picsList.get(seletedIndex).getDes());
            // The int addition runs before string concatenation: position 2 gives 2 + 1 = 3, then
            // "3/5" for five images.
            num.setText(seletedIndex + 1 + "/" + picsList.size());
        }
    }

    public void setViewPager() {
        viewPager.setAdapter(mMyAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position comes from the adapter, whose count is picsList.size(), so it is a
                // valid index.
                title.setText(picsList.get(position).getDes());
                num.setText(position + 1 + "/" + picsList.size());

                // 切换页面时重置各图片的缩放
                int childCount = viewPager.getChildCount();
                for (int childIndex = 0; childIndex < childCount; childIndex++) {
                    View v = viewPager.getChildAt(childIndex);
                    if (v != null) {
                        try {
                            // instantiateItem adds only PhotoView children, so this filter matches
                            // every page view.
                            if (v instanceof PhotoView) {
                                PhotoView photoView = (PhotoView) v;
                                PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
                                attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        title = findViewById(R.id.title);
        num = findViewById(R.id.num);
        mMyAdapter = new MyAdapter();
    }

    // Returns on a null model. Otherwise it starts another CarPicShowActivity with the model
    // converted to plain maps and lists, the form that onCreate turns back into a model with
    // hashMap2Model.
    public void setViewData(SellCarItemDetailModel model) {
        if (model == null || !(model instanceof SellCarItemDetailModel)) {
            return;
        }
        EasyOpenUtil.open(thisActivity(), CarPicShowActivity.class, JsonUtil.parse2HashMapOrArrayList(model));
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_car_pic_show;
    }

    // The count reads picsList live, and each page object is the PhotoView itself, which is why
    // isViewFromObject can compare by identity.
    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return picsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView with a FIT_CENTER attacher. The image at that
            // position loads into it, and the default thumbnail shows while loading and on error.
            PhotoView photoView = new PhotoView(container.getContext());
            PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);

            LoadImageAgent.xUtils()
                    .load(picsList.get(position).getUrl())
                    .fitCenter()
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(photoView);

            // The view must be added to the container before it is returned, as PagerAdapter
            // requires; destroyItem removes this same object.
            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

}
