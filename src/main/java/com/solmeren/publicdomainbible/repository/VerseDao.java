/*
 * Reads and writes verse rows in one SQLite Bible database, chosen by the BibliaVO passed to the
 * constructor. Each public method opens its own connection through the shared DatabaseHelper and
 * runs one query or update. It closes the cursor and the database in a finally block, so no
 * connection is held between calls. Reads turn rows into VerseVO objects and clean each text with
 * stripMarkup. Writes change verse_tag, verse_note, verse_read, verse_favorite or the two colour
 * columns of one verse, matched by book number, chapter and verse. Failures are printed and turned
 * into an empty or partial list, 0 or 0L, never rethrown.
 */
package com.solmeren.publicdomainbible.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeren.publicdomainbible.db.DatabaseHelper;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.model.BookVO;
import com.solmeren.publicdomainbible.model.VerseVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO para operações relacionadas a versículos da Bíblia.
 *
 * Encapsula todo o acesso ao banco SQLite para a tabela "verses". A classe
 * recebe o contexto e o objeto BibliaVO que indica qual base de
 * dados será utilizada. Toda manipulação de dados (leitura, atualização,
 * marcação de leitura/favorito, busca, etc.) é realizada através de métodos
 * desta classe.
 */
public class VerseDao implements Serializable {

    private Context mContext;
    /**
     * One helper per DAO, built once in the constructor and reused by every method to open a fresh
     * connection.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Kept so that every method can recompute the install flag and the database name from it on
     * each call.
     */
    private BibliaVO biblia;

    /**
     * The helper gets isRaw true only when getLocalInstalacao() is exactly 2; any other value
     * gives false. The methods repeat this same check when they call openDatabase.
     */
    public VerseDao(Context context, BibliaVO biblia) {
        this.mContext = context;
        this.biblia = biblia;
        boolean isRaw = biblia.getLocalInstalacao() == 2;
        this.databaseHelper = new DatabaseHelper(context, isRaw, biblia.getNomeBanco());
    }

    /**
     * Lê versículos a partir de um cursor já executado.
     */
    private List<VerseVO> readVerses(Cursor cursor, BookVO bookVO) {
        // The caller owns the cursor: this loop only advances it from its current position and
        // never closes it. Every VerseVO built here shares the same bookVO instance. If any row's
        // text is null, stripMarkup throws and the exception reaches the caller.
        List<VerseVO> mListVerse = new ArrayList<>();
        while (cursor.moveToNext()) {
            VerseVO verseVO = new VerseVO();
            verseVO.setBook(bookVO);
            verseVO.setChapter(cursor.getInt(cursor.getColumnIndex("chapter")));
            verseVO.setVerse(cursor.getInt(cursor.getColumnIndex("verse")));
            String text = cursor.getString(cursor.getColumnIndex("text"));
            verseVO.setText(stripMarkup(text));
            verseVO.setVerseTextBackground(cursor.getString(cursor.getColumnIndex("verse_text_background")));
            verseVO.setVerseTextColor(cursor.getString(cursor.getColumnIndex("verse_text_color")));
            verseVO.setVerseNote(cursor.getString(cursor.getColumnIndex("verse_note")));
            verseVO.setVerseRead(cursor.getInt(cursor.getColumnIndex("verse_read")));
            verseVO.setVerseFavorite(cursor.getInt(cursor.getColumnIndex("verse_favorite")));
            verseVO.setVerseSelected(cursor.getInt(cursor.getColumnIndex("verse_selected")));
            verseVO.setVerseTag(cursor.getString(cursor.getColumnIndex("verse_tag")));
            mListVerse.add(verseVO);
        }
        return mListVerse;
    }

    /**
     * Tolerates null because a cursor variable stays null when the query throws before it is
     * assigned.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Tolerates null so finally blocks can call it without checking whether the open succeeded.
     */
    private void closeDatabase(SQLiteDatabase database) {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Returns the number of rows changed by the update, 0L if the update throws. The open happens
     * before the try, so a failure to open reaches the caller instead of giving 0L. Both columns
     * are written together, so a null tag or note in the VO is stored as null.
     */
    public long updateVerseTagAndNote(VerseVO verseVO) {
        SQLiteDatabase database = databaseHelper.openDatabase(biblia.getLocalInstalacao() == 2, biblia.getNomeBanco());
        ContentValues cv = new ContentValues();
        cv.put("verse_tag", verseVO.getVerseTag());
        cv.put("verse_note", verseVO.getVerseNote());
        try {
            return database.update("verses",
                    cv,
                    "book_number = ? AND chapter = ? AND verse = ?",
                    new String[]{String.valueOf(verseVO.getBook().getBookNumber()),
                            String.valueOf(verseVO.getChapter()),
                            String.valueOf(verseVO.getVerse())}
            );
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        } finally {
            closeDatabase(database);
        }
    }

    /**
     * The VO is changed before the update runs, so it keeps the new verse_read value even when the
     * update fails and 0L is returned. The chapter comes from chapterNumber, not from the VO.
     */
    public long updateVerseRead(VerseVO verseVO, int chapterNumber, int verseRead) {
        SQLiteDatabase database = databaseHelper.openDatabase(biblia.getLocalInstalacao() == 2, biblia.getNomeBanco());
        verseVO.setVerseRead(verseRead);
        ContentValues cv = new ContentValues();
        cv.put("verse_read", verseRead);
        try {
            // The WHERE clause lists verse before chapter, so the argument array must follow that
            // order: book number, verse, chapter.
            return database.update("verses", cv, "book_number = ? AND verse = ? AND chapter = ?",
                    new String[]{String.valueOf(verseVO.getBook().getBookNumber()),
                            String.valueOf(verseVO.getVerse()),
                            String.valueOf(chapterNumber)});

        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        } finally {
            closeDatabase(database);
        }
    }

    /**
     * Book and chapter come from the parameters, not from the VO; only the verse number and the
     * two colours are read from verseVO. Returns the changed row count, or 0L on failure.
     */
    public long updateVerseColors(VerseVO verseVO, BookVO book, int chapterNumber) {
        SQLiteDatabase database = databaseHelper.openDatabase(biblia.getLocalInstalacao() == 2, biblia.getNomeBanco());
        ContentValues cv = new ContentValues();
        cv.put("verse_text_background", verseVO.getVerseTextBackground());
        cv.put("verse_text_color", verseVO.getVerseTextColor());
        try {
            return database.update("verses", cv,
                    "verse = ? and book_number = ? and chapter = ?",
                    new String[]{String.valueOf(verseVO.getVerse()),
                            String.valueOf(book.getBookNumber()),
                            String.valueOf(chapterNumber)});
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        } finally {
            closeDatabase(database);
        }
    }

    /**
     * Remove do texto do versículo marcações, colchetes e o símbolo ¶.
     */
    public String stripMarkup(String text) {
        // Each alternative is replaced with nothing, then the ends are trimmed. The first
        // alternative uses a lookbehind and a lookahead to delete, lazily, the text between a
        // one-character opening tag and the next one-character closing tag. The next alternatives
        // delete those tags, <pb/>, square brackets, ¶ and <br/>. Example: "In <S>1234</S> the"
        // loses "1234", then both tags, giving "In  the"; the inner double space stays because
        // trim only works on the ends. A null text throws NullPointerException.
        return text.replaceAll("(?<=<[a-z|A-Z]>).*?(?=</[a-z|A-Z]>)|(<[a-z|A-Z]>)+|(</[a-z|A-Z]>)+|(<pb/>)+|(\\[)+|(\\])+|(¶)+|<br/>", "").trim();
    }

    public List<VerseVO> getFavoriteVerses() {
        List<VerseVO> mListVerse = new ArrayList<>();
        SQLiteDatabase database = databaseHelper.openDatabase(biblia.getLocalInstalacao() == 2, biblia.getNomeBanco());
        Cursor cursor = null;
        try {
            // The joined book number is aliased to id, so the name book_number in the cursor means
            // v.book_number. The LEFT JOIN keeps a verse even when BOOKS has no matching row; its
            // colour and names are then null.
            String sql = "SELECT v.book_number, \n" +
                    "v.chapter,\n" +
                    "v.verse,\n" +
                    "v.text,  \n" +
                    "v.verse_text_background,  \n" +
                    "v.verse_text_color,\n" +
                    "v.verse_note,\n" +
                    "v.verse_read,\n" +
                    "v.verse_favorite,\n" +
                    "v.verse_selected,\n" +
                    "v.verse_tag,\n" +
                    "b.book_number as id,  \n" +
                    "b.book_color,\n" +
                    "b.short_name,\n" +
                    "b.long_name  \n" +
                    "FROM VERSES v \n" +
                    "LEFT JOIN BOOKS b ON V.BOOK_NUMBER  = B.BOOK_NUMBER \n" +
                    "where verse_favorite = ? ";

            // Only rows whose verse_favorite equals 1 are returned. Other non-zero values are not
            // matched.
            String[] selectionArgs = new String[]{"1"};
            cursor = database.rawQuery(sql, selectionArgs);

            while (cursor.moveToNext()) {
                VerseVO verseVO = new VerseVO();

                // This row mapping repeats readVerses, but it also builds a BookVO for each row
                // from the joined columns, because favourites can come from many books.
                verseVO.setChapter(cursor.getInt(cursor.getColumnIndex("chapter")));
                verseVO.setVerse(cursor.getInt(cursor.getColumnIndex("verse")));
                String text = cursor.getString(cursor.getColumnIndex("text"));
                verseVO.setText(stripMarkup(text));
                verseVO.setVerseTextBackground(cursor.getString(cursor.getColumnIndex("verse_text_background")));
                verseVO.setVerseTextColor(cursor.getString(cursor.getColumnIndex("verse_text_color")));
                verseVO.setVerseNote(cursor.getString(cursor.getColumnIndex("verse_note")));
                verseVO.setVerseRead(cursor.getInt(cursor.getColumnIndex("verse_read")));
                verseVO.setVerseFavorite(cursor.getInt(cursor.getColumnIndex("verse_favorite")));
                verseVO.setVerseSelected(cursor.getInt(cursor.getColumnIndex("verse_selected")));
                verseVO.setVerseTag(cursor.getString(cursor.getColumnIndex("verse_tag")));

                BookVO bookVO = new BookVO();
                bookVO.setBookColor(cursor.getString(cursor.getColumnIndex("book_color")));
                // Reads the verse's own book number, so the BookVO gets a number even when the
                // join found no book row.
                bookVO.setBookNumber(cursor.getInt(cursor.getColumnIndex("book_number")));
                bookVO.setFullName(cursor.getString(cursor.getColumnIndex("long_name")));
                bookVO.setShortName(cursor.getString(cursor.getColumnIndex("short_name")));
                verseVO.setBook(bookVO);
                mListVerse.add(verseVO);
            }
        } catch (Exception e) {
            // An exception in the middle of the loop leaves the verses already added in the list,
            // so the caller can receive a partial result.
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(database);
        }
        return mListVerse;
    }

    public List<VerseVO> searchVerses(int searchTab, String word) {
        List<VerseVO> mListVerse = new ArrayList<>();
        // Built before the switch and used for every tab. The word is wrapped for a substring
        // match: "luz" becomes "%luz%". A % or _ inside word also acts as a LIKE wildcard, and a
        // null word becomes "%null%" through string concatenation.
        String[] selectionArgs = new String[]{"%" + word + "%"};
        SQLiteDatabase database = databaseHelper.openDatabase(biblia.getLocalInstalacao() == 2, biblia.getNomeBanco());

        String sql = "";
        Cursor cursor = null;

        // Tab 2 searches verse text, tab 1 notes and tab 0 tags. Any other value builds the same
        // SELECT with no WHERE clause. Each branch repeats the full column list, so a change to
        // the selected columns must be made in all four.
        switch (searchTab) {
            case 2:
                sql = "SELECT v.book_number, \n" +
                        "v.chapter,\n" +
                        "v.verse,\n" +
                        "v.text, \n" +
                        "v.verse_text_background, \n" +
                        "v.verse_text_color,\n" +
                        "v.verse_note,\n" +
                        "v.verse_read,\n" +
                        "v.verse_favorite,\n " +
                        "v.verse_selected,\n " +
                        "v.verse_tag,\n " +
                        "b.book_number as id, \n " +
                        "b.book_color,\n " +
                        "b.short_name,\n " +
                        "b.long_name \n " +
                        "FROM VERSES v\n" +
                        "LEFT JOIN BOOKS b ON V.BOOK_NUMBER  = B.BOOK_NUMBER\n";
                // The leading space keeps WHERE apart from the join line even if the newline
                // before it is removed.
                sql += " WHERE TEXT LIKE ? ";
                break;
            case 1:
                sql = "SELECT v.book_number, \n" +
                        "v.chapter,\n" +
                        "v.verse,\n" +
                        "v.text, \n" +
                        "v.verse_text_background, \n" +
                        "v.verse_text_color,\n" +
                        "v.verse_note,\n" +
                        "v.verse_read,\n" +
                        "v.verse_favorite,\n " +
                        "v.verse_selected,\n " +
                        "v.verse_tag,\n " +
                        "b.book_number as id, \n " +
                        "b.book_color,\n " +
                        "b.short_name,\n " +
                        "b.long_name \n " +
                        "FROM VERSES v\n" +
                        "LEFT JOIN BOOKS b ON V.BOOK_NUMBER  = B.BOOK_NUMBER\n";
                sql += " WHERE VERSE_NOTE LIKE ? ";
                break;
            case 0:
                sql = "SELECT v.book_number, \n" +
                        "v.chapter,\n" +
                        "v.verse,\n" +
                        "v.text, \n" +
                        "v.verse_text_background, \n" +
                        "v.verse_text_color,\n" +
                        "v.verse_note,\n" +
                        "v.verse_read,\n" +
                        "v.verse_favorite,\n " +
                        "v.verse_selected,\n " +
                        "v.verse_tag,\n " +
                        "b.book_number as id, \n " +
                        "b.book_color,\n " +
                        "b.short_name,\n " +
                        "b.long_name \n " +
                        "FROM VERSES v\n" +
                        "LEFT JOIN BOOKS b ON V.BOOK_NUMBER  = B.BOOK_NUMBER\n";
                sql += " WHERE VERSE_TAG LIKE ? ";
                break;
            default:
                sql = "SELECT v.book_number, \n" +
                        "v.chapter,\n" +
                        "v.verse,\n" +
                        "v.text, \n" +
                        "v.verse_text_background, \n" +
                        "v.verse_text_color,\n" +
                        "v.verse_note,\n" +
                        "v.verse_read,\n" +
                        "v.verse_favorite,\n " +
                        "v.verse_selected,\n " +
                        "v.verse_tag,\n " +
                        "b.book_number as id, \n " +
                        "b.book_color,\n " +
                        "b.short_name,\n " +
                        "b.long_name \n " +
                        "FROM VERSES v\n" +
                        "LEFT JOIN BOOKS b ON V.BOOK_NUMBER  = B.BOOK_NUMBER\n";
                break;
        }

        try {
            cursor = database.rawQuery(sql, selectionArgs);
            // The same mapping as getFavoriteVerses, including the book number read from the verse
            // row rather than from the aliased id.
            while (cursor.moveToNext()) {
                VerseVO verseVO = new VerseVO();

                verseVO.setChapter(cursor.getInt(cursor.getColumnIndex("chapter")));
                verseVO.setVerse(cursor.getInt(cursor.getColumnIndex("verse")));
                String text = cursor.getString(cursor.getColumnIndex("text"));
                verseVO.setText(stripMarkup(text));
                verseVO.setVerseTextBackground(cursor.getString(cursor.getColumnIndex("verse_text_background")));
                verseVO.setVerseTextColor(cursor.getString(cursor.getColumnIndex("verse_text_color")));
                verseVO.setVerseNote(cursor.getString(cursor.getColumnIndex("verse_note")));
                verseVO.setVerseRead(cursor.getInt(cursor.getColumnIndex("verse_read")));
                verseVO.setVerseFavorite(cursor.getInt(cursor.getColumnIndex("verse_favorite")));
                verseVO.setVerseSelected(cursor.getInt(cursor.getColumnIndex("verse_selected")));
                verseVO.setVerseTag(cursor.getString(cursor.getColumnIndex("verse_tag")));

                BookVO bookVO = new BookVO();
                bookVO.setBookColor(cursor.getString(cursor.getColumnIndex("book_color")));
                bookVO.setBookNumber(cursor.getInt(cursor.getColumnIndex("book_number")));
                bookVO.setFullName(cursor.getString(cursor.getColumnIndex("long_name")));
                bookVO.setShortName(cursor.getString(cursor.getColumnIndex("short_name")));

                verseVO.setBook(bookVO);
                mListVerse.add(verseVO);
            }
        } catch (Exception e) {
            // As with favourites, the rows read before a failure are still returned.
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(database);
        }
        return mListVerse;
    }

    /**
     * Without ORDER BY, SQL does not guarantee the order of the distinct chapter numbers. The list
     * is empty when the book has no verses or the query fails.
     */
    public List<Integer> getChapters(BookVO bookVO) {
        List<Integer> chapters = new ArrayList<>();
        SQLiteDatabase database = databaseHelper.openDatabase(biblia.getLocalInstalacao() == 2, biblia.getNomeBanco());
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select distinct(chapter) from verses where book_number = ?", new String[]{String.valueOf(bookVO.getBookNumber())});
            while (cursor.moveToNext()) {
                chapters.add(cursor.getInt(cursor.getColumnIndex("chapter")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(database);
        }
        return chapters;
    }

    public List<VerseVO> getVersesByChapter(BookVO book, int chapterNumber) {
        Cursor cursor = null;
        List<VerseVO> mListVerse = new ArrayList<>();
        SQLiteDatabase database = databaseHelper.openDatabase(biblia.getLocalInstalacao() == 2, biblia.getNomeBanco());
        try {
            // VerseVO.COLUMNS decides which columns come back; readVerses looks each column up by
            // name, so every name it reads must be in that array. No ordering is given to the
            // query.
            cursor = database.query("verses",
                    VerseVO.COLUMNS,
                    "book_number = ? AND chapter = ?",
                    new String[]{String.valueOf(book.getBookNumber()), String.valueOf(chapterNumber)}, null, null, null);
            // If the query or readVerses throws, this assignment never happens, and the method
            // returns the empty list created above.
            mListVerse = readVerses(cursor, book);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(database);
        }
        return mListVerse;
    }

    public int getLastChapter(BookVO book) {
        // Stays 0 when the query throws or returns no row.
        int lastChapter = 0;
        SQLiteDatabase database = databaseHelper.openDatabase(biblia.getLocalInstalacao() == 2, biblia.getNomeBanco());
        Cursor cursor = null;
        try {
            // The alias keeps the column name chapter, so the same getColumnIndex lookup works for
            // the max value.
            cursor = database.rawQuery("select max(chapter) as chapter  from verses where book_number = ?", new String[]{String.valueOf(book.getBookNumber())});
            if (cursor.moveToFirst()) {
                lastChapter = cursor.getInt(cursor.getColumnIndex("chapter"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(database);
        }
        return lastChapter;
    }

    /**
     * The flag is flipped in memory before the write: 0 becomes 1, and any non-zero value, such as
     * 1 or 5, becomes 0. The VO keeps the flipped value even if the update fails and 0 is
     * returned, so the caller should check the returned row count.
     */
    public long toggleFavorite(VerseVO verseVO) {
        long updatedRows = 0;
        SQLiteDatabase database = databaseHelper.openDatabase(biblia.getLocalInstalacao() == 2, biblia.getNomeBanco());
        verseVO.setVerseFavorite(verseVO.getVerseFavorite() == 0 ? 1 : 0);
        ContentValues values = new ContentValues();
        values.put("verse_favorite", verseVO.getVerseFavorite());
        try {
            updatedRows = database.update("verses", values, "book_number = ? AND chapter = ? AND verse = ?",
                    new String[]{String.valueOf(verseVO.getBook().getBookNumber()), String.valueOf(verseVO.getChapter()), String.valueOf(verseVO.getVerse())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
        return updatedRows;
    }
}
