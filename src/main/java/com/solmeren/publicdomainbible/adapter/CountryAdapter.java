/*
 * Shows countries in a RecyclerView as cards with local and English names, a count of available
 * versions and a flag decoded from Base64 text. Every position reports view type 1, so
 * createHolder and bindViewHolder each take their single case-1 branch. Both methods are typed on
 * BaseViewHolder and cast down to CountryViewHolder. createHolder inflates the card, stores the
 * holder as the view's tag and attaches click and long-click handlers. Each handler looks up the
 * country by the holder's current adapter position and passes it to the listener, if one is set.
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

import com.solmeren.publicdomainbible.model.PaisVO;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter {

    private List<PaisVO> countries;
    private Context context;
    /**
     * Null until setListener is called. Until then, clicks do nothing and long presses are only
     * consumed.
     */
    private CountryListener listener;

    public CountryAdapter(Context context, List<PaisVO> countries) {
        this.context = context;
        this.countries = countries;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class CountryViewHolder extends BaseViewHolder {
        TextView localNameText;
        TextView englishNameText;
        ImageView flagImage;
        TextView totalVersesText;

        public CountryViewHolder(View itemView) {
            super(itemView);
            flagImage = (ImageView) itemView.findViewById(R.id.ivFlag);
            englishNameText = (TextView) itemView.findViewById(R.id.tvLangEnglishName);
            localNameText = (TextView) itemView.findViewById(R.id.tvLangLocalName);
            totalVersesText = (TextView) itemView.findViewById(R.id.tvTotalVersoes);
        }
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Constant, so every row uses the case-1 layout and binding.
        return 1;
    }

    public CountryAdapter.BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        CountryAdapter.BaseViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case 1: {
                // Inflated without a parent; RecyclerView attaches the view when it lays out the
                // list.
                view = inflater.inflate(R.layout.cardview_country, null);
                viewHolder = new CountryAdapter.CountryViewHolder(view);
                view.setTag(viewHolder);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            CountryViewHolder holder = (CountryViewHolder) v.getTag();
                            // Position is read at click time, because a recycled holder may now
                            // show a different row.
                            int position = holder.getAdapterPosition();
                            listener.onItemClick(v, position, countries.get(position));
                        }
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (null != listener) {
                            CountryViewHolder holder = (CountryViewHolder) v.getTag();
                            int position = holder.getAdapterPosition();
                            listener.onItemLongClick(v, position, countries.get(position));
                        }
                        // Returns true even without a listener, marking the long press as handled
                        // so no click follows on release.
                        return true;
                    }
                });
            }
            break;
        }

        return viewHolder;
    }

    public interface CountryListener {
        public void onItemClick(View v, int position, PaisVO country);

        public void onItemLongClick(View v, int position, PaisVO country);
    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public CountryAdapter setListener(CountryListener lsn) {
        this.listener = lsn;
        return this;
    }

    public void bindViewHolder(CountryAdapter.BaseViewHolder holder, int position) {
        PaisVO country = countries.get(position);

        switch (getItemViewType(position)) {
            // The version count text is the number, a space and the localized suffix; for example,
            // 3 gives "3 " followed by that string.
            case 1:
                ((CountryAdapter.CountryViewHolder) holder).localNameText.setText(country.getPaisNomeLocal());
                ((CountryAdapter.CountryViewHolder) holder).englishNameText.setText(country.getPaisNomeEnglish());
                ((CountryAdapter.CountryViewHolder) holder).totalVersesText.setText(String.valueOf(country.getTotalVersoesDisponiveis()) + " " + context.getString(R.string.versoes_disponiveis));

                ((CountryAdapter.CountryViewHolder) holder).flagImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_image));
                // The placeholder is set first so a recycled holder never keeps the previous row's
                // flag. Only strings containing "data" are decoded, and the flag string must be
                // non-null because this check runs outside the try.
                if (country.getPaisFlagBase64().contains("data")) {
                    try {
                        // Decodes from the comma onward, past the data-URI header. If there is no
                        // comma, indexOf returns -1, substring throws, and the catch leaves the
                        // placeholder in place.
                        byte[] imageAsBytes = Base64.decode(country.getPaisFlagBase64()
                                .substring(country.getPaisFlagBase64().indexOf(","))
                                .getBytes(), Base64.DEFAULT);
                        ((CountryAdapter.CountryViewHolder) holder).flagImage.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                    } catch (Exception e) {
                        // Failures are only logged, so the row keeps showing the placeholder.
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
        bindViewHolder((BaseViewHolder) viewHolder, position);
    }
}
