/*
 * Shows a title, HTML content in a WebView and one button, all passed as Intent extras by
 * openActivity. The content box is sized to 80% of the screen in each direction. The back key and
 * the base class's back-button hook are both consumed, so the OK button, which calls finish, is
 * the exit the screen offers.
 */
package com.meltevia.che.AppCommon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.system.SystemUtil;
import com.meltevia.che.R;

/**
 * 免责声明
 */
public class DisclaimerActivity extends BaseActivity {
	/**
	 * Extra names shared by openActivity and onCreate; both sides must use the same constants.
	 */
	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_CONTENT = "extra_content";
	public static final String EXTRA_BUTTON_TEXT = "extra_button_text";
	public static final String EXTRA_ID = "extra_id";

	private TextView mTitleView;
	private WebView mWebView;
	private Button mOKBtn;
	private LinearLayout mLayoutContainer;

	private String mTitleStr;
	private String mContent;
	private String mButtonText;
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer);

		// A missing extra yields null; setText(null) on the title and button shows empty text.
		mTitleStr = getIntent().getStringExtra(EXTRA_TITLE);
		mContent = getIntent().getStringExtra(EXTRA_CONTENT);
		mButtonText = getIntent().getStringExtra(EXTRA_BUTTON_TEXT);
		mId = getIntent().getStringExtra(EXTRA_ID);

		mLayoutContainer = findViewById(R.id.layout_container);
		int screenWidth = SystemUtil.getScreenWidth();
		int screenHeight = SystemUtil.getScreenHeight();
		// Example: a 1080×1920 screen gives 864×1536 px; the cast to int truncates any fraction.
		mLayoutContainer.getLayoutParams().width = (int) (screenWidth * 0.8f);
		mLayoutContainer.getLayoutParams().height = (int) (screenHeight * 0.8f);

		mTitleView = findViewById(R.id.tv_title);
		mTitleView.setText(mTitleStr);

		mOKBtn = findViewById(R.id.btn_ok);
		mOKBtn.setText(mButtonText);
		mOKBtn.setOnClickListener(mOnOkBtnClickedListener);

		mWebView = findViewById(R.id.wv_content);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient());
		// With a null base URL the HTML string is loaded on its own, so relative links in it have
		// no page to resolve against.
		mWebView.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null);


	}

	public static void openActivity(Context context, String title, String content, String buttonText, String id) {
		Intent intent = new Intent(context, DisclaimerActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_CONTENT, content);
		intent.putExtra(EXTRA_BUTTON_TEXT, buttonText);
		intent.putExtra(EXTRA_ID, id);
		context.startActivity(intent);
	}

	private View.OnClickListener mOnOkBtnClickedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Returning true on key-up consumes the back key, so it does not close the screen.
				return  true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected boolean onBackButtonClicked(View view) {
		// Returns true without finishing, so the base class's back button also leaves the screen
		// open.
		return true;
	}
}
