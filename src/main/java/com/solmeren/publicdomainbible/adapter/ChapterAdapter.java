/*
 * Supplies a list-style widget with one card per chapter number through the BaseAdapter contract
 * rather than RecyclerView. getCount and getItem read the chapter list, and getItemId uses the
 * position itself as the id. getView inflates a card only when no recycled view is offered, and it
 * caches the card's text view in a holder kept as the view's tag.
 */
package com.solmeren.publicdomainbible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmeren.publicdomainbible.model.BookVO;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {

    private List<Integer> chapters;
    private Context context;
    private BookVO book;

    public ChapterAdapter(Context context, List<Integer> chapters, BookVO book) {
        this.context = context;
        this.chapters = chapters;
        this.book = book;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int i) {
        return chapters.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Caches the looked-up text view so that recycled rows skip findViewById.
     */
    class ChapterViewHolder {
        TextView chapterText;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChapterViewHolder holder;
        Integer chapterNumber = chapters.get(i);

        // A null view means there is nothing to recycle, so a card is inflated and its holder
        // attached. Otherwise the holder comes back from the tag.
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cardview_capitulos, null);
            holder = new ChapterViewHolder();
            holder.chapterText = (TextView) view.findViewById(R.id.tvChapter);
            view.setTag(holder);
        } else {
            holder = (ChapterViewHolder) view.getTag();
        }

        // Converted to a string because setText with an int would be read as a string resource id.
        holder.chapterText.setText(String.valueOf(chapterNumber));
        return view;
    }
}
