/*
 * Live wallpaper that fills the screen on black with a grid of copies of one cell bitmap. Each
 * engine measures the display, sizes square cells, and works out how many columns and rows it
 * needs. It then repaints through a Handler every 10 ms while visible. Visibility changes start
 * and stop that loop, surface destruction stops it, and offset changes re-measure the screen and
 * repaint at once.
 */
package com.alteza.slovaizslova.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.utils.HelperUtils;

public class LiveWallpaperService extends WallpaperService {
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;


    /**
     * The grid geometry lives on the service, so every engine it creates reads and writes the same
     * values.
     */
    int cellSize;
    int countX;
    int countY;
    int dx;
    int dy;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new MyWallpaperEngine();
    }

    class MyWallpaperEngine extends WallpaperService.Engine {
        /**
         * Posts to the looper of the thread that constructed the engine, so draw runs on that
         * thread.
         */
        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };
        private boolean visible = true;


        public Bitmap backgroundImage;


        MyWallpaperEngine() {
            // Decoded once per engine and scaled into each cell rect at draw time.
            backgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.cell);

        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) LiveWallpaperService.this.getSystemService(LiveWallpaperService.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            windowManager.getDefaultDisplay().getRotation();
            SCREEN_WIDTH = metrics.widthPixels;
            SCREEN_HEIGHT = metrics.heightPixels;

            cellSize = HelperUtils.dpToPx(20, LiveWallpaperService.this);
            // Two extra columns and rows cover the space left over after whole cells. For example,
            // a width of 1000 with cellSize 60 gives 16 + 2 = 18 columns and dx = (1000 - 960) / 2
            // = 20.
            countX = SCREEN_WIDTH / cellSize + 2;
            countY = SCREEN_HEIGHT / cellSize + 2;

            dx = (SCREEN_WIDTH - (countX - 2) * cellSize) / 2;
            dy = (SCREEN_HEIGHT - (countY - 2) * cellSize) / 2;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);

            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) LiveWallpaperService.this.getSystemService(LiveWallpaperService.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            windowManager.getDefaultDisplay().getRotation();
            // The screen size is refreshed here, so counts and offsets follow a rotation;
            // cellSize stays as computed in onCreate.
            SCREEN_WIDTH = metrics.widthPixels;
            SCREEN_HEIGHT = metrics.heightPixels;
            countX = SCREEN_WIDTH / cellSize + 2;
            countY = SCREEN_HEIGHT / cellSize + 2;
            dx = (SCREEN_WIDTH - (countX - 2) * cellSize) / 2;
            dy = (SCREEN_HEIGHT - (countY - 2) * cellSize) / 2;

            draw();
        }

        void draw() {

            SurfaceHolder holder = this.getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas can return null while the surface is not ready; then nothing is drawn
                // or posted back.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.BLACK);
                    // Starts one cell early because the loop adds cellSize before drawing. With dx
                    // 20 and cellSize 60, the first column sits at x = -20 and the 18th ends at
                    // 1060, past a 1000-pixel width.
                    int startX = -dx - cellSize;
                    for (int x = 0; x < countX; x++) {
                        startX += cellSize;
                        int startY = -dy - cellSize;
                        for (int y = 0; y < countY; y++) {
                            startY += cellSize;
                            RectF rectF = new RectF(startX, startY, startX + cellSize, startY + cellSize);
                            canvas.drawBitmap(backgroundImage, null, rectF, null);
                        }
                    }
                }

            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Clearing pending runs first keeps only one callback queued, since draw is also
            // called directly from onOffsetsChanged.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 10);
            }
        }
    }
}
