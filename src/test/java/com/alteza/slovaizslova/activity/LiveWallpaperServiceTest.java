/*
 * Runs the live wallpaper's engine under Robolectric with native graphics, so it draws real pixels
 * into an in-memory bitmap instead of onto a device surface. A proxy SurfaceHolder hands out
 * canvases on that bitmap and counts each posted frame in a shared counter. The first test reads
 * that counter to tell the continuous redraws while visible from the single redraw an offset
 * change causes. Both tests then sample the bitmap at every cell's middle and compare it with the
 * cell drawable's colour, once at the portrait size and once after a switch to landscape.
 */
package com.alteza.slovaizslova.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.alteza.slovaizslova.R;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE mode makes Canvas write into the Bitmap, so getPixel in assertTiled reads what the engine
 * actually drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    /**
     * Number of unlockCanvasAndPost calls so far, that is, the frames the engine finished.
     */
    private int posted;
    /**
     * Backing bitmap for every canvas lockCanvas returns; replacing it changes where, and at what
     * size, the next frame is drawn.
     */
    private Bitmap surface;

    @Test
    public void theEngineTilesTheCellOverTheSurfaceWhileVisibleAndOnOffsetChanges() {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        WallpaperService.Engine engine = createEngine(service);

        engine.onVisibilityChanged(true);
        idleFor(100);
        assertTiled(service);
        // More than five frames in 100 ms of looper time shows that redraws keep being scheduled
        // while visible, not drawn once.
        int redrawn = posted;
        assertTrue(redrawn > 5);

        engine.onVisibilityChanged(false);
        idleFor(100);
        // Once hidden, no frame is posted during the same 100 ms.
        assertEquals(redrawn, posted);
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -100, 0);
        idleFor(100);
        // An offset change draws exactly one frame, even while hidden.
        assertEquals(redrawn + 1, posted);
    }

    @Test
    public void afterARotationTheCellsCoverTheNewWidth() {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        WallpaperService.Engine engine = createEngine(service);

        RuntimeEnvironment.setQualifiers("+land");
        DisplayMetrics metrics = service.getResources().getDisplayMetrics();
        assertTrue(metrics.widthPixels > metrics.heightPixels);
        // Replaced before the draw, so the frame and the sampling both cover the landscape width.
        surface = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
        assertTiled(service);
    }

    /** An engine drawing on {@link #surface}, the size of the screen. */
    private WallpaperService.Engine createEngine(LiveWallpaperService service) {
        DisplayMetrics metrics = service.getResources().getDisplayMetrics();
        surface = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        // Every holder method other than lockCanvas returns null; the posted counter goes up only
        // for unlockCanvasAndPost.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        return new Canvas(surface);
                    }
                    posted += method.getName().equals("unlockCanvasAndPost") ? 1 : 0;
                    return null;
                });
        // The anonymous subclass returns the proxy from getSurfaceHolder, so the engine's lock and
        // post calls land on the proxy.
        WallpaperService.Engine engine = service.new MyWallpaperEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
        engine.onCreate(holder);
        return engine;
    }

    /** Each cell's middle on the surface shows the cell. */
    private void assertTiled(LiveWallpaperService service) {
        // Reference colour: the drawable's pixel at (32, 32), decoded at the resources' density.
        int cellColor = BitmapFactory.decodeResource(service.getResources(), R.drawable.cell).getPixel(32, 32);
        // A cell's edge in pixels is 20 dp; at density 1.5 that is 30, so the samples fall at x
        // 15, 45, 75 and onward up to the surface width.
        int cellSize = Math.round(20 * service.getResources().getDisplayMetrics().density);
        for (int x = cellSize / 2; x < surface.getWidth(); x += cellSize) {
            for (int y = cellSize / 2; y < surface.getHeight(); y += cellSize) {
                assertEquals(cellColor, surface.getPixel(x, y));
            }
        }
    }

    /**
     * Advances the paused main looper's clock, running each delayed post that falls due within
     * that time.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
