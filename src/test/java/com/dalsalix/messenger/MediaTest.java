/*
 * Runs the app under Robolectric with native graphics, against a gallery content provider defined
 * here and shared storage pinned to one directory for the whole class. The tests drive three
 * flows: picking, cropping and uploading the own avatar from the card; viewing a contact's avatar
 * at full size; and a web page's request for a gallery picture that is previewed, drawn on,
 * uploaded and handed back to the page. Every picture is a single-colour JPEG, and the tests check
 * results by reading pixels rounded to pure colours, which keeps the checks robust to JPEG noise.
 * Screens that return results are started by hand, and each result is passed back explicitly.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.contact.IMEContactController;
import com.dalsalix.messenger.ui.personal.AvatarEditorAct;
import com.dalsalix.messenger.ui.personal.AvatarShowAct;
import com.dalsalix.messenger.web.WebJsBridge;
import com.dalsalix.messenger.web.WebViewActivity;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;

/** The own avatar changed from the card, a contact's viewed from the profile; gallery pictures picked, previewed, edited and uploaded for a web page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest extends AppTestBase {

    /** The device's gallery: MediaStore's images table, which Robolectric leaves out. */
    public static class Gallery extends ContentProvider {
        /**
         * Created in onCreate; it lives only as long as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each setup starts with an empty gallery.
            db = SQLiteDatabase.create(null);
            // Only the columns that addToGallery fills.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT, _data TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // More than three segments means a single-row Uri. For example,
            // "external/images/media/5" has four segments, while the table Uri
            // "external/images/media" has three.
            boolean one = uri.getPathSegments().size() > 3;
            // For a single-row Uri, the caller's selection and arguments are replaced by a match
            // on the trailing id.
            return db.query("images", projection, one ? "_id=?" : selection,
                    one ? new String[]{uri.getLastPathSegment()} : args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id that SQLite assigns to the new row is appended to the table Uri, giving the
            // row's own Uri.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports the JPEG type, matching what writePicture stores.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Nothing is deleted, and zero rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            // Nothing is updated, and zero rows are reported.
            return 0;
        }
    }

    /** The device's shared storage: the first test's, which the app's FileProvider keeps as its root for the class. */
    private static Path SDCARD;

    @Before
    public void device() throws Exception {
        // Set only in the first test; later tests reuse the same directory as storage root.
        if (SDCARD == null) SDCARD = Environment.getExternalStorageDirectory().toPath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The public directory is the storage root itself, so DIRECTORY_PICTURES resolves to a
        // folder under SDCARD.
        ShadowEnvironment.setExternalStorageDirectory(SDCARD);
        ShadowEnvironment.setExternalStoragePublicDirectory(SDCARD);
        // Registered under the "media" authority, which MediaStore Uris such as
        // EXTERNAL_CONTENT_URI use, so the app's gallery queries reach this provider.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    @Test
    public void avatarPickedFromTheGalleryIsCroppedUploadedAndShownOnTheCard() throws Exception {
        Activity main = signedInAtMain(server.addAccount("13800000601", "pw"));
        // A crop activity that accepts the CROP action for any image type, so the editor's crop
        // intent resolves and is started under that package.
        ComponentName crop = new ComponentName("com.android.gallery3d", "com.android.gallery3d.Crop");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(crop);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addDataType("image/*");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(crop, filter);
        Activity card = fromMeTab(main, R.id.view_description);

        // The click is repeated until a start appears, because the card may not have loaded its
        // data when the first click arrives.
        assertTrue("card loaded", until(() -> {
            card.findViewById(R.id.view_avator).performClick();
            return shadowOf(app()).peekNextStartedActivity() != null;
        }));
        Activity editor = start(awaitStarted(1000));
        assertEquals(AvatarEditorAct.class, editor.getClass());
        editor.findViewById(R.id.change_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mobile_phone_album).performClick();
        Intent pick = awaitStarted(1000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the editor a blue picture as the album's choice.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(addToGallery("me.jpg", Color.BLUE)));

        Intent cropping = awaitStarted(1000);
        assertEquals("com.android.gallery3d", cropping.getPackage());
        // Writes a red picture to the output path the crop intent asked for, as a crop app would,
        // before reporting success.
        writePicture(new File(((Uri) cropping.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
        shadowOf(editor).receiveResult(cropping, Activity.RESULT_OK, new Intent());

        ImageView avatar = card.findViewById(R.id.iv_photo);
        // Red, not the picked blue, shows that the cropped file is what was uploaded and shown.
        assertTrue("the card shows the uploaded picture", until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Picasso batches its answers for 200 ms
            return Color.RED == colorOf(avatar);
        }));
    }

    @Test
    public void contactsAvatarOpensFullSizeFromTheProfile() throws Exception {
        StandInServer.Account me = server.addAccount("13800000603", "pw");
        StandInServer.Account bob = server.addAccount("13800000604", "pw");
        server.contacts.befriend(me, bob);
        // Bob's photo is blue, and the full-size screen is expected to show that colour.
        server.contacts.setPhoto(bob, jpeg(Color.BLUE));
        // The contacts fragment is picked by type from the main window's fragments, and its list
        // view is found within it.
        ListView list = ContactsTest.find(((FragmentActivity) signedInAtMain(me)).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof IMEContactController).findFirst().get().getView(), ListView.class);
        assertTrue("friends loaded", until(() -> list.getAdapter().getCount() == 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity profile = start(awaitStarted(5000));

        assertTrue("card loaded", until(() -> {
            profile.findViewById(R.id.profile_avator).performClick();
            return shadowOf(app()).peekNextStartedActivity() != null;
        }));
        Activity show = start(awaitStarted(1000));
        assertEquals(AvatarShowAct.class, show.getClass());
        ImageView picture = show.findViewById(R.id.picture);
        assertTrue("the picture is shown", until(() -> Color.BLUE == colorOf(picture)));
        // Once the picture is shown, the loading indicator must be gone.
        assertEquals(View.GONE, show.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void webPageGetsAGalleryPicturePreviewedEditedAndUploaded() throws Exception {
        server.home.addApp("校园服务", "相册", "Photos", "web", server.baseUrl() + "/h5/login.html?entry=photos", "", false);
        Activity main = signedInAtMain(server.addAccount("13800000602", "pw"));
        addToGallery("class.jpg", Color.GREEN);
        Activity web = start(fromAppsTab(main, 0));
        WebJsBridge bridge = Pages.bridge(web);
        HandlerThread javaBridge = new HandlerThread("JavaBridge");
        javaBridge.start();
        // The bridge method is called on a thread named JavaBridge, the thread on which Android's
        // WebView runs JavaScript interface calls, rather than on the main thread.
        new Handler(javaBridge.getLooper()).post(() -> bridge.webNeedSelectImage("1"));
        // Waits until a dialog is showing, then taps its album option.
        untilValue(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? (View) ShadowDialog.getLatestDialog().findViewById(R.id.mobile_phone_album) : null).performClick();

        // The bridge first starts a host screen, then the host starts the picker.
        Activity host = start(awaitStarted(1000));
        Intent pick = awaitStarted(1000);
        Activity picker = start(pick);
        // Taps the first album, then the first picture in that album's grid; each list is taken
        // only once it has rows.
        untilValue(() -> list(picker.findViewById(R.id.content), ListView.class)).performItemClick(null, 0, 0);
        untilValue(() -> list(picker.findViewById(R.id.content), GridView.class)).performItemClick(null, 0, 0);
        Intent previewing = awaitStarted(1000);
        Activity preview = start(previewing);
        assertTrue("preview shown", until(() -> ((ViewPager) preview.findViewById(R.id.pager)).getAdapter() != null));
        preview.findViewById(R.id.edit).performClick();
        Intent editing = awaitStarted(1000);
        Activity edit = start(editing);
        View image = edit.findViewById(R.id.image);
        // Five events with x at 0, w/4, w/2, 3w/4 and w, all at half height: a down, three moves
        // and an up.
        for (int i = 0; i <= 4; i++) { // a stroke across the middle
            image.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : i == 4
                    ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, image.getWidth() * i / 4f, image.getHeight() / 2f, 0));
        }
        edit.findViewById(R.id.titlebar_rightbutton).performClick();

        // Results go back innermost first: the editor to the preview, the preview to the picker,
        // and the picker to the host.
        returnResult(preview, editing, edit);
        returnResult(picker, previewing, preview);
        returnResult(host, pick, picker);
        // The WebViewActivity's private webView field is read by reflection, and its inner view is
        // cast to Android's WebView so that its shadow can report the last URL loaded.
        Field webView = WebViewActivity.class.getDeclaredField("webView");
        webView.setAccessible(true);
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) webView.get(web)).getView();
        String added = untilValue(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:addImg")
                ? shadowOf(page).getLastLoadedUrl() : null);
        List<String> uploads = server.personal.uploads();
        String path = uploads.get(uploads.size() - 1);
        assertEquals("javascript:addImg('https://files.messenger.example" + path + "')", added);
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(server.baseUrl() + path).openStream());
        // A quarter of the way down lies only the green picture; the middle row holds the red
        // stroke drawn above.
        assertEquals("the picture", Color.GREEN, pure(uploaded, uploaded.getWidth() / 2, uploaded.getHeight() / 4));
        assertEquals("the stroke", Color.RED, pure(uploaded, uploaded.getWidth() / 2, uploaded.getHeight() / 2));
        javaBridge.quitSafely();
    }

    /** Hands the result a finished screen set back to the screen that started it, as Android does. */
    private static void returnResult(Activity caller, Intent started, Activity finished) {
        // The finished screen must have called finish before its result is passed on.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Writes a picture of one colour into the gallery's Pictures folder; returns its gallery Uri. */
    private Uri addToGallery(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, name);
        writePicture(file, color);
        ContentValues row = new ContentValues();
        // The bucket id is the string form of the hash of the lowercased folder path, so all
        // pictures written to the same folder share one album.
        row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(dir.getPath().toLowerCase().hashCode()));
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        // The row's Uri is built by Gallery.insert, with the new row id appended.
        return app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    private static void writePicture(File file, int color) throws Exception {
        // Creates any missing folders first, such as Pictures on first use or the crop output's
        // folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(color));
        }
    }

    /** A 400x300 JPEG of one colour. */
    private static byte[] jpeg(int color) {
        // ARGB_8888 at quality 100 keeps the decoded colours near the pure colour passed in.
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** The colour at the middle of an ImageView's picture, rounded to a pure colour; 0 without a picture. */
    private static int colorOf(ImageView v) {
        // Zero never equals a pure colour, since those all carry full alpha (Color.BLACK is
        // 0xFF000000). A screen without a picture therefore never passes a colour check.
        if (!(v.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return pure(b, b.getWidth() / 2, b.getHeight() / 2);
    }

    private static int pure(Bitmap b, int x, int y) {
        // Each channel becomes 255 only above 128. For example, a JPEG red of (254, 2, 0) becomes
        // (255, 0, 0), while a channel of exactly 128 becomes 0.
        int p = b.getPixel(x, y);
        return Color.rgb(Color.red(p) > 128 ? 255 : 0, Color.green(p) > 128 ? 255 : 0, Color.blue(p) > 128 ? 255 : 0);
    }

    /** The list of that type under root, once it shows a row; else null. */
    private static AbsListView list(View root, Class<? extends AbsListView> type) {
        // A list of the right type with no rows is skipped. The search goes depth-first and
        // returns the first match in child order.
        if (type.isInstance(root) && ((AbsListView) root).getCount() > 0) return (AbsListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                AbsListView l = list(((ViewGroup) root).getChildAt(i), type);
                if (l != null) return l;
            }
        }
        return null;
    }
}
