/*
 * Holds the game's engine handles and every texture, font, sound and music object in static
 * fields, so any scene can read them directly. init stores the engine, activity, camera and buffer
 * manager, and loadGameResources then reads them. loadGameResources creates the atlases, loads the
 * fonts, registers image regions from assets and finally packs and uploads the buildable atlases.
 * unloadGameResources releases the fonts and atlases a load created, so it needs a load to have
 * run first. getDrawableByLetter reads the same numbered letter images straight from assets as
 * Android Drawables, outside the atlas path.
 */
package com.alteza.slovaizslova.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;

import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.client.Client;
import com.alteza.slovaizslova.ui.model.CharButtonTextures;
import com.alteza.slovaizslova.ui.model.LevelButtonTextures;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * All members are static, so there is one set of resources per process. A new call to
 * loadGameResources replaces what every reader sees the next time it reads a field.
 */
public class ResourcesManager {

	/**
	 * Set only by init. loadGameResources and getDrawableByLetter read activity, and
	 * loadGameResources also reads engine, so both throw a NullPointerException if init has not
	 * run.
	 */
	public static VertexBufferObjectManager vbom;
	public static Camera camera;
	public static Engine engine;
	public static MainActivity activity;
	/**
	 * No method in this class assigns or reads this field.
	 */
	public static Client client;

	/**
	 * Each region is assigned by loadGameResources from a PNG under gfx/game/ or one of its
	 * subfolders. Its placement in the atlas is set only when that atlas is built at the end of
	 * the method.
	 */
	public static TextureRegion medal;
	public static TextureRegion promoCode;

	public static TextureRegion start;
	public static TextureRegion start_d;
	public static TextureRegion startCompany;
	public static TextureRegion startMultiplayer;
	public static TextureRegion quickGame;
	public static TextureRegion quickGame_d;
	public static TextureRegion withFriends;
	public static TextureRegion achievements;
	public static TextureRegion top;
	/**
	 * Set in loadGameResources to 1986 by 1484 over a 64 by 64 atlas with a repeating wrap mode.
	 * The cell image therefore tiles across the region instead of stretching, about 31 repeats
	 * across since 1986 / 64 is about 31.
	 */
	public static TextureRegion background;

	public static TextureRegion messageBg;
	public static TextureRegion message2Bg;

	public static TextureRegion ok;
	public static TextureRegion clear;
	public static TextureRegion rotate;

	public static TextureRegion line;
	public static TextureRegion underline;
	public static TextureRegion letter;

	public static TextureRegion fakeSpriteRegion150;
	public static TextureRegion fakeSpriteRegion100;

	public static TextureRegion pageUnselected;
	public static TextureRegion pageSelected;

	public static TextureRegion openLettersBg;

	public static TextureRegion soundOff;
	public static TextureRegion soundOn;

	public static TextureRegion vk;
	public static TextureRegion playMarket;

	public static TextureRegion fakeLevelInfo;
	public static TextureRegion fakeOWLetter;

	public static TextureRegion gt;
	public static TextureRegion slova1;
	public static TextureRegion slova2;

	public static TextureRegion invite;
	public static TextureRegion ready;
	public static TextureRegion ready_d;
	public static TextureRegion dotActive;
	public static TextureRegion dotInactive;
	public static TextureRegion inviteFriend;
	public static TextureRegion removePlayer;

	/**
	 * The lists and the map are created once per process and filled by loadGameResources, which
	 * empties the lists first.
	 */
	public static List<TextureRegion> noIdeasTextures = new LinkedList<>();

	/**
	 * This map is not cleared. Each load puts the same 32 keys again, so the old entries are
	 * overwritten and the size stays 32. Lookups are by exact string, so only those uppercase
	 * letters are found and any other key returns null.
	 */
	public static Map<String, CharButtonTextures> charButtonsTextures = new HashMap<>();

	public static List<ITextureRegion> nextLevelRegions = new LinkedList<>();

	/**
	 * Replaced by a new object on every load and given five regions from gfx/game/levels/, all
	 * packed into gameTextureAtlas.
	 */
	public static LevelButtonTextures levelButtonTextures;

	/**
	 * Declared as Font but assigned a StrokeFont. Each font below has its own 512 by 512 atlas
	 * among the private fields. A font and its atlas are loaded together in loadGameResources and
	 * unloaded together in unloadGameResources.
	 */
	public static Font levelButtonsFont;

	public static StrokeFont gameFont;

	/**
	 * Both letter fonts use ARIALBD_min.ttf at size 45. They differ only in colour: #28248d here
	 * and #313131 for the not-active one.
	 */
	public static StrokeFont letterFontActive;

	public static StrokeFont letterFontNotActive;

	/**
	 * The three multiplayer fonts all use ARIALBD_min.ttf at size 30, with blue #28248d, green
	 * #1E804B and grey #313131 respectively.
	 */
	public static Font multiplFontActive;

	public static Font multiplFontGreen;

	public static Font multiplFontNotActive;

	/**
	 * One texture per font. These are plain atlases: nothing here packs them with a builder, and
	 * only load and unload are called on them.
	 */
	private static BitmapTextureAtlas gameFontTextureAtlas;

	private static BitmapTextureAtlas levelFontTextureAtlas;

	private static BitmapTextureAtlas letterFontActiveTextureAtlas;

	private static BitmapTextureAtlas letterFontNotActiveTextureAtlas;

	private static BitmapTextureAtlas multiplFontTextureAtlas;

	private static BitmapTextureAtlas multiplFontTextureAtlasActive;

	private static BitmapTextureAtlas multiplFontTextureAtlasGreen;

	/**
	 * Regions added by createFromAsset are only recorded in a buildable atlas. Their positions are
	 * set when build runs at the end of loadGameResources, so every region of an atlas must be
	 * added before that atlas is built.
	 */
	public static BuildableBitmapTextureAtlas gameTextureAtlas;
	/**
	 * Holds the 100 no_ideas frames in 1024 by 1024. That is about 10,486 pixels each, roughly 102
	 * by 102 if all frames are equal, less the 1-pixel spacing the builder puts between sources.
	 * If the frames are larger, build fails.
	 */
	public static BuildableBitmapTextureAtlas noIdeasTextureAtlas;

	/**
	 * Only cell.png goes here. The small size matters because the background region's width and
	 * height are counted in repeats of this atlas.
	 */
	private static BuildableBitmapTextureAtlas gameBackgroundTextureAtlas;

	/**
	 * Holds 64 regions, two for each of the 32 letters.
	 */
	private static BuildableBitmapTextureAtlas lettersTextureAtlas;

	private static BuildableBitmapTextureAtlas multiplayerTextureAtlas;

	/**
	 * Created again on every load from R.raw.button12 through the engine's sound manager.
	 * unloadGameResources leaves it as it is.
	 */
	public static Sound buttonSound;

	/**
	 * Set to loop when created. loadGameResources releases the previous player before creating the
	 * next, so this field never leaves an earlier player unreleased.
	 */
	public static MediaPlayer backgroundMusic;


	/**
	 * Only assigns the four handles. Calling it again switches later loads and drawable lookups to
	 * the new activity and engine without touching resources already loaded.
	 */
	public static void init(Engine engine, MainActivity activity, Camera camera, VertexBufferObjectManager vbom) {
		ResourcesManager.engine = engine;
		ResourcesManager.activity = activity;
		ResourcesManager.camera = camera;
		ResourcesManager.vbom = vbom;
	}

	/**
	 * Requires a prior loadGameResources, because every field used here is null until then and the
	 * first unload call would throw. Fonts are unloaded before their backing atlases, then the
	 * five buildable atlases. The sound, music, regions, lists and map stay in their fields.
	 */
	public static void unloadGameResources() {
		levelButtonsFont.unload();
		gameFont.unload();
		letterFontActive.unload();
		letterFontNotActive.unload();
		multiplFontActive.unload();
		multiplFontGreen.unload();
		multiplFontNotActive.unload();

		gameFontTextureAtlas.unload();
		levelFontTextureAtlas.unload();
		letterFontActiveTextureAtlas.unload();
		letterFontNotActiveTextureAtlas.unload();
		multiplFontTextureAtlas.unload();
		multiplFontTextureAtlasActive.unload();
		multiplFontTextureAtlasGreen.unload();

		gameTextureAtlas.unload();
		noIdeasTextureAtlas.unload();
		gameBackgroundTextureAtlas.unload();
		lettersTextureAtlas.unload();
		multiplayerTextureAtlas.unload();
	}

	/**
	 * Makes new atlas objects on every call: seven 512 by 512 atlases for fonts and five buildable
	 * ones. Nothing is uploaded here, because load is called later, once the fonts and regions
	 * have been attached.
	 */
	private static void createTextureAtlases() {
		gameFontTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		levelFontTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		letterFontActiveTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		letterFontNotActiveTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		multiplFontTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		multiplFontTextureAtlasActive = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		multiplFontTextureAtlasGreen = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The buildable atlases use REPEATING_BILINEAR_PREMULTIPLYALPHA. The background region
		// relies on this repeating wrap mode to tile beyond the 64 by 64 bounds.
		gameBackgroundTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 64, 64, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		gameTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		noIdeasTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		multiplayerTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		lettersTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
	}

	/**
	 * init must have run first, because activity and engine are read here. createTextureAtlases
	 * runs at the start so that every font and region below has an atlas to target. Each call
	 * creates new atlases, fonts, sound and MediaPlayer and overwrites the static fields. The
	 * older objects are not unloaded here; only the older MediaPlayer is released.
	 */
	public static void loadGameResources() {
		createTextureAtlases();
		// Clearing keeps indices stable. Without it, a second load would append after the old
		// entries, and noIdeasTextures.get(0) would still return the previous load's frame from an
		// atlas no longer in use.
		noIdeasTextures.clear();
		nextLevelRegions.clear();

		buttonSound = SoundFactory.createSoundFromResource(engine.getSoundManager(), activity, R.raw.button12);

		if (backgroundMusic != null) {
			// Frees the earlier player's native resources before the field is overwritten.
			// Otherwise that player would still be held with no reference left to release it.
			backgroundMusic.release();
		}
		backgroundMusic = MediaPlayer.create(activity, R.raw.setuniman_easy2);
		backgroundMusic.setLooping(true);

		// FontFactory keeps this base path as static state, so the two names below resolve to
		// font/KGColdCoffee_en_min.ttf and font/ARIALBD_min.ttf.
		FontFactory.setAssetBasePath("font/");
		final String ttfFontName = "KGColdCoffee_en_min.ttf";
		final String ttfLetterFontName = "ARIALBD_min.ttf";

		final float fontSize = 62;
		// After the size come antialiasing on, fill colour, a stroke width of 2 and the stroke
		// colour. Fill and stroke share #28248d here, so the outline thickens each glyph rather
		// than contrasting with it. The same pattern holds for every font below.
		levelButtonsFont = FontFactory.createStrokeFromAsset(activity.getFontManager(), levelFontTextureAtlas, activity.getAssets(), ttfFontName, fontSize, true, Color.parseColor("#28248d"), 2, Color.parseColor("#28248d"));
		levelButtonsFont.load();

		final float fontLetterSize = 45;
		letterFontActive = FontFactory.createStrokeFromAsset(activity.getFontManager(), letterFontActiveTextureAtlas, activity.getAssets(), ttfLetterFontName, fontLetterSize, true, Color.parseColor("#28248d"), 2, Color.parseColor("#28248d"));
		letterFontActive.load();

		letterFontNotActive = FontFactory.createStrokeFromAsset(activity.getFontManager(), letterFontNotActiveTextureAtlas, activity.getAssets(), ttfLetterFontName, fontLetterSize, true, Color.parseColor("#313131"), 2, Color.parseColor("#313131"));
		letterFontNotActive.load();

		final float gamefontSize = 52;
		// Same face as levelButtonsFont but at size 52, with black fill and stroke.
		gameFont = FontFactory.createStrokeFromAsset(activity.getFontManager(), gameFontTextureAtlas, activity.getAssets(), ttfFontName, gamefontSize, true, Color.BLACK, 2, Color.BLACK);
		gameFont.load();

		multiplFontActive = FontFactory.createStrokeFromAsset(activity.getFontManager(), multiplFontTextureAtlasActive, activity.getAssets(), ttfLetterFontName, 30, true, Color.parseColor("#28248d"), 2, Color.parseColor("#28248d"));
		multiplFontActive.load();

		multiplFontGreen = FontFactory.createStrokeFromAsset(activity.getFontManager(), multiplFontTextureAtlasGreen, activity.getAssets(), ttfLetterFontName, 30, true, Color.parseColor("#1E804B"), 2, Color.parseColor("#1E804B"));
		multiplFontGreen.load();

		// The grey multiplayer font uses multiplFontTextureAtlas, the atlas field without a
		// suffix. The blue and green fonts above use the Active and Green atlases.
		multiplFontNotActive = FontFactory.createStrokeFromAsset(activity.getFontManager(), multiplFontTextureAtlas, activity.getAssets(), ttfLetterFontName, 30, true, Color.parseColor("#313131"), 2, Color.parseColor("#313131"));
		multiplFontNotActive.load();

		// Each later createFromAsset resolves its file name against the base path set most
		// recently, so moving a call past another setAssetBasePath changes the folder it reads.
		// For example, 1d.png is read from gfx/game/next_level/ for nextLevelRegions but from
		// gfx/game/buttons/ for the letter А.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");

		background = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameBackgroundTextureAtlas, activity, "cell.png");
		background.setTextureWidth(1986);
		background.setTextureHeight(1484);

		// Which atlas a region lands in is set by the first argument, not by the folder. All of
		// these still read from gfx/game/ but are split between multiplayerTextureAtlas and
		// gameTextureAtlas.
		messageBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "message_bg4.png");
		message2Bg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "message2_bg.png");
		rotate = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "rotate.png");

		medal = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "medal.png");

		promoCode = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "promo_code3.png");

		startCompany = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "company2.png");
		startMultiplayer = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "multiplayer2.png");
		quickGame = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "quick_game2.png");
		quickGame_d = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "quick_game2_d.png");
		withFriends = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "play_with_friends2.png");

		achievements = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "achievements.png");
		top = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "top.png");

		vk = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "vk.png");

		ok = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "ok.png");

		clear = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "clear.png");

		line = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "line.png");
		underline = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "dot.png");
		letter = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "letter4.png");

		fakeSpriteRegion150 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "fake_sprite_150.png");
		fakeSpriteRegion100 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "fake_sprite_100.png");

		pageUnselected = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "page_unselected2.png");
		pageSelected = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "page_selected.png");

		soundOff = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "sound_off.png");
		soundOn = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "sound_on.png");

		playMarket = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "play_market.png");
		fakeLevelInfo = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "fake_level_info.png");
		fakeOWLetter = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "fake_ow_letter.png");

		gt = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "gt2.png");
		slova2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "sl2.png");
		slova1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "sl1.png");

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/no_ideas/");


		// This loads 100 frames, no_ideas0.png through no_ideas99.png, in index order, so
		// noIdeasTextures.get(i) is frame i.
		String texturePrefix = "no_ideas";
		for (int i = 0; i <= 99; i++) {
			// The index is appended without zero padding, so frame 7 is no_ideas7.png and frame 42
			// is no_ideas42.png.
			final String fileName = texturePrefix + i + ".png";

			noIdeasTextures.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(noIdeasTextureAtlas, activity, fileName));
		}

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/levels/");

		// These five regions come from gfx/game/levels/ but are packed into gameTextureAtlas with
		// the general game images.
		levelButtonTextures = new LevelButtonTextures();
		levelButtonTextures.setCompleatedLevel1Region(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "compleated_level1.png"));
		levelButtonTextures.setCompleatedLevel2Region(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "compleated_level2.png"));
		levelButtonTextures.setCompleatedLevel3Region(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "compleated_level3.png"));
		levelButtonTextures.setLockedLevelRegion(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "locked_level.png"));
		levelButtonTextures.setOpenedLevelRegion(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "opened_level.png"));

		//next level regions
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/next_level/");

		// Index 0 is next_level.png. Indexes 1 to 12 hold 1d.png to 12d.png, so
		// nextLevelRegions.get(n) is the image for n when n is between 1 and 12. Like
		// noIdeasTextures, this static list is emptied first on every call to loadGameResources.
		nextLevelRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "next_level.png"));

		nextLevelRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "1d.png"));
		nextLevelRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "2d.png"));
		nextLevelRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "3d.png"));
		nextLevelRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "4d.png"));
		nextLevelRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "5d.png"));
		nextLevelRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "6d.png"));
		nextLevelRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "7d.png"));
		nextLevelRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "8d.png"));
		nextLevelRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "9d.png"));
		nextLevelRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "10d.png"));
		nextLevelRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "11d.png"));
		// 12d.png is the last entry, so the list holds 13 regions and any index above 12 throws
		// IndexOutOfBoundsException.
		nextLevelRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "12d.png"));

		//END next level regions

		//multiplayer

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/multiplayer/");
		// All multiplayer images, including start and start_d, go into multiplayerTextureAtlas.
		invite = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "invite.png");
		ready = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "ready.png");
		ready_d = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "ready_d.png");
		start = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "start.png");
		start_d = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "start_d.png");

		dotActive = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "dot_active.png");
		dotInactive = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "dot_inactive.png");

		inviteFriend = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "invite_friend.png");
		removePlayer = BitmapTextureAtlasTextureRegionFactory.createFromAsset(multiplayerTextureAtlas, activity, "remove_player.png");

		//end_multiplayer

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/buttons/");

		// Each entry pairs N.png with Nd.png for the same letter, and the letter is stored both as
		// the key and inside CharButtonTextures. The number follows the order of the puts: А is 1,
		// Я is 30, then Ь is 31 and Ъ is 32. getDrawableByLetter uses the same numbering, so a
		// renumbering here must be matched there.
		charButtonsTextures.put("А", new CharButtonTextures("А", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "1.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "1d.png")));
		charButtonsTextures.put("Б", new CharButtonTextures("Б", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "2.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "2d.png")));
		charButtonsTextures.put("В", new CharButtonTextures("В", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "3.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "3d.png")));
		charButtonsTextures.put("Г", new CharButtonTextures("Г", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "4.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "4d.png")));
		charButtonsTextures.put("Д", new CharButtonTextures("Д", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "5.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "5d.png")));
		charButtonsTextures.put("Е", new CharButtonTextures("Е", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "6.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "6d.png")));
		charButtonsTextures.put("Ж", new CharButtonTextures("Ж", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "7.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "7d.png")));
		charButtonsTextures.put("З", new CharButtonTextures("З", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "8.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "8d.png")));
		charButtonsTextures.put("И", new CharButtonTextures("И", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "9.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "9d.png")));
		charButtonsTextures.put("Й", new CharButtonTextures("Й", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "10.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "10d.png")));
		charButtonsTextures.put("К", new CharButtonTextures("К", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "11.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "11d.png")));
		charButtonsTextures.put("Л", new CharButtonTextures("Л", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "12.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "12d.png")));
		charButtonsTextures.put("М", new CharButtonTextures("М", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "13.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "13d.png")));
		charButtonsTextures.put("Н", new CharButtonTextures("Н", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "14.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "14d.png")));
		charButtonsTextures.put("О", new CharButtonTextures("О", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "15.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "15d.png")));
		charButtonsTextures.put("П", new CharButtonTextures("П", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "16.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "16d.png")));
		charButtonsTextures.put("Р", new CharButtonTextures("Р", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "17.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "17d.png")));
		charButtonsTextures.put("С", new CharButtonTextures("С", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "18.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "18d.png")));
		charButtonsTextures.put("Т", new CharButtonTextures("Т", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "19.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "19d.png")));
		charButtonsTextures.put("У", new CharButtonTextures("У", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "20.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "20d.png")));
		charButtonsTextures.put("Ф", new CharButtonTextures("Ф", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "21.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "21d.png")));
		charButtonsTextures.put("Х", new CharButtonTextures("Х", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "22.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "22d.png")));
		charButtonsTextures.put("Ц", new CharButtonTextures("Ц", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "23.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "23d.png")));
		charButtonsTextures.put("Ч", new CharButtonTextures("Ч", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "24.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "24d.png")));
		charButtonsTextures.put("Ш", new CharButtonTextures("Ш", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "25.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "25d.png")));
		charButtonsTextures.put("Щ", new CharButtonTextures("Щ", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "26.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "26d.png")));
		charButtonsTextures.put("Ы", new CharButtonTextures("Ы", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "27.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "27d.png")));
		charButtonsTextures.put("Э", new CharButtonTextures("Э", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "28.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "28d.png")));
		charButtonsTextures.put("Ю", new CharButtonTextures("Ю", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "29.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "29d.png")));
		charButtonsTextures.put("Я", new CharButtonTextures("Я", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "30.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "30d.png")));
		charButtonsTextures.put("Ь", new CharButtonTextures("Ь", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "31.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "31d.png")));
		charButtonsTextures.put("Ъ", new CharButtonTextures("Ъ", BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "32.png"), BitmapTextureAtlasTextureRegionFactory.createFromAsset(lettersTextureAtlas, activity, "32d.png")));

		// Each atlas is built only after all of its regions were added above, since build packs
		// every source registered so far and sets each region's position. The builder arguments
		// are border spacing 0, spacing 1 between sources and padding 0. load must follow build so
		// that the packed bitmap is what gets uploaded.
		try {
			gameBackgroundTextureAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 0));
			gameBackgroundTextureAtlas.load();

			gameTextureAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 0));
			gameTextureAtlas.load();

			noIdeasTextureAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 0));
			noIdeasTextureAtlas.load();

			lettersTextureAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 0));
			lettersTextureAtlas.load();

			multiplayerTextureAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 0));
			multiplayerTextureAtlas.load();

		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			// All five builds share one try. If one throws, for example because its sources do not
			// fit, the exception is only logged. That atlas and every atlas after it in this order
			// stay unbuilt and unloaded, and the method returns normally.
			Debug.e(e);
		}
	}

	/**
	 * Maps a letter to the numbered button file, for example Б to 2.png and Ъ to 32.png. It then
	 * decodes gfx/game/buttons/ plus that name into a new Drawable on every call. It reads the
	 * assets folder directly and needs only init, not loadGameResources. equalsIgnoreCase lets a
	 * lowercase letter match its uppercase branch, while a null letter matches no branch.
	 */
	public static Drawable getDrawableByLetter(String letter) {
		Drawable drawable = null;
		String fileName = "";

		if ("А".equalsIgnoreCase(letter)) {
			fileName = "1.png";
		} else if ("Б".equalsIgnoreCase(letter)) {
			fileName = "2.png";
		} else if ("В".equalsIgnoreCase(letter)) {
			fileName = "3.png";
		} else if ("Г".equalsIgnoreCase(letter)) {
			fileName = "4.png";
		} else if ("Д".equalsIgnoreCase(letter)) {
			fileName = "5.png";
		} else if ("Е".equalsIgnoreCase(letter)) {
			fileName = "6.png";
		} else if ("Ж".equalsIgnoreCase(letter)) {
			fileName = "7.png";
		} else if ("З".equalsIgnoreCase(letter)) {
			fileName = "8.png";
		} else if ("И".equalsIgnoreCase(letter)) {
			fileName = "9.png";
		} else if ("Й".equalsIgnoreCase(letter)) {
			fileName = "10.png";
		} else if ("К".equalsIgnoreCase(letter)) {
			fileName = "11.png";
		} else if ("Л".equalsIgnoreCase(letter)) {
			fileName = "12.png";
		} else if ("М".equalsIgnoreCase(letter)) {
			fileName = "13.png";
		} else if ("Н".equalsIgnoreCase(letter)) {
			fileName = "14.png";
		} else if ("О".equalsIgnoreCase(letter)) {
			fileName = "15.png";
		} else if ("П".equalsIgnoreCase(letter)) {
			fileName = "16.png";
		} else if ("Р".equalsIgnoreCase(letter)) {
			fileName = "17.png";
		} else if ("С".equalsIgnoreCase(letter)) {
			fileName = "18.png";
		} else if ("Т".equalsIgnoreCase(letter)) {
			fileName = "19.png";
		} else if ("У".equalsIgnoreCase(letter)) {
			fileName = "20.png";
		} else if ("Ф".equalsIgnoreCase(letter)) {
			fileName = "21.png";
		} else if ("Х".equalsIgnoreCase(letter)) {
			fileName = "22.png";
		} else if ("Ц".equalsIgnoreCase(letter)) {
			fileName = "23.png";
		} else if ("Ч".equalsIgnoreCase(letter)) {
			fileName = "24.png";
		} else if ("Ш".equalsIgnoreCase(letter)) {
			fileName = "25.png";
		} else if ("Щ".equalsIgnoreCase(letter)) {
			fileName = "26.png";
		} else if ("Ы".equalsIgnoreCase(letter)) {
			fileName = "27.png";
		} else if ("Э".equalsIgnoreCase(letter)) {
			fileName = "28.png";
		} else if ("Ю".equalsIgnoreCase(letter)) {
			fileName = "29.png";
		} else if ("Я".equalsIgnoreCase(letter)) {
			fileName = "30.png";
		} else if ("Ь".equalsIgnoreCase(letter)) {
			// The soft sign and hard sign come after Я, at 31 and 32. This follows the put order
			// in loadGameResources, not alphabet position.
			fileName = "31.png";
		} else if ("Ъ".equalsIgnoreCase(letter)) {
			fileName = "32.png";
		}

		// try-with-resources closes the asset stream after decoding, and also when decoding
		// throws.
		try (InputStream stream = activity.getAssets().open("gfx/game/buttons/" + fileName)) {
			drawable = Drawable.createFromStream(stream, null);
		} catch (IOException e) {
			// A missing or unreadable file ends here and drawable stays null.
			// Drawable.createFromStream can also return null for data it cannot decode, so callers
			// must handle a null result rather than an exception.
			e.printStackTrace();
		}

		return drawable;
	}

}
