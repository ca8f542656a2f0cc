/*
 * Builds and holds, in public static fields, the bitmaps, typefaces and colors the game draws
 * with. Sizes come from MainActivity.screenHeight (and screenWidth in a few places), the theme
 * from MainActivity.darkMode, and the labels and letter sets from Strings.language. initResources
 * must run first: it computes the base sizes, including tileSize and headerY, sets the asset
 * folder, fills the colors, creates both typefaces and renders the footer and the large logo.
 * loadAllBitmaps then derives the remaining sizes and fills the other fields. Most of them are
 * made by copying a tile or asset base, drawing a label on the copy with BitmapOps and recycling
 * the copy. Both entry points log IOException through Logger, so one failed load skips every later
 * load in that try block and those fields keep their previous values.
 */
package com.eldenia.slovaizslovaclassic.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.model.HSV;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so one set of bitmaps and sizes is shared by the whole process, and
 * calling the loaders again replaces the references in place.
 */
public abstract class GameBitmaps {
    // UI elements
    public static Bitmap onlineDotIcon;
    /**
     * Unlike the other assets, both online dots are loaded with the folder "game" and the cache
     * flag true passed directly, not through assetFolder and useCacheFolder, at onlineDotSize
     * (screenHeight / 70).
     */
    public static Bitmap onlineDotDisabledIcon;
    /**
     * Composed by createFooterLogo at a size limited by the screen width. Its width also sizes
     * christmasBallsBitmap, so it has to exist before that load.
     */
    public static Bitmap logoFooter;
    /**
     * Language-specific asset loaded at 40% of logoFooter's height, right after logoFooter is
     * built.
     */
    public static Bitmap footerByLogo;
    /**
     * Used by createLabelBitmap, so it must be created in initResources before any badge is drawn.
     */
    public static Typeface gameTypeface;
    /**
     * Used for the softLabel text in createSoftLogo; both logos are built only after initResources
     * has created it.
     */
    public static Typeface buttonsTypeface;
    /**
     * The three level-control images, each labeled with the localized level word at the same text
     * width w1 and vertical offset.
     */
    public static Bitmap levelTitle, levelTitle2, levelTitle3;
    /**
     * Endless-mode base image with Strings.endlessMode drawn at 76.1% of its width.
     */
    public static Bitmap endlessModeBorder;
    /**
     * Loaded as is at borderSize, with no text drawn on it.
     */
    public static Bitmap playerBorder;

    // main colors
    public static int colorRed;
    /**
     * colorRed, colorAccent, colorSecondary and colorBrand are read from color resources in
     * initColors; the other main colors are fixed literals set there.
     */
    public static int colorAccent;
    public static int colorSecondary;
    public static int colorDarkRed;
    public static int colorGreen;
    public static int colorOrange;
    public static int colorBlue;
    public static int colorLightGreen;
    public static int colorCrimson;
    public static int colorTeal;
    public static int colorRaspberry;
    public static int colorRust;
    public static int colorMagenta;
    public static int colorScarlet;
    public static int colorSeaGreen;
    /**
     * initColors sets this before the theme branch, because light mode copies it into colorMain
     * and, through colorMain, into colorHighlight.
     */
    public static int colorBrand;

    // theme colors
    public static int colorMain;
    /**
     * Theme colors are chosen by MainActivity.darkMode when initColors runs; a later change of
     * darkMode leaves them as they are until initResources runs again.
     */
    public static int colorText;
    public static int colorBackground;
    public static int colorLightGray;
    public static int colorSurface;
    public static int colorTextSecondary;
    public static int colorTextMuted;
    public static int colorPanel;
    public static int colorHighlight;
    public static int colorDialog;
    public static int colorCard;
    public static int colorOverlay;
    public static int colorAccentText;
    public static int colorAlternate;

    // Bitmaps
    public static Bitmap commonWordsLabel, rareWordsLabel, smallSoftLogo;
    /**
     * primaryButton and tildeButton get a random tint in light mode; caretButton, pipeButton and
     * graveButton share one untinted narrow background.
     */
    public static Bitmap primaryButton, tildeButton, caretButton, pipeButton, graveButton;
    /**
     * Extra-wide play button with a "«" drawn 35% of the width to each side of the centre.
     */
    public static Bitmap doubleGuillemetButton;
    /**
     * Index 0 holds "&" and indexes 1 to 12 hold those numbers as text, so the array needs all 13
     * slots for the fill loop in loadAllBitmaps.
     */
    public static Bitmap[] numberBitmaps = new Bitmap[13];
    /**
     * Keys drawn on the same default tile as numberBitmaps, at borderSize.
     */
    public static Bitmap backslashKey, underscoreKey;
    /**
     * createSoftLogo at bigLogoSize (screenHeight / 4.2), built in initResources.
     */
    public static Bitmap bigSoftLogo;
    /**
     * Loaded at settingsSize, which is 5% larger than the other option icons.
     */
    public static Bitmap settingsIcon;
    /**
     * Both side images are loaded in initResources at half the screen height.
     */
    public static Bitmap lettersLeftIcon;
    public static Bitmap lettersRightIcon;
    /**
     * Drawn on its own extra-wide background, which is recycled straight after.
     */
    public static Bitmap menuButton;
    /**
     * The mini-game buttons, together with wordTowerButton, mainGameButton and moreButton, are
     * each drawn on a copy of one shared wide background.
     */
    public static Bitmap wordSearchButton;
    public static Bitmap hangmanButton;
    public static Bitmap crosswordButton;
    public static Bitmap kingsSquareButton;
    /**
     * The last label drawn on the shared wide background, so it uses that base itself instead of a
     * copy; the base is recycled right after.
     */
    public static Bitmap moreButton;
    public static Bitmap wordTowerButton;
    public static Bitmap mainGameButton;
    /**
     * The option icons are all loaded at optionIconSize (screenHeight / 9) with the dark-mode
     * flag.
     */
    public static Bitmap musicIcon;
    public static Bitmap soundIcon;
    public static Bitmap vibroIcon;
    public static Bitmap keepScreenOnIcon;
    public static Bitmap singlePageIcon;
    public static Bitmap darkModeIcon;
    public static Bitmap privacyPolicyIcon;
    public static Bitmap saveIcon;
    public static Bitmap dailyHintsIcon;
    public static Bitmap resetProgressIcon;
    public static Bitmap faqIcon;
    /**
     * Both flags are loaded with the transparency flag false whatever the theme.
     */
    public static Bitmap flagRuIcon;
    public static Bitmap flagEnIcon;
    public static Bitmap medalIcon;
    public static Bitmap refreshIcon;
    /**
     * sectionIcon, notIcon, notNotIcon and croppedLevelBase come from one level_base image;
     * notNotNotIcon uses a separate green base and colorGreen.
     */
    public static Bitmap sectionIcon;
    public static Bitmap notIcon;
    public static Bitmap notNotIcon;
    public static Bitmap notNotNotIcon;
    public static Bitmap croppedLevelBase;
    public static Bitmap sectionSignIcon;

    /**
     * Plain tiles at levelDigitSize with "1" and "2" drawn slightly above centre.
     */
    public static Bitmap levelDigit1;
    public static Bitmap levelDigit2;
    public static Bitmap pageUnselectedIcon;
    public static Bitmap pageSelectedIcon;

    /**
     * Four snowflake assets and two star tiles, all at snowflakeSize (screenHeight / 10).
     */
    public static Bitmap[] snowflakeBitmaps = new Bitmap[4];
    public static Bitmap[] starBitmaps = new Bitmap[2];
    /**
     * Loaded at starSize, which is screenHeight / 25.
     */
    public static Bitmap bigStarBitmap;

    /**
     * Slot i holds h(i + 2).png, so the 7 slots cover h2 to h8, each at 17.88% of headingBitmap's
     * height.
     */
    public static Bitmap[] headingBitmaps = new Bitmap[7];
    /**
     * h1 at a height that follows the screen's aspect ratio; its actual height then sizes the
     * other heading images.
     */
    public static Bitmap headingBitmap;
    /**
     * Loaded at 85% of tileSize.
     */
    public static Bitmap underlineImage;
    /**
     * Set by computeHeaderOffset from screenHeight and tileSize.
     */
    public static int headerY;
    public static Bitmap guillemetLeftIcon;
    public static Bitmap guillemetRightIcon;
    public static Bitmap guillemetRightSmall;
    /**
     * Untinted shadowed tile at tileSize, kept as the template createLetterBitmap copies. It is
     * assigned only in loadAllBitmaps, so createLetterBitmap can run only after that.
     */
    private static Bitmap letterSheetSource;
    /**
     * Raw map from a letter String to its Bitmap; callers have to cast the values. It holds 33
     * entries for "ru" and 26 for "en", and loadAllBitmaps does not assign it for any other
     * language.
     */
    public static Map letterBitmaps;
    /**
     * adIcon uses the full letter tile and adIconSmall the small tile; both draw "AD" at 0.48 text
     * scale.
     */
    public static Bitmap adIcon;
    public static Bitmap adIconSmall;
    public static Bitmap guillemetIconAlt;
    public static Bitmap hashIcon;
    /**
     * hashTile always gets a random tint, even in dark mode; dollarTile uses
     * BitmapOps.createDefaultHsv.
     */
    public static Bitmap hashTile;
    public static Bitmap dollarTile;
    public static Bitmap bracketIcon;
    public static Bitmap bracketCloseIcon;
    public static Bitmap degreeIcon;
    public static Bitmap questionIcon;
    public static Bitmap helpIcon;
    public static Bitmap centIcon;
    public static Bitmap poundIcon;
    /**
     * Score borders loaded at borderSize with the dark-mode flag.
     */
    public static Bitmap multiplayerBorder2;
    public static Bitmap multiplayerBorder3;
    public static Bitmap multiplayerBorder4;
    /**
     * Fixed labels drawn on copies of one tile with an aspect factor of 1.6, whatever the
     * language.
     */
    public static Bitmap timer2mButton;
    public static Bitmap timer5mButton;
    public static Bitmap timer10mButton;
    /**
     * The labeled buttons use createScaledTile at borderSize with aspect factors from 3.0 to 4.4.
     */
    public static Bitmap wideLabelButton;
    public static Bitmap toggleColoredButton;
    public static Bitmap togglePlainButton;
    public static Bitmap optionButton;
    public static Bitmap accentButton;
    public static Bitmap plainWideButton;
    /**
     * Accent and case keys drawn on copies of the default key tile, most at 104% of its width.
     */
    public static Bitmap aaIcon;
    public static Bitmap aAcuteIcon;
    public static Bitmap ringLetterIcon;
    public static Bitmap diacriticA;
    public static Bitmap plusMinusIcon;
    public static Bitmap dollarIcon;
    public static Bitmap itemInfoIcon;
    /**
     * Built at 40% of screen height with the dark-mode flag.
     */
    public static Bitmap roundedFrame;
    /**
     * The three hat buttons share the no_ideas_with_hat base, with the text 5% of its height from
     * centre.
     */
    public static Bitmap hatBacktickButton;
    public static Bitmap hatUnderButton;
    public static Bitmap hatLeftButton;
    public static Bitmap badgeIcon;
    /**
     * Loaded at languageSize, 60% of borderSize, with the transparency flag false.
     */
    public static Bitmap languageRuIcon;
    public static Bitmap languageEnIcon;
    /**
     * Star borders loaded at borderSize with the dark-mode flag.
     */
    public static Bitmap starBorder3;
    public static Bitmap starBorder2;
    public static Bitmap starBorder1;
    /**
     * Assigned only when SeasonalChecker.isSeason(12, 14, 1, 8) returns true during initResources.
     * Otherwise it keeps its previous value, which is null on a first run.
     */
    public static Bitmap christmasBallsBitmap;

    /**
     * Both are set by initAssetSettings and passed to BitmapOps.loadAsset by every loadBitmap and
     * loadBitmapScaled call, so initAssetSettings has to run before any of them.
     */
    private static boolean useCacheFolder;
    private static String assetFolder;

    // Computed size variables, derived from the screen height
    private static int logoSize;
    /**
     * logoSize, footerHeight, lettersSideSize, bigLogoSize and tileSize are set in
     * computeSecondaryLayoutSizes; the rest of these sizes are set in computeLayoutSizes.
     */
    private static int optionIconSize;
    private static int footerHeight;
    private static int lettersSideSize;
    private static int bigLogoSize;
    private static int buttonHeight;
    private static int medalSize;
    private static int levelBaseSize;
    private static int pageSize;
    /**
     * Public base size for the letter tiles. It also drives borderSize, levelDigitSize,
     * smallTileSize, itemInfoSize, badgeSize, refreshSize and headerY.
     */
    public static int tileSize;
    private static int wordsLabelSize;
    public static int snowflakeSize;
    private static int settingsSize;
    private static int borderSize;
    private static int languageSize;
    private static int levelDigitSize;
    private static int starSize;
    private static int roundedFrameSize;
    private static int smallTileSize;
    private static int itemInfoSize;
    private static int badgeSize;
    private static int refreshSize;
    private static int onlineDotSize;
    /**
     * Public margins used by layout code; for a 1080 px screen height, tinyMargin is 13 and
     * smallMargin is 54.
     */
    public static int tinyMargin;
    public static int smallMargin;
    /**
     * Left x at which a borderSize-wide border ends with a gap of screenHeight * 2 / 50 from the
     * right edge.
     */
    public static int borderX;

    /**
     * Returns a larger bitmap with the original inset and a badge in the top right corner. For a
     * 300x100 button: marginX 8 and marginY 16, so the result is 316x132 with the original at (8,
     * 16), and the badge is 29 px tall, placed flush with the right edge at y 0.
     */
    private static Bitmap addLabelBadge(Bitmap bitmap) {
        // Margins come only from the height, so wide and narrow buttons get the same padding.
        int marginX = bitmap.getHeight() / 12;
        int marginY = bitmap.getHeight() / 6;
        // The result is a new bitmap. The caller replaces its reference with it, and the original
        // is not recycled here.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + marginX * 2, bitmap.getHeight() + marginY * 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, marginX, marginY, null);
        // Label goes into the top right corner
        Bitmap label = createLabelBitmap((int) (bitmap.getHeight() * 0.29F));
        canvas.drawBitmap(label, result.getWidth() - label.getWidth(), 0.0F, null);
        return result;
    }

    /**
     * Example for screenHeight 1080 and tileSize 144: optionIconSize 120, buttonHeight 122,
     * medalSize 83, levelBaseSize 166, pageSize 90, wordsLabelSize 540, snowflakeSize 108 and
     * settingsSize 126.
     */
    private static void computeLayoutSizes() {
        int y = MainActivity.screenHeight;
        optionIconSize  = y / 9;
        buttonHeight    = (int) (y / 8.8F);
        medalSize       = y / 13;
        levelBaseSize   = (int) (y / 6.5);
        pageSize        = y / 12;
        wordsLabelSize  = y / 2;
        snowflakeSize   = y / 10;
        settingsSize    = (int) (optionIconSize * 1.05F);

        // These sizes read tileSize, which only computeSecondaryLayoutSizes sets. If initResources
        // has not run, tileSize is 0 and every size here that depends on it is 0. With tileSize
        // 144: borderSize 86, languageSize 51, levelDigitSize 74, smallTileSize 100, itemInfoSize
        // 57, badgeSize and refreshSize 72.
        borderSize      = (int) (tileSize * 0.6);
        languageSize    = (int) (borderSize * 0.6F);
        levelDigitSize  = (int) (tileSize * 0.52);
        starSize        = y / 25;
        roundedFrameSize = (int) (y * 0.4);
        smallTileSize   = (int) (tileSize * 0.7);
        itemInfoSize    = (int) (tileSize * 0.4);
        badgeSize       = (int) (tileSize * 0.5);
        refreshSize     = (int) (tileSize * 0.5);
        onlineDotSize   = y / 70;
        tinyMargin      = y / 80;
        smallMargin     = y / 20;
        // Example for a 1920x1080 screen with borderSize 86: 1920 - 86 - 2160 / 50 = 1920 - 86 -
        // 43 = 1791.
        borderX         = MainActivity.screenWidth - borderSize - ((MainActivity.screenHeight * 2) / 50);
    }

    /**
     * Example for screenHeight 1080: logoSize 154, footerHeight 144, lettersSideSize 540,
     * bigLogoSize 257 and tileSize 144.
     */
    private static void computeSecondaryLayoutSizes() {
        logoSize        = MainActivity.screenHeight / 7;
        footerHeight    = (int)(MainActivity.screenHeight / 7.5f);
        lettersSideSize = MainActivity.screenHeight / 2;
        bigLogoSize     = (int)(MainActivity.screenHeight / 4.2f);
        tileSize        = (int)(MainActivity.screenHeight / 7.5f);
    }


    /**
     * Renders Strings.newLabel in white on a filled rounded rectangle, sized to the text plus
     * padding.
     */
    private static Bitmap createLabelBitmap(int height) {
        String label = Strings.newLabel;

        // Text takes 80% of the badge height, so the baseline set to fontSize below leaves a fifth
        // of the height under it.
        float fontSize = 0.8f * height;
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTypeface(gameTypeface);
        paint.setTextSize(fontSize);

        Rect textBounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), textBounds);

        // Padding is half the height in total. Example: height 29 and text 40 px wide give a 54x29
        // badge with text x (54 - 40) / 2 = 7.
        int w = textBounds.width() + height / 2;
        int h = height;

        Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        // Transparent background
        canvas.drawColor(Color.TRANSPARENT);

        // Draw rectangle background
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#008445"));
        // Corner radius is 29% of the height, so a 29 px badge gets radius 8.
        int corners = (int) (height * 0.29f);
        canvas.drawRoundRect(0, 0, w, h, corners, corners, bgPaint);

        // Draw text
        float textX = (w - textBounds.width()) / 2;
        float textY = fontSize;
        canvas.drawText(label, textX, textY, paint);

        return resultBitmap;
    }

    /**
     * Drawing goes on a copy, so the shared letterSheetSource stays blank and can be reused for
     * every letter; the copy is recycled once the result exists.
     */
    public static Bitmap createLetterBitmap(String letter) {
        Bitmap letterSheetCopy = BitmapOps.copyBitmap(letterSheetSource);
        Bitmap res = BitmapOps.drawTextLabel(letterSheetCopy, letter, true, false, MainActivity.darkMode);
        letterSheetCopy.recycle();
        return res;
    }


    /**
     * Draws redLabel and then boxLabel onto one shadowed tile, adds softLabel in an extra band
     * below it, and passes the whole image through BitmapOps.applyEffect. For a 200 px tile:
     * redLabel offset -40, boxLabel offset 32, canvas 244 px tall, softLabel text size 56 with its
     * baseline near 241.
     */
    private static Bitmap createSoftLogo(AssetManager assets, int size) {
        String softLabel = "SOFT";
        String redLabel = "RED";
        String boxLabel = "BOX";

        Bitmap redBitmap;
        Bitmap boxBitmap;
        Bitmap result;

        // The null HSV gives an untinted tile, and its actual height, not the requested size,
        // drives every offset below.
        Bitmap template = TileBitmapFactory.createShadowedTile(assets, size, null);
        int bitmapSize = template.getHeight();

        // The offsets have opposite signs, so the two words sit apart on the same tile, at text
        // scales 0.35 and 0.33.
        int y = (int) (-bitmapSize * 0.2f);
        redBitmap = BitmapOps.drawTextScaled(template, redLabel, false, false, colorBrand, y, 0.35f, false);

        int y1 = (int)(template.getHeight() * 0.16f);
        // boxLabel is drawn onto redBitmap, so boxBitmap carries both words.
        boxBitmap = BitmapOps.drawTextScaled(redBitmap, boxLabel, false, false, colorBrand, y1, 0.33f, false);

        // The canvas is 22% taller than the tile to make room for softLabel under it.
        int bitmapSizeC = (int)(bitmapSize * 1.22f);
        int bitmapWidth = template.getWidth();
        Bitmap bitmapC = Bitmap.createBitmap(bitmapWidth, bitmapSizeC, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapC);
        canvas.drawColor(Color.TRANSPARENT);

        float softTextSize = bitmapSize * 0.28f;

        Paint paint = new Paint();
        paint.setTypeface(buttonsTypeface);
        paint.setAntiAlias(true);
        paint.setTextSize(softTextSize);
        paint.setColor(colorBrand);

        Rect softBounds = new Rect();
        paint.getTextBounds(softLabel, 0, softLabel.length(), softBounds);

        int softX = (bitmapWidth - softBounds.width()) / 2;
        // Subtracting softBounds.left cancels the glyph's left bearing, so the ink itself, not the
        // advance box, is centred.
        int softX2 = -softBounds.left + softX;

        canvas.drawBitmap(boxBitmap, 0, 0, null);

        // The baseline sits at 99% of the canvas height, which puts softLabel in the added band
        // under the tile.
        float softY = bitmapSizeC * 0.99f;

        canvas.drawText(softLabel, softX2, softY, paint);

        // Clean up temporary
        template.recycle();
        redBitmap.recycle();
        boxBitmap.recycle();

        // Final effect, timed for the log
        long startedAt = System.currentTimeMillis();
        result = BitmapOps.applyEffect(bitmapC);
        long duration = System.currentTimeMillis() - startedAt;
        Log.e("HUEEE", String.valueOf(duration));

        return result;
    }

    // Loads an asset from the configured folder at the given size
    private static Bitmap loadBitmap(AssetManager assets, String filename, int size, boolean transparent) throws IOException {
        return BitmapOps.loadAsset(assets, useCacheFolder, assetFolder, null, filename, size, false, transparent);
    }

    /**
     * Same as loadBitmap except that BitmapOps.loadAsset gets true as its seventh argument.
     */
    private static Bitmap loadBitmapScaled(AssetManager assets, String filename, int size, boolean transparent) throws IOException {
        return BitmapOps.loadAsset(assets, useCacheFolder, assetFolder, null, filename, size, true, transparent);
    }

    /**
     * Fills both color groups. Resource colors are read through the activity's Resources, and the
     * theme colors depend on MainActivity.darkMode at call time.
     */
    private static void initColors(MainActivity activity) {
        Resources res = activity.getResources();
        // colorRed is read from a color resource of an imported R class; the numeric ids below are
        // resource ids of this app and are used as they stand.
        colorRed        = res.getColor(sg.bigo.ads.R.color.red);
        colorAccent     = res.getColor(2131099747);
        colorSecondary  = res.getColor(2131099824);
        colorDarkRed    = Color.parseColor("#BC240D");
        colorGreen      = Color.parseColor("#228E19");
        colorOrange     = Color.parseColor("#D3832A");
        colorBlue       = Color.parseColor("#265AA5");
        colorLightGreen = Color.parseColor("#37A423");
        colorCrimson    = Color.parseColor("#B32346");
        colorTeal       = Color.parseColor("#19AC92");
        colorRaspberry  = Color.parseColor("#B4235A");
        colorRust       = Color.parseColor("#B34520");
        colorMagenta    = Color.parseColor("#B52481");
        colorScarlet    = Color.parseColor("#B7242E");
        colorSeaGreen   = Color.parseColor("#1AAB8C");
        colorBrand      = res.getColor(2131099746);
        // Set before the theme branch: dark mode keeps this colorBackground and the light branch
        // replaces it with white.
        colorLightGray  = Color.rgb(242, 242, 242);
        colorBackground = Color.rgb(53, 54, 58);
        if (MainActivity.darkMode) {
            colorMain          = Color.WHITE;
            colorText          = Color.WHITE;
            colorSurface       = Color.rgb(53, 54, 58);
            colorTextSecondary = Color.rgb(166, 166, 166);
            colorTextMuted     = Color.rgb(166, 166, 166);
            colorPanel         = Color.rgb(32, 33, 36);
            colorHighlight     = Color.rgb(242, 242, 242);
            colorDialog        = Color.rgb(32, 33, 36);
            colorOverlay       = Color.WHITE;
            colorCard          = Color.rgb(53, 54, 58);
            colorAccentText    = Color.WHITE;
        } else {
            colorBackground = Color.WHITE;
            // colorMain is assigned before colorHighlight because the light theme copies it into
            // colorHighlight.
            colorMain = colorBrand;
            colorText = Color.BLACK;
            colorSurface = Color.WHITE;
            colorTextSecondary = Color.BLACK;
            colorTextMuted = Color.rgb(60, 60, 60);
            colorPanel = Color.WHITE;
            colorHighlight = colorMain;
            colorDialog = Color.WHITE;
            colorOverlay = Color.parseColor("#ac28248d");
            colorCard = Color.WHITE;
            colorAccentText = res.getColor(2131099823);
        }
    }

    /**
     * Composes the footer for "ru" and "en": the letter word is drawn as tiles at the left and the
     * right edges, with an asset between them in the "ru" layout. The size is footerHeight unless
     * that would make the image wider than the screen minus half a logo.
     */
    private static void createFooterLogo(AssetManager assets, MainActivity activity) {
        try {
            String softFooter;
            String[] letters;
            float factor;
            // 10.8529415 equals 1107 / 102 and 9.5 equals 969 / 102, the same proportions the
            // width-limited branch uses, so both branches keep one aspect ratio per language.
            if ("ru".equals(Strings.language)) {
                softFooter = "by_eldenia.png";
                letters = new String[]{"С", "Л", "О", "В", "А"};
                factor = 10.8529415f;
            } else if ("en".equals(Strings.language)) {
                softFooter = "by_eldenia_en.png";
                letters = new String[]{"W", "O", "R", "D", "G", "A", "M", "E", "S"};
                factor = 9.5f;
            } else {
                factor = 1.0f;
                softFooter = null;
                letters = null;
            }
            // Example with footerHeight 144 and logoSize 154 in "ru": the full-height width is
            // 1562. On a 1920 px wide screen the limit is 1843, so h is 144 and w is 1562. On a
            // 1280 px screen the limit is 1203, so w is 1203 and h is 1203 * 102 / 1107 = 110.
            int widthAtFullHeight = (int)(factor * footerHeight);
            int w = (int)(MainActivity.screenWidth - logoSize * 0.5);
            int h;
            if (widthAtFullHeight < w) {
                h = footerHeight;
                if ("ru".equals(Strings.language)) {
                    w = (int) (h * 10.852941176470589);
                } else if ("en".equals(Strings.language)) {
                    w = (int) (h * 9.5);
                } else {
                    w = 0;
                }
            } else {
                // Width is limited by the screen, height follows the asset proportions
                if ("ru".equals(Strings.language)) {
                    h = (int) (w * 102.0 / 1107.0);
                } else if ("en".equals(Strings.language)) {
                    h = (int) (w * 102.0 / 969.0);
                } else {
                    h = 0;
                }
            }
            // The letter tiles are 94% of the footer height, so each fits in one row.
            Bitmap letterSheet = TileBitmapFactory.createShadowedTile(assets, (int)(h * 0.94), null);
            Map footerLetters = new HashMap<>(5);
            // Each letter is rendered once onto its own copy of letterSheet, and letterSheet stays
            // blank until it is recycled.
            for (String letter : letters) {
                Bitmap letterSheetCopy = BitmapOps.copyBitmap(letterSheet);
                Bitmap result = BitmapOps.drawTextLabel(letterSheetCopy, letter, true, false, MainActivity.darkMode);
                letterSheetCopy.recycle();
                footerLetters.put(letter, result);
            }

            logoFooter = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(logoFooter);
            canvas.drawColor(Color.TRANSPARENT);

            // Every letter is placed in steps of one template width, counted from x 0 on the left
            // or back from w on the right.
            int letterWidthFooter = letterSheet.getWidth();
            // "ru" draws the same five letters from the left edge and, in the same reading order,
            // ending at the right edge, with from.png centred between the two groups.
            if ("ru".equals(Strings.language)) {
                canvas.drawBitmap(((Bitmap) footerLetters.get("С")), 0, 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("Л")), letterWidthFooter, 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("О")), letterWidthFooter + letterWidthFooter, 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("В")), letterWidthFooter + letterWidthFooter + letterWidthFooter, 0, PaintHolder.paint);

                canvas.drawBitmap(((Bitmap) footerLetters.get("А")), letterWidthFooter + letterWidthFooter + letterWidthFooter + letterWidthFooter, 0, PaintHolder.paint);
                Bitmap from = loadBitmap(assets, "from.png", h, MainActivity.darkMode);
                canvas.drawBitmap(from, (w - from.getWidth()) / 2, 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("А")), (w - letterWidthFooter), 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("В")), (w - letterWidthFooter - letterWidthFooter), 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("О")), (w - letterWidthFooter - letterWidthFooter - letterWidthFooter), 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("Л")), (w - letterWidthFooter - letterWidthFooter - letterWidthFooter - letterWidthFooter), 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("С")), (w - letterWidthFooter - letterWidthFooter - letterWidthFooter - letterWidthFooter - letterWidthFooter), 0, PaintHolder.paint);
                from.recycle();
            } else if ("en".equals(Strings.language)) {
                canvas.drawBitmap(((Bitmap) footerLetters.get("W")), 0, 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("O")), letterWidthFooter, 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("R")), letterWidthFooter + letterWidthFooter, 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("D")), letterWidthFooter + letterWidthFooter + letterWidthFooter, 0, PaintHolder.paint);

                canvas.drawBitmap(((Bitmap) footerLetters.get("S")), (w - letterWidthFooter), 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("E")), (w - letterWidthFooter - letterWidthFooter), 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("M")), (w - letterWidthFooter - letterWidthFooter - letterWidthFooter), 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("A")), (w - letterWidthFooter - letterWidthFooter - letterWidthFooter - letterWidthFooter), 0, PaintHolder.paint);
                canvas.drawBitmap(((Bitmap) footerLetters.get("G")), (w - letterWidthFooter - letterWidthFooter - letterWidthFooter - letterWidthFooter - letterWidthFooter), 0, PaintHolder.paint);
            }
            // letterSheet is recycled only after its width has been read for the offsets above.
            letterSheet.recycle();

            // Bottom logo
            int height = logoFooter.getHeight();
            // Loaded at 40% of the footer height.
            footerByLogo = loadBitmap(assets, softFooter, (int)(height * 0.4), MainActivity.darkMode);
        } catch (IOException exc) {
            Logger.logException(exc);
        }
    }

    /**
     * Needs initResources to have run first, for tileSize, the asset folder, colors and
     * gameTypeface. It shows the loading text, computes the remaining sizes and fills the rest of
     * the fields in one try block.
     */
    public static void loadAllBitmaps(MainActivity activity) {
        // Must come before any load below, because every size passed to the loaders is set here.
        computeLayoutSizes();

        AssetManager assets = activity.getAssets();
        String loadingLabel = Strings.resourcesLoading;

        activity.showLoadingText(loadingLabel);

        try {
            String levelControl1File;
            String levelControl2File;
            String levelControl3File;

            String commonWords;
            String rareWords;
            String levelText;

            // The label text and the level-control file names depend on the language. Any other
            // language gets empty labels and null file names.
            if ("ru".equals(Strings.language)) {
                levelText = "УРОВЕНЬ";
                levelControl1File = "level_control1.png";
                levelControl2File = "level_control2.png";
                levelControl3File = "level_control3.png";
                commonWords = "ОБЫЧНЫЕ СЛОВА";
                rareWords = "РЕДКИЕ СЛОВА";
            } else if ("en".equals(Strings.language)) {
                levelText = "LEVEL";
                levelControl1File = "level_control1_en.png";
                levelControl2File = "level_control2_en.png";
                levelControl3File = "level_control3_en.png";
                commonWords = "COMMON WORDS";
                rareWords = "RARE WORDS";
            } else {
                levelText = "";
                levelControl1File = null;
                levelControl2File = null;
                levelControl3File = null;
                commonWords = "";
                rareWords = "";
            }

            Bitmap levelControlBitmap = loadBitmap(assets, levelControl1File, borderSize, false);
            // A small upward shift of one thirtieth of the image height. It is shared by the three
            // level titles and the endless-mode border.
            int y = -(levelControlBitmap.getHeight() / 30);
            int w1 = 0;
            // The text width is 80% of the image for "ru" and 75% for "en". It is taken from the
            // first level-control image and reused for the other two.
            if ("ru".equals(Strings.language)) {
                w1 = (int)(levelControlBitmap.getWidth() * 0.8);
            } else if ("en".equals(Strings.language)) {
                w1 = (int)(levelControlBitmap.getWidth() * 0.75);
            }
            levelTitle = BitmapOps.drawTextWidth(levelControlBitmap, levelText, w1, true, false, y, MainActivity.darkMode);
            levelControlBitmap.recycle();

            levelControlBitmap = loadBitmap(assets, levelControl2File, borderSize, false);
            levelTitle2 = BitmapOps.drawTextWidth(levelControlBitmap, levelText, w1, true, false, y, MainActivity.darkMode);
            levelControlBitmap.recycle();

            levelControlBitmap = loadBitmap(assets, levelControl3File, borderSize, false);
            levelTitle3 = BitmapOps.drawTextWidth(levelControlBitmap, levelText, w1, true, false, y, MainActivity.darkMode);
            levelControlBitmap.recycle();

            Bitmap endlessModeBase = loadBitmap(assets, "endless_mode_border_base.png", borderSize, false);
            // The endless-mode text gets 76.1% of its base width.
            int w2 = (int) (endlessModeBase.getWidth() * 0.761);
            endlessModeBorder = BitmapOps.drawTextWidth(endlessModeBase, Strings.endlessMode, w2, true, false, y, MainActivity.darkMode);
            endlessModeBase.recycle();

            playerBorder = loadBitmap(assets, "player_border_base.png", borderSize, false);

            Bitmap slBase = loadBitmapScaled(assets, "sl_base.png", wordsLabelSize, false);
            // Copied before any drawing, so the rare-words label can start from the unlabeled
            // base.
            Bitmap slBaseCopy = BitmapOps.copyBitmap(slBase);
            // One twelfth of the base height. The common label uses the negative offset and the
            // mirrored rare label uses the positive one, so the two labels keep opposite offsets.
            int yOffset = -slBase.getHeight() / 12;
            Bitmap res = BitmapOps.drawTextOffset(slBase, commonWords, true, false, colorMain, yOffset, MainActivity.darkMode);
            res = BitmapOps.rotateBitmap(res, -90.0f);
            commonWordsLabel = res;
            Bitmap tmpBitmap = BitmapOps.mirrorBitmap(slBaseCopy, false, true);
            res = BitmapOps.drawTextOffset(tmpBitmap, rareWords, true, false, colorMain, -yOffset, MainActivity.darkMode);
            res = BitmapOps.rotateBitmap(res, -90.0f);
            rareWordsLabel = res;
            slBase.recycle();
            slBaseCopy.recycle();

            // Primary button
            HSV playHsv = MainActivity.darkMode ? null : BitmapOps.createRandomHsv();
            int playBorderColor = MainActivity.darkMode ? Color.WHITE : TileBitmapFactory.getTintedBorderColor(playHsv);
            Bitmap randomBitmap = TileBitmapFactory.createMediumBackground(buttonHeight, playHsv);
            primaryButton = BitmapOps.drawTextOffset(randomBitmap, Strings.play, true, false, playBorderColor, 0, MainActivity.darkMode);
            randomBitmap.recycle();

            // Tilde button
            HSV tildeHsv = MainActivity.darkMode ? null : BitmapOps.createRandomHsv();
            int tildeBorderColor = MainActivity.darkMode ? Color.WHITE : TileBitmapFactory.getTintedBorderColor(tildeHsv);
            Bitmap tmpBitmap2 = TileBitmapFactory.createNarrowBackground(buttonHeight, tildeHsv);
            tildeButton = BitmapOps.drawTextOffset(tmpBitmap2, "~", true, false, tildeBorderColor, 0, MainActivity.darkMode);

            // Narrow buttons with symbols
            randomBitmap = TileBitmapFactory.createNarrowBackground(buttonHeight, null);
            Bitmap randomBitmapCopy = BitmapOps.copyBitmap(randomBitmap);
            caretButton = BitmapOps.drawTextLabel(randomBitmapCopy, "^", true, false, MainActivity.darkMode);
            randomBitmapCopy.recycle();
            randomBitmapCopy = BitmapOps.copyBitmap(randomBitmap);
            pipeButton = BitmapOps.drawTextLabel(randomBitmapCopy, "|", true, false, MainActivity.darkMode);
            randomBitmapCopy.recycle();
            randomBitmapCopy = BitmapOps.copyBitmap(randomBitmap);
            graveButton = BitmapOps.drawTextLabel(randomBitmapCopy, "À", true, false, MainActivity.darkMode);
            randomBitmapCopy.recycle();
            // The badge is added when the stored boolean under this key is true, and it defaults
            // to true when the key is absent.
            if (SecurePrefs.getPreferences(activity).getBoolean("s94", true)) {
                graveButton = addLabelBadge(graveButton);
            }
            settingsIcon = loadBitmap(assets, "settings.png", settingsSize, MainActivity.darkMode);

            HSV registerHsv = MainActivity.darkMode ? null : BitmapOps.createRandomHsv();
            int registerBorderColor = MainActivity.darkMode ? Color.WHITE : TileBitmapFactory.getTintedBorderColor(registerHsv);
            randomBitmap = TileBitmapFactory.createExtraWideBackground(buttonHeight, registerHsv);
            // The first two passes get false for the dark-mode argument. Only the final
            // drawTextSmall receives MainActivity.darkMode.
            Bitmap tmpBitmap3 = BitmapOps.drawTextOffset(randomBitmap, Strings.play, true, false, registerBorderColor, 0, false);
            // The two marks sit at minus and plus 35% of the background width from centre; a 400
            // px wide background puts them at -140 and +140, at 52% text scale.
            Bitmap tmpBitmap4 = BitmapOps.drawTextSmall(tmpBitmap3, "«", true, false, registerBorderColor, (int) (-randomBitmap.getWidth() * 0.35), 0, 0.52f, false);
            doubleGuillemetButton = BitmapOps.drawTextSmall(tmpBitmap4, "«", true, false, registerBorderColor, (int) (randomBitmap.getWidth() * 0.35), 0, 0.52f, MainActivity.darkMode);
            randomBitmap.recycle();
            tmpBitmap3.recycle();
            tmpBitmap4.recycle();

            randomBitmap = TileBitmapFactory.createExtraWideBackground(buttonHeight, null);
            menuButton = BitmapOps.drawTextLabel(randomBitmap, Strings.minigamesTitle, true, false, MainActivity.darkMode);
            randomBitmap.recycle();

            // One wide background is copied for each mini-game label. The last label, moreButton,
            // is drawn on the base itself.
            randomBitmap = TileBitmapFactory.createWideBackground(buttonHeight, null);
            randomBitmapCopy = BitmapOps.copyBitmap(randomBitmap);
            wordSearchButton = BitmapOps.drawTextLabel(randomBitmapCopy, Strings.wordSearchUpper, true, false, MainActivity.darkMode);
            randomBitmapCopy.recycle();
            randomBitmapCopy = BitmapOps.copyBitmap(randomBitmap);
            hangmanButton = BitmapOps.drawTextLabel(randomBitmapCopy, Strings.hangmanUpper, true, false, MainActivity.darkMode);
            randomBitmapCopy.recycle();
            randomBitmapCopy = BitmapOps.copyBitmap(randomBitmap);
            crosswordButton = BitmapOps.drawTextLabel(randomBitmapCopy, Strings.crosswordUpper, true, false, MainActivity.darkMode);
            randomBitmapCopy.recycle();
            randomBitmapCopy = BitmapOps.copyBitmap(randomBitmap);
            kingsSquareButton = BitmapOps.drawTextLabel(randomBitmapCopy, Strings.kingsSquareUpper, true, false, MainActivity.darkMode);
            randomBitmapCopy.recycle();
            Bitmap extraBitmapCopy = BitmapOps.copyBitmap(randomBitmap);
            wordTowerButton = BitmapOps.drawTextLabel(extraBitmapCopy, Strings.wordTowerUpper, true, false, MainActivity.darkMode);
            extraBitmapCopy.recycle();
            extraBitmapCopy = BitmapOps.copyBitmap(randomBitmap);
            mainGameButton = BitmapOps.drawTextLabel(extraBitmapCopy, Strings.mainGame, true, false, MainActivity.darkMode);
            extraBitmapCopy.recycle();
            moreButton = BitmapOps.drawTextLabel(randomBitmap, Strings.moreApps, true, false, MainActivity.darkMode);
            randomBitmap.recycle();

            musicIcon = loadBitmap(assets, "music.png", optionIconSize, MainActivity.darkMode);
            soundIcon = loadBitmap(assets, "sound.png", optionIconSize, MainActivity.darkMode);
            vibroIcon = loadBitmap(assets, "vibro.png", optionIconSize, MainActivity.darkMode);
            keepScreenOnIcon = loadBitmap(assets, "keep_screen_on.png", optionIconSize, MainActivity.darkMode);
            singlePageIcon = loadBitmap(assets, "single_page_mode.png", optionIconSize, MainActivity.darkMode);
            darkModeIcon = loadBitmap(assets, "dark_mode.png", optionIconSize, MainActivity.darkMode);
            privacyPolicyIcon = loadBitmap(assets, "privacy_policy.png", optionIconSize, MainActivity.darkMode);
            saveIcon = loadBitmap(assets, "save.png", optionIconSize, MainActivity.darkMode);
            dailyHintsIcon = loadBitmap(assets, "daily_hints.png", optionIconSize, MainActivity.darkMode);
            resetProgressIcon = loadBitmap(assets, "reset_progress.png", optionIconSize, MainActivity.darkMode);
            faqIcon = loadBitmap(assets, "faq.png", optionIconSize, MainActivity.darkMode);
            flagRuIcon = loadBitmap(assets, "flag_ru.png", optionIconSize, false);
            flagEnIcon = loadBitmap(assets, "flag_en.png", optionIconSize, false);
            medalIcon = loadBitmap(assets, "medal.png", medalSize, MainActivity.darkMode);
            refreshIcon = loadBitmap(assets, "refresh.png", refreshSize, MainActivity.darkMode);
            onlineDotIcon = BitmapOps.loadAsset(assets, true, "game", null, "online_dot.png", onlineDotSize, false, false);
            onlineDotDisabledIcon = BitmapOps.loadAsset(assets, true, "game", null, "online_dot_disabled.png", onlineDotSize, false, false);

            // level_base feeds four icons through copies. sectionIcon's text sits at 28% of the
            // height and the three "¬" icons at 27.5%.
            Bitmap levelBase = loadBitmap(assets, "level_base.png", levelBaseSize, MainActivity.darkMode);
            Bitmap levelBaseCopy = BitmapOps.copyBitmap(levelBase);
            int yStats = (int)(levelBase.getHeight() * 0.28f);
            sectionIcon = BitmapOps.drawTextScaled(levelBaseCopy, "§", false, false, colorMain, yStats, 0.2f, false);
            levelBaseCopy = BitmapOps.copyBitmap(levelBase);
            int yStats2 = (int)(levelBase.getHeight() * 0.275f);
            notIcon = BitmapOps.drawTextScaled(levelBaseCopy, "¬", false, false, colorMain, yStats2, 0.18f, false);
            levelBaseCopy = BitmapOps.copyBitmap(levelBase);
            notNotIcon = BitmapOps.drawTextScaled(levelBaseCopy, "¬ ¬", false, false, colorMain, yStats2, 0.18f, false);
            // A separate green base with colorGreen text is used for the three-mark icon instead
            // of a copy of level_base.
            Bitmap levelBaseGreen = loadBitmap(assets, "level_base_green.png", levelBaseSize, false);
            notNotNotIcon = BitmapOps.drawTextScaled(levelBaseGreen, "¬¬¬", false, false, colorGreen, yStats2, 0.18f, false);
            levelBaseCopy = BitmapOps.copyBitmap(levelBase);
            croppedLevelBase = BitmapOps.cropBitmap(levelBaseCopy, false);

            // A plain tile at levelDigitSize. "1" goes on a copy and "2" on the tile itself, both
            // shifted up by a twentieth of the height, which is 3 px for a 74 px tile.
            Bitmap pageSelectedIconBase = TileBitmapFactory.createPlainTile(levelDigitSize);
            Bitmap tmpBitmapL = BitmapOps.copyBitmap(pageSelectedIconBase);
            levelDigit1 = BitmapOps.drawTextOffset(tmpBitmapL, "1", true, false, colorMain, -(pageSelectedIconBase.getHeight() / 20), MainActivity.darkMode);
            tmpBitmapL.recycle();
            levelDigit2 = BitmapOps.drawTextOffset(pageSelectedIconBase, "2", true, false, colorMain, -(pageSelectedIconBase.getHeight() / 20), MainActivity.darkMode);
            pageSelectedIconBase.recycle();

            pageUnselectedIcon = loadBitmap(assets, "page_unselected.png", pageSize, MainActivity.darkMode);
            pageSelectedIcon = loadBitmap(assets, "page_selected.png", pageSize, MainActivity.darkMode);

            // Letter tiles
            letterSheetSource = TileBitmapFactory.createShadowedTile(assets, tileSize, null);
            // The map gets 33 letters for "ru" and 26 for "en", each rendered through
            // createLetterBitmap and keyed by the letter string.
            if ("ru".equals(Strings.language)) {
                letterBitmaps = new HashMap(33);
                String[] ruLetters = new String[]{"А", "Б", "В", "Г", "Д", "Е", "Ё", "Ж", "З", "И", "Й", "К", "Л", "М", "Н", "О", "П", "Р", "С", "Т", "У", "Ф", "Х", "Ц", "Ч", "Ш", "Щ", "Ы", "Э", "Ю", "Я", "Ь", "Ъ"};
                for (int i = 0; i < 33; i++) {
                    String letter = ruLetters[i];
                    Bitmap letterBitmap = createLetterBitmap(letter);
                    letterBitmaps.put(letter, letterBitmap);
                }
            } else if ("en".equals(Strings.language)) {
                letterBitmaps = new HashMap(26);
                String[] enLetters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
                for (int i = 0; i < 26; i++) {
                    String letter = enLetters[i];
                    Bitmap letterBitmap = createLetterBitmap(letter);
                    letterBitmaps.put(letter, letterBitmap);
                }
            }

            // Tinted symbol tiles
            HSV hashHsv = BitmapOps.createRandomHsv();
            int hashBorderColor = MainActivity.darkMode ? Color.WHITE : TileBitmapFactory.getTintedBorderColor(hashHsv);
            Bitmap commonBitmap1 = TileBitmapFactory.createShadowedTile(assets, tileSize, hashHsv);
            hashTile = BitmapOps.drawTextOffset(commonBitmap1, "#", true, false, hashBorderColor, 0, false);

            HSV dollarHsv = BitmapOps.createDefaultHsv();
            int dollarBorderColor = MainActivity.darkMode ? Color.WHITE : TileBitmapFactory.getTintedBorderColor(dollarHsv);
            commonBitmap1 = TileBitmapFactory.createShadowedTile(assets, tileSize, dollarHsv);
            dollarTile = BitmapOps.drawTextOffset(commonBitmap1, "$", true, false, dollarBorderColor, 0, false);

            // The glyph icons below share letterSheetSource, each drawn on a fresh copy so the
            // template stays blank.
            Bitmap letterSheetCopy = BitmapOps.copyBitmap(letterSheetSource);
            centIcon = BitmapOps.drawTextLabel(letterSheetCopy, "¢", true, false, MainActivity.darkMode);
            letterSheetCopy.recycle();
            letterSheetCopy = BitmapOps.copyBitmap(letterSheetSource);
            poundIcon = BitmapOps.drawTextLabel(letterSheetCopy, "£", true, false, MainActivity.darkMode);
            letterSheetCopy.recycle();
            letterSheetCopy = BitmapOps.copyBitmap(letterSheetSource);
            helpIcon = BitmapOps.drawTextLabel(letterSheetCopy, "?", true, false, MainActivity.darkMode);
            letterSheetCopy.recycle();
            letterSheetCopy = BitmapOps.copyBitmap(letterSheetSource);
            adIcon = BitmapOps.drawTextScaled(letterSheetCopy, "AD", true, false, colorMain, 0, 0.48f, MainActivity.darkMode);
            letterSheetCopy.recycle();
            letterSheetCopy = BitmapOps.copyBitmap(letterSheetSource);
            sectionSignIcon = BitmapOps.drawTextScaled(letterSheetCopy, "§", true, false, colorMain, 0, 0.52f, MainActivity.darkMode);
            letterSheetCopy.recycle();
            letterSheetCopy = BitmapOps.copyBitmap(letterSheetSource);
            guillemetLeftIcon = BitmapOps.drawTextScaled(letterSheetCopy, "«", true, false, colorMain, 0, 0.52f, MainActivity.darkMode);
            letterSheetCopy.recycle();
            letterSheetCopy = BitmapOps.copyBitmap(letterSheetSource);
            guillemetRightIcon = BitmapOps.drawTextLabel(letterSheetCopy, "»", true, false, MainActivity.darkMode);
            letterSheetCopy.recycle();

            // Small versions at 70% of tileSize. The last one, guillemetRightSmall, uses the base
            // itself, which is then recycled.
            commonBitmap1 = TileBitmapFactory.createShadowedTile(assets, smallTileSize, null);
            Bitmap commonBitmap1Copy = BitmapOps.copyBitmap(commonBitmap1);
            adIconSmall = BitmapOps.drawTextScaled(commonBitmap1Copy, "AD", true, false, colorMain, 0, 0.48f, MainActivity.darkMode);
            commonBitmap1Copy.recycle();
            commonBitmap1Copy = BitmapOps.copyBitmap(commonBitmap1);
            guillemetIconAlt = BitmapOps.drawTextScaled(commonBitmap1Copy, "«", true, false, colorMain, 0, 0.52f, MainActivity.darkMode);
            commonBitmap1Copy.recycle();
            guillemetRightSmall = BitmapOps.drawTextLabel(commonBitmap1, "»", true, false, MainActivity.darkMode);
            commonBitmap1.recycle();

            smallSoftLogo = createSoftLogo(assets, (int)(logoSize * 0.9f));

            // An aspect factor of 4.2 gives the widest plain label button.
            Bitmap borderBitmap = TileBitmapFactory.createScaledTile(borderSize, 4.2f, null);
            wideLabelButton = BitmapOps.drawTextNarrow(borderBitmap, Strings.quickGame, true, false, colorMain, MainActivity.darkMode);
            borderBitmap.recycle();

            Bitmap border1Bitmap = TileBitmapFactory.createScaledTile(borderSize, 1.6f, null);
            Bitmap borderBitmap1Copy = BitmapOps.copyBitmap(border1Bitmap);
            timer2mButton = BitmapOps.drawTextNarrow(borderBitmap1Copy, "2м", true, false, colorMain, MainActivity.darkMode);
            borderBitmap1Copy.recycle();
            borderBitmap1Copy = BitmapOps.copyBitmap(border1Bitmap);
            timer5mButton = BitmapOps.drawTextNarrow(borderBitmap1Copy, "5м", true, false, colorMain, MainActivity.darkMode);
            borderBitmap1Copy.recycle();
            timer10mButton = BitmapOps.drawTextNarrow(border1Bitmap, "10м", true, false, colorMain, MainActivity.darkMode);
            border1Bitmap.recycle();

            // Light mode gives optionButton, toggleColoredButton and accentButton each their own
            // random tint; togglePlainButton and plainWideButton stay untinted.
            HSV friendsHsv = MainActivity.darkMode ? null : BitmapOps.createRandomHsv();
            int friendsBorderColor = MainActivity.darkMode ? Color.WHITE : TileBitmapFactory.getTintedBorderColor(friendsHsv);
            commonBitmap1 = TileBitmapFactory.createScaledTile(borderSize, 3.0f, friendsHsv);
            optionButton = BitmapOps.drawTextOffset(commonBitmap1, Strings.withFriends, true, false, friendsBorderColor, 0, MainActivity.darkMode);

            HSV readyHsv = MainActivity.darkMode ? null : BitmapOps.createRandomHsv();
            int readyBorderColor = MainActivity.darkMode ? Color.WHITE : TileBitmapFactory.getTintedBorderColor(readyHsv);
            commonBitmap1 = TileBitmapFactory.createScaledTile(borderSize, 3.0f, readyHsv);
            toggleColoredButton = BitmapOps.drawTextOffset(commonBitmap1, Strings.ready, true, false, readyBorderColor, 0, MainActivity.darkMode);
            commonBitmap1.recycle();
            commonBitmap1 = TileBitmapFactory.createScaledTile(borderSize, 3.0f, null);
            togglePlainButton = BitmapOps.drawTextNarrow(commonBitmap1, Strings.ready, true, true, colorMain, MainActivity.darkMode);
            commonBitmap1.recycle();

            HSV startHsv = MainActivity.darkMode ? null : BitmapOps.createRandomHsv();
            int startBorderColor = MainActivity.darkMode ? Color.WHITE : TileBitmapFactory.getTintedBorderColor(startHsv);
            commonBitmap1 = TileBitmapFactory.createScaledTile(borderSize, 4.0f, startHsv);
            accentButton = BitmapOps.drawTextOffset(commonBitmap1, Strings.start, true, false, startBorderColor, 0, MainActivity.darkMode);
            commonBitmap1.recycle();
            commonBitmap1 = TileBitmapFactory.createScaledTile(borderSize, 4.4f, null);
            plainWideButton = BitmapOps.drawTextNarrow(commonBitmap1, Strings.invite, true, false, colorMain, MainActivity.darkMode);
            commonBitmap1.recycle();

            // Keyboard key bitmaps
            borderBitmap = TileBitmapFactory.createDefaultTile(borderSize);
            commonBitmap1Copy = BitmapOps.copyBitmap(borderBitmap);
            numberBitmaps[0] = BitmapOps.drawTextNarrow(commonBitmap1Copy, "&", true, false, colorMain, MainActivity.darkMode);
            commonBitmap1Copy.recycle();
            // Runs from 1 to 12, filling numberBitmaps[1] to [12]; slot 0 was already given "&".
            for (int i = 1; i <= 12; i++) {
                commonBitmap1Copy = BitmapOps.copyBitmap(borderBitmap);
                numberBitmaps[i] = BitmapOps.drawTextLabel(commonBitmap1Copy, String.valueOf(i), true, true, MainActivity.darkMode);
                commonBitmap1Copy.recycle();
            }

            Bitmap tmpBitmapL2 = BitmapOps.copyBitmap(borderBitmap);
            backslashKey = BitmapOps.drawTextNarrow(tmpBitmapL2, "\\", true, false, colorMain, MainActivity.darkMode);
            tmpBitmapL2.recycle();

            tmpBitmapL2 = BitmapOps.copyBitmap(borderBitmap);
            // Lifts the text by 4% of the key height; a 100 px key gives -4.
            int yCaseToggle = -(int)(borderBitmap.getHeight() * 0.04);
            aaIcon = BitmapOps.drawTextScaled(tmpBitmapL2, "Aa", true, false, colorMain, yCaseToggle, 0.52f, MainActivity.darkMode);
            tmpBitmapL2.recycle();

            tmpBitmapL2 = BitmapOps.copyBitmap(borderBitmap);
            int yBracket = -(int)(borderBitmap.getHeight() * 0.04);
            // The width passed to drawTextWidth is 4% wider than the key; it is reused for "Á",
            // "Å", "Â" and "±".
            int w3 = (int) (borderBitmap.getWidth() * 1.04);
            bracketIcon = BitmapOps.drawTextWidth(tmpBitmapL2, "[", w3, true, false, yBracket, MainActivity.darkMode);
            tmpBitmapL2.recycle();
            tmpBitmapL2 = BitmapOps.copyBitmap(borderBitmap);
            int yBracketClose = -(int)(borderBitmap.getHeight() * 0.02);
            bracketCloseIcon = BitmapOps.drawTextOffset(tmpBitmapL2, "]", true, false, colorMain, yBracketClose, MainActivity.darkMode);
            tmpBitmapL2.recycle();
            tmpBitmapL2 = BitmapOps.copyBitmap(borderBitmap);
            int yDegree = -(int)(borderBitmap.getHeight() * 0.02);
            degreeIcon = BitmapOps.drawTextOffset(tmpBitmapL2, "°", true, false, colorMain, yDegree, MainActivity.darkMode);
            tmpBitmapL2.recycle();
            tmpBitmapL2 = BitmapOps.copyBitmap(borderBitmap);
            int yQuestion = -(int)(borderBitmap.getHeight() * 0.02);
            questionIcon = BitmapOps.drawTextOffset(tmpBitmapL2, "?", true, false, colorMain, yQuestion, MainActivity.darkMode);
            tmpBitmapL2.recycle();

            tmpBitmapL2 = BitmapOps.copyBitmap(borderBitmap);
            // A 5% lift, reused as the vertical offset for the accented letters and "±" below.
            int yUnder = -(int)(borderBitmap.getHeight() * 0.05);
            underscoreKey = BitmapOps.drawTextScaled(tmpBitmapL2, "_", true, false, colorMain, yUnder, 0.57f, MainActivity.darkMode);
            tmpBitmapL2.recycle();

            tmpBitmapL2 = BitmapOps.copyBitmap(borderBitmap);
            // Unlike its neighbours, the label is drawn with the dark-mode argument false and then
            // passed through BitmapOps.applyEffect.
            hashIcon = BitmapOps.applyEffect(BitmapOps.drawTextLabel(tmpBitmapL2, "#", true, false, false));
            tmpBitmapL2.recycle();
            tmpBitmapL2 = BitmapOps.copyBitmap(borderBitmap);
            aAcuteIcon = BitmapOps.drawTextWidth(tmpBitmapL2, "Á", w3, true, false, yUnder, MainActivity.darkMode);
            tmpBitmapL2.recycle();

            tmpBitmapL2 = BitmapOps.copyBitmap(borderBitmap);
            ringLetterIcon = BitmapOps.drawTextWidth(tmpBitmapL2, "Å", w3, true, false, yUnder, MainActivity.darkMode);
            tmpBitmapL2.recycle();

            tmpBitmapL2 = BitmapOps.copyBitmap(borderBitmap);
            diacriticA = BitmapOps.drawTextWidth(tmpBitmapL2, "Â", w3, true, false, yUnder, MainActivity.darkMode);
            tmpBitmapL2.recycle();

            tmpBitmapL2 = BitmapOps.copyBitmap(borderBitmap);
            plusMinusIcon = BitmapOps.drawTextWidth(tmpBitmapL2, "±", w3, true, false, yUnder, MainActivity.darkMode);
            tmpBitmapL2.recycle();

            // Last use of the default key tile, so it is drawn on directly and recycled
            // afterwards.
            dollarIcon = BitmapOps.applyEffect(BitmapOps.drawTextLabel(borderBitmap, "$", true, false, MainActivity.darkMode));
            borderBitmap.recycle();

            languageRuIcon = loadBitmap(assets, "language_ru.png", languageSize, false);
            languageEnIcon = loadBitmap(assets, "language_en.png", languageSize, false);
            snowflakeBitmaps[0] = loadBitmap(assets, "snowflake_1.png", snowflakeSize, false);
            snowflakeBitmaps[1] = loadBitmap(assets, "snowflake_2.png", snowflakeSize, false);
            snowflakeBitmaps[2] = loadBitmap(assets, "snowflake_3.png", snowflakeSize, false);
            snowflakeBitmaps[3] = loadBitmap(assets, "snowflake_4.png", snowflakeSize, false);
            // The stars are built by TileBitmapFactory.createImageTile from an asset, while the
            // snowflakes are plain asset loads.
            starBitmaps[0] = TileBitmapFactory.createImageTile(assets, snowflakeSize, "star_1.png");
            starBitmaps[1] = TileBitmapFactory.createImageTile(assets, snowflakeSize, "star_2.png");
            bigStarBitmap = loadBitmap(assets, "star.png", starSize, MainActivity.darkMode);
            starBorder3 = loadBitmap(assets, "star_border3.png", borderSize, MainActivity.darkMode);
            starBorder2 = loadBitmap(assets, "star_border2.png", borderSize, MainActivity.darkMode);
            starBorder1 = loadBitmap(assets, "star_border1.png", borderSize, MainActivity.darkMode);
            multiplayerBorder2 = loadBitmap(assets, "multiplayer_score_border2.png", borderSize, MainActivity.darkMode);
            multiplayerBorder3 = loadBitmap(assets, "multiplayer_score_border3.png", borderSize, MainActivity.darkMode);
            multiplayerBorder4 = loadBitmap(assets, "multiplayer_score_border4.png", borderSize, MainActivity.darkMode);
            itemInfoIcon = loadBitmap(assets, "item_info.png", itemInfoSize, MainActivity.darkMode);
            // Only light mode replaces itemInfoIcon with TileBitmapFactory.createMaskedBitmap's
            // result.
            if (!MainActivity.darkMode) itemInfoIcon = TileBitmapFactory.createMaskedBitmap(itemInfoIcon);
            roundedFrame = TileBitmapFactory.createRoundedFrame(roundedFrameSize, MainActivity.darkMode);
            badgeIcon = loadBitmap(assets, "badge.png", badgeSize, false);
            tmpBitmapL = loadBitmapScaled(assets, "no_ideas_with_hat.png", tileSize, false);
            tmpBitmapL2 = BitmapOps.copyBitmap(tmpBitmapL);
            // The text on the hat buttons is offset by +5% of the base height, opposite in sign to
            // the lifts on the keyboard keys.
            int yHat = (int) (tmpBitmapL.getHeight() * 0.05);
            hatLeftButton = BitmapOps.drawTextScaled(tmpBitmapL2, "«", true, false, colorMain, yHat, 0.52f, MainActivity.darkMode);
            tmpBitmapL2.recycle();
            tmpBitmapL2 = BitmapOps.copyBitmap(tmpBitmapL);
            hatBacktickButton = BitmapOps.drawTextOffset(tmpBitmapL2, "`", true, false, colorMain, yHat, MainActivity.darkMode);
            tmpBitmapL2.recycle();
            yHat = (int) (tmpBitmapL.getHeight() * 0.05);
            hatUnderButton = BitmapOps.drawTextScaled(tmpBitmapL, "_", true, false, colorMain, yHat, 0.52f, MainActivity.darkMode);
            tmpBitmapL.recycle();

            // Heading height follows the screen's aspect ratio, clamped to [0.4, 0.9] of its height
            float m = 0.9f;
            // Examples with screenHeight 1080. At width 1920 the ratio is 0.5625 and h is 0.793,
            // so the heading is 856 px. At width 2400 h is 1.076, so m keeps 0.9. At width 1440 h
            // is 0.321, below 0.4, so m becomes 0.4 and the screen size is logged.
            float h = ((float) MainActivity.screenHeight / MainActivity.screenWidth - 0.52f) / 0.139f * -0.35f + 0.9f;
            if (h < 0.4f) {
                Logger.logException(new Exception("Crazy multiplier detected: " + MainActivity.screenWidth + " x " + MainActivity.screenHeight));
                m = 0.4f;
            } else if (!(h > 0.9f)) {
                m = h;
            }
            int headingHeight = (int) (MainActivity.screenHeight * m);

            underlineImage = loadBitmap(assets, "underline.png", (int) (tileSize * 0.85), MainActivity.darkMode);

            headingBitmap = loadBitmapScaled(assets, "h1.png", headingHeight, MainActivity.darkMode);
            // The other heading images are sized from h1's actual loaded height; 856 px gives 153.
            int hh = (int)(headingBitmap.getHeight() * 0.1788);
            // h2.png to h8.png go into slots 0 to 6.
            for (int i = 2; i <= 8; i++) {
                headingBitmaps[i-2] = loadBitmapScaled(assets, "h" + i + ".png", hh, MainActivity.darkMode);
            }
        } catch (IOException exc) {
            Logger.logException(exc);
        }
    }

    /**
     * Must run before loadAllBitmaps. The order of the first four calls matters, because each
     * later step reads what the earlier ones set.
     */
    public static void initResources(MainActivity activity) {
        AssetManager assets = activity.getAssets();

        // Sets tileSize, which computeHeaderOffset and the later computeLayoutSizes both read.
        computeSecondaryLayoutSizes();
        computeHeaderOffset();
        // Must come before any asset load, since loadBitmap reads the folder settings it writes.
        initAssetSettings(activity);
        // Colors come before the logos, because createSoftLogo draws in colorBrand.
        initColors(activity);

        gameTypeface = Typeface.createFromAsset(assets, "font/GameFont.ttf");
        buttonsTypeface = Typeface.createFromAsset(assets, "font/ButtonsFont.ttf");
        // PaintHolder.paint is used by createFooterLogo, so PaintHolder.init runs before it.
        PaintHolder.init();

        try {
            // Handles its own IOException, so a failure there does not skip the loads that follow.
            createFooterLogo(assets, activity);
            bigSoftLogo = createSoftLogo(assets, bigLogoSize);
            lettersLeftIcon = loadBitmap(assets, "letters_left.png", lettersSideSize, MainActivity.darkMode);
            lettersRightIcon = loadBitmap(assets, "letters_right.png", lettersSideSize, MainActivity.darkMode);
            // The decoration is loaded only when this check is true when initResources runs.
            if (SeasonalChecker.isSeason(12, 14, 1, 8)) {
                // Scaled to logoFooter's width, so it depends on createFooterLogo having assigned
                // logoFooter.
                christmasBallsBitmap = loadBitmapScaled(assets, "christmas_balls.png", logoFooter.getWidth(), false);
            }
        } catch (IOException exc) {
            Logger.logException(exc);
        }
    }

    /**
     * Fixed values: assets always come from "game" with the cache flag true, and the context is
     * not read.
     */
    private static void initAssetSettings(Context context) {
        assetFolder = "game";
        useCacheFolder = true;
    }

    /**
     * Example with screenHeight 1080 and tileSize 144: 1080 - 360 + 72 = 792. It reads tileSize,
     * so it must follow computeSecondaryLayoutSizes.
     */
    public static void computeHeaderOffset() {
        headerY = MainActivity.screenHeight - (int)(tileSize * 2.5) + tileSize / 2;
    }
}
