/*
 * Builds a shop tile for one in-app product, chosen by itemType 1 to 8. The constructor picks the
 * text lines, the icons and the product id, looks up the price in the SkuDetails map and
 * precomputes every draw position. dispatchDraw paints the background, icons, three text lines, a
 * rounded price button and the price, then lets child views draw on top. A tap launches a purchase
 * of the matching product id through the activity's billing manager, unless setEnabledState(false)
 * has turned clicks off and switched to the disabled paints.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.billingclient.api.SkuDetails;
import com.eldenia.slovaizslovaclassic.activity.MainActivity;

import common.game.engine.utils.Fonts;
import common.game.engine.utils.Paints;
import common.game.engine.utils.Positioner;
import common.game.engine.utils.Strings;

import java.util.Map;

public class ShopItemView extends RelativeLayout {
    private Bitmap secondaryIcon;
    private int line1X;
    private int line2Y;
    private byte itemType;
     private int priceY;
     private int overlayY, secondaryX;
    /**
     * Gates the purchase click; setEnabledState changes it together with the paints.
     */
    private boolean clickEnabled = true;
    private Bitmap icon;
    private Bitmap overlay;
    private String[] lines;
    private int line2X;
    private int overlayX;
     private String priceText;

    private RectF buttonRect;
    private Paint fillPaint;
    private Bitmap background;
    private Bitmap thirdIcon;
     private int priceX;
     private Paint buttonPaint;
    private Paint textPaint;
    private int line0X;
    private int buttonCornerRadius;
    private int line1Y;
    private int badgeX;
    private int thirdX;

    private int badgeY;

    public ShopItemView(final MainActivity activity, final byte itemType,
                        Map<String, SkuDetails> skuDetailsMap) {
        super(activity);

        this.itemType = itemType;

        background =  Fonts.shopBackground;
        // icon stays null for types 7 and 8, so those tiles draw no badge and use the overlay,
        // secondary and third bitmaps instead.
        icon = null;

        fillPaint = Paints.enabledFillPaint;
        textPaint = Paints.enabledTextPaint;
        buttonPaint = Paints.enabledButtonPaint;

        // The three tips packs share one text template, and its first line is replaced by the pack
        // size (20, 50 or 100).
        if (itemType == 1 || itemType == 2
                || itemType == 3) {
            int tipsCount;
            if (itemType == 1) {
                tipsCount = 20;
                priceText = findPrice(skuDetailsMap, "buy_tips_20");
            } else if (itemType == 2) {
                tipsCount = 50;
                priceText = findPrice(skuDetailsMap, "buy_tips_50");
            } else {
                tipsCount = 100;
                priceText = findPrice(skuDetailsMap,
                        "buy_tips_100");
            }

            // The constructor and dispatchDraw both read lines[0] to lines[2], so each item text
            // must split into at least three lines.
            lines = Strings.tipsItemText.split(
                    "\n");
            lines[0] = String.valueOf(tipsCount);

            icon = Fonts.tipsBackground;
        } else if (itemType == 4) {
            lines = Strings.hintsAcceleratorItemText
                    .split("\n");
            priceText = findPrice(skuDetailsMap, "hints_accelerator");

            icon = Fonts.hintsAcceleratorIcon;
        } else if (itemType == 5) {
            lines = Strings.disableAdItemText
                    .split("\n");
            priceText = findPrice(skuDetailsMap, "disable_ad");

            icon = Fonts.disableAdIcon;
        } else if (itemType == 6) {
            lines = Strings.allLevelsUnlockItemText
                    .split("\n");
            priceText = findPrice(skuDetailsMap,
                    "all_levels_unlock");

            icon = Fonts.allLevelsIcon;
        }

        // This chain is separate from the one above. Types 7 and 8 get layered icons, and every
        // other type falls to the else branch, which places the badge.
        if (itemType == 7) {
            lines = Strings.disableAdsPlusAcceleratorItemText
                    .split("\n");
            priceText = findPrice(skuDetailsMap,
                    "disable_ads_plus_hints_accelerator");

            overlay = Fonts.overlayBitmap;
            secondaryIcon = Fonts.secondaryBitmap;

            // Centres the overlay vertically in the tipsBackground height, then pushes it down a
            // quarter of that height: height 100 and overlay 60 give 20 + 25 = 45.
            int overlayTopMargin = (Fonts.tipsBackground.getHeight() - overlay
                    .getHeight()) / 2;
            overlayX = (Fonts.tipsBackground.getWidth() / 5);
            overlayY = overlayTopMargin + Fonts.tipsBackground.getHeight()
                    / 4;

            // Mirrors overlayX from the right edge: background 400, icon 80 and overlayX 40 give
            // 280.
            secondaryX = background.getWidth()
                    - secondaryIcon.getWidth() - overlayX;
            secondaryY = overlayY;
        } else if (itemType == 8) {
            lines = Strings.fullBundleItemText
                    .split("\n");
            priceText = findPrice(skuDetailsMap,
                    "disable_ads_plus_hints_accelerator_plus_100_tips");

            overlay = Fonts.overlayBitmap;
            secondaryIcon = Fonts.secondaryBitmap;
            thirdIcon = Fonts.thirdBitmap;

            overlayX = (Fonts.tipsBackground.getWidth() / 5);
            // Type 8 places the overlay a quarter down with no centring, which leaves room below
            // for the third icon.
            overlayY = Fonts.tipsBackground.getHeight() / 4;

            secondaryX = background.getWidth()
                    - secondaryIcon.getWidth() - overlayX;
            secondaryY = overlayY;

            thirdX = (background.getWidth() - thirdIcon.getWidth()) / 2;
            // The third icon is centred horizontally and starts below the overlay, with a gap of
            // half overlayX.
            thirdY = overlayY + overlay.getHeight() + overlayX / 2;
        } else {
            // The badge is centred horizontally and placed a quarter of the tipsBackground height
            // down.
            badgeX = (background.getWidth() - Fonts.tipsBackground
                    .getWidth()) / 2;
            badgeY = Fonts.tipsBackground.getHeight() / 4;
        }

        Rect textBounds = new Rect();
        Paints.enabledTextPaint.getTextBounds(lines[0], 0,
                lines[0].length(), textBounds);

        // Subtracting right + left centres the glyph box itself, including the left bearing,
        // within the tile width.
        line0X = (Fonts.shopBackground.getWidth() - (textBounds.right + textBounds.left)) / 2;

        Paints.enabledTextPaint.getTextBounds(lines[1], 0,
                lines[1].length(), textBounds);

        line1X = (Fonts.shopBackground.getWidth() - (textBounds.right + textBounds.left)) / 2;

        Paints.enabledTextPaint.getTextBounds(lines[2], 0,
                lines[2].length(), textBounds);

        line2X = (Fonts.shopBackground.getWidth() - (textBounds.right + textBounds.left)) / 2;

        // A quarter of the tipsBackground height is the step unit for the text rows and the
        // button.
        int textHeight = Fonts.tipsBackground.getHeight() / 4;

        // With tipsBackground height 100: line0Y 150, step 25, line1Y 180, line2Y 205, button top
        // 230, button height 50 and corner radius 10.
        line0Y = (int) (Fonts.tipsBackground.getHeight() * 1.5);
        line1Y = (int) (line0Y + textHeight * 1.2);
        line2Y = line1Y + textHeight;

        // The button is 80% of the tile width and centred horizontally.
        int buttonWidth = (int) (Fonts.shopBackground.getWidth() * 0.8);
        int buttonHeight = Fonts.tipsBackground.getHeight() / 2;

        int buttonLeft = (Fonts.shopBackground.getWidth() - buttonWidth) / 2;
        int buttonTop = line2Y + textHeight;

        buttonRect = new RectF(buttonLeft, buttonTop, buttonLeft
                + buttonWidth, buttonTop + buttonHeight);

        buttonCornerRadius = buttonHeight / 5;

        Paints.priceTextPaint.getTextBounds(priceText, 0,
                priceText.length(), textBounds);

        priceX = buttonLeft
                + (buttonWidth - (textBounds.right + textBounds.left)) / 2;
        // Since bounds.top is negative, this centres the glyph box vertically: height 50 with
        // bounds -20..2 gives a baseline 34 below the top, and the glyphs span 14 to 36.
        priceY = buttonTop
                + (buttonHeight - (textBounds.bottom + textBounds.top)) / 2;

        // The handler uses the final itemType parameter and does nothing while clickEnabled is
        // false.
        Positioner.attachClickEffect(activity, this, 1.03f, new ClickAction() {
            @Override
            public void onClick(View view) {
                if (clickEnabled) {
                    if (itemType == 1) {
                        activity.getBillingManager().launchPurchase(
                                "buy_tips_20");
                    } else if (itemType == 2) {
                        activity.getBillingManager().launchPurchase(
                                "buy_tips_50");
                    } else if (itemType == 3) {
                        activity.getBillingManager().launchPurchase(
                                "buy_tips_100");
                    } else if (itemType == 4) {
                        activity.getBillingManager().launchPurchase(
                                "hints_accelerator");
                    } else if (itemType == 5) {
                        activity.getBillingManager().launchPurchase(
                                "disable_ad");
                    } else if (itemType == 6) {
                        activity.getBillingManager().launchPurchase(
                                "all_levels_unlock");
                    } else if (itemType == 7) {
                        activity.getBillingManager().launchPurchase(
                                "disable_ads_plus_hints_accelerator");
                    } else if (itemType == 8) {
                        activity.getBillingManager().launchPurchase(
                                "disable_ads_plus_hints_accelerator_plus_100_tips");
                    }
                }
            }
        });
    }
     private int line0Y;

    /**
     * Returns "..." when the map is null, the product is missing or its price is empty; otherwise
     * it returns the formatted price from SkuDetails.
     */
    private String findPrice(Map<String, SkuDetails> skuDetailsMap,
                             String productId) {
        String price = null;

        if (skuDetailsMap != null) {
            SkuDetails itemDetails = skuDetailsMap.get(productId);
            if (itemDetails != null) {
                price = itemDetails.getPrice();
            }
        }

        if (price == null || price.isEmpty()) {
            return "...";
        } else {
            return price;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The custom content is painted before super.dispatchDraw, so any child views appear above
        // it.
        canvas.drawBitmap(background, 0, 0, fillPaint);

        if (icon != null) {
            canvas.drawBitmap(icon, badgeX, badgeY, fillPaint);
        }
        if (overlay != null) {
            canvas.drawBitmap(overlay, overlayX, overlayY, fillPaint);
        }
        if (secondaryIcon != null) {
            canvas.drawBitmap(secondaryIcon, secondaryX, secondaryY,
                    fillPaint);
        }
        if (thirdIcon != null) {
            canvas.drawBitmap(thirdIcon, thirdX, thirdY, fillPaint);
        }

        canvas.drawText(lines[0], line0X, line0Y, textPaint);
        canvas.drawText(lines[1], line1X, line1Y, textPaint);
        canvas.drawText(lines[2], line2X, line2Y, textPaint);

        canvas.drawRoundRect(buttonRect, buttonCornerRadius,
                buttonCornerRadius, buttonPaint);

        canvas.drawText(priceText, priceX, priceY,
                Paints.priceTextPaint);

        super.dispatchDraw(canvas);
    }

    /**
     * Swaps all three paints and the click gate together, then redraws so the dimmed or normal
     * look shows immediately.
     */
    public void setEnabledState(boolean state) {
        clickEnabled = state;

        if (state) {
            fillPaint = Paints.enabledFillPaint;
            textPaint = Paints.enabledTextPaint;
            buttonPaint = Paints.enabledButtonPaint;
        } else {
            fillPaint = Paints.disabledFillPaint;
            textPaint = Paints.disabledTextPaint;
            buttonPaint = Paints.disabledButtonPaint;
        }

        invalidate();
    }
    /**
     * Only types 7 and 8 set these; for the other types they stay 0 and go unused, because their
     * bitmaps are null.
     */
    private int thirdY;
     private int secondaryY;
}
