/*
 * Feeds a RecyclerView with one card per book from the given list, showing the book's names and
 * reading progress. onCreateViewHolder hands off to createHolder, which inflates the card, stores
 * the holder as the view's tag and attaches a click handler. onBindViewHolder hands off to
 * bindViewHolder, which fills the holder from the book at that position. A click finds its row
 * through the tag and the holder's current adapter position, then goes to the listener set with
 * setListener, if there is one. The constructor keeps the list reference, so counting, binding and
 * clicks all read the list as it stands at that moment.
 */
package com.solmeren.publicdomainbible.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmeren.publicdomainbible.model.BookVO;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

public class BookAdapter extends RecyclerView.Adapter {

    private List<BookVO> books;
    private Context context;
    /**
     * Null until setListener is called; until then clicks are ignored.
     */
    private BookListener listener;

    public BookAdapter(Context context, List<BookVO> books) {
        this.context = context;
        this.books = books;
    }

    public static class BookViewHolder extends RecyclerView.ViewHolder {
        public TextView shortNameText;
        public TextView fullNameText;
        public LinearLayout separatorLayout;
        private ProgressBar progressBar;

        public LinearLayout separatorLayout2;
        public TextView percentText;

        public BookViewHolder(View itemView) {
            super(itemView);
            shortNameText = (TextView) itemView.findViewById(R.id.tvShortName);
            fullNameText = (TextView) itemView.findViewById(R.id.tvBookName);
            separatorLayout = (LinearLayout) itemView.findViewById(R.id.llSeparator);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            separatorLayout2 = (LinearLayout) itemView.findViewById(R.id.llSeparator2);
            percentText = (TextView) itemView.findViewById(R.id.tvPercentual);
        }
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public BookViewHolder createHolder(ViewGroup parent, int viewType) {
        BookViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent, so the view is not attached here; RecyclerView adds it itself.
        view = inflater.inflate(R.layout.cardview_livro, null);
        viewHolder = new BookViewHolder(view);
        // The tag lets the click handler recover this row's holder from the clicked view.
        view.setTag(viewHolder);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    BookViewHolder holder = (BookViewHolder) v.getTag();
                    // Read at click time rather than captured at creation, because a recycled
                    // holder moves between positions.
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(v, position, books.get(position));
                }
            }
        });

        return viewHolder;
    }

    public interface BookListener {
        public void onItemClick(View v, int position, BookVO book);
    }

    public void setListener(BookListener lsn) {
        this.listener = lsn;
    }

    public void bindViewHolder(BookViewHolder holder, int position) {
        BookVO book = books.get(position);
        // Names are trimmed and upper-cased in the default locale before display.
        holder.fullNameText.setText(book.getFullName().trim().toUpperCase());
        holder.shortNameText.setText(book.getShortName().trim().toUpperCase());
        // The bar's range is the book's total verse count and its fill is the number read, so no
        // scaling is needed.
        holder.progressBar.setMax(book.getTotalVersiculos());
        holder.progressBar.setProgress(book.getTotalVersiculosLido());

        // Percentage read, with two decimals. For example, 150 read of 600 gives 0.25 × 100, shown
        // as "25.00". The float casts avoid integer division, which would give 0 here. The default
        // locale decides the decimal separator.
        String percent = String.format("%.2f", ((float)book.getTotalVersiculosLido()/(float)book.getTotalVersiculos())*100f);
        // Appends a space and a percent sign, as in "25.00 %".
        holder.percentText.setText(percent.concat(" %"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((BookViewHolder) viewHolder, position);
    }
}
