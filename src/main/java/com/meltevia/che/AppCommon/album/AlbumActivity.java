package com.meltevia.che.AppCommon.album;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 选择图片（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "选择图片")
public class AlbumActivity extends BaseActivity {
}
