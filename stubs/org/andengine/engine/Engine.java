// Stand-in for the AndEngine engine: holds the current scene; ticks, touches and draws are driven from outside.
package org.andengine.engine;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final List<Runnable> mUpdateThreadRunnables = new ArrayList<>();
	private Scene mScene;

	/**
	 * Only the camera is kept from the options here, whereas AndEngine's engine keeps all of them.
	 */
	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() { return mCamera; }
	public Scene getScene() { return mScene; }
	public void setScene(Scene pScene) { mScene = pScene; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public SoundManager getSoundManager() { return mSoundManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

	/** Runs on the next tick; may be called from any thread. */
	public void runOnUpdateThread(Runnable pRunnable) {
		synchronized (mUpdateThreadRunnables) {
			mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/** One tick: the queued runnables, then the scene (with its child scene), then the HUD. */
	public void onUpdate(float pSecondsElapsed) {
		List<Runnable> runnables;
		synchronized (mUpdateThreadRunnables) {
			runnables = new ArrayList<>(mUpdateThreadRunnables);
			mUpdateThreadRunnables.clear();
		}
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
		if (mCamera.getHUD() != null) {
			mCamera.getHUD().onUpdate(pSecondsElapsed);
		}
	}

	/** A touch at camera coordinates: the HUD first, then the scene. */
	public boolean onTouch(TouchEvent pSceneTouchEvent) {
		if (mCamera.getHUD() != null && mCamera.getHUD().onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		return mScene != null && mScene.onSceneTouchEvent(pSceneTouchEvent);
	}

	/** Draws the frame in camera units: black, the scene with its child scene, then the HUD. */
	public void onDrawFrame(Canvas pCanvas) {
		drawFrame(pCanvas, mScene, mCamera);
	}

	public static void drawFrame(Canvas pCanvas, Scene pScene, Camera pCamera) {
		pCanvas.drawColor(Color.BLACK);
		if (pScene != null) {
			pScene.onDraw(pCanvas);
		}
		if (pCamera.getHUD() != null) {
			pCamera.getHUD().onDraw(pCanvas);
		}
	}
}
