/* Stand-in for the trade part of the app's API server (the TradeCenter/*, AuctionCenter/ConfirmBiddendPrice and
 * CancelBiddendPrice, Pay/* and Common/UploadFile paths of AppCommon/UrlUtil), put into ApiServer's handlers.
 * The dealers' trades, bid history and vouchers live in memory, seeded from trade-data.json beside this file,
 * each with its dealer's uid; a dealer is answered only its own. Every path wants a login, which ApiServer
 * checks. Payment is billing: an order stays unpaid until a test itself calls setPaid(). An uploaded file is
 * kept; ApiServer serves it back at the url that the upload answers. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.mine;
import static stubserver.ApiServer.ofDealer;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.page;
import static stubserver.ApiServer.str;

public class TradeApi {

    public static final int CODE_REFUSED = 3;

    private static TradeApi sApi;

    private final JsonObject mData;
    private final List<JsonObject> mTrades = new ArrayList<>();
    private final List<JsonObject> mMoneyTickets = new ArrayList<>();
    /** order code -> paid */
    private final Map<String, Boolean> mOrders = new HashMap<>();
    /** uploaded file url -> its bytes */
    private final Map<String, byte[]> mUploads = new HashMap<>();

    TradeApi(ApiServer server) throws IOException {
        sApi = this;
        mData = ApiServer.load("trade-data.json");
        for (JsonElement e : mData.getAsJsonArray("trades")) mTrades.add(e.getAsJsonObject());
        for (JsonElement e : mData.getAsJsonArray("moneyTickets")) mMoneyTickets.add(e.getAsJsonObject());
        server.mHandlers.put("TradeCenter/Summary", this::summary);
        server.mHandlers.put("TradeCenter/List", this::list);
        server.mHandlers.put("TradeCenter/Item", this::item);
        server.mHandlers.put("TradeCenter/TenderedLogList_v210", this::bidLogs);
        server.mHandlers.put("TradeCenter/CarCost/Detail", this::costs);
        server.mHandlers.put("TradeCenter/TransferMoneyTicket/List", req -> ok(page(mine(mMoneyTickets, req), str(req, "page"))));
        server.mHandlers.put("TradeCenter/TransferMoneyTicket/Item", this::moneyTicket);
        server.mHandlers.put("TradeCenter/TransferMoneyTicket/Add", this::addMoneyTicket);
        server.mHandlers.put("TradeCenter/TransferCarTicket/List", this::carTickets);
        server.mHandlers.put("TradeCenter/TransferCarTicket/Add", this::addCarTicket);
        server.mHandlers.put("AuctionCenter/ConfirmBiddendPrice", req -> decide(req, true));
        server.mHandlers.put("AuctionCenter/CancelBiddendPrice", req -> decide(req, false));
        server.mHandlers.put("TradeCenter/ConfirmSettlement", this::confirmSettlement);
        server.mHandlers.put("Pay/OrderInfo", this::orderInfo);
        server.mHandlers.put("Pay/KXPay", this::pay);
        server.mHandlers.put("Common/UploadFile", this::upload);
    }

    /** Billing stand-in: only a test's own call marks an order paid; the trade then goes on to 过户中. */
    public static void setPaid(String orderCode) {
        synchronized (sApi) {
            sApi.mOrders.put(orderCode, true);
            JsonObject trade = sApi.trade(orderCode.substring(2));
            setStatus(trade, "50", "过户中", "付款成功");
            trade.addProperty("transfercartype", "10");
            trade.addProperty("transfercarshow", "自行过户");
            trade.addProperty("transfercarcountdown", 15);
        }
    }

    /** The requesting dealer's trades of a menu code: its own code and the codes of its sub-states ("30" holds "31"). */
    private List<JsonObject> trades(JsonObject req, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : mine(mTrades, req)) {
            if (status.isEmpty() || str(t, "statuscode").charAt(0) == status.charAt(0)) out.add(t);
        }
        return out;
    }

    private JsonObject trade(String id) {
        for (JsonObject t : mTrades) if (str(t, "id").equals(id)) return t;
        return null;
    }

    /** The requesting dealer's trade of the id; another dealer's is null, as an unknown one is. */
    private JsonObject trade(JsonObject req, String id) {
        JsonObject t = trade(id);
        return ofDealer(t, req) ? t : null;
    }

    private JsonObject trade(JsonObject req) {
        return trade(req, str(req, "id"));
    }

    /** The requesting dealer's trade as the trade lists show it (for a message that tells of it), or null. */
    synchronized JsonObject tradeRow(JsonObject req, String id) {
        JsonObject t = trade(req, id);
        return t == null ? null : row(t);
    }

    private static JsonObject row(JsonObject trade) {
        JsonObject r = trade.deepCopy();
        r.remove("history");
        r.remove("costs");
        r.remove("carTickets");
        return r;
    }

    private static void setStatus(JsonObject trade, String code, String name, String event) {
        trade.addProperty("statuscode", code);
        trade.addProperty("statusname", name);
        JsonObject h = new JsonObject();
        h.addProperty("desc", event);
        h.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        trade.getAsJsonArray("history").add(h);
    }

    private synchronized JsonObject summary(JsonObject req) {
        JsonArray menu = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("menu")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("number", trades(req, str(m, "code")).size());
            menu.add(m);
        }
        return ok(menu);
    }

    private synchronized JsonObject list(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : trades(req, str(req, "status"))) rows.add(row(t));
        return ok(page(rows, str(req, "page")));
    }

    private synchronized JsonObject item(JsonObject req) {
        JsonObject t = trade(req);
        if (t == null) return fail(CODE_REFUSED, "交易不存在");
        JsonObject d = new JsonObject();
        d.addProperty("id", str(t, "id"));
        d.addProperty("title", str(t, "title"));
        d.addProperty("hint", "交易状态：" + str(t, "statusname"));
        String price = str(t, "bargainPriceStr").isEmpty() ? str(t, "tenderpriceStr") : str(t, "bargainPriceStr");
        d.addProperty("price", "成交价：" + price);
        StringBuilder summary = new StringBuilder();
        if (!str(t, "depositStr").isEmpty()) summary.append("保证金 ").append(str(t, "depositStr"));
        if (!str(t, "costStr").isEmpty()) summary.append(summary.length() > 0 ? "，" : "").append("服务费 ").append(str(t, "costStr"));
        d.addProperty("summary", summary.toString());
        d.addProperty("hasCost", t.has("costs"));
        d.addProperty("hasTransferTicket", t.has("carTickets") || str(t, "statuscode").equals("50"));
        d.add("history", t.getAsJsonArray("history").deepCopy());
        return ok(d);
    }

    private JsonObject bidLogs(JsonObject req) {
        return ok(page(mine(mData.getAsJsonArray("bidLogs"), req), str(req, "page")));
    }

    private synchronized JsonObject costs(JsonObject req) {
        JsonObject t = trade(req);
        if (t == null || !t.has("costs")) return fail(CODE_REFUSED, "暂无费用明细");
        return ok(t.getAsJsonObject("costs").deepCopy());
    }

    private synchronized JsonObject moneyTicket(JsonObject req) {
        for (JsonObject m : mine(mMoneyTickets, req)) if (str(m, "id").equals(str(req, "id"))) return ok(m.deepCopy());
        return fail(CODE_REFUSED, "凭证不存在");
    }

    private synchronized JsonObject addMoneyTicket(JsonObject req) {
        if (str(req, "bankaccount").isEmpty() || str(req, "sheetcode").isEmpty()) return fail(CODE_REFUSED, "请填写转出账号和流水号");
        if (!mUploads.containsKey(str(req, "picurl"))) return fail(CODE_REFUSED, "请上传转账凭证照片");
        JsonObject m = new JsonObject();
        m.addProperty("id", "M" + (3001 + mMoneyTickets.size()));
        m.addProperty("uid", str(req, "uid"));
        for (String key : new String[]{"bankaccount", "sheetcode", "picurl"}) m.addProperty(key, str(req, key));
        m.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        m.addProperty("statusname", "待审核");
        mMoneyTickets.add(0, m);
        return ok(m.deepCopy());
    }

    private synchronized JsonObject carTickets(JsonObject req) {
        JsonObject t = trade(req);
        if (t == null) return fail(CODE_REFUSED, "交易不存在");
        return ok(t.has("carTickets") ? t.getAsJsonArray("carTickets").deepCopy() : new JsonArray());
    }

    /** A self-transfer trade in 过户中 takes one upload of its transfer certificate (comments and photos). */
    private synchronized JsonObject addCarTicket(JsonObject req) {
        JsonObject t = trade(req);
        if (t == null || !str(t, "statuscode").equals("50") || !str(t, "transfercartype").equals("10")) {
            return fail(CODE_REFUSED, "该交易不能上传过户凭证");
        }
        JsonArray pics;
        try {
            pics = JsonParser.parseString(str(req, "picslist")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(CODE_REFUSED, "照片格式错误");
        }
        if (pics.size() == 0) return fail(CODE_REFUSED, "请上传过户凭证照片");
        for (JsonElement p : pics) {
            if (!mUploads.containsKey(str(p.getAsJsonObject(), "picurl"))) return fail(CODE_REFUSED, "照片未上传");
        }
        JsonObject ticket = new JsonObject();
        ticket.addProperty("comments", str(req, "comments"));
        ticket.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        ticket.add("picslist", pics);
        if (!t.has("carTickets")) t.add("carTickets", new JsonArray());
        t.getAsJsonArray("carTickets").add(ticket);
        t.addProperty("isBzUpload", true);
        setStatus(t, "50", "过户中", "上传过户凭证");
        return ok(null);
    }

    /** 确认价格 / 取消 on a trade in 待确认 whose price is still waiting for the dealer. */
    private synchronized JsonObject decide(JsonObject req, boolean confirm) {
        JsonObject t = trade(req);
        if (t == null || !str(t, "statuscode").equals("20") || t.get("isConfirmPrice").getAsInt() != 0) {
            return fail(CODE_REFUSED, "该交易已处理");
        }
        t.addProperty("isConfirmPrice", confirm ? 1 : 2);
        if (confirm) setStatus(t, "30", "待签约", "确认成交价格");
        else setStatus(t, "90", "交易失败", "放弃成交");
        return ok(null);
    }

    /** 确认对帐 on a trade in 待结算 that is not yet being settled. */
    private synchronized JsonObject confirmSettlement(JsonObject req) {
        JsonObject t = trade(req);
        if (t == null || !str(t, "statuscode").equals("70") || str(t, "statusname").equals("结算中")) {
            return fail(CODE_REFUSED, "该交易不能确认对帐");
        }
        setStatus(t, "70", "结算中", "确认对帐");
        return ok(null);
    }

    /** The order of a trade in 待付款: its code is "PO" + the trade id. */
    private synchronized JsonObject orderInfo(JsonObject req) {
        JsonObject t = trade(req);
        if (t == null || !str(t, "statuscode").equals("40")) return fail(CODE_REFUSED, "该交易无需付款");
        String code = "PO" + str(t, "id");
        mOrders.putIfAbsent(code, false);
        JsonObject d = new JsonObject();
        d.addProperty("ordercode", code);
        d.addProperty("title", str(t, "title"));
        d.addProperty("amountStr", str(t, "bargainPriceStr"));
        d.addProperty("paid", mOrders.get(code));
        return ok(d);
    }

    private synchronized JsonObject pay(JsonObject req) {
        Boolean paid = mOrders.get(str(req, "ordercode"));
        if (paid == null || trade(req, str(req, "ordercode").substring(2)) == null) return fail(CODE_REFUSED, "订单不存在");
        JsonObject d = new JsonObject();
        d.addProperty("ordercode", str(req, "ordercode"));
        d.addProperty("paid", paid);
        return ok(d);
    }

    /** A multipart upload whose file must match its md5; answers the url the file is kept under. */
    private synchronized JsonObject upload(JsonObject req) {
        byte[] file = str(req, "file").isEmpty() ? null : Base64.getDecoder().decode(str(req, "file"));
        if (file == null || file.length == 0) return fail(CODE_REFUSED, "请选择文件");
        if (!ApiServer.hex("MD5", file).equalsIgnoreCase(str(req, "md5"))) return fail(CODE_REFUSED, "文件校验失败");
        String url = "http://127.0.0.1:" + ApiServer.port() + "/img/upload-" + (mUploads.size() + 1) + ".png";
        mUploads.put(url, file);
        JsonObject d = new JsonObject();
        d.addProperty("url", url);
        return ok(d);
    }

    /** The file kept under the url whose path (without the leading "/") this is; null for any other. */
    static byte[] uploaded(String path) {
        synchronized (sApi) {
            return sApi.mUploads.get("http://127.0.0.1:" + ApiServer.port() + "/" + path);
        }
    }

    /**
     * A multipart/form-data body as a request object: text parts as strings, file parts as base64; null for
     * any other content type.
     */
    static JsonObject multipart(String contentType, byte[] body) {
        if (contentType == null || !contentType.startsWith("multipart/form-data")) return null;
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) return null;
        JsonObject req = new JsonObject();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            req.addProperty(name.group(1), head.contains("filename=")
                    ? Base64.getEncoder().encodeToString(bytes) : new String(bytes, StandardCharsets.UTF_8));
        }
        return req;
    }
}
