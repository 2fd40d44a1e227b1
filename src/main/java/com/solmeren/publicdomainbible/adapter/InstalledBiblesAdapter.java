/*
 * Lists Bible versions in a RecyclerView. Each card shows the version name, a default-marker icon
 * and the country flag decoded from Base64 text. Every position is view type 1. createHolder
 * inflates the card and wires click and long-click handlers through the view tag and the current
 * adapter position; bindViewHolder fills the card. The marker icon is visible only when the
 * adapter's context is a VersoesActivity, so the same adapter draws rows with or without it
 * depending on the screen that created it.
 */
package com.solmeren.publicdomainbible.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeren.publicdomainbible.activity.VersoesActivity;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

public class InstalledBiblesAdapter extends RecyclerView.Adapter {

    private List<BibliaVO> bibles;
    private Context context;
    /**
     * Null until setListener is called; both handlers check for it before calling out.
     */
    private BibleListener listener;

    public InstalledBiblesAdapter(Context context, List<BibliaVO> bibles) {
        this.context = context;
        this.bibles = bibles;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class InstalledBibleViewHolder extends BaseViewHolder {
        ImageView flagImage;
        TextView nameText;
        ImageView checkedIcon;

        public InstalledBibleViewHolder(View itemView) {
            super(itemView);
            checkedIcon = (ImageView) itemView.findViewById(R.id.ivChecked);
            flagImage = (ImageView) itemView.findViewById(R.id.ivFlag);
            nameText = (TextView) itemView.findViewById(R.id.tvNome);
        }
    }

    @Override
    public int getItemCount() {
        return bibles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Constant, so createHolder and bindViewHolder always take their case-1 branch.
        return 1;
    }

    public InstalledBiblesAdapter.BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        InstalledBiblesAdapter.BaseViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case 1: {
                // Inflated without a parent; RecyclerView attaches the view itself.
                view = inflater.inflate(R.layout.cardview_biblias_instaladas, null);
                viewHolder = new InstalledBiblesAdapter.InstalledBibleViewHolder(view);
                // The tag lets both handlers recover this row's holder from the clicked view.
                view.setTag(viewHolder);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            InstalledBibleViewHolder holder = (InstalledBibleViewHolder) v.getTag();
                            // Read at click time so a recycled holder reports the row it currently
                            // shows.
                            int position = holder.getAdapterPosition();
                            listener.onItemClick(v, position, bibles.get(position));
                        }
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (null != listener) {
                            InstalledBibleViewHolder holder = (InstalledBibleViewHolder) v.getTag();
                            int position = holder.getAdapterPosition();
                            listener.onItemLongClick(v, position, bibles.get(position));
                        }
                        // Returns true even without a listener, so the long press counts as
                        // handled and no click follows.
                        return true;
                    }
                });
            }
            break;
        }

        return viewHolder;
    }

    public interface BibleListener {
        public void onItemClick(View v, int position, BibliaVO bible);

        public void onItemLongClick(View v, int position, BibliaVO bible);
    }

    public InstalledBiblesAdapter setListener(BibleListener lsn) {
        // Returns the adapter so the call can be chained after construction.
        this.listener = lsn;
        return this;
    }

    public void bindViewHolder(InstalledBiblesAdapter.BaseViewHolder holder, int position) {
        BibliaVO bible     = bibles.get(position);

        switch (getItemViewType(position)) {
            // An isDefault value of 1 selects the checked icon; any other value, including 0,
            // selects the unchecked one.
            case 1:
                ((InstalledBiblesAdapter.InstalledBibleViewHolder) holder).nameText.setText(bible.getVersaoNome());
                ((InstalledBiblesAdapter.InstalledBibleViewHolder) holder).checkedIcon.setImageResource(bible.getIsDefault() == 1 ? R.drawable.ic_checked : R.drawable.ic_uncheced);

                // The choice depends on the Context passed to the constructor, not on the bible
                // being bound.
                if(context instanceof VersoesActivity) {
                    ((InstalledBiblesAdapter.InstalledBibleViewHolder) holder).checkedIcon.setVisibility(View.VISIBLE);
                } else {
                    ((InstalledBiblesAdapter.InstalledBibleViewHolder) holder).checkedIcon.setVisibility(View.GONE);
                }

                // getPais() and its flag string must be non-null, because this check runs
                // outside the try and a null here throws. Only strings containing "data" are
                // decoded.
                ((InstalledBiblesAdapter.InstalledBibleViewHolder) holder).flagImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_image));
                if (bible.getPais().getPaisFlagBase64().contains("data")) {
                    try {
                        // Decodes from the comma onward. A string containing "data" but no comma
                        // makes indexOf return -1, so substring throws inside the try.
                        byte[] imageAsBytes = Base64.decode(bible.getPais().getPaisFlagBase64()
                                .substring(bible.getPais().getPaisFlagBase64().indexOf(","))
                                .getBytes(), Base64.DEFAULT);
                        ((InstalledBiblesAdapter.InstalledBibleViewHolder) holder).flagImage.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                    } catch (Exception e) {
                        // On any failure the flag view keeps the placeholder.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Casts to BaseViewHolder, the type createHolder builds for view type 1.
        bindViewHolder((BaseViewHolder) viewHolder, position);
    }
}
