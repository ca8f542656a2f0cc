/*
 * Abstract base for the game's AndEngine scenes. The constructor copies the shared engine,
 * activity, vertex buffer manager and camera from ResourcesManager's static fields, attaches a
 * common background, and then calls the subclass's createScene. ResourcesManager must therefore be
 * filled before any scene is built.
 */
package com.alteza.slovaizslova.scenes;

import com.google.gson.Gson;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.utils.ResourcesManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene {

	/**
	 * One Gson instance shared by every scene, for reading and writing JSON.
	 */
	protected static Gson gson = new Gson();
	
	protected Engine engine;
	protected MainActivity activity;

	protected VertexBufferObjectManager vbom;
	protected Camera camera;

	public BaseScene() {

		this.engine = ResourcesManager.engine;
		this.activity = ResourcesManager.activity;
		this.vbom = ResourcesManager.vbom;
		this.camera = ResourcesManager.camera;
		
		// Runs inside the superclass constructor, before any subclass field initializer or
		// constructor body, so a createScene override cannot rely on state that the subclass sets
		// in its own constructor.
		createBackground();
		createScene();
	}

	public abstract void createScene();

	public abstract void onBackKeyPressed();

	public abstract void disposeScene();

	private void createBackground() {

		ITextureRegion textureRegion = ResourcesManager.background;

		Sprite sprite = new Sprite(0, 0, textureRegion, ResourcesManager.vbom);
		sprite.setScale(0.4f);// scale to fit screen
		// The offsets put the unscaled sprite's centre at the camera's centre, and AndEngine
		// scales around that centre. For a 2000-wide texture and an 800-wide camera, x is -600 and
		// the centre is at 400.
		float xOffset = (textureRegion.getWidth() - MainActivity.CAMERA_WIDTH) / 2f;
		float yOffset = (textureRegion.getHeight() - MainActivity.CAMERA_HEIGHT) / 2f;
		sprite.setPosition(-xOffset, -yOffset);
		// The background is static, so per-frame updates are skipped.
		sprite.setIgnoreUpdate(true);

		SpriteBackground bg = new SpriteBackground(sprite);
		this.setBackground(bg);
	}

}
