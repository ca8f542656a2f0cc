/*
 * Draws a row of page-indicator dots, one per page and spaced 40 units apart, with the dot at the
 * selected page using the selected texture. Changing the selection detaches every child and builds
 * the whole row again.
 */
package com.alteza.slovaizslova.ui.paging;

import com.alteza.slovaizslova.utils.ResourcesManager;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

public class Paging extends Entity{
    private int currentPage;
    private int pagesCount;

    private static final float PAGE_DELTA = 40;

    /**
     * A selectedPage outside 0..pagesCount-1 leaves every dot unselected.
     */
    public Paging(int pagesCount, int selectedPage) {
        this.pagesCount = pagesCount;
        this.currentPage = selectedPage;

        createPaging(selectedPage);
    }

    private void createPaging(int selectedPage) {
        float pageStart = 0;
        for(int i = 0; i < pagesCount; i++) {
            final Sprite pageSprite;
            if (i == selectedPage) {
                pageSprite = new Sprite(0, 0, ResourcesManager.pageSelected, ResourcesManager.vbom);
            } else {
                pageSprite = new Sprite(0, 0, ResourcesManager.pageUnselected, ResourcesManager.vbom);
            }
            // Dots are drawn at half scale but still placed 40 apart, so dot 2 sits at x = 80.
            pageSprite.setScale(0.5f);
            pageSprite.setPosition(pageStart, 0);
            attachChild(pageSprite);
            pageStart += PAGE_DELTA;
        }
    }

    public void setSelectedPage(int selectedPage) {
        // Selecting the current page again returns early without a rebuild.
        if (selectedPage != currentPage) {
            currentPage = selectedPage;
            // Rebuild all page sprites with the new selection
            for (int i = getChildCount() - 1; i >= 0; i--) {
                detachChild(getChildByIndex(i));
            }
            createPaging(selectedPage);
        }
    }

    /**
     * Width is 40 per dot plus 9, so three pages give 40 * 3 + 9 = 129.
     */
    public float getWidth() {
        return PAGE_DELTA * pagesCount + 9;
    }
}
