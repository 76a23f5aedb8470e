package com.meltevia.che.TradeCenter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.album.AlbumActivity;
import com.meltevia.che.AppCommon.album.AlbumPhotoViewHolder;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.R;
import com.solvero.appbase.ui.detail_page.DetailPageAdapter;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/**
 * The trade screens' tests: a logged-in dealer against fresh seed data, and the screens as a user sees them.
 */
public final class TradeTests {

    /**
     * This class is never instantiated and only offers static helpers.
     */
    private TradeTests() {
    }

    /** A test's rule: logged in as login(trial) before it, nobody logged in after it (LoginModel keeps its own copy). */
    public static TestRule loggedIn(final boolean trial) {
        // ExternalResource runs after() even when the test fails, so no login carries over into
        // the next test.
        return new ExternalResource() {
            @Override
            protected void before() {
                login(trial);
            }

            @Override
            protected void after() {
                LoginModel.clear();
            }
        };
    }

    /** The stand-in anew from its seed data, and a dealer (or a trial account) logged in. */
    public static void login(boolean trial) {
        ApiServer.stop();
        DealerSteps.login(trial);
    }

    /** The screen opened as EasyOpenUtil opens it, started and shown. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Object... params) {
        // EasyOpenUtil starts the screen from the application. The recorded intent is replayed so
        // the screen gets the extras exactly as the app builds them.
        EasyOpenUtil.open(RuntimeEnvironment.getApplication(), screen, params);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs create, start and resume, and visible() attaches the window so rows can be
        // laid out and clicked.
        return Robolectric.buildActivity(screen, intent).setup().visible();
    }

    /** The screen that the activity opened last, started and shown. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was opened. The error message names whatever did open
        // instead.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().visible();
    }

    /** The list's rows of the given class, once the list holds one. */
    public static <T> List<T> rows(Activity activity, Class<T> rowClass) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Rows load asynchronously. Waiting for the first match keeps callers from reading an
        // empty list before the load arrives, and a class that never appears waits as long as
        // idleUntil does.
        AppRunner.idleUntil(() -> !collect(list, rowClass).isEmpty());
        return collect(list, rowClass);
    }

    private static <T> List<T> collect(RecyclerView list, Class<T> rowClass) {
        List<T> rows = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The adapter is null until the screen sets it. Any adapter that is set must be a
        // DetailPageAdapter.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Object row = ((DetailPageAdapter) adapter).getDataList().get(i);
            if (rowClass.isInstance(row)) {
                rows.add(rowClass.cast(row));
            }
        }
        return rows;
    }

    /** The laid-out view of the row that shows the model. */
    public static View rowView(Activity activity, Object model) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // indexOf matches by equals, so the model must come from the current data list, such as
        // one returned by rows().
        int position = ((DetailPageAdapter) list.getAdapter()).getDataList().indexOf(model);
        // Rows off screen have no view holder, so the list is scrolled to the row first and the
        // test waits for it to be bound.
        list.scrollToPosition(position);
        AppRunner.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pictures in the device's album (the MediaStore images), the album readable. */
    public static void albumHolds(int count) throws IOException {
        // The file list is static and shared by every test, so it is emptied before each fill.
        Album.sFiles.clear();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("photo" + i + "-", ".png");
            // Each file gets different bytes, so an upload can be matched to the picture that was
            // picked.
            Files.write(file.toPath(), ("picture " + i).getBytes(StandardCharsets.UTF_8));
            Album.sFiles.add(file.getPath());
        }
        // Registering under MediaStore's authority routes the album's image queries to Album.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        // The album screen needs this permission before it will read the pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** In the album that the activity opened: the first count pictures picked, then 确定. */
    public static void pickPhotos(Activity from, int count) {
        AlbumActivity album = next(from, AlbumActivity.class).get();
        List<AlbumPhotoViewHolder.PhotoModel> photos = rows(album, AlbumPhotoViewHolder.PhotoModel.class);
        for (int i = 0; i < count; i++) {
            rowView(album, photos.get(i)).performClick();
        }
        // The title's right button is the album's 确定.
        album.getTitleRightTextButton().performClick();
        if (!album.isFinishing()) {
            throw new AssertionError("the album stays open");
        }
    }

    /** The album of the device: MediaStore's images as a provider answers them, newest first. */
    public static class Album extends ContentProvider {
        /**
         * These are file paths in the order they were added, and they become the cursor's rows.
         */
        static final List<String> sFiles = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row fills only the first column of the requested projection, so a projection of
            // more than one column makes addRow throw. Selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String file : sFiles) {
                cursor.addRow(new Object[]{file});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
