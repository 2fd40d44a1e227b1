/*
 * Builds the lists of entries for the app's main menu, where each entry carries a view type, an
 * Intent to launch and, in subclasses, an icon resource and a label. A MenuVO created with a
 * Context acts as a factory. itens() assembles entries from its inner item classes, while
 * menuItens() assembles MenuItemVO entries that also carry ids and a background color. Every entry
 * reads strings and builds Intents from the context of the MenuVO that created it, so that context
 * must be non-null before either list is requested. The setters return the receiver so that an
 * entry can be configured in a chain.
 */
package com.solmeren.publicdomainbible.model;

import android.content.Context;
import android.content.Intent;

import com.solmeren.publicdomainbible.activity.FavoriteActivity;
import com.solmeren.publicdomainbible.activity.PaisActivity;
import com.solmeren.publicdomainbible.activity.SearchActivity;
import com.solmeren.publicdomainbible.activity.VerseActivity;
import com.solmeren.publicdomainbible.activity.VersoesActivity;
import com.solmeren.publicdomainbible.worldbible.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuVO implements Serializable{

    /**
     * Distinct int codes stored in viewType. Entries built in this class use 0, 1, 6, 7, 8 and 9,
     * while the other codes are defined here but not assigned by it.
     */
    public static final int VIEW_TYPE_INSTALLED_VERSIONS = 0;
    public static final int VIEW_TYPE_DOWNLOAD_VERSIONS = 1;
    public static final int VIEW_TYPE_DEFAULT_VERSION = 2;
    public static final int VIEW_TYPE_LAST_READ = 3;
    public static final int VIEW_TYPE_TOTAL_VERSICULOS = 4;
    public static final int VIEW_TYPE_VERSOS_LIDOS_PERCENTUAL = 5;
    public static final int VIEW_TYPE_FAVORITOS = 6;
    public static final int VIEW_TYPE_ULTIMA_LEITURA = 7;
    public static final int VIEW_TYPE_PESQUISA = 8;
    public static final int VIEW_TYPE_DEFAULT = 9;
    /**
     * The only negative code, which keeps it apart from the 0 to 9 range used by menu entries.
     */
    public static final int VIEW_TYPE_ADS = -1;
    /**
     * Public and null by default. Entries that launch nothing keep it null, as the tags and notes
     * items from itens() do, so getIntent() must be null-checked.
     */
    public Intent intent = null;
    public int viewType;
    /**
     * Used for getResources and for creating Intents. The inner item classes read the enclosing
     * instance's copy through MenuVO.this, not their own.
     */
    private Context context;


    /**
     * Stores the context without checking it. A null context fails only later, when itens() or
     * menuItens() look up strings.
     */
    public MenuVO(Context context) {
        this.context = context;
    }


    public Intent getIntent() {
        return intent;
    }

    public int getViewType() {
        return viewType;
    }


    /**
     * Returns seven entries in this order: installed versions, available versions, favorites and
     * last read, then tags, notes and a second entry labelled with R.string.note. The first four
     * each come from a throwaway inner-class instance whose getItem() returns a fresh configured
     * object; the last three are configured by hand. A new list and new entries are built on every
     * call, so changing one result does not affect another.
     */
    public List< MenuVO > itens() {

        List< MenuVO > itens = new ArrayList<>();
        itens.add( new MenuItemVersoes( this.context ).getItem() );
        itens.add( new MenuItemLanguagesAvaible( this.context ).getItem() );
        itens.add( new MenuItemFavoritos( this.context ).getItem() );
        itens.add( new MenuItemUltimaLeitura( this.context ).getItem() );

        //Tags
        MenuItemFavoritos tags = new MenuItemFavoritos( this.context );
        // Here the favorites item type serves only as a holder for an icon and a label. Its view
        // type becomes VIEW_TYPE_PESQUISA and its intent stays null, so getIntent() returns null
        // for it.
        tags.setIconId( R.drawable.ic_tag_white );
        tags.setLabel( this.context.getResources().getString( R.string.tags ) );
        tags.setViewType( MenuVO.VIEW_TYPE_PESQUISA );
        tags.setIntent( null );

        //Notes
        MenuItemFavoritos notes = new MenuItemFavoritos( this.context );
        notes.setIconId( R.drawable.ic_note );
        notes.setLabel( this.context.getResources().getString( R.string.note ) );
        notes.setViewType( MenuVO.VIEW_TYPE_PESQUISA );
        notes.setIntent( null );

        // Built the same way as notes, with the same icon and label string, so the two differ only
        // by their position in the list.
        MenuItemFavoritos versesNotes = new MenuItemFavoritos( this.context );
        versesNotes.setIconId( R.drawable.ic_note );
        versesNotes.setLabel( this.context.getResources().getString( R.string.note ) );
        versesNotes.setViewType( MenuVO.VIEW_TYPE_PESQUISA );
        versesNotes.setIntent( null );

        itens.add( tags );
        itens.add( notes );
        itens.add( versesNotes );

        return itens;

    }

    /**
     * Builds the seven-entry menu from MenuItemVO objects, which must be MenuVO subtypes to fit in
     * this list. The first four use VIEW_TYPE_DEFAULT and each opens its own activity. The last
     * three use VIEW_TYPE_PESQUISA and share SearchActivity, so only their menu item ids tell them
     * apart.
     */
    public List< MenuVO > menuItens() {

        List< MenuVO > itens = new ArrayList<>();

        MenuItemVO menuItemVersoesInstaladas = new MenuItemVO(this.context);
        menuItemVersoesInstaladas.setIntent( new Intent( this.context, VersoesActivity.class ) );
        menuItemVersoesInstaladas.setViewType( MenuVO.VIEW_TYPE_DEFAULT );
        menuItemVersoesInstaladas.setMenuItemBackgroundColor( R.color.colorA );
        menuItemVersoesInstaladas.setMenuItemIconId( R.drawable.ic_hdd_white );
        menuItemVersoesInstaladas.setMenuItemId( MenuItemVO.MENU_ITEM_ID_VERSOES_INSTALADAS );
        menuItemVersoesInstaladas.setMenuItemLabel( this.context.getResources().getString(R.string.versoes_instaladas) );

        MenuItemVO menuItemVersoesDisponiveis = new MenuItemVO(this.context);
        menuItemVersoesDisponiveis.setIntent( new Intent( this.context, PaisActivity.class ) );
        menuItemVersoesDisponiveis.setViewType( MenuVO.VIEW_TYPE_DEFAULT );
        menuItemVersoesDisponiveis.setMenuItemBackgroundColor( R.color.colorA );
        menuItemVersoesDisponiveis.setMenuItemIconId( R.drawable.ic_download_white );
        menuItemVersoesDisponiveis.setMenuItemId( MenuItemVO.MENU_ITEM_ID_VERSOES_DISPONIVEIS );
        menuItemVersoesDisponiveis.setMenuItemLabel( this.context.getResources().getString(R.string.versoes_disponiveis) );

        MenuItemVO menuItemFavoritos = new MenuItemVO(this.context);
        menuItemFavoritos.setIntent( new Intent( this.context, FavoriteActivity.class ) );
        menuItemFavoritos.setViewType( MenuVO.VIEW_TYPE_DEFAULT );
        menuItemFavoritos.setMenuItemBackgroundColor( R.color.colorA );
        menuItemFavoritos.setMenuItemIconId( R.drawable.ic_favorito_white );
        menuItemFavoritos.setMenuItemId( MenuItemVO.MENU_ITEM_ID_FAVORITOS );
        menuItemFavoritos.setMenuItemLabel( this.context.getResources().getString(R.string.nav_favoritos) );

        MenuItemVO menuItemUltimaLeitura = new MenuItemVO(this.context);
        // No extras are put on this Intent here, so which verse is shown is left to VerseActivity.
        menuItemUltimaLeitura.setIntent( new Intent( this.context, VerseActivity.class ) );
        menuItemUltimaLeitura.setViewType( MenuVO.VIEW_TYPE_DEFAULT );
        menuItemUltimaLeitura.setMenuItemBackgroundColor( R.color.colorA );
        menuItemUltimaLeitura.setMenuItemIconId( R.drawable.ic_last_72_white );
        menuItemUltimaLeitura.setMenuItemId( MenuItemVO.MENU_ITEM_ID_ULTIMA_LEITURA );
        menuItemUltimaLeitura.setMenuItemLabel( this.context.getResources().getString(R.string.ultima_leitura) );

        //Tags
        MenuItemVO searchTag = new MenuItemVO(this.context);
        // All three search entries start SearchActivity; MainActivity adds OPCAO from their ids
        // 5, 6 and 7.
        searchTag.setIntent( new Intent( this.context, SearchActivity.class ) );
        searchTag.setViewType( MenuVO.VIEW_TYPE_PESQUISA );
        searchTag.setMenuItemBackgroundColor( R.color.colorA );
        searchTag.setMenuItemIconId( R.drawable.ic_tag_white );
        searchTag.setMenuItemId( MenuItemVO.MENU_ITEM_ID_SEARCH_TAGS );
        searchTag.setMenuItemLabel( this.context.getResources().getString(R.string.tags) );

        //Notes
        MenuItemVO searchNote = new MenuItemVO(this.context);
        searchNote.setIntent( new Intent( this.context, SearchActivity.class ) );
        searchNote.setViewType( MenuVO.VIEW_TYPE_PESQUISA );
        searchNote.setMenuItemBackgroundColor( R.color.colorA );
        searchNote.setMenuItemIconId( R.drawable.ic_note );
        searchNote.setMenuItemId( MenuItemVO.MENU_ITEM_ID_SEARCH_NOTES );
        searchNote.setMenuItemLabel( this.context.getResources().getString(R.string.note) );

        //Verses
        MenuItemVO searchVerses = new MenuItemVO(this.context);
        searchVerses.setIntent( new Intent( this.context, SearchActivity.class ) );
        searchVerses.setViewType( MenuVO.VIEW_TYPE_PESQUISA );
        searchVerses.setMenuItemBackgroundColor( R.color.colorA );
        searchVerses.setMenuItemIconId( R.drawable.ic_sheets_white );
        searchVerses.setMenuItemId( MenuItemVO.MENU_ITEM_ID_SEARCH_VERSES );
        searchVerses.setMenuItemLabel( this.context.getResources().getString(R.string.versiculos) );

        // List order is the four navigation entries, then the tags, notes and verses search
        // entries.
        itens.add( menuItemVersoesInstaladas );
        itens.add( menuItemVersoesDisponiveis );
        itens.add( menuItemFavoritos );
        itens.add( menuItemUltimaLeitura );
        itens.add( searchTag );
        itens.add( searchNote );
        itens.add( searchVerses );

        return itens;

    }

    /**
     * Returns the receiver typed as MenuVO, so calling a subclass setter such as setIconId after
     * it in a chain needs a cast.
     */
    public MenuVO setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public MenuVO setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    /**
     * A non-static inner class, so every instance holds a reference to the MenuVO that created it,
     * and constructing one needs an enclosing MenuVO, as itens() provides.
     */
    public class MenuItemVersoes extends MenuVO {

        private int iconId;
        private String label;

        public MenuItemVersoes(Context context) {
            super(context);
        }

        public int getIconId() {
            return iconId;
        }

        public MenuItemVersoes setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public String getLabel() {
            return label;
        }

        public MenuItemVersoes setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Ignores the receiver's own fields and returns a new MenuItemVersoes configured for
         * installed versions. The label and Intent use the enclosing MenuVO's context, and the
         * receiver is left unchanged.
         */
        public MenuVO getItem () {
            MenuItemVersoes menuItemVersoes = new MenuItemVersoes( MenuVO.this.context );
            menuItemVersoes.setViewType( VIEW_TYPE_INSTALLED_VERSIONS );
            menuItemVersoes.setIconId( R.drawable.ic_hdd_white );
            menuItemVersoes.setLabel( MenuVO.this.context.getResources().getString(R.string.versoes_instaladas) );
            menuItemVersoes.setIntent( new Intent( MenuVO.this.context, VersoesActivity.class ) );
            return menuItemVersoes;
        }

    }

    /**
     * Same shape as MenuItemVersoes, but with public fields. Its getItem() yields the
     * available-versions entry, which opens PaisActivity.
     */
    public class MenuItemLanguagesAvaible extends MenuVO {

        public int iconId;
        public String label;

        public MenuItemLanguagesAvaible(Context context) {
            super(context);
        }

        public int getIconId() {
            return iconId;
        }

        public MenuItemLanguagesAvaible setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public String getLabel() {
            return label;
        }

        public MenuItemLanguagesAvaible setLabel(String label) {
            this.label = label;
            return this;
        }

        public MenuVO getItem () {
            MenuItemLanguagesAvaible menuItemLanguagesAvaible = new MenuItemLanguagesAvaible( MenuVO.this.context );
            menuItemLanguagesAvaible.setViewType(VIEW_TYPE_DOWNLOAD_VERSIONS);
            menuItemLanguagesAvaible.setIconId( R.drawable.ic_download_white );
            menuItemLanguagesAvaible.setLabel( MenuVO.this.context.getResources().getString(R.string.versoes_disponiveis) );
            menuItemLanguagesAvaible.setIntent( new Intent( MenuVO.this.context, PaisActivity.class ) );
            return menuItemLanguagesAvaible;
        }

    }

    /**
     * Besides producing the favorites entry, this class is used by itens() as a generic icon and
     * label holder for its tags and notes entries.
     */
    public class MenuItemFavoritos extends MenuVO {

        public int iconId;
        public String label;

        public MenuItemFavoritos(Context context) {
            super(context);
        }

        public int getIconId() {
            return iconId;
        }

        public MenuItemFavoritos setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public String getLabel() {
            return label;
        }

        public MenuItemFavoritos setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Each call builds a new entry. Fields set on the receiver, as itens() does for tags, are
         * not copied into it.
         */
        public MenuVO getItem () {
            MenuItemFavoritos menuItemFavoritos = new MenuItemFavoritos( MenuVO.this.context );
            menuItemFavoritos.setViewType(VIEW_TYPE_FAVORITOS);
            menuItemFavoritos.setIconId( R.drawable.ic_favorito_white );
            menuItemFavoritos.setLabel( MenuVO.this.context.getResources().getString(R.string.nav_favoritos) );
            menuItemFavoritos.setIntent( new Intent( MenuVO.this.context, FavoriteActivity.class ) );
            return menuItemFavoritos;
        }

    }

    /**
     * Its getItem() label comes from R.string.nav_last_read_title, whereas the matching entry in
     * menuItens() uses R.string.ultima_leitura.
     */
    public class MenuItemUltimaLeitura extends MenuVO {

        public int iconId;
        public String label;

        public MenuItemUltimaLeitura(Context context) {
            super(context);
        }

        public int getIconId() {
            return iconId;
        }

        public MenuItemUltimaLeitura setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public String getLabel() {
            return label;
        }

        public MenuItemUltimaLeitura setLabel(String label) {
            this.label = label;
            return this;
        }

        public MenuVO getItem () {
            MenuItemUltimaLeitura menuItemUltimaLeitura = new MenuItemUltimaLeitura( MenuVO.this.context );
            menuItemUltimaLeitura.setViewType(VIEW_TYPE_ULTIMA_LEITURA);
            menuItemUltimaLeitura.setIconId( R.drawable.ic_last_72_white );
            menuItemUltimaLeitura.setLabel( MenuVO.this.context.getResources().getString(R.string.nav_last_read_title) );
            menuItemUltimaLeitura.setIntent( new Intent( MenuVO.this.context, VerseActivity.class) );
            return menuItemUltimaLeitura;
        }

    }
}
