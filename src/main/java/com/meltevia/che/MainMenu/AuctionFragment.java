package com.meltevia.che.MainMenu;

import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.R;

import java.util.ArrayList;

/**
 * 竞价（此处只有页面本身，列表由后续工作补上）
 */
public class AuctionFragment extends DetailPageFragment {

    public static AuctionFragment newInstance() {
        return new AuctionFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.refresh_list_common_with_title;
    }

    @Override
    public void loadData(OnLoadDataCallback callback) {
        callback.onSuccess(new ArrayList<>());
    }
}
