/*
 * Runs the customer-service chat screen on top of KSManager. onCreate registers a local broadcast
 * receiver and starts the SDK, and only after gotoDialog reports back does onDialogOpened do its
 * work: it loads local history, picks the served or unserved layout, starts the receiving service
 * and queries the newest records. Incoming messages, typing notices and visitor-info changes
 * arrive as local broadcasts. They go into the same string adapter that showRecord fills, so
 * history and live messages share one formatting path. A non-null agent id decides between the
 * chat input bar and the leave-message form.
 */
package cn.jalsavel.kssdk.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalsavel.callback.SdkLastQueryCallback;
import cn.jalsavel.callback.SdkOpenCallback;
import cn.jalsavel.callback.SdkSendMessageCallback;
import cn.jalsavel.core.KSManager;
import cn.jalsavel.listener.KsInitListener;
import cn.jalsavel.model.ModelDialogRecord;
import cn.jalsavel.util.KSUtil;
import cn.jalsavel.util.StringUtil;

import com.meltevia.che.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线客服聊天页：初始化 sdk、进入对话、开启收消息服务，显示本地聊天记录和收到的消息；发送文字（输入中发送预知内容），
 * 客服邀请时评价，没有客服接待时留言；离开页面时结束对话。
 */
public class KSChatActivity extends Activity {

	/**
	 * The receiver listens for these action names. They must match the actions the sender passes
	 * to KSUtil.sendBroadcast, or nothing is delivered here.
	 */
	private static final String ACTION_RECEIVE_MESSAGES = "ksaction.receiveMessages";
	private static final String ACTION_VISITOR_SUB_INFO = "ksaction.visitorSubInfo";
	private static final String ACTION_INPUT_START = "ksaction.inputStart";
	private static final String ACTION_INPUT_STOP = "ksaction.inputStop";

	/**
	 * This prefix marks a system record as a rating confirmation. showRecord reads the rating from
	 * the text after it, dropping the final character.
	 */
	private static final String VALUATE_SUCCESS = "┣sdk_content_valuate_success§";

	/**
	 * Button order sets the rating value: the first button sends "1" and the third sends "3".
	 */
	private static final int[] EVALUATE_BUTTONS = {R.id.ks_evaluate_1, R.id.ks_evaluate_2, R.id.ks_evaluate_3};

	private KSManager mManager;

	private TextView mTitle;
	private TextView mStatus;
	private ArrayAdapter<String> mRecords;
	private View mEvaluatePanel;
	private EditText mEvaluateDesc;
	private View mLeavePanel;
	private EditText mLinkman;
	private EditText mLeaveContent;
	private View mInputBar;
	private EditText mInput;

	/**
	 * Message broadcasts carry a List of ModelDialogRecord under KSUtil.EXTRA_DATA. Each record is
	 * appended in order.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_RECEIVE_MESSAGES.equals(action)) {
				List<ModelDialogRecord> records = (List<ModelDialogRecord>) intent.getSerializableExtra(KSUtil.EXTRA_DATA);
				for (ModelDialogRecord record : records) {
					showRecord(record.getRecType(), record.getSenderName(), StringUtil.getString(record.getRecContent()));
					// A rating invitation (recType 4) opens the rating panel, and a later
					// rating-confirmation record closes it again.
					if (Integer.valueOf(4).equals(record.getRecType())) {
						mEvaluatePanel.setVisibility(View.VISIBLE);
					} else if (StringUtil.getString(record.getRecContent()).startsWith(VALUATE_SUCCESS)) {
						mEvaluatePanel.setVisibility(View.GONE);
					}
				}
			} else if (ACTION_INPUT_START.equals(action)) {
				mStatus.setText("客服正在输入…");
				mStatus.setVisibility(View.VISIBLE);
			} else if (ACTION_INPUT_STOP.equals(action)) {
				mStatus.setVisibility(View.GONE);
			} else if (ACTION_VISITOR_SUB_INFO.equals(action)) {
				updateState();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ks_chat_activity);
		mManager = KSManager.getInstance(this);
		initViews();

		// The receiver is registered before the SDK starts, so broadcasts sent while the dialog is
		// opening are not missed.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_RECEIVE_MESSAGES);
		filter.addAction(ACTION_VISITOR_SUB_INFO);
		filter.addAction(ACTION_INPUT_START);
		filter.addAction(ACTION_INPUT_STOP);
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

		mManager.initSdk(getString(R.string.KS_APP_KEY), new KsInitListener() {
			@Override
			public void onSuccess() {
				mManager.gotoDialog(new SdkOpenCallback() {
					@Override
					public void onResult() {
						onDialogOpened();
					}
				});
			}

			@Override
			public void onError(String serverMsg, String text) {
				// On init failure the screen stays on the status line and no dialog is opened. For
				// example, text "X" with serverMsg "Y" shows "X【Y】".
				mStatus.setText(text + "【" + serverMsg + "】");
			}
		});
	}

	private void initViews() {
		mTitle = findViewById(R.id.ks_title);
		mStatus = findViewById(R.id.ks_status);
		mRecords = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.ks_records)).setAdapter(mRecords);
		mEvaluatePanel = findViewById(R.id.ks_evaluate_panel);
		mEvaluateDesc = findViewById(R.id.ks_evaluate_desc);
		mLeavePanel = findViewById(R.id.ks_leave_panel);
		mLinkman = findViewById(R.id.ks_linkman);
		mLeaveContent = findViewById(R.id.ks_leave_content);
		mInputBar = findViewById(R.id.ks_input_bar);
		mInput = findViewById(R.id.ks_input);

		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// This fires on every edit, including the reset to empty after a successful send, so
			// the agent's preview is cleared too.
			@Override
			public void afterTextChanged(Editable s) {
				// 客服那边能看到访客正在输入的内容
				mManager.sendPredicte(s.toString());
			}
		});
		findViewById(R.id.ks_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		for (int i = 0; i < EVALUATE_BUTTONS.length; i++) {
			// The value is captured per iteration as a final string, so each listener keeps its
			// own value; i = 0 gives "1".
			final String evaluate = String.valueOf(i + 1);
			findViewById(EVALUATE_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mManager.sendServiceEvaluate(evaluate, mEvaluateDesc.getText().toString().trim());
				}
			});
		}
		findViewById(R.id.ks_leave_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The form keys are linkman and content, both trimmed. Empty values are sent as
				// they are.
				Map form = new HashMap();
				form.put("linkman", mLinkman.getText().toString().trim());
				form.put("content", mLeaveContent.getText().toString().trim());
				mManager.sendFeedback(form);
			}
		});
	}

	private void onDialogOpened() {
		mStatus.setVisibility(View.GONE);
		showHistory();
		updateState();
		// The service starts only once the dialog is open. The query that follows may add records
		// that the history shown above lacks.
		mManager.openKsService();
		mManager.queryInfoAndRecord(new SdkLastQueryCallback() {
			@Override
			public void onSuccess(boolean anyRecordInserted) {
				if (anyRecordInserted) {
					// The adapter may only be changed on the main thread, so the reload is posted
					// there. Nothing is redrawn when no record was inserted.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showHistory();
						}
					});
				}
			}
		});
	}

	/**
	 * 本地最近的聊天记录
	 */
	private void showHistory() {
		// Clearing first lets this run repeatedly without duplicating rows; live rows shown so far
		// are replaced by the stored list.
		mRecords.clear();
		for (Object o : mManager.getDialogRecords("")) {
			// Each stored record is a Map. recType may be a number or a numeric string, since
			// getInteger accepts both.
			Map record = (Map) o;
			showRecord(StringUtil.getInteger(record.get("recType")), StringUtil.getString(record.get("senderName")),
					StringUtil.getString(record.get("recContent")));
		}
	}

	/**
	 * 有客服接待时可以聊天，否则留言
	 */
	private void updateState() {
		// A non-null agent id counts as served, and the agent name goes into the title: name "A"
		// gives "客服A".
		boolean served = mManager.getCurCsId() != null;
		mTitle.setText(served ? "客服" + mManager.getCurCsName() : "在线客服");
		mInputBar.setVisibility(served ? View.VISIBLE : View.GONE);
		mLeavePanel.setVisibility(served ? View.GONE : View.VISIBLE);
		// Without an agent, the rating panel and typing notice are hidden so neither stays up
		// beside the leave-message form.
		if (!served) {
			mEvaluatePanel.setVisibility(View.GONE);
			mStatus.setVisibility(View.GONE);
		}
	}

	private void sendMessage() {
		final String content = mInput.getText().toString().trim();
		if (content.length() == 0) {
			return;
		}
		mManager.sendMessage(content, new SdkSendMessageCallback() {
			@Override
			public void onSuccess(Map resultMap) {
				// The message is stored locally and shown only after the server accepts it. It is
				// saved as recType 1 with the server's addTime. A failed send leaves no local
				// record and keeps the typed text.
				Map record = new HashMap();
				record.put("recType", 1);
				record.put("recContent", content);
				record.put("addTime", resultMap.get("addTime"));
				mManager.saveDialogRecord(record);
				showRecord(1, "", content);
				mInput.setText("");
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(KSChatActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * recType：1 访客，2 客服，3 系统（含评价成功），4 评价邀请
	 */
	private void showRecord(Integer recType, String senderName, String content) {
		// A null type is handled as a system record. For example, content made of the marker, then
		// "2", then one final character yields "2" for evaluateName.
		int type = recType == null ? 3 : recType;
		if (type == 1) {
			mRecords.add("我：" + content);
		} else if (type == 2) {
			mRecords.add((StringUtil.isEmpty(senderName) ? "客服" : senderName) + "：" + content);
		} else if (type == 4) {
			mRecords.add("客服邀请您对本次服务进行评价");
		} else if (content.startsWith(VALUATE_SUCCESS)) {
			mRecords.add("感谢您的评价：" + evaluateName(content.substring(VALUATE_SUCCESS.length(), content.length() - 1)));
		} else {
			mRecords.add("系统消息：" + content);
		}
	}

	/**
	 * Rating numbers are 1-based into ks_evaluate_names. "2" with three names returns the second
	 * name, while "5" or non-numeric text comes back unchanged.
	 */
	private String evaluateName(String evaluate) {
		String[] names = getResources().getStringArray(R.array.ks_evaluate_names);
		Integer i = StringUtil.getInteger(evaluate);
		return i != null && i >= 1 && i <= names.length ? names[i - 1] : evaluate;
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		// isFinishing is false when the activity is only being recreated, such as on rotation, so
		// the dialog closes only when the page is really left. The receiver is always unregistered
		// because each instance registers its own.
		if (isFinishing()) {
			mManager.closeDialog();
		}
		super.onDestroy();
	}
}
