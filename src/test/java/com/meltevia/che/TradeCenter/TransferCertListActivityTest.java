/*
 * Walks a dealer through adding a transfer voucher: from the voucher list to the new-voucher form,
 * past the missing-photo check, through the album picker and the upload, then back to the
 * refreshed list and into the new voucher's detail. Setup fills the device album with two
 * temporary pictures. The final check downloads the voucher's picture url and compares its bytes
 * with the first album file, so the photo must pass through the whole upload path unchanged. The
 * pause().resume() calls stand for returning to a screen, which is when the form takes in the
 * picked photo and the list reloads.
 */
package com.meltevia.che.TradeCenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.meltevia.che.AppRunner;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.item_ui.AssignCertDetailDescViewHolder.DescModel;
import com.meltevia.che.TradeCenter.item_ui.AssignCertDetailPhotoViewHolder.PhotoModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransferCertListActivityTest {

    @Rule
    public final TestRule mLogin = TradeTests.loggedIn(false);

    @Before
    public void setUp() throws IOException {
        // Two pictures are put in the album, and read permission is granted, before any screen
        // queries it.
        TradeTests.albumHolds(2);
    }

    @Test
    public void aNewVoucherGoesUpWithItsPhotoAndHeadsTheList() throws IOException {
        ActivityController<TransferCertListActivity> controller = TradeTests.open(TransferCertListActivity.class);
        TransferCertListActivity list = controller.get();
        // The seed data starts with a single voucher.
        assertEquals(1, TradeTests.rows(list, TransferCertListActivity.TicketModel.class).size());

        list.getTitleRightTextButton().performClick();
        ActivityController<NewTransferCertActivity> form = TradeTests.next(list, NewTransferCertActivity.class);
        NewTransferCertActivity add = form.get();
        ((EditText) add.findViewById(R.id.et_bank_account)).setText("6222 0210 0100 5678");
        ((EditText) add.findViewById(R.id.et_sheet_code)).setText("20261220101500");
        add.findViewById(R.id.tv_submit).performClick();
        // A submit without a photo stops at this toast, and the form stays open.
        assertEquals("请选择转账凭证照片", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.iv_pic).performClick();
        // Picks the first album picture and confirms; pickPhotos throws if the album does not
        // close.
        TradeTests.pickPhotos(add, 1);
        // Stands for coming back from the album, so the form takes in the picked photo before it
        // is submitted again.
        form.pause().resume();
        add.findViewById(R.id.tv_submit).performClick();
        // The form finishes itself once the upload and the submit have completed.
        AppRunner.idleUntil(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        controller.pause().resume();
        // Resuming the list reloads it, and the new voucher heads it, making two rows.
        AppRunner.idleUntil(() -> TradeTests.rows(list, TransferCertListActivity.TicketModel.class).size() == 2);
        TransferCertListActivity.TicketModel ticket = TradeTests.rows(list, TransferCertListActivity.TicketModel.class).get(0);
        // The row text joins the entered sheet code with the pending review state.
        assertEquals("流水号 20261220101500（待审核）", ticket.desc);

        TradeTests.rowView(list, ticket).performClick();
        TransferCertDetailActivity detail = TradeTests.next(list, TransferCertDetailActivity.class).get();
        List<DescModel> lines = TradeTests.rows(detail, DescModel.class);
        assertEquals("转出账号：6222 0210 0100 5678", lines.get(0).desc);
        String pic = TradeTests.rows(detail, PhotoModel.class).get(0).pic1;
        // The picture url points at an image uploaded to the server.
        assertTrue(pic.contains("/img/upload-"));
        // what the voucher's picture url serves is the photo picked in the album
        try (InputStream shown = new URL(pic).openStream()) {
            // Album.sFiles keeps the files in creation order, so index 0 is the picture clicked
            // first in the album.
            assertArrayEquals(Files.readAllBytes(Paths.get(TradeTests.Album.sFiles.get(0))), shown.readAllBytes());
        }
    }
}
