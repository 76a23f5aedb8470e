/*
 * Binds JSON trade records, parsed by TradeItemModel.parserModel, into one TradeItemViewHolder
 * that is inflated once per test, then reads back which action buttons show. Reusing a single
 * holder mirrors RecyclerView recycling. In the second test one record is bound over another to
 * check that nothing from the earlier bind carries over into the later one. The JSON uses unquoted
 * keys and single quotes, which org.json's lenient parser accepts.
 */
package com.meltevia.che.TradeCenter.item_ui;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltevia.che.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The action buttons by trade state, on one recycled row as a list rebinds it.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeItemViewHolderTest {

    private TradeItemViewHolder mHolder;

    @Before
    public void setUp() {
        // Inflated without a parent, and reused by every bind within a test, the way a recycled
        // row would be.
        mHolder = new TradeItemViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.page_detail_trade_list_item, null));
    }

    private void bind(String json) throws JSONException {
        // Every bind uses position 0, since only the model decides what the row shows here.
        mHolder.bindModel(0, TradeItemModel.parserModel(new JSONObject(json)));
    }

    /** "确认价格|取消" style: the ok button's text (or "-" when hidden), and whether 取消 shows. */
    private String buttons() {
        TextView ok = (TextView) mHolder.findViewById(R.id.tv_ok);
        // A hidden ok button reads as "-", whatever text it still holds from an earlier bind.
        String okText = ok.getVisibility() == View.VISIBLE ? ok.getText().toString() : "-";
        return okText + (mHolder.findViewById(R.id.tv_cancel).getVisibility() == View.VISIBLE ? "|取消" : "");
    }

    @Test
    public void eachStateOffersItsOwnAction() throws JSONException {
        // State 20 offers the price confirmation and 取消 only while isConfirmPrice is 0.
        bind("{statuscode:'20', isConfirmPrice:0}");
        assertEquals("确认价格|取消", buttons());
        bind("{statuscode:'20', isConfirmPrice:1}");
        assertEquals("-", buttons());
        bind("{statuscode:'40', tenderpricesequence:1}");
        assertEquals("立即付款", buttons());
        // State 50 offers the voucher upload only for transfercartype 10 with no voucher uploaded
        // yet.
        bind("{statuscode:'50', transfercartype:'10', isBzUpload:false}");
        assertEquals("上传凭证", buttons());
        bind("{statuscode:'50', transfercartype:'10', isBzUpload:true}");
        assertEquals("-", buttons());
        bind("{statuscode:'50', transfercartype:'20', isBzUpload:false}");
        assertEquals("-", buttons());
        // In state 70 the statusname decides: 待结算 offers the statement check, 结算中 offers nothing.
        bind("{statuscode:'70', statusname:'待结算'}");
        assertEquals("确认对帐", buttons());
        bind("{statuscode:'70', statusname:'结算中'}");
        assertEquals("-", buttons());
        bind("{statuscode:'80'}");
        assertEquals("-", buttons());
    }

    @Test
    public void aRecycledRowKeepsNothingOfTheRowBefore() throws JSONException {
        // A payable row is bound first, then an unknown state 99; the pay button must not carry
        // over.
        bind("{statuscode:'40', tenderpricesequence:1, signedtime:''}");
        bind("{statuscode:'99', carrank:'A'}");
        assertEquals("-", buttons());

        bind("{statuscode:'50', transfercartype:'20', signedtime:''}");
        // A rank-2 record is bound over a state-50 row; the time view must show, and the rank text
        // must use 12sp.
        bind("{statuscode:'31', tenderpricesequence:2, endtimes:'12-14 15:00结束'}");
        assertEquals(View.VISIBLE, mHolder.findViewById(R.id.tv_time).getVisibility());
        TextView rank = (TextView) mHolder.findViewById(R.id.tv_rank);
        assertEquals("第2名", rank.getText().toString());
        // The expected size converts 12sp to pixels with the test display's metrics; the 0.01
        // tolerance allows for float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, rank.getResources().getDisplayMetrics()),
                rank.getTextSize(), 0.01f);
    }
}
