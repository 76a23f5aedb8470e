/*
 * Tests the picture picker with a logged-in dealer and an album seeded with three pictures. The
 * limit passed when the picker opens caps how many pictures can be checked. A denied read
 * permission leaves a toast and a single error row in place of the pictures.
 */
package com.meltevia.che.AppCommon.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.meltevia.che.AppRunner;
import com.meltevia.che.TradeCenter.TradeTests;
import com.solvero.appbase.ui.base.NetErrorViewHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Rule
    public final TestRule mLogin = TradeTests.loggedIn(false);

    @Before
    public void setUp() throws IOException {
        TradeTests.albumHolds(3);
    }

    @Test
    public void noMorePicturesThanAskedForArePicked() {
        // The screen opens with a pick limit of 2, the number named in the toast below.
        AlbumActivity album = TradeTests.open(AlbumActivity.class, 2).get();
        List<AlbumPhotoViewHolder.PhotoModel> photos = TradeTests.rows(album, AlbumPhotoViewHolder.PhotoModel.class);
        assertEquals(3, photos.size());
        for (AlbumPhotoViewHolder.PhotoModel photo : photos) {
            // Clicking all three checks the first two and refuses the third with a toast, leaving
            // [true, true, false].
            TradeTests.rowView(album, photo).performClick();
        }
        assertEquals("最多选择2张", ShadowToast.getTextOfLatestToast());
        TradeTests.rowView(album, photos.get(0)).performClick();
        TradeTests.rowView(album, photos.get(2)).performClick();
        // Unchecking 0 gives [false, true, false], which leaves one checked, so checking 2 is
        // allowed and gives [false, true, true].
        assertEquals("[false, true, true]", photos.stream().map(p -> p.checked).toList().toString());
    }

    @Test
    public void withoutTheRightToReadPicturesTheAlbumSaysSo() {
        // With READ_MEDIA_IMAGES denied, the screen has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        AlbumActivity album = TradeTests.open(AlbumActivity.class, 1).get();
        ShadowActivity.PermissionsRequest request = shadowOf(album).getLastRequestedPermission();
        // The test answers the screen's own request with a denial, reusing the request code and
        // permissions that the screen asked for.
        album.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppRunner.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有读取相册的权限", ShadowToast.getTextOfLatestToast());
        // One error row replaces the picture rows.
        assertEquals(1, TradeTests.rows(album, NetErrorViewHolder.NetErrorModel.class).size());
    }
}
