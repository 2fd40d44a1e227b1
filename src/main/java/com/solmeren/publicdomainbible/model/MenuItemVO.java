/*
 * Describes one entry of a menu, with its id, label, icon, background color and view type, and
 * builds on MenuVO through the context it passes to it. The constants give the known values for
 * menuItemId. Each setter returns this, so an item can be built in one chain.
 */
package com.solmeren.publicdomainbible.model;

import android.content.Context;

public class MenuItemVO extends MenuVO {

    /**
     * The ids run from 1 to 7, one for each entry; menuItemId is compared with them to tell which
     * entry was chosen.
     */
    public final static int MENU_ITEM_ID_VERSOES_INSTALADAS = 1;
    public final static int MENU_ITEM_ID_VERSOES_DISPONIVEIS = 2;
    public final static int MENU_ITEM_ID_FAVORITOS = 3;
    public final static int MENU_ITEM_ID_ULTIMA_LEITURA = 4;
    public final static int MENU_ITEM_ID_SEARCH_TAGS = 5;
    public final static int MENU_ITEM_ID_SEARCH_NOTES = 6;
    public final static int MENU_ITEM_ID_SEARCH_VERSES = 7;

    /**
     * Unset int fields stay 0, and menuItemLabel stays null, until set.
     */
    private int menuItemBackgroundColor;
    private int menuItemIconId;
    private int menuItemId;
    private String menuItemLabel;
    private int menuItemViewType;

    /**
     * The context is passed to MenuVO unchanged and is not kept in this class.
     */
    public MenuItemVO(Context context) {
        super(context);
    }

    public int getMenuItemBackgroundColor() {
        return menuItemBackgroundColor;
    }

    public int getMenuItemIconId() {
        return menuItemIconId;
    }

    public int getMenuItemId() {
        return menuItemId;
    }

    public String getMenuItemLabel() {
        return menuItemLabel;
    }

    public int getMenuItemViewType() {
        return menuItemViewType;
    }

    public MenuItemVO setMenuItemBackgroundColor(int menuItemBackgroundColor) {
        this.menuItemBackgroundColor = menuItemBackgroundColor;
        return this;
    }

    public MenuItemVO setMenuItemIconId(int menuItemIconId) {
        this.menuItemIconId = menuItemIconId;
        return this;
    }

    /**
     * Expected to be one of the MENU_ITEM_ID constants; the value is not checked.
     */
    public MenuItemVO setMenuItemId(int menuItemId) {
        this.menuItemId = menuItemId;
        return this;
    }

    public MenuItemVO setMenuItemLabel(String menuItemLabel) {
        this.menuItemLabel = menuItemLabel;
        return this;
    }

    /**
     * Stores the value as given, without checking it against any known set of view types.
     */
    public MenuItemVO setMenuItemViewType(int menuItemViewType) {
        this.menuItemViewType = menuItemViewType;
        return this;
    }

}
