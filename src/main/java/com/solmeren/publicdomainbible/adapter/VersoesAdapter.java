/*
 * Lists Bible versions in a RecyclerView. Each card shows the abbreviation, publication year,
 * version name and an install indicator. Every position is view type 1. createHolder inflates the
 * card and attaches click and long-click handlers that find the version through the view tag and
 * the holder's current adapter position before calling the listener; bindViewHolder fills the
 * card. Unlike the other adapters here, this one inflates the card against the parent without
 * attaching it.
 */
package com.solmeren.publicdomainbible.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

public class VersoesAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BibliaVO> versoes;
    /**
     * Null until setListener is called; both handlers check for it before calling out.
     */
    private VersaoListener listener;

    public VersoesAdapter(Context context, List<BibliaVO> versoes) {
        this.context = context;
        this.versoes = versoes;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class VersaoViewHolder extends BaseViewHolder {
        TextView siglaText;
        TextView yearText;
        TextView versionNameText;
        ImageView downloadIcon;

        public VersaoViewHolder(View itemView) {
            super(itemView);
            siglaText = (TextView) itemView.findViewById(R.id.tvSigla);
            yearText = (TextView) itemView.findViewById(R.id.tvAnoPublicacao);
            versionNameText = (TextView) itemView.findViewById(R.id.tvVersaoNome);
            downloadIcon = (ImageView) itemView.findViewById(R.id.ivIndicadorDownload);
        }
    }

    @Override
    public int getItemCount() {
        return versoes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Constant, so createHolder and bindViewHolder always take their case-1 branch.
        return 1;
    }

    public VersoesAdapter.BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        VersoesAdapter.BaseViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case 1: {
                // Passing parent with attach set to false applies the card root's layout
                // parameters and leaves attaching the view to RecyclerView.
                view = inflater.inflate(R.layout.cardview_versoes, parent, false);
                viewHolder = new VersoesAdapter.VersaoViewHolder(view);
                // The tag lets both handlers recover this row's holder from the clicked view.
                view.setTag(viewHolder);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            VersaoViewHolder holder = (VersaoViewHolder) v.getTag();
                            // Read at click time so a recycled holder reports the row it currently
                            // shows.
                            int position = holder.getAdapterPosition();
                            listener.onItemClick(v, position, versoes.get(position));
                        }
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (null != listener) {
                            VersaoViewHolder holder = (VersaoViewHolder) v.getTag();
                            int position = holder.getAdapterPosition();
                            listener.onItemLongClick(v, position, versoes.get(position));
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

    public interface VersaoListener {
        public void onItemClick(View v, int position, BibliaVO versao);

        public void onItemLongClick(View v, int position, BibliaVO versao);
    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public VersoesAdapter setListener(VersaoListener lsn) {
        this.listener = lsn;
        return this;
    }

    public void bindViewHolder(VersoesAdapter.BaseViewHolder holder, int position) {
        BibliaVO versao     = versoes.get(position);

        switch (getItemViewType(position)) {
            // A local install value of 0 shows the download icon, and any other value shows the
            // check icon. The year goes through String.valueOf because setText with an int would
            // be read as a string resource id.
            case 1:
                ((VersoesAdapter.VersaoViewHolder) holder).downloadIcon
                        .setImageResource(
                                (versao.getLocalInstalacao() == 0 ? R.drawable.ic_download_cinza : R.drawable.ic_ok_cinza));

                ((VersoesAdapter.VersaoViewHolder) holder).siglaText.setText(versao.getSigla());
                ((VersoesAdapter.VersaoViewHolder) holder).yearText.setText(String.valueOf(versao.getAnoPublicacao()));
                ((VersoesAdapter.VersaoViewHolder) holder).versionNameText.setText(versao.getVersaoNome());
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
