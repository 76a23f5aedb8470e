/*
 * Static click listeners that list rows and buttons share. Each reads the model stored under the
 * R.id.tag view tag and finds the hosting BaseActivity from the clicked view. It then either opens
 * a screen through EasyOpenUtil or posts a Message to that activity's Handler. A missing tag, or a
 * model of a type the listener does not check for, makes the click do nothing. The listeners hold
 * no state of their own; the tender row also reads the stored login phone number.
 */
package com.meltevia.che.AppCommon;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.ActivityResumeListener;
import com.solvero.appbase.util.common.FixUtil;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyResult;
import com.meltevia.che.CarsShow.item_ui.AuctionCarItemViewHolder;
import com.meltevia.che.MainPage.home.model.HomeModel;
import com.meltevia.che.MainPage.my.LoginActivity;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordDetailActivity;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordFilterActivity;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemModel;
import com.meltevia.che.MainPage.utils.EventMethod;
import com.meltevia.che.MainPage.utils.PublicMethod;
import com.meltevia.che.Pay.PayMethodActivity;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.BidHistoryListActivity;
import com.meltevia.che.TradeCenter.NewAssignCertActivity;
import com.meltevia.che.TradeCenter.TradeDetailActivity;
import com.meltevia.che.TradeCenter.TradeListActivity;
import com.meltevia.che.TradeCenter.TransferCertListActivity;
import com.meltevia.che.TradeCenter.item_ui.BidHistoryItemViewHolder;
import com.meltevia.che.TradeCenter.item_ui.TradeItemModel;
import com.meltevia.che.TradeCenter.item_ui.TradeMenuViewHolder;

import java.util.HashMap;

/**
 * 存放通用的点击事件
 */
public class CommonListener {

	//招标记录中的招标列表Item点击事件
	public final static View.OnClickListener tenderItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is read on every click, so a recycled row acts on whatever model was bound
			// to it last.
			Object model = v.getTag(R.id.tag);
			if(model != null && model instanceof SellCarItemModel){
				SellCarItemModel carModel = (SellCarItemModel)model;
				// An empty stored "ckx_PhoneNum" counts as logged out, and the car id is then sent
				// to LoginActivity instead of the tender detail screen; TextUtils.isEmpty treats
				// null and "" alike.
				if (TextUtils.isEmpty (SharedPreferences.getString ("ckx_PhoneNum"))) {
					//未登录
					EasyOpenUtil.open(FixUtil.getBaseActivity(v), LoginActivity.class, carModel.getCarid ());
				} else {
					EasyOpenUtil.open(FixUtil.getBaseActivity(v), SellCarTenderRecordDetailActivity.class, carModel.getCarid ());
				}
			}
		}
	};


	//招标记录更多点击事件
	public final static View.OnClickListener tenderMoreItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the tag's presence matters; its value is ignored, and the filter screen always
			// gets the fixed argument "cars_tender_record".
			if (v.getTag(R.id.tag) != null) {
				//跳转招标更多页面
				EasyOpenUtil.open(FixUtil.getBaseActivity(v), SellCarTenderRecordFilterActivity.class, "cars_tender_record");
			}
		}
	};

    //在线客服按钮点击事件
	public final static View.OnClickListener zxkfItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// There is no tag check here, unlike the consultation and evaluation buttons, so every
			// click opens the service.
			PublicMethod.startZXKF(FixUtil.getBaseActivity(v));
		}
	};

	//免费咨询按钮点击事件
	public final static View.OnClickListener mfzxItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tracking call runs before the action, and both are skipped when the tag is
			// absent.
			if (v.getTag(R.id.tag) != null) {
				//埋点
				EventMethod.freeConsultation(FixUtil.getBaseActivity(v));
				PublicMethod.MFZX(FixUtil.getBaseActivity(v));
			}
		}
	};

    //在线估价按钮点击事件
	public final static View.OnClickListener zxgjItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag(R.id.tag) != null) {
				//埋点
				EventMethod.onlineEvaluation(FixUtil.getBaseActivity(v));
				PublicMethod.ZXGJ();
			}
		}
	};

	//首页门店点击事件
    public final static View.OnClickListener homeItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object model = v.getTag(R.id.tag);
            if(model != null && model instanceof HomeModel){
                HomeModel homeModel = (HomeModel)model;
                Log.e("门店点击= ","进入");
                PublicMethod.selectMapDialog(FixUtil.getBaseActivity(v),homeModel.getLat(),homeModel.getLng());
            }
        }
    };

	public final static View.OnClickListener tradeCenterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object model = v.getTag(R.id.tag);
			if(model != null ) {
				// The types are tested in this order and the first match wins. Certificate and
				// bid-history entries open fixed lists, while a plain menu entry passes its name
				// and code as open arguments.
				if (model instanceof TradeMenuViewHolder.CertificateModel) {
					//证件
					EasyOpenUtil.open(FixUtil.getBaseActivity(v), TransferCertListActivity.class);
				} else if (model instanceof TradeMenuViewHolder.BidHistoryModel) {
					//历史竞价
					EasyOpenUtil.open(FixUtil.getBaseActivity(v), BidHistoryListActivity.class);
				} else if (model instanceof TradeMenuViewHolder.TradeMenuModel) {
					TradeMenuViewHolder.TradeMenuModel menuModel = (TradeMenuViewHolder.TradeMenuModel) model;
					EasyOpenUtil.open(FixUtil.getBaseActivity(v), TradeListActivity.class, menuModel.name, menuModel.code);
				}
			}
		}
	};

	public final static View.OnClickListener auctionCarItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object model = v.getTag(R.id.tag);
			if(model != null && model instanceof AuctionCarItemViewHolder.BaseCarItemModel) {
				AuctionCarItemViewHolder.BaseCarItemModel carModel = (AuctionCarItemViewHolder.BaseCarItemModel)model;
				// The flag is set on the list's own model object before navigating, so it stays
				// set when the row is bound again.
				carModel.readed = true;
				// The CarReport.js page receives a title under ViewTitle and, nested under
				// ConfigData, the car id as carShowID. tradeItemClickListener builds the same
				// shape with reportOnly added.
				HashMap<String, Object> params = new HashMap<>();
				//车辆详情页面
				params.put("ViewTitle", "车辆详情");
				HashMap<String, Object> data = new HashMap<>();
				data.put("carShowID", carModel.id);
				params.put("ConfigData", data);
				EasyOpenUtil.open(FixUtil.getBaseActivity(v), "CarsShow/CarReport.js", params);
			}
		}
	};

	//vh_bid_item中顶部
	public final static View.OnClickListener tradeItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object model = v.getTag(R.id.tag);
			if(model != null) {
				if (model instanceof TradeItemModel) {
					//封装数据
					TradeItemModel itemModel = (TradeItemModel) model;
					// readReport picks the target. True opens CarReport.js in report-only mode;
					// false opens TradeDetailActivity with the item id.
					if (itemModel.readReport) {
						HashMap<String, Object> params = new HashMap<>();
						//车辆详情
						params.put("ViewTitle", "车辆详情");
						HashMap<String, Object> data = new HashMap<>();
						data.put("carShowID", itemModel.id);
						data.put("reportOnly", true);
						params.put("ConfigData", data);
						EasyOpenUtil.open(FixUtil.getBaseActivity(v), "CarsShow/CarReport.js", params);
					} else {
						//跳转交易详情页面
						EasyOpenUtil.open(FixUtil.getBaseActivity(v), TradeDetailActivity.class, itemModel.id);
					}
				} else if (model instanceof BidHistoryItemViewHolder.BidHistoryItemModel) {
					//历史竞价
					BidHistoryItemViewHolder.BidHistoryItemModel itemModel = (BidHistoryItemViewHolder.BidHistoryItemModel) model;
					// Bid-history rows always open the report-only view; they have no trade-detail
					// branch.
					HashMap<String, Object> params = new HashMap<>();
					//车辆详情
					params.put("ViewTitle", "车辆详情");
					HashMap<String, Object> data = new HashMap<>();
					data.put("carShowID", itemModel.id);
					data.put("reportOnly", true);
					params.put("ConfigData", data);
					EasyOpenUtil.open(FixUtil.getBaseActivity(v), "CarsShow/CarReport.js", params);
				}
			}
		}
	};

	//vh_trade_item_bottom中心交易确认竞价点击事件
	public final static View.OnClickListener confirmBidClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object object = v.getTag(R.id.tag);
			if(object != null && object instanceof TradeItemModel){
				TradeItemModel model = (TradeItemModel)object;
				BaseActivity activity = FixUtil.getBaseActivity(v);
				// With a null activity there is no Handler to post to, so the click is dropped.
				if(activity != null) {
					// Message.obtain reuses a pooled Message. The model travels as obj, and what
					// (10001 here) tells the activity's Handler which action to take.
					Message message = Message.obtain();
					message.obj = model;
					message.what = Constants.HANDLER.WHAT_SHOW_BID_CONFIRM;
					activity.getHandler().sendMessage(message);
				}
			}
		}
	};

	//vh_trade_item_bottom中心交易取消竞价点击事件
	public static View.OnClickListener cancelBidClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object object = v.getTag(R.id.tag);
			if(object != null && object instanceof TradeItemModel){
				TradeItemModel model = (TradeItemModel)object;
				BaseActivity activity = FixUtil.getBaseActivity(v);
				if(activity != null) {
					Message message = Message.obtain();
					message.obj = model;
					// The what value is 10005 and the model travels as obj; the posting pattern is
					// the same as the confirm-bid button.
					message.what = Constants.HANDLER.WHAT_SHOW_CANCEL_PRICE;
					activity.getHandler().sendMessage(message);
				}
			}
		}
	};

	//vh_trade_item_bottom中心交易确认价格按钮点击事件
	public final static View.OnClickListener confirmPriceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object object = v.getTag(R.id.tag);
			if(object != null && object instanceof TradeItemModel){
				TradeItemModel model = (TradeItemModel)object;
				BaseActivity activity = FixUtil.getBaseActivity(v);
				if(activity != null) {
					Message message = Message.obtain();
					message.obj = model;
					// The what value is 10000, which is the code the payment confirmation uses.
					message.what = Constants.HANDLER.WHAT_SHOW_PAY_CONFIRM;
					activity.getHandler().sendMessage(message);
				}
			}
		}
	};

	//vh_trade_item_bottom中心交易支付按钮点击事件
	public final static View.OnClickListener payClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object object = v.getTag(R.id.tag);
			if(object != null && object instanceof TradeItemModel){
				TradeItemModel model = (TradeItemModel)object;
				// The trade id goes straight to the payment screen, with no Handler round trip
				// like the other bottom buttons.
				EasyOpenUtil.open(FixUtil.getBaseActivity(v), PayMethodActivity.class, model.id);
			}
		}
	};

	//vh_trade_item_bottom上传过户证点击事件
	public final static View.OnClickListener uploadTransferCerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object object = v.getTag(R.id.tag);
			if(object != null && object instanceof TradeItemModel){
				TradeItemModel model = (TradeItemModel)object;
//				上传过户证
				int requestCode;
				final BaseActivity activity = FixUtil.getBaseActivity(v);
				if(activity != null) {
					// open returns the request code for this launch; it is kept so the returned
					// result can be matched to this launch.
					requestCode = EasyOpenUtil.open(activity, NewAssignCertActivity.class, model.id);
					// The result is checked when the activity resumes after the certificate
					// screen, not through onActivityResult.
					activity.setActivityResumeListener(new ActivityResumeListener() {
						@Override
						public void onActivityResume() {
							// The listener is removed first, so it runs only on the first resume
							// after the launch and later resumes do not reload again.
							activity.setActivityResumeListener(null);
							// The stored result is consumed here, so the same result cannot
							// trigger a second reload.
							final EasyResult result = EasyOpenUtil.getAndClearResult(NewAssignCertActivity.class);
							// Example: if open returned 7, a successful result for request 7 calls
							// reloadData. A failed result, or one for another request code, does
							// nothing.
							if(result != null && result.isOk() && result.isRequest(requestCode)){
								activity.reloadData();
							}
						}
					});
				}
			}
		}
	};
}
