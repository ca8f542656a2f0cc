package com.alteza.slovaizslova.ui.menuitem;

/**
 * Callback for a text-based menu item being activated; the item is passed so one listener can
 * serve several items.
 */
public interface ActionListener {

    //   <editor-fold desc="Public API" defaultstate="collapsed">
    public void actionPerformed(TextBasedMenuItem pMenuItem);
    //   </editor-fold>
}
