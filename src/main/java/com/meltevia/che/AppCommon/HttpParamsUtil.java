/*
 * Builds the xUtils RequestParams for each backend call, with one static factory per endpoint.
 * Every factory starts from getRequestParams. That method sets a filtered User-Agent and a JSON
 * body, and adds device fields. For https URLs it also attaches an SSL context that trusts only
 * the CA certificate stored in ChipConfigAction. getAuthParams adds uid, a time string taken from
 * the adjusted server clock, and a SHA-1 access_key on top of those base fields. Endpoint fields
 * are added mostly through addBodyParameter, which skips null, empty and "null" strings. The only
 * shared state is sUpdateChipLoading, which stops setSSL from starting a second certificate
 * refresh while one is still running.
 */
package com.meltevia.che.AppCommon;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.solvero.appbase.model.common.ValidateCodeType;
import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.util.security.EncryptUtil;
import com.solvero.appbase.util.security.RSA;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.appbase.util.system.SystemUtil;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.share.ShareType;
import com.meltevia.che.CarsShow.FilterManager;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordFilterManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * All members are static and each factory returns a new RequestParams for the caller to send. No
 * instance is ever created.
 */
public class HttpParamsUtil
{

	public static RequestParams getMakeList()
	{

		// Sends only the base device fields and the auth fields.
		return getAuthParams(UrlUtil.getMakeList);
	}

	public static RequestParams getModelList(String makeId)
	{
		RequestParams params = getAuthParams(UrlUtil.getModelList);
		// This goes straight to RequestParams.addParameter, so a null or empty makeId is not
		// screened by the local addBodyParameter helper.
		params.addParameter("makeId", makeId);
		return params;
	}

	public static RequestParams getStyleList(String modelId)
	{
		RequestParams params = getAuthParams(UrlUtil.getStyleList);
		params.addParameter("modelId", modelId);
		return params;
	}

	public static RequestParams getCommCode(String phone, String type)
	{
		// source carries the caller's type string as given.
		RequestParams params = getAuthParams(UrlUtil.getCommCode);
		params.addParameter("phone", phone);
		params.addParameter("source", type);
		return params;
	}
	public static RequestParams checkCode(String phone, String code, String type)
	{
		RequestParams params = getAuthParams(UrlUtil.checkCode);
		params.addParameter("phone", phone);
		params.addParameter("auth_code", code);
		params.addParameter("source", type);
		return params;
	}

	public static RequestParams getTransactionRecord(String phone,SellCarTenderRecordFilterManager sellCarTenderRecordFilterManager,int pageNo)
	{
		RequestParams params = getAuthParams(UrlUtil.getTransactionRecord);
		params.addParameter("phone", phone);
		// sign is the MD5 of the phone alone, with no key or time, so the same phone always
		// produces the same sign.
		params.addParameter("sign", MD5.md5(phone));
		// All filter values go through addParameter without null or empty screening, so they are
		// sent whatever the manager holds.
		params.addParameter("regDate", sellCarTenderRecordFilterManager.getCarTime());
		params.addParameter("vehicleCode", sellCarTenderRecordFilterManager.getVehicleCode());
		params.addParameter("brandNm", sellCarTenderRecordFilterManager.getBrandName());
		params.addParameter("makerBrandCode", sellCarTenderRecordFilterManager.getMaker());
		params.addParameter("seriesNm", sellCarTenderRecordFilterManager.getSeriesName());
		// page is passed as an int object and xUtils converts it itself.
		params.addParameter("page", pageNo);
		return params;
	}
	public static RequestParams getTransactionCarDetail(String phone,String carId)
	{
		RequestParams params = getAuthParams(UrlUtil.getTransactionCarDetail);
		params.addParameter("phone", phone);
		params.addParameter("sign", MD5.md5(phone));
		params.addParameter("carId", carId);
		return params;
	}
	public static RequestParams addCarInfo(String tel,String source, SellCarTenderRecordFilterManager sellCarTenderRecordFilterManager)
	{
		RequestParams params = getAuthParams(UrlUtil.addCarInfo);
		params.addParameter("tel", tel);
		params.addParameter("source", source);
		// These fixed values, including the empty strings, are kept because addParameter is used;
		// addBodyParameter would drop the empty ones.
		params.addParameter("portal", "11");
		params.addParameter("carNo", "");
		params.addParameter("city", "");
		params.addParameter("regionCode", "");
		params.addParameter("carType", "");
		params.addParameter("custName", "");
		// With no filter manager, service_content is still sent, as an empty string.
		if(sellCarTenderRecordFilterManager == null)
		{
			params.addParameter("service_content", "");
		}
		else
		{
			// service_content is the car type text (or "") plus two spaces plus the car time when
			// present. For example, "SUV" and "2015" give "SUV  2015", and two nulls give "  ".
			String serviceContent = null;
			if(sellCarTenderRecordFilterManager.getCarTypeShowText()!=null)
			{
				serviceContent = sellCarTenderRecordFilterManager.getCarTypeShowText();
			}
			else
			{
				serviceContent = "";
			}
			serviceContent += "  ";
			if(sellCarTenderRecordFilterManager.getCarTime() != null)
			{
				serviceContent += sellCarTenderRecordFilterManager.getCarTime();
			}
			params.addParameter("service_content", serviceContent);
		}
		return params;
	}

	public static RequestParams getBusinessStore()
	{
		RequestParams params = getAuthParams(UrlUtil.getBusinessStore);
		// onArea is a fixed code, not taken from any argument.
		params.addParameter("onArea",  "001");
		return params;
	}

	private static String getUserAgent() {
		String systemUserAgent = System.getProperty("http.agent");
		StringBuilder sb = new StringBuilder();
		// A missing property gives length 0, so the loop is skipped and an empty string is
		// returned.
		int length = systemUserAgent == null ? 0 : systemUserAgent.length();
		for (int i = 0; i < length; i++) {
			char c = systemUserAgent.charAt(i);
			if (c > 0x1f && c < 127) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		// If there is no space, nothing is replaced and the escaped platform string is returned as
		// it is.
		int firstBlankIndex = sb.indexOf(" ");
		if (firstBlankIndex >= 0) {
			sb.replace(0, firstBlankIndex, "chekaixin/" + SystemUtil.getVersionName());
		}
		return sb.toString();
	}

	/**
	 * 登录后的参数，在基础参数上加入uid、time、access_key
	 *
	 * @param url
	 */
	public static RequestParams getAuthParams(String url)
	{
		// Builds on the base params, so each authenticated call also carries the device fields and
		// gets the https setup.
		RequestParams params = getRequestParams(url);
		String uid = "";
		String token = "";
		LoginModel userInfo = LoginModel.load();
		// When no one is logged in, uid and token stay "", and the key below is built from the
		// device id, time and salt alone.
		if (userInfo != null) {
			uid = userInfo.getId();
			String rawToken = userInfo.getToken();
			// Only a non-empty token is hashed; an empty or null one joins the key as "".
			if (!TextUtils.isEmpty(rawToken)) {
				token = MD5.md5(rawToken);
			}
		}
		// elapsedRealtime counts milliseconds since boot and ignores wall-clock changes. The
		// stored servetime_diff must therefore be an offset against that clock for the sum to be
		// server time.
		long time = SharedPreferences.getLong("servetime_diff") + SystemClock.elapsedRealtime();
		// This same string is both sent as time and fed into access_key, so the two always match.
		String avaliableTime = EncryptUtil.getAvaliableTime(time);
		// access_key is the SHA-1 of uid + device id + MD5(token) + time + salt, joined in that
		// order. Changing any piece or the order produces a different key.
		String accessKey = EncryptUtil.sha1(uid + SystemUtil.getIMEI() + token + avaliableTime + Config.getSalt());
		// An empty uid is not sent because the helper skips empty strings, but access_key and time
		// always are.
		addBodyParameter(params, "uid", uid);
		addBodyParameter(params, "time", avaliableTime);
		addBodyParameter(params, "access_key", accessKey);
		return params;
	}

	/**
	 * 基础参数：json格式、设备和版本信息；https地址时设置证书
	 *
	 * @param url   请求的url
	 */
	public static RequestParams getRequestParams(String url)
	{
		RequestParams params = new RequestParams(url);
		// 设置User-Agent
		params.setHeader("User-Agent", getUserAgent());
		// Body parameters are serialized as JSON; uploadFile turns this off again.
		params.setAsJsonContent(true);
		addBodyParameter(params, "platform", "ANDROID");
		addBodyParameter(params, "uuid", SystemUtil.getIMEI());
		addBodyParameter(params, "version", SystemUtil.getVersionName());
		// Before push registration finishes, the id may be empty, and the helper then leaves the
		// field out.
		addBodyParameter(params, "push_device_id", JPushInterface.getRegistrationID(x.app()));
		addBodyParameter(params, "edge", SystemUtil.checkNetworkType().toString());
		// Joins model, SDK level and release with commas, e.g. "model,28,9".
		addBodyParameter(params, "os_version", Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);
		// Only https URLs get the custom socket factory; an http or empty URL uses the library
		// defaults.
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("https://")) {
				setSSL(params);
			}
		}
		return params;
	}

	/**
	 * Set to true when setSSL starts a certificate refresh and cleared in its callback. Later
	 * failures do not start another refresh while it is true.
	 */
	private static boolean sUpdateChipLoading = false;

	private static void setSSL(RequestParams params) {
		KeyStore trustStore = null;
		try {
			// 将配置中的CA证书转换为Certificate对象
			CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
			// A missing CA string is thrown as a CertificateException, so it takes the same
			// refresh path as an unreadable certificate.
			String httpsCaStr = ChipConfigAction.getInstance().getHttpsCaStr();
			if (TextUtils.isEmpty(httpsCaStr)) {
				throw new CertificateException("无法获取证书");
			}
			// The string must hold a certificate in a form the X.509 factory reads, such as PEM
			// text.
			ByteArrayInputStream bis = new ByteArrayInputStream(httpsCaStr.getBytes());
			Certificate cer = cerFactory.generateCertificate(bis);
			// 放入一个空的KeyStore
			String keyStoreType = KeyStore.getDefaultType();
			trustStore = KeyStore.getInstance(keyStoreType);
			// Loading with null creates an empty key store. A KeyStore must be loaded before
			// setCertificateEntry, or that call throws.
			trustStore.load(null, null);
			trustStore.setCertificateEntry("ca", cer);

			// 用该KeyStore初始化TrustManagerFactory
			String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
			// Trust managers built from this store accept only server chains that lead to this
			// single CA.
			tmf.init(trustStore);

			// 生成SocketFactory并设置到请求参数
			SSLContext sslcontext = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered, and a null random source
			// selects the default.
			sslcontext.init(null, tmf.getTrustManagers(), null);
			// The factory is set on this request's params only; nothing global changes.
			params.setSslSocketFactory(sslcontext.getSocketFactory());
		} catch (CertificateException e) {
			e.printStackTrace();
			// Returns early so a burst of failing requests starts at most one refresh at a time.
			if (sUpdateChipLoading) {
				return;
			}
			sUpdateChipLoading = true;
			ChipConfigAction.getInstance().update(UrlUtil.gainChip, new ChipConfigAction.UpdateChipCallBack() {
				@Override
				public void onResult(boolean success) {
					// The flag is cleared whether or not the update succeeded, so the next failure
					// can try again.
					sUpdateChipLoading = false;
				}
			});
		} catch (NoSuchAlgorithmException | KeyManagementException | IOException | KeyStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the base params only, so no uid, time or access_key is sent.
	 */
	public static RequestParams upgrade()
	{
		//封装升级url
		return getRequestParams(UrlUtil.upgrade);
	}

	public static RequestParams msgList(int type,int page)
	{
		RequestParams params = getAuthParams(UrlUtil.msgList);
		params.addParameter("type", type);
		params.addParameter("page", page);
		return params;
	}

	/**
	 * Uses the base params only; no auth fields are added.
	 */
	public static RequestParams systemTime()
	{
		return getRequestParams(UrlUtil.systemTime);
	}

	//登录
	public static RequestParams login(String phone, String psw)
	{
		// Login is built on the base params, since no auth fields are available before login.
		RequestParams params = getRequestParams(UrlUtil.login);
		addBodyParameter(params, "user_no", phone);
		try {
			// The password is MD5-hashed first, and the hex digest is then RSA-encrypted.
			psw = RSA.encryptWithRSA(MD5.md5(psw));
		} catch (Exception e) {
			e.printStackTrace();
		}
		addBodyParameter(params, "password", psw);
		// Sent as the string "false" alongside the encrypted password.
		addBodyParameter(params, "is_no_encrypt", "false");
		return params;
	}

	public static RequestParams requestSmsCode(String phone, ValidateCodeType type)
	{
		RequestParams params = getRequestParams(UrlUtil.requestSmsCode);
		addBodyParameter(params, "user_no", phone);
		// The enum's numeric value is sent as a string.
		addBodyParameter(params, "type", String.valueOf(type.value));
		return params;
	}

	//注册
	public static RequestParams register(String user_no, String password, String auth_code,String cityCode,String bmid)
	{
		RequestParams params = getRequestParams(UrlUtil.register);
		addBodyParameter(params, "accountPhone", user_no);
		try {
			// Same scheme as login: MD5 first, then RSA over the digest.
			password = RSA.encryptWithRSA(MD5.md5(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		addBodyParameter(params, "password", password);
		try {
			// The verification code is RSA-encrypted directly, without hashing.
			auth_code = RSA.encryptWithRSA(auth_code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The int goes through the helper's String.valueOf branch and is sent as "20".
		addBodyParameter(params, "auth_type", 20);
		addBodyParameter(params, "auth_code", auth_code);
		addBodyParameter(params, "registerCityCode", cityCode);
		addBodyParameter(params, "BMID", bmid);
		return params;
	}

	public static RequestParams registerCityList()
	{
		return getAuthParams(UrlUtil.registerCityList);
	}

	public static RequestParams logout()
	{
		return getAuthParams(UrlUtil.logout);
	}

	/**
	 * 重置密码
	 *
	 * @param userNo   用户名
	 * @param password 新密码
	 * @param authCode 验证码
	 */
	public static RequestParams resetPassword(String userNo, String password, String authCode)
	{
		RequestParams params = getRequestParams(UrlUtil.resetPassword);
		try {
			// Uses the same hashing and encryption order as register for both the password and the
			// code.
			password = RSA.encryptWithRSA(MD5.md5(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			authCode = RSA.encryptWithRSA(authCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		addBodyParameter(params, "user_no", userNo);
		addBodyParameter(params, "password", password);
		addBodyParameter(params, "auth_code", authCode);
		return params;
	}

	public static RequestParams uploadFile(File file)
	{
		RequestParams params = getAuthParams(UrlUtil.uploadFile);
		// xUtils 3.8 would write the file into a JSON body as its path; a file goes as multipart form data.
		params.setAsJsonContent(false);
		// Multipart form data lets the File parameter go as a file part.
		params.setMultipart(true);
		addBodyParameter(params, "file", file);
		// Connect timeout is 60000 ms, i.e. 60 seconds, for the upload request.
		params.setConnectTimeout(60000);
		try {
			// The MD5 is computed over the whole file's contents. If reading fails, md5 is left
			// out and the request is still returned.
			addBodyParameter(params, "md5", MD5.md5(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return params;
	}

	public static RequestParams getConfig()
	{
		return getRequestParams(UrlUtil.getConfig);
	}


	public static RequestParams che300_brand()
	{
		// The che300 calls use the base params only, with no auth fields.
		return getRequestParams(UrlUtil.che300_brand);
	}

	public static RequestParams che300_series(String brandId)
	{
		RequestParams params = getRequestParams(UrlUtil.che300_series);
		addBodyParameter(params, "brandId", brandId);
		return params;
	}

	public static RequestParams che300_model(String seriesId)
	{
		RequestParams params = getRequestParams(UrlUtil.che300_model);
		addBodyParameter(params, "seriesId", seriesId);
		return params;
	}

	public static RequestParams share(ShareType type, String id)
	{
		RequestParams params = getAuthParams(UrlUtil.share);
		// The share type's numeric field is sent as a string.
		addBodyParameter(params, "type", String.valueOf(type.type));
		addBodyParameter(params, "id", id);
		return params;
	}

	public static RequestParams tradeList(int page,String status)
	{
		RequestParams params = getAuthParams(UrlUtil.tradeList);
		// Ints go through String.valueOf in the helper, so page 1 is sent as "1", and 0 is kept
		// rather than skipped.
		addBodyParameter(params, "page", page);
		addBodyParameter(params, "status", status);
		return params;
	}

	public static RequestParams wallet_list(String month, String car,String type, int page)
	{
		RequestParams params = getAuthParams(UrlUtil.wallet_list);
		addBodyParameter(params, "page", page);
		addBodyParameter(params, "month", month);
		addBodyParameter(params, "carplate", car);
		addBodyParameter(params, "type", type);
		return params;
	}

	public static RequestParams wallet_month_list(int page)
	{
		RequestParams params = getAuthParams(UrlUtil.wallet_month_list);
		addBodyParameter(params, "page", page);
		return params;
	}

	public static RequestParams customCarList(int page,String type)
	{
		RequestParams params = getAuthParams(UrlUtil.custom_car_list);
		addBodyParameter(params, "page", page);
		addBodyParameter(params, "type", type);
		return params;
	}

	public static RequestParams customCarDetail(String id,String type)
	{
		RequestParams params = getAuthParams(UrlUtil.custom_car_detail);
		addBodyParameter(params, "id", id);
		addBodyParameter(params, "type", type);
		return params;
	}

	public static RequestParams addCustomCar(FilterManager filterManager)
	{
		RequestParams params = getAuthParams(UrlUtil.add_custom_car);
		// Each getter's value is sent only if the helper does not skip it, so unset filters simply
		// drop out.
		addBodyParameter(params, "type", filterManager.getCustomCarType());
		addBodyParameter(params, "brandnm", filterManager.getBrandName());
		addBodyParameter(params, "makerBrandCode", filterManager.getMaker());
		addBodyParameter(params, "seriesnm", filterManager.getSeriesName());
		addBodyParameter(params, "curlocation", filterManager.getCarLocations());
		addBodyParameter(params, "carage", filterManager.getAge());
		addBodyParameter(params, "carmileage", filterManager.getMileage());
		addBodyParameter(params, "carstatus", filterManager.getCarLevel());
		addBodyParameter(params, "cardischarge", filterManager.getEmission());
		addBodyParameter(params, "carcolors", filterManager.getColor());
		return params;
	}

	/**
	 * Screens one value before adding it. null is skipped. Strings are skipped when empty or equal
	 * to "null" in any case, such as "NULL". A File is added as a file part. Any other type is
	 * sent as String.valueOf(value), so Boolean true becomes "true".
	 */
	private static RequestParams addBodyParameter(RequestParams params, String name, Object value)
	{
		if(value == null)
			return params;
		if (value instanceof String)
		{
			String valueStr = (String) value;
			if (!TextUtils.isEmpty(valueStr) && !"null".equalsIgnoreCase(valueStr))
			{
				params.addBodyParameter(name, valueStr);
			}
		}
		else if (value instanceof File)
		{
			params.addBodyParameter(name, (File) value);
		}
		else
		{
			params.addBodyParameter(name, String.valueOf(value));
		}
		return params;
	}

	public static RequestParams deleteCustomCar(String id,String type)
	{
		RequestParams params = getAuthParams(UrlUtil.del_custom_car);
		addBodyParameter(params, "id", id);
		addBodyParameter(params, "type", type);
		return params;
	}

	public static RequestParams transferCertList(int page)
	{
		RequestParams params = getAuthParams(UrlUtil.transferCertList);
		addBodyParameter(params, "page", page);
		return params;
	}

	public static RequestParams bidHistoryList(int page)
	{
		RequestParams params = getAuthParams(UrlUtil.bidHistoryList);
		addBodyParameter(params, "page", page);
		return params;
	}

	public static RequestParams transferCertDetail(String id)
	{
		RequestParams params = getAuthParams(UrlUtil.transferCertDetail);
		addBodyParameter(params, "id", id);
		return params;
	}

	public static RequestParams tradeCenterSummary()
	{
		return getAuthParams(UrlUtil.tradeCenterSummary);
	}

	public static RequestParams carsShowCarsList(FilterManager filterManager, boolean onlyCount)
	{
		RequestParams params = getAuthParams(UrlUtil.carsShowCarsList);
		addBodyParameter(params, "type", filterManager.getType());
		addBodyParameter(params, "brandnm", filterManager.getBrandName());
		addBodyParameter(params, "makerBrandCode", filterManager.getMaker());
		addBodyParameter(params, "seriesnm", filterManager.getSeriesName());
		addBodyParameter(params, "curlocation", filterManager.getCarLocations());
		addBodyParameter(params, "carage", filterManager.getAge());
		addBodyParameter(params, "carmileage", filterManager.getMileage());
		addBodyParameter(params, "carstatus", filterManager.getCarStatus());
		addBodyParameter(params, "carrank", filterManager.getCarLevel());
		addBodyParameter(params, "cardischarge", filterManager.getEmission());
		addBodyParameter(params, "carcolors", filterManager.getColor());
		addBodyParameter(params, "registerlocation", filterManager.getCarAbbrs());
		// A boolean is never skipped, so onlycount is always sent, as "true" or "false".
		addBodyParameter(params, "onlycount", onlyCount);
		addBodyParameter(params, "sort", filterManager.getSortRuleValue());
		return params;
	}

	public static RequestParams carsShowCustomCarsSummary()
	{
		return getAuthParams(UrlUtil.carsShowCustomCarsSummary);
	}

	public static RequestParams addTransferMoneyTicket(String bankaccount, String sheetcode,String picurl)
	{
		RequestParams params = getAuthParams(UrlUtil.addTransferMoneyTicket);
		addBodyParameter(params, "bankaccount", bankaccount);
		addBodyParameter(params, "sheetcode", sheetcode);
		addBodyParameter(params, "picurl", picurl);
		return params;
	}

	public static RequestParams addTransferTicket(String id, String comment, List<String> picurl)
	{
		RequestParams params = getAuthParams(UrlUtil.addTransferTicket);
		addBodyParameter(params, "id", id);
		addBodyParameter(params, "comments", comment);
		// Builds the picture list as JSON text by hand, one object per URL with picscategory
		// "100". For URLs a and b the result is
		// [{"picscategory":"100","picurl":"a"},{"picscategory":"100","picurl":"b"}].
		StringBuilder sb = new StringBuilder("[");
		// A null or empty list gives "[]". That is a non-empty string, so picslist is still sent.
		int count = picurl == null ? 0 : picurl.size();
		for(int i = 0; i < count; i++)
		{
			sb.append("{");
			sb.append("\"picscategory\":\"100\",");
			sb.append("\"picurl\":\"").append(picurl.get(i)).append("\"");
			sb.append("}");
			// A comma separates elements and is not placed after the last one.
			if(i != count - 1)
				sb.append(",");
		}
		sb.append("]");
		addBodyParameter(params, "picslist", sb.toString());
		return params;
	}

	public static RequestParams businessAreaList()
	{
		// The business area list is fetched with the base params only.
		return getRequestParams(UrlUtil.business_area);
	}

	public static RequestParams messageDetail(String id)
	{
		RequestParams params = getAuthParams(UrlUtil.messageDetail);
		addBodyParameter(params, "id", id);
		return params;
	}

	public static RequestParams tradeCenterItem(String id)
	{
		RequestParams params = getAuthParams(UrlUtil.tradeCenterItem);
		addBodyParameter(params, "id", id);
		return params;
	}

	public static RequestParams orderInfo(String id)
	{
		return null;
	}

	public static RequestParams transferCarTicketList(String id)
	{
		RequestParams params = getAuthParams(UrlUtil.transferCarTicketList);
		addBodyParameter(params, "id", id);
		return params;
	}

	public static RequestParams payOrderInfo(String tradeId)
	{
		RequestParams params = getAuthParams(UrlUtil.payOrderInfo);
		// The trade id is sent under the key id.
		addBodyParameter(params, "id", tradeId);
		return params;
	}

	public static RequestParams kxPay(String orderNo)
	{
		RequestParams params = getAuthParams(UrlUtil.kxPay);
		// The order number is sent under the key ordercode.
		addBodyParameter(params, "ordercode", orderNo);
		return params;
	}

	public static RequestParams confirmSettlement(String id)
	{
		RequestParams params = getAuthParams(UrlUtil.confirmSettlement);
		addBodyParameter(params, "id", id);
		return params;
	}

	public static RequestParams cancelBidPrice(String id)
	{
		RequestParams params = getAuthParams(UrlUtil.cancelBidPrice);
		addBodyParameter(params, "id", id);
		return params;
	}

	public static RequestParams confirmBidPrice(String id)
	{
		RequestParams params = getAuthParams(UrlUtil.confirmBidPrice);
		addBodyParameter(params, "id", id);
		return params;
	}

	public static RequestParams carCostDetail(String id)
	{
		RequestParams params = getAuthParams(UrlUtil.carCostDetail);
		addBodyParameter(params, "id", id);
		return params;
	}

	public static RequestParams feedbackAdd(String content)
	{
		RequestParams params = getAuthParams(UrlUtil.feedbackAdd);
		addBodyParameter(params, "content", content);
		return params;
	}

	public static RequestParams auctionList(FilterManager filterManager)
	{
		RequestParams params = getAuthParams(UrlUtil.auctionList);
		// status is filled from the manager's type, and type from its business city value.
		addBodyParameter(params, "status", filterManager.getType());
		addBodyParameter(params, "type", filterManager.getBusinessCityValue());
		return params;
	}

	public static RequestParams disclaimer()
	{
		return getAuthParams(UrlUtil.disclaimer);
	}

	public static RequestParams certificateManager()
	{
		return getAuthParams(UrlUtil.certificate_manager);
	}

	public static RequestParams certIntentList(int page, int type)
	{
		RequestParams params = getAuthParams(UrlUtil.certIntentList);
		addBodyParameter(params, "page", page);
		addBodyParameter(params, "type", type);
		// The page size comes from the Config constant and is stringified, so every page request
		// uses the same size.
		addBodyParameter(params, "page_size", String.valueOf(Config.DEFAULT_PAGE_SIZE));
		return params;
	}

	public static RequestParams certApplyList(int page, int type)
	{
		RequestParams params = getAuthParams(UrlUtil.certApplyList);
		addBodyParameter(params, "page", page);
		addBodyParameter(params, "type", type);
		addBodyParameter(params, "page_size", String.valueOf(Config.DEFAULT_PAGE_SIZE));
		return params;
	}

	public static RequestParams certIntentDetail(String id)
	{
		RequestParams params = getAuthParams(UrlUtil.certIntentDetail);
		addBodyParameter(params, "id", id);
		return params;
	}

	public static RequestParams addCertIntent(String id, int type, String comments)
	{
		RequestParams params = getAuthParams(UrlUtil.addCertIntent);
		addBodyParameter(params, "id", id);
		addBodyParameter(params, "type", type);
		addBodyParameter(params, "comments", comments);
		return params;
	}

	public static RequestParams addCertApply(int registerAddress, String registerCode, String dateCode, Set<Integer> conditionSet, int conditionSum,String comments)
	{
		RequestParams params = getAuthParams(UrlUtil.addCertApply);
		// registerCode is sent as id and registerAddress as type.
		addBodyParameter(params, "id", registerCode);
		addBodyParameter(params, "type", registerAddress);
		addBodyParameter(params, "comments", comments);
		addBodyParameter(params, "date", dateCode);
		// otherCondition is sent only when the sum is non-zero.
		if(conditionSum != 0)
			addBodyParameter(params, "otherCondition", conditionSum);
		if(conditionSet != null && conditionSet.size() > 0)
		{
			// Builds "[a,b,...]" in the set's iteration order. For {3,5} the loop makes "[3,5,"
			// and the trailing comma is then cut before "]" is added.
			String conditionStr = "[";
			for (Integer condition : conditionSet) {
				conditionStr += condition + ",";
			}
			if (conditionStr.length() > 1)
			{
				conditionStr = conditionStr.substring(0, conditionStr.length() - 1);
			}
			conditionStr+="]";
			addBodyParameter(params, "condtion", conditionStr);
		}
		return params;
	}

	public static RequestParams certApplyDetail(String id)
	{
		RequestParams params = getAuthParams(UrlUtil.certApplyDetail);
		addBodyParameter(params, "id", id);
		return params;
	}

	public static RequestParams certApplyProcedure(String id)
	{
		RequestParams params = getAuthParams(UrlUtil.certApplyProcedure);
		addBodyParameter(params, "id", id);
		return params;
	}

	public static RequestParams myMore()
	{
		return getAuthParams(UrlUtil.myMore);
	}

	public static RequestParams commercialCost(String cityId)
	{
		RequestParams params = getAuthParams(UrlUtil.commercialCost);
		// The city id decides which city's costs are returned; an empty id is dropped by the
		// helper.
		addBodyParameter(params, "cityId", cityId);
		return params;
	}

	public static RequestParams tradeCost(String cityId)
	{
		RequestParams params = getAuthParams(UrlUtil.tradeCost);
		addBodyParameter(params, "cityId", cityId);
		return params;
	}

	public static RequestParams commercialCityList()
	{
		return getAuthParams(UrlUtil.commercialCityList);
	}

	public static RequestParams tradeCityList()
	{
		return getAuthParams(UrlUtil.tradeCityList);
	}
}
