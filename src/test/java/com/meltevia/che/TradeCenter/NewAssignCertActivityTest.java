/*
 * Uploads a transfer certificate from a trade's row in the trade list. It then checks that the
 * list stops offering the upload and that the trade detail opens the uploaded comment and photos.
 * setUp puts three photos in the album before each test, and the pick step takes all three. The
 * list and the form are each paused and resumed to pick up results, and each wait idles the looper
 * until the asynchronous step shows on screen.
 */
package com.meltevia.che.TradeCenter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltevia.che.AppRunner;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.item_ui.AssignCertDetailDescViewHolder.DescModel;
import com.meltevia.che.TradeCenter.item_ui.AssignCertDetailPhotoViewHolder.PhotoModel;
import com.meltevia.che.TradeCenter.item_ui.TradeDetailTitleViewHolder;
import com.meltevia.che.TradeCenter.item_ui.TradeItemModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewAssignCertActivityTest {

    @Rule
    public final TestRule mLogin = TradeTests.loggedIn(false);

    @Before
    public void setUp() throws IOException {
        // This must run before the form opens the album, because three photos are picked later.
        TradeTests.albumHolds(3);
    }

    @Test
    public void aSelfTransferUploadsItsCertificateFromItsRowAndTheListReloads() {
        // Opens the list with the arguments "过户中" and "50"; the upload is tested on its first row.
        ActivityController<TradeListActivity> controller = TradeTests.open(TradeListActivity.class, "过户中", "50");
        TradeListActivity list = controller.get();
        TradeItemModel self = TradeTests.rows(list, TradeItemModel.class).get(0);
        TextView upload = (TextView) TradeTests.rowView(list, self).findViewById(R.id.tv_ok);
        assertEquals("上传凭证", upload.getText().toString());

        upload.performClick();
        ActivityController<NewAssignCertActivity> form = TradeTests.next(list, NewAssignCertActivity.class);
        NewAssignCertActivity add = form.get();
        // The form receives the row's trade id as its ID extra.
        assertEquals("T1007", add.getIntent().getStringExtra(NewAssignCertActivity.ID));
        ((EditText) add.findViewById(R.id.et_comment)).setText("本人已办完过户");
        add.findViewById(R.id.tv_add_photo).performClick();
        TradeTests.pickPhotos(add, 3);
        form.pause().resume();
        // After the pause and resume, the form shows one view in ll_photos per picked photo.
        assertEquals(3, ((LinearLayout) add.findViewById(R.id.ll_photos)).getChildCount());
        add.findViewById(R.id.tv_submit).performClick();
        AppRunner.idleUntil(add::isFinishing);

        controller.pause().resume();
        // The list refreshes after it resumes, and the first row's tv_ok is then hidden.
        AppRunner.idleUntil(() -> TradeTests.rows(list, TradeItemModel.class).get(0).hasUploadTransfer());
        assertEquals(View.GONE, TradeTests.rowView(list, TradeTests.rows(list, TradeItemModel.class).get(0)).findViewById(R.id.tv_ok).getVisibility());

        // The trade's detail links to the certificate: its comment and the photos two to a row.
        TradeDetailActivity detail = TradeTests.open(TradeDetailActivity.class, "T1007").get();
        List<TradeDetailTitleViewHolder.TitleModel> titles = TradeTests.rows(detail, TradeDetailTitleViewHolder.TitleModel.class);
        // The certificate link is the title row that starts with "过户凭证"; get() fails the test if
        // the detail has no such row.
        TradeDetailTitleViewHolder.TitleModel link = titles.stream().filter(t -> t.title.startsWith("过户凭证")).findFirst().get();
        TradeTests.rowView(detail, link).performClick();
        AssignCertDetailActivity cert = TradeTests.next(detail, AssignCertDetailActivity.class).get();
        assertEquals("本人已办完过户", TradeTests.rows(cert, DescModel.class).get(0).desc);
        List<PhotoModel> photos = TradeTests.rows(cert, PhotoModel.class);
        // Photos are laid out two to a row, so three photos give two rows: the first holds photos
        // one and two, and the second holds photo three with pic2 left null.
        assertEquals(2, photos.size());
        assertEquals(null, photos.get(1).pic2);
    }
}
