// Stand-in for the AndEngine engine: an entity that saves a picture of the screen as a PNG file.
package org.andengine.entity.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;
import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;

public class ScreenCapture extends Entity {

	/**
	 * Draws the scene this entity is in (from its root, with the HUD) scaled from the camera of the menu it is
	 * attached to onto pWidth x pHeight pixels, and writes it to pFilePath.
	 */
	public void capture(int pWidth, int pHeight, String pFilePath, IScreenCaptureCallback pCallback) {
		// Captures and calls back at once; AndEngine's ScreenCapture captures during its next draw
		// instead.
		IEntity root = this;
		Camera camera = null;
		for (IEntity e = getParent(); e != null; e = e.getParent()) {
			root = e;
			if (camera == null && e instanceof MenuScene) {
				camera = ((MenuScene) e).getCamera();
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (camera != null) {
			canvas.scale(pWidth / camera.getWidth(), pHeight / camera.getHeight());
			Engine.drawFrame(canvas, root instanceof Scene ? (Scene) root : null, camera);
		}
		try (FileOutputStream out = new FileOutputStream(pFilePath)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			pCallback.onScreenCaptureFailed(pFilePath, e);
			return;
		}
		pCallback.onScreenCaptured(pFilePath);
	}

	public interface IScreenCaptureCallback {
		void onScreenCaptured(String pFilePath);
		void onScreenCaptureFailed(String pFilePath, Exception pException);
	}
}
