/*
 * Builds a mixed menu in a RecyclerView where each MenuVO supplies its own view type. That type
 * picks both the card layout and the way bindViewHolder reads the item. createHolder inflates the
 * search card for VIEW_TYPE_PESQUISA and the plain menu card for the other five listed types. It
 * stores the holder as the tag and attaches a click handler that passes the item at the holder's
 * current position to the listener. Long clicks are wired differently: bindViewHolder registers
 * the adapter itself on every bind, and onLongClick resolves the item through the same tag.
 */
package com.solmeren.publicdomainbible.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeren.publicdomainbible.model.MenuItemVO;
import com.solmeren.publicdomainbible.model.MenuVO;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

    private List<MenuVO> menus;
    private Context context;
    /**
     * Null until setListener is called. Until then, clicks do nothing and long presses are only
     * consumed.
     */
    private MenuListener listener;

    public MenuAdapter(Context context, List<MenuVO> menus) {
        this.context = context;
        this.menus = menus;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class MenuViewHolder extends BaseViewHolder {
        TextView labelText;
        ImageView iconImage;
        public MenuViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.ivIcon);
            labelText = (TextView) itemView.findViewById(R.id.tvLabel);
        }
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so the list contents decide which layout and
        // binding each row gets.
        return menus.get(position).getViewType();
    }

    public MenuAdapter.BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Declared as MenuViewHolder, so every case builds the same holder class whatever the
        // layout. Both layouts therefore need views with the ids ivIcon and tvLabel.
        MenuAdapter.MenuViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Five of the six listed cases are identical except for the constant they match; only the
        // search case inflates a different layout.
        switch (viewType) {
            case MenuVO.VIEW_TYPE_INSTALLED_VERSIONS:
                // Inflated without a parent; RecyclerView attaches the view itself.
                view = inflater.inflate(R.layout.cardview_menu, null);
                viewHolder = new MenuAdapter.MenuViewHolder(view);
                // The tag is what both the click handler here and onLongClick use to find the
                // holder.
                view.setTag(viewHolder);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            MenuViewHolder holder = (MenuViewHolder) v.getTag();
                            int position = holder.getAdapterPosition();
                            // Position is read at click time so a recycled holder reports the row
                            // it currently shows.
                            listener.onItemClick(v, position, menus.get(position));
                        }
                    }
                });
                break;

            case MenuVO.VIEW_TYPE_DOWNLOAD_VERSIONS:
                view = inflater.inflate(R.layout.cardview_menu, null);
                viewHolder = new MenuAdapter.MenuViewHolder(view);
                view.setTag(viewHolder);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            MenuViewHolder holder = (MenuViewHolder) v.getTag();
                            int position = holder.getAdapterPosition();
                            listener.onItemClick(v, position, menus.get(position));
                        }
                    }
                });
                break;

            case MenuVO.VIEW_TYPE_PESQUISA:
                // Search rows use their own layout but the same click handling as the other cases.
                view = inflater.inflate(R.layout.cardview_menu_search, null);
                viewHolder = new MenuAdapter.MenuViewHolder(view);
                view.setTag(viewHolder);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            MenuViewHolder holder = (MenuViewHolder) v.getTag();
                            int position = holder.getAdapterPosition();
                            listener.onItemClick(v, position, menus.get(position));
                        }
                    }
                });
                break;

            case MenuVO.VIEW_TYPE_ULTIMA_LEITURA:
                view = inflater.inflate(R.layout.cardview_menu, null);
                viewHolder = new MenuAdapter.MenuViewHolder(view);
                view.setTag(viewHolder);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            MenuViewHolder holder = (MenuViewHolder) v.getTag();
                            int position = holder.getAdapterPosition();
                            listener.onItemClick(v, position, menus.get(position));
                        }
                    }
                });
                break;

            case MenuVO.VIEW_TYPE_FAVORITOS:
                view = inflater.inflate(R.layout.cardview_menu, null);
                viewHolder = new MenuAdapter.MenuViewHolder(view);
                view.setTag(viewHolder);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            MenuViewHolder holder = (MenuViewHolder) v.getTag();
                            int position = holder.getAdapterPosition();
                            listener.onItemClick(v, position, menus.get(position));
                        }
                    }
                });
                break;

            case MenuVO.VIEW_TYPE_DEFAULT:
                view = inflater.inflate(R.layout.cardview_menu, null);
                viewHolder = new MenuAdapter.MenuViewHolder(view);
                view.setTag(viewHolder);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            MenuViewHolder holder = (MenuViewHolder) v.getTag();
                            int position = holder.getAdapterPosition();
                            listener.onItemClick(v, position, menus.get(position));
                        }
                    }
                });
                break;

            default:
                break;
        }

        return viewHolder;
    }

    /**
     * Both callbacks receive the view, its adapter position and the item. Clicks come from the
     * handlers made in createHolder, and long clicks come from onLongClick.
     */
    public interface MenuListener {
        public void onItemClick(View v, int position, MenuVO menu);

        public void onItemLongClick(View v, int position, MenuVO menu);
    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public MenuAdapter setListener(MenuListener l) {
        this.listener = l;
        return this;
    }

    public void bindViewHolder(MenuAdapter.BaseViewHolder holder, int position) {
        // Set again on every bind, on the row view whose tag already holds the holder, so
        // onLongClick can recover it.
        holder.itemView.setOnLongClickListener(this);
        switch (getItemViewType(position)) {
            case MenuVO.VIEW_TYPE_INSTALLED_VERSIONS: {
                // Each case casts the item to the class matching its view type, so an item whose
                // type and class disagree throws ClassCastException here.
                MenuVO.MenuItemVersoes menu = (MenuVO.MenuItemVersoes) menus.get(position);
                ((MenuAdapter.MenuViewHolder) holder).labelText.setText(menu.getLabel());
                ((MenuAdapter.MenuViewHolder) holder).iconImage.setImageResource(menu.getIconId());
            }
                break;

            case MenuVO.VIEW_TYPE_DOWNLOAD_VERSIONS: {
                // Label text and icon resource id come from the item's getLabel and getIconId.
                MenuVO.MenuItemLanguagesAvaible menu = (MenuVO.MenuItemLanguagesAvaible) menus.get(position);
                ((MenuAdapter.MenuViewHolder) holder).labelText.setText(menu.getLabel());
                ((MenuAdapter.MenuViewHolder) holder).iconImage.setImageResource(menu.getIconId());
            }
            break;

            case MenuVO.VIEW_TYPE_PESQUISA: {
                // Search and default items are read as MenuItemVO, which supplies getMenuItemLabel
                // and getMenuItemIconId instead of getLabel and getIconId.
                MenuItemVO menu = (MenuItemVO) menus.get(position);
                ((MenuAdapter.MenuViewHolder) holder).labelText.setText(menu.getMenuItemLabel());
                ((MenuAdapter.MenuViewHolder) holder).iconImage.setImageResource(menu.getMenuItemIconId());
            }
            break;

            case MenuVO.VIEW_TYPE_ULTIMA_LEITURA: {
                MenuVO.MenuItemUltimaLeitura menu = (MenuVO.MenuItemUltimaLeitura) menus.get(position);
                ((MenuAdapter.MenuViewHolder) holder).labelText.setText(menu.getLabel());
                ((MenuAdapter.MenuViewHolder) holder).iconImage.setImageResource(menu.getIconId());
            }
            break;

            case MenuVO.VIEW_TYPE_FAVORITOS: {
                MenuVO.MenuItemFavoritos menu = (MenuVO.MenuItemFavoritos) menus.get(position);
                ((MenuAdapter.MenuViewHolder) holder).labelText.setText(menu.getLabel());
                ((MenuAdapter.MenuViewHolder) holder).iconImage.setImageResource(menu.getIconId());
            }
            break;

            case MenuVO.VIEW_TYPE_DEFAULT: {
                // Read the same way as the search case; only the layout chosen in createHolder
                // differs.
                MenuItemVO menu = (MenuItemVO) menus.get(position);
                ((MenuAdapter.MenuViewHolder) holder).labelText.setText(menu.getMenuItemLabel());
                ((MenuAdapter.MenuViewHolder) holder).iconImage.setImageResource(menu.getMenuItemIconId());
            }
            break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Casts to BaseViewHolder, the supertype of every holder createHolder builds.
        bindViewHolder((BaseViewHolder) viewHolder, position);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Handles long presses on rows registered in bindViewHolder. The tag is cast to
     * BaseViewHolder, which MenuViewHolder extends.
     */
    @Override
    public boolean onLongClick(View view) {
        if (null != listener) {
            BaseViewHolder holder = (BaseViewHolder) view.getTag();
            // Read at press time so a recycled holder maps to the item it currently shows.
            int position = holder.getAdapterPosition();
            listener.onItemLongClick(view, position, menus.get(position));
        }
        // Returns true even without a listener, so the long press counts as handled and no click
        // follows.
        return true;
    }
}
