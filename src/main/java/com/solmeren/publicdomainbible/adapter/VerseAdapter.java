/*
 * Binds verses to card views in a RecyclerView and reports taps and long presses to optional
 * listeners. createHolder inflates a card, stores its holder in the view's tag and attaches click
 * handlers that look up the verse by the holder's current adapter position. bindVerse then fills
 * the card from the verse's text, number, tag, note, favorite, read and selection flags and its
 * colour strings. When the context is a SearchActivity or FavoriteActivity, each verse gets an
 * upper-cased book and chapter heading.
 */
package com.solmeren.publicdomainbible.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmeren.publicdomainbible.activity.FavoriteActivity;
import com.solmeren.publicdomainbible.activity.SearchActivity;
import com.solmeren.publicdomainbible.model.VerseVO;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

@SuppressWarnings("deprecation")
public class VerseAdapter extends RecyclerView.Adapter {

    /**
     * Set through setOnItemClickListener; with no listener set, taps do nothing.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, VerseVO verse);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, VerseVO verse);
    }

    /**
     * The list is stored as given, not copied, so changes the caller makes to it appear on the
     * next bind.
     */
    private List<VerseVO> verses;
    private Context context;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;


    public VerseAdapter(Context context, List<VerseVO> verses) {
        this.context = context;
        this.verses = verses;
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    public VerseViewHolder createHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cardview_versiculo, null);
        VerseViewHolder holder = new VerseViewHolder(view);
        holder.card = view;
        // The tag lets the shared click handlers find the holder from the clicked view alone.
        view.setTag(holder);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    VerseVO verse;
                    // The position is read at click time instead of being captured at bind, so it
                    // follows the item if it has moved since binding.
                    int pos = ((VerseViewHolder) v.getTag()).getAdapterPosition();
                    verse = verses.get(pos);
                    clickListener.onItemClick(v, pos, verse);

                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    VerseVO verse;
                    int pos = ((VerseViewHolder) v.getTag()).getAdapterPosition();
                    verse = verses.get(pos);
                    longClickListener.onItemLongClick(v, pos, verse);
                }
                // Returning true consumes the long press, so no ordinary click follows it, even
                // when no long-click listener is set.
                return true;
            }
        });
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VerseViewHolder verseHolder = (VerseViewHolder) holder;
        bindVerse(verseHolder, position);
    }


    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void bindVerse(VerseViewHolder holder, int position) {

        VerseVO verse = verses.get(position);


        String verseDescription = "";
        // For example, a book whose full name is Genesis at chapter 3 gives GENESIS, the
        // upper-cased chapter word and 3, then two line breaks, then the trimmed verse text; line
        // breaks inside the name are removed first.
        if( context instanceof SearchActivity || context instanceof FavoriteActivity) {
            verseDescription = verse.getBook().getFullName().replace("\n","") +
            " " + context.getResources().getString(R.string.capitulo) + " " + verse.getChapter()+"\n\n";
            holder.readIcon.setVisibility(View.GONE);
            holder.starImage.setVisibility(View.GONE);
        }


        String verseText = verseDescription.toUpperCase()+verse.getText().trim();
        String verseNumber = String.valueOf(verse.getVerse()).trim();

        // Only a flag of exactly 1 shows the filled star; any other value shows the empty one.
        int starImageResource = (verse.getVerseFavorite() == 1) ?
          android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off;


        holder.tagText.setText(verse.getVerseTag());
        holder.noteText.setText(verse.getVerseNote());


        // Tag and note must not be null, because their lengths decide whether the separators and
        // boxes appear; an empty string hides them.
        holder.verseSeparator.setVisibility((verse.getVerseTag().length() > 0) ? View.VISIBLE : View.GONE);
        holder.noteSeparator.setVisibility((verse.getVerseNote().length() > 0) ? View.VISIBLE : View.GONE);

        holder.verseText.setText(verseText);
        holder.verseNumber.setText(verseNumber);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // verse colour fields must hold values such as #RRGGBB.
        holder.verseNumber.setTextColor(Color.parseColor(verse.getVerseTextColor()));
        holder.starImage.setImageResource(starImageResource);
        holder.readIcon.setVisibility((verse.getVerseRead() == 1) ? View.VISIBLE : View.GONE);
        holder.tagLayout.setVisibility((verse.getVerseTag().length() > 0) ? View.VISIBLE : View.GONE);
        holder.noteLayout.setVisibility((verse.getVerseNote().length() > 0) ? View.VISIBLE : View.GONE);

        // A selected verse is shown in light gray regardless of its own background colour.
        holder.card.setBackgroundColor((verse.getVerseSelected() == 1)?  Color.LTGRAY :  Color.parseColor(verse.getVerseTextBackground()));

        holder.verseText.setTag(position);
        holder.verseText.setTextColor(Color.parseColor(verse.getVerseTextColor()));

        holder.noteText.setTextColor(Color.parseColor(verse.getVerseTextColor()));
        holder.tagText.setTextColor(Color.parseColor(verse.getVerseTextColor()));

        // The font size is read from preferences on every bind, with 12 as the default, so a
        // changed setting applies as cards are rebound.
        holder.verseText.setTextSize(Preferences.getInt(context, "FONT_SIZE", 12));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createHolder(parent, viewType);
    }

    /**
     * Looks up each child view once per card, so binding does not repeat findViewById.
     */
    public static class VerseViewHolder extends RecyclerView.ViewHolder {

        View card;
        public TextView verseNumber;
        public TextView verseText;
        ImageView starImage;
        ImageView readIcon;
        LinearLayout verseSeparator;
        LinearLayout noteSeparator;
        public TextView tagText;
        public TextView noteText;
        LinearLayout noteBox;
        LinearLayout tagBox;
        LinearLayout noteLayout;
        LinearLayout tagLayout;



        public VerseViewHolder(View itemView) {
            super(itemView);
            verseNumber = itemView.findViewById(R.id.tvVerseNumber);
            verseText = itemView.findViewById(R.id.tvVerseText);
            starImage = itemView.findViewById(R.id.ivStar);
            readIcon = itemView.findViewById(R.id.ivLido);
            verseSeparator = itemView.findViewById(R.id.llSeparatorVerse);
            noteSeparator = itemView.findViewById(R.id.llSeparatorNote);
            tagText = itemView.findViewById(R.id.tvTag);
            noteText = itemView.findViewById(R.id.tvNote);
            noteBox = itemView.findViewById(R.id.llBoxNote);
            tagBox = itemView.findViewById(R.id.llBoxTag);
            noteLayout = itemView.findViewById(R.id.llNote);
            tagLayout = itemView.findViewById(R.id.llTag);

        }
    }
}
