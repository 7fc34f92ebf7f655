/*
 * Checks the style and theme pickers and the own-photo background. A pick is stored in
 * preferences, marked in the grid, previewed on a lock screen and followed by an interstitial,
 * then used by the lock screen and other screens. Native graphics mode makes bitmaps hold real
 * pixels, so backgroundColor() can read the center pixel of a shown image and compare screens.
 * setUp marks setup done with pattern 1235, so previews unlock with that draw.
 */
package talritra.lock.screen.photo.pattern.diy.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talritra.lock.screen.photo.pattern.diy.theme.ui.Screens.draw;
import static talritra.lock.screen.photo.pattern.diy.theme.ui.Screens.idle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import talritra.lock.screen.photo.pattern.diy.theme.R;
import talritra.lock.screen.photo.pattern.diy.theme.util.Constants;
import talritra.lock.screen.photo.pattern.diy.theme.util.sharedPref;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleThemeTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("skylight.url", "http://127.0.0.1:9/");
        sharedPref.setData(app, "oneTime", "1");
        sharedPref.setData(app, "activateLock", "1");
        sharedPref.setData(app, "patternLock", "1235");
    }

    /**
     * Exactly the cell at index checked shows its mark and every other laid-out cell has it GONE;
     * only cells currently in the grid are checked.
     */
    private static void assertChecked(GridView grid, int checked) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            int visibility = grid.getChildAt(i).findViewById(R.id.checked).getVisibility();
            assertEquals("item " + i, i == checked ? View.VISIBLE : View.GONE, visibility);
        }
    }

    /** Waits for Glide to put the first cell's thumbnail in its ImageView. */
    private static void assertThumbnailShown(GridView grid) throws InterruptedException {
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.imageView);
        // The thumbnail arrives from another thread, so waitFor polls and runs the looper. waitFor
        // gives up quietly, so the assertion after it reports a timeout.
        Screens.waitFor(() -> thumbnail.getDrawable() != null);
        assertNotNull(thumbnail.getDrawable());
    }

    /** Opens the preview that the screen started, unlocks it and checks that the screen shows its ad. */
    private void previewThenAd(Activity screen) {
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), preview.getComponent().getClassName());
        // Built from the started intent, so the lock screen gets whatever extras the picker put in
        // it.
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, preview).setup().get();
        idle(100);
        draw(lock.lock9View, "1235");
        assertTrue(lock.isFinishing());
        // After the unlock, the shared Constants.FromActivity must read 0, and the picker must
        // stay open behind its ad.
        assertEquals(0, Constants.FromActivity);
        Screens.assertInterstitialAfterLoading();
        assertFalse(screen.isFinishing());
    }

    private static int backgroundColor(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the middle pixel is read, so screens that scale the same uniform image still
        // compare equal.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void stylePickStoresItPreviewsAndShowsTheInterstitial() throws InterruptedException {
        sharedPref.setData(app, "styleLock", "2");
        StyleActivity style = Robolectric.buildActivity(StyleActivity.class).setup().get();
        idle(100);
        GridView grid = style.findViewById(R.id.gridStyle);
        // Eight styles; cell 2 is marked because styleLock was stored as "2".
        assertEquals(8, grid.getAdapter().getCount());
        assertChecked(grid, 2);
        assertThumbnailShown(grid);

        style.switch24hrFormat.setChecked(true);
        assertEquals("1", sharedPref.getData(app, "hour24Format"));
        style.switch24hrFormat.setChecked(false);
        assertEquals("0", sharedPref.getData(app, "hour24Format"));

        // Clicking cell 4 stores "4"; the idle lets the grid redraw before its marks are read.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        assertEquals("4", sharedPref.getData(app, "styleLock"));
        idle(100);
        assertChecked(grid, 4);
        previewThenAd(style);
    }

    @Test
    public void themePickStoresItPreviewsAndBecomesTheBackground() throws InterruptedException {
        sharedPref.setData(app, "themeLock", "1");
        WallpaperActivity theme = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        idle(100);
        GridView grid = theme.findViewById(R.id.gridWallpaper);
        // Ten themes; cell 1 is marked because themeLock was stored as "1".
        assertEquals(10, grid.getAdapter().getCount());
        assertChecked(grid, 1);
        assertThumbnailShown(grid);

        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals("3", sharedPref.getData(app, "themeLock"));
        previewThenAd(theme);

        // The theme color is read from ChangePassActivity's background. The lock screen, setup and
        // question screens must then match it.
        int themeColor = backgroundColor((ImageView) Robolectric.buildActivity(ChangePassActivity.class).setup().get()
                .findViewById(R.id.backgroundImg));
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        assertEquals(themeColor, backgroundColor(lock.kenBurnsView));
        // oneTime is set to "0" because a finished setup makes SetLockActivity finish at once.
        sharedPref.setData(app, "oneTime", "0");
        ImageView setupBackground = Robolectric.buildActivity(SetLockActivity.class).setup().get().findViewById(R.id.backgroundImg);
        assertEquals(themeColor, backgroundColor(setupBackground));
        ImageView questionBackground = Robolectric.buildActivity(ChangeQuestionActivity.class).setup().get().findViewById(R.id.backgroundImg);
        assertEquals(themeColor, backgroundColor(questionBackground));
        // Theme 4 must give a different center color, so the matches above come from the picked
        // theme and not a default.
        sharedPref.setData(app, "themeLock", "4");
        ImageView otherTheme = Robolectric.buildActivity(ChangePassActivity.class).setup().get().findViewById(R.id.backgroundImg);
        assertFalse(themeColor == backgroundColor(otherTheme));
    }

    @Test
    public void ownPhotoIsTheLockBackgroundUntilAThemeIsPicked() throws IOException {
        WallpaperActivity theme = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        idle(100);
        theme.txtChangeLockTheme.performClick();
        Intent select = shadowOf(app).getNextStartedActivity();
        // The own-photo button starts image selection with imgId "9".
        assertEquals("9", select.getStringExtra(Constants.imgId));

        // a cancelled pick changes nothing
        ImageSelectionActivity selection = Robolectric.buildActivity(ImageSelectionActivity.class, select).setup().get();
        Intent pick = shadowOf(selection).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancelled pick finishes the selection without storing an image.
        shadowOf(selection).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(selection.isFinishing());
        assertTrue(sharedPref.getNodeImages(app).isEmpty());

        File photo = new File(app.getCacheDir(), "photo.png");
        // A 3000 by 4000 red image; the lock screen must show a narrower bitmap, so it is scaled
        // down on load.
        Bitmap bitmap = Bitmap.createBitmap(3000, 4000, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same photo is picked twice, yet only one node image may be stored.
        for (int i = 0; i < 2; i++) {
            selection = Robolectric.buildActivity(ImageSelectionActivity.class, select).setup().get();
            pick = shadowOf(selection).getNextStartedActivityForResult().intent;
            shadowOf(selection).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        assertEquals(1, sharedPref.getNodeImages(app).size());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) lock.kenBurnsView.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(0, 0));
        assertTrue(shown.getWidth() < 3000);

        GridView grid = theme.findViewById(R.id.gridWallpaper);
        // Picking theme 2 replaces the photo, so the lock background is no longer red.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        assertFalse(Color.RED == backgroundColor(lock.kenBurnsView));
    }

    @Test
    public void homeShowsItsInterstitialAfterTheLoadingDialog() {
        // Opening home shows the loading dialog and then the interstitial, and also stores an ads
        // preference that the test checks.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(10);
        Screens.assertInterstitialAfterLoading();
        assertEquals("ads11", app.getSharedPreferences(Constants.PRFS_NAME, 0).getString(Constants.PRFS_ADS1, ""));
    }
}
