// Stand-in for the AndEngine engine: the game activity; it shows the engine in a plain View and runs the game's set-up on the first resume.
package org.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
	private Engine mEngine;
	private boolean mGameCreated;

	/** Makes the engine and a content view that draws it; no thread ticks it, the caller does (Engine.onUpdate). */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		EngineOptions options = onCreateEngineOptions();
		mEngine = new Engine(options);
		setRequestedOrientation(options.getScreenOrientation() == ScreenOrientation.LANDSCAPE_FIXED
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(new View(this) {
			@Override
			protected void onDraw(Canvas pCanvas) {
				Camera camera = mEngine.getCamera();
				pCanvas.scale(getWidth() / camera.getWidth(), getHeight() / camera.getHeight());
				mEngine.onDrawFrame(pCanvas);
			}
		});
		setContentView(layout);
	}

	/** On the first resume: resources, then the scene (which the engine then shows), then populating it, each from the last one's callback. */
	@Override
	protected void onResume() {
		super.onResume();
		if (mGameCreated) {
			return;
		}
		mGameCreated = true;
		run(() -> onCreateResources(() -> run(() -> onCreateScene(pScene -> {
			mEngine.setScene(pScene);
			// The populate callback does nothing here, while AndEngine's finishes the set-up and
			// calls onGameCreated.
			run(() -> onPopulateScene(pScene, () -> { }));
		}))));
	}

	private interface Step {
		void run() throws Exception;
	}

	private static void run(Step pStep) {
		try {
			pStep.run();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Engine getEngine() { return mEngine; }
	public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
	public FontManager getFontManager() { return mEngine.getFontManager(); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }

	public void runOnUpdateThread(Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}
}
