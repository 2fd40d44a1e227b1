/*
 * Holds one row of the verses table: the book as a BookVO, the chapter, verse number and text, and
 * per-verse user data. That data covers background and text colors, a note, a tag, and read,
 * favorite and selected values kept as ints. The constants name the table and its columns, and
 * COLUMNS lists them in field order for queries. Every setter except setVerseTag returns the
 * receiver so calls can be chained.
 */
package com.solmeren.publicdomainbible.model;

import java.io.Serializable;

public class VerseVO implements Serializable {
	
	public static final String TABLE_NAME = "verses";
	
	public static final String COLUMN_BOOK = "book_number";
	public static final String COLUMN_CHAPTER = "chapter";
	public static final String COLUMN_VERSE = "verse";
	public static final String COLUMN_TEXT = "text";
	public static final String COLUMN_TEXT_BACKGROUND = "verse_text_background";
	public static final String COLUMN_TEXT_COLOR = "verse_text_color";
	public static final String COLUMN_NOTE = "verse_note";
	public static final String COLUMN_VERSE_READ = "verse_read";
	public static final String COLUMN_VERSE_FAVORITE = "verse_favorite";
	public static final String COLUMN_VERSE_SELECTED = "verse_selected";
	public static final String COLUMN_VERSE_TAG = "verse_tag";
	
	/**
	 * Eleven names in the same order as the fields. Code that reads a cursor by position must keep
	 * its order in step with this array.
	 */
	public static final String[] COLUMNS = { COLUMN_BOOK, COLUMN_CHAPTER, COLUMN_VERSE, COLUMN_TEXT, COLUMN_TEXT_BACKGROUND, COLUMN_TEXT_COLOR, COLUMN_NOTE, COLUMN_VERSE_READ, COLUMN_VERSE_FAVORITE, COLUMN_VERSE_SELECTED, COLUMN_VERSE_TAG };

	/**
	 * The book_number column maps to a BookVO object, not an int. getBook and setBook pass that
	 * object, so turning it back into a column value is left to the caller.
	 */
	private BookVO book;
	private int chapter;
	private int verse;
	private String text;
	private String verseTextBackground;
	private String verseTextColor;
	private String verseNote;
	/**
	 * Read, favorite and selected are plain ints, and the setters enforce no range on them.
	 */
	private int verseRead;
	private int verseFavorite;
	private int verseSelected;
	private String verseTag;

	public BookVO getBook() {
		return book;
	}

	public int getChapter() {
		return chapter;
	}
	
	public String getText() {
		return text;
	}

	public int getVerse() {
		return verse;
	}

	public int getVerseFavorite() {
		return verseFavorite;
	}

	public String getVerseNote() {
		return verseNote;
	}

	public int getVerseRead() {
		return verseRead;
	}

	public int getVerseSelected() {
		return verseSelected;
	}

	public String getVerseTag() {
		return verseTag;
	}

	public String getVerseTextBackground() {
		return verseTextBackground;
	}

	public String getVerseTextColor() {
		return verseTextColor;
	}

	public VerseVO setBook(BookVO bookVO) {
		this.book = bookVO;
		return this;
	}

	/**
	 * Chapter and verse are stored as given, and nothing here checks them against the book or
	 * against each other.
	 */
	public VerseVO setChapter(int pChapter) {
		this.chapter = pChapter;
		return this;
	}
	
	public VerseVO setText(String text) {
		this.text = text;
		return this;
	}

	public VerseVO setVerse(int pVerse) {
		this.verse = pVerse;
		return this;
	}

	public VerseVO setVerseFavorite(int verseFavorite) {
		this.verseFavorite = verseFavorite;
		return this;
	}

	public VerseVO setVerseNote(String verseNote) {
		this.verseNote = verseNote;
		return this;
	}

	public VerseVO setVerseRead(int verseRead) {
		this.verseRead = verseRead;
		return this;
	}

	public VerseVO setVerseSelected(int verseSelected) {
		this.verseSelected = verseSelected;
		return this;
	}

	/**
	 * Returns void, so it cannot sit in the middle of a setter chain and must be called as its own
	 * statement.
	 */
	public void setVerseTag(String verseTag) {
		this.verseTag = verseTag;
	}

	public VerseVO setVerseTextBackground(String verseTextBackground) {
		this.verseTextBackground = verseTextBackground;
		return this;
	}

	public VerseVO setVerseTextColor(String verseTextColor) {
		this.verseTextColor = verseTextColor;
		return this;
	}

	/**
	 * Prints every field, showing book through its own toString; null strings appear as null.
	 */
	@Override
	public String toString() {
		return "VerseVO{" +
				"book=" + book +
				", chapter=" + chapter +
				", verse=" + verse +
				", text='" + text + '\'' +
				", verseTextBackground='" + verseTextBackground + '\'' +
				", verseTextColor='" + verseTextColor + '\'' +
				", verseNote='" + verseNote + '\'' +
				", verseRead=" + verseRead +
				", verseFavorite=" + verseFavorite +
				", verseSelected=" + verseSelected +
				", verseTag='" + verseTag + '\'' +
				'}';
	}
}
