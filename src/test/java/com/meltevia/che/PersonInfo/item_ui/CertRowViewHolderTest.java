/*
 * Binds an inflated car-file row with one status and then rebinds the same holder with another. It
 * checks the submit button's text and background, once for the application holder and once for the
 * intent holder.
 */
package com.meltevia.che.PersonInfo.item_ui;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltevia.che.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The car file rows' buttons by status, on one recycled row as a list rebinds it.
 */
@RunWith(RobolectricTestRunner.class)
public class CertRowViewHolderTest {

    /**
     * Inflates the row layout with no parent, so each call gives a separate row.
     */
    private static View row() {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.page_detail_cert_item, null);
    }

    /**
     * Model with only its status set; every other field keeps its default.
     */
    private static CertItemModel cert(int status) {
        CertItemModel model = new CertItemModel();
        model.setStatus(status);
        return model;
    }

    /** The submit button's text, and whether it has its button background. */
    private static String submit(View row) {
        // Returns the button text with "|button" appended when a background is set, e.g.
        // "提交申请|button"; a button left without a background reads just "提交申请".
        TextView down = (TextView) row.findViewById(R.id.tv_down);
        return down.getText() + (down.getBackground() != null ? "|button" : "");
    }

    @Test
    public void aRowRecycledFromALinkRowGetsItsSubmitButtonBack() {
        View applyRow = row();
        CertApplyViewHolder apply = new CertApplyViewHolder(applyRow);
        // Binds status 30 and then 10 on the same holder, so the second bind must undo whatever
        // the first changed on the button.
        apply.bindModel(0, cert(30));
        apply.bindModel(0, cert(10));
        assertEquals("提交申请|button", submit(applyRow));

        View intentRow = row();
        CertIntentViewHolder intent = new CertIntentViewHolder(intentRow);
        intent.bindModel(0, cert(20));
        intent.bindModel(0, cert(10));
        assertEquals("提交意向|button", submit(intentRow));
    }
}
