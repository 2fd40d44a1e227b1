/*
 * Lists purchasable products in a RecyclerView, one card each with a title, description, price and
 * purchase button. createHolder inflates the card and keeps the holder as its tag. A click
 * anywhere on the card sends the product at the holder's current position to the listener, if one
 * is set. bindViewHolder fills the texts from that product. A product's purchase flag switches the
 * button between its purchased and buy label and background.
 */
package com.solmeren.publicdomainbible.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmeren.publicdomainbible.model.ProductVO;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {

    private List<ProductVO> products;
    private Context context;
    /**
     * Null until setListener is called; until then clicks are ignored.
     */
    private ProductListener listener;

    public ProductAdapter(Context context, List<ProductVO> products) {
        this.context = context;
        this.products = products;
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView descriptionText;
        TextView priceText;
        /**
         * Shown as a button but typed as a TextView; no handler is attached to it here.
         */
        TextView buyButton;

        public ProductViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            descriptionText = (TextView) itemView.findViewById(R.id.tvDescription);
            priceText = (TextView) itemView.findViewById(R.id.tvPrice);
            buyButton = (TextView) itemView.findViewById(R.id.btComprar);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public ProductViewHolder createHolder(ViewGroup parent, int viewType) {
        ProductViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without a parent; RecyclerView attaches the view itself.
        view = inflater.inflate(R.layout.cardview_row_comprar, null);
        viewHolder = new ProductViewHolder(view);
        view.setTag(viewHolder);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    ProductViewHolder holder = (ProductViewHolder) v.getTag();
                    // Read at click time so a recycled holder reports the row it currently shows.
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(v, position, products.get(position));
                }
            }
        });

        return viewHolder;
    }

    public interface ProductListener {
        public void onItemClick(View v, int position, ProductVO product);
    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public ProductAdapter setListener(ProductListener l) {
        this.listener = l;
        return this;
    }

    public void bindViewHolder(ProductAdapter.ProductViewHolder holder, int position) {
        ProductVO product = products.get(position);

        holder.titleText.setText(product.getProdTitle());
        // The price line is the localized price label, a space and the product's price text as
        // given.
        holder.priceText.setText(context.getResources().getString(R.string.price) + " " + product.getProdPrice());
        holder.descriptionText.setText(product.getProdDescription());
        // The same purchase flag picks both the text and the background, so the two always agree.
        holder.buyButton.setText(product.getProdHasPurchase() ? context.getResources().getString(R.string.comprado) : context.getResources().getString(R.string.comprar));
        holder.buyButton.setBackgroundResource(product.getProdHasPurchase() ? R.drawable.background_comprado : R.drawable.background_comprar);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((ProductViewHolder) viewHolder, position);
    }
}
