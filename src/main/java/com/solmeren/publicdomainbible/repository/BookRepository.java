/*
 * Reads book rows from the BOOKS table of the SQLite database named by the BibliaVO given at
 * construction, and returns them as BookVO objects. Each public method opens the database through
 * DatabaseHelper, runs one query, copies the columns into new BookVO instances, and closes the
 * cursor and database in a finally block, so no connection outlives a call. Lookups return null
 * when no row matches or a query throws; list methods return an empty or partly filled list
 * instead, because exceptions are printed and swallowed. getNextBook and getPreviousBook fall back
 * to getFirstBook and getLastBook, which open their own connection while the caller's is still
 * open.
 */
package com.solmeren.publicdomainbible.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeren.publicdomainbible.db.DatabaseHelper;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.model.BookVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookRepository implements Serializable {

    /**
     * Built once in the constructor and reused by every method to open a new connection for each
     * call.
     */
    private DatabaseHelper databaseHelper;
    private Context context;
    /**
     * Supplies the comparison getLocalInstalacao() == 2 and the database name that every
     * openDatabase call repeats.
     */
    private BibliaVO bible;

    public BookRepository(Context context, BibliaVO bible) {
        this.context = context;
        this.bible = bible;
        // Passes the same two arguments that each method later repeats to openDatabase, so the
        // helper and each connection are given the same location flag and file name.
        this.databaseHelper = new DatabaseHelper(context, bible.getLocalInstalacao() == 2, bible.getNomeBanco());
    }

    public BookVO getFirstBook() {
        Cursor cursorBook = null;
        SQLiteDatabase database = databaseHelper.openDatabase(bible.getLocalInstalacao() == 2, bible.getNomeBanco());
        BookVO book = null;
        try {
            // There is no ORDER BY, so the row is whichever one SQLite yields first for the table;
            // an empty BOOKS table leaves book null.
            cursorBook = database.rawQuery("SELECT * FROM BOOKS LIMIT 1", null);
            if (cursorBook.moveToNext()) {
                book = new BookVO();
                book.setBookColor(cursorBook.getString(cursorBook.getColumnIndex("book_color")));
                book.setBookNumber(cursorBook.getInt(cursorBook.getColumnIndex("book_number")));
                book.setFullName(cursorBook.getString(cursorBook.getColumnIndex("long_name")));
                book.setShortName(cursorBook.getString(cursorBook.getColumnIndex("short_name")));
            }
        } catch (Exception e) {
            // Any failure, including a missing column, is only printed, so the caller sees null
            // just as it would for an empty table.
            e.printStackTrace();
        } finally {
            closeCursor(cursorBook);
            closeDatabase(database);
        }
        return book;
    }

    public BookVO getNextBook(BookVO book) {
        Cursor cursorBook = null;
        SQLiteDatabase database = databaseHelper.openDatabase(bible.getLocalInstalacao() == 2, bible.getNomeBanco());
        BookVO bookNext = null;
        try {
            // Picks the smallest book_number greater than the current one, so gaps are skipped:
            // from 5, with books 5, 8 and 9, it returns 8. A null book throws here inside the try,
            // and the method returns null.
            cursorBook = database.rawQuery("SELECT * FROM BOOKS WHERE BOOK_NUMBER > ? ORDER BY BOOK_NUMBER LIMIT 1", new String[]{String.valueOf(book.getBookNumber())});
            // When the cursor is empty, the nested getFirstBook call opens and closes its own
            // connection before this method's finally closes the outer one.
            if (cursorBook.moveToNext()) {
                bookNext = new BookVO();
                bookNext.setBookColor(cursorBook.getString(cursorBook.getColumnIndex("book_color")));
                bookNext.setBookNumber(cursorBook.getInt(cursorBook.getColumnIndex("book_number")));
                bookNext.setFullName(cursorBook.getString(cursorBook.getColumnIndex("long_name")));
                bookNext.setShortName(cursorBook.getString(cursorBook.getColumnIndex("short_name")));
            } else {
                // past the last book, wrap around to the first one
                bookNext = getFirstBook();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursorBook);
            closeDatabase(database);
        }
        return bookNext;
    }

    public BookVO getPreviousBook(BookVO book) {
        Cursor cursorBook = null;
        SQLiteDatabase database = databaseHelper.openDatabase(bible.getLocalInstalacao() == 2, bible.getNomeBanco());
        BookVO bookPrev = null;
        try {
            // Descending order with LIMIT 1 picks the largest book_number below the current one:
            // from 8, with books 5, 8 and 9, it returns 5; from 5 it finds nothing and falls
            // through to getLastBook.
            cursorBook = database.rawQuery("SELECT * FROM BOOKS WHERE BOOK_NUMBER  < ? ORDER BY BOOK_NUMBER DESC LIMIT 1", new String[]{String.valueOf(book.getBookNumber())});
            if (cursorBook.moveToNext()) {
                bookPrev = new BookVO();
                bookPrev.setBookColor(cursorBook.getString(cursorBook.getColumnIndex("book_color")));
                bookPrev.setBookNumber(cursorBook.getInt(cursorBook.getColumnIndex("book_number")));
                bookPrev.setFullName(cursorBook.getString(cursorBook.getColumnIndex("long_name")));
                bookPrev.setShortName(cursorBook.getString(cursorBook.getColumnIndex("short_name")));
            } else {
                // before the first book, wrap around to the last one
                bookPrev = getLastBook();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursorBook);
            closeDatabase(database);
        }
        return bookPrev;
    }

    public BookVO getLastBook() {
        Cursor cursorBook = null;
        SQLiteDatabase database = databaseHelper.openDatabase(bible.getLocalInstalacao() == 2, bible.getNomeBanco());
        BookVO book = null;
        try {
            // The descending sort makes the single returned row the one with the highest
            // book_number.
            cursorBook = database.rawQuery("SELECT * FROM BOOKS ORDER BY BOOK_NUMBER DESC LIMIT 1", null);
            if (cursorBook.moveToNext()) {
                book = new BookVO();
                book.setBookColor(cursorBook.getString(cursorBook.getColumnIndex("book_color")));
                book.setBookNumber(cursorBook.getInt(cursorBook.getColumnIndex("book_number")));
                book.setFullName(cursorBook.getString(cursorBook.getColumnIndex("long_name")));
                book.setShortName(cursorBook.getString(cursorBook.getColumnIndex("short_name")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursorBook);
            closeDatabase(database);
        }
        return book;
    }

    public BookVO getBook(int numLivro) {
        Cursor cursorBook = null;
        SQLiteDatabase database = databaseHelper.openDatabase(bible.getLocalInstalacao() == 2, bible.getNomeBanco());
        BookVO book = null;
        try {
            // Matches numLivro exactly, so an unknown number returns null.
            cursorBook = database.rawQuery("SELECT * FROM BOOKS WHERE BOOK_NUMBER = ?", new String[]{String.valueOf(numLivro)});
            if (cursorBook.moveToNext()) {
                book = new BookVO();
                book.setBookColor(cursorBook.getString(cursorBook.getColumnIndex("book_color")));
                book.setBookNumber(cursorBook.getInt(cursorBook.getColumnIndex("book_number")));
                book.setFullName(cursorBook.getString(cursorBook.getColumnIndex("long_name")));
                book.setShortName(cursorBook.getString(cursorBook.getColumnIndex("short_name")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursorBook);
            closeDatabase(database);
        }
        return book;

    }

    public List<BookVO> getAllBooks(int bookOrderVerses) {
        Cursor cursorBooks = null;
        List<BookVO> lista = new ArrayList<>();
        SQLiteDatabase database = databaseHelper.openDatabase(bible.getLocalInstalacao() == 2, bible.getNomeBanco());
        try {
            // The inner JOIN leaves out books that have no rows in VERSES. COUNT skips NULL
            // verse_read values while SUM adds the values up, so a book with verse_read values 1,
            // 0, 1 gets total_verses 3 and lido_verses 2. Passing 0 sorts by book_number; any other
            // value sorts by long_name.
            String query = "SELECT B.book_color,b.book_number,b.short_name,b.long_name,count(v.verse_read) as total_verses, sum(v.verse_read) as lido_verses FROM BOOKS AS B\n" +
                    " JOIN VERSES  AS V ON V.book_number = B.book_number\n" +
                    " GROUP BY B.BOOK_NUMBER ORDER BY " + (bookOrderVerses == 0 ? "B.book_number" : "B.long_name");
            // The ORDER BY text is one of two fixed literals chosen by bookOrderVerses, so the
            // concatenation adds no caller text to the SQL.
            cursorBooks = database.rawQuery(query, null);
            while (cursorBooks.moveToNext()) {
                BookVO book = new BookVO();
                book.setBookColor(cursorBooks.getString(cursorBooks.getColumnIndex("book_color")));
                book.setBookNumber(cursorBooks.getInt(cursorBooks.getColumnIndex("book_number")));
                book.setFullName(cursorBooks.getString(cursorBooks.getColumnIndex("long_name")));
                book.setShortName(cursorBooks.getString(cursorBooks.getColumnIndex("short_name")));
                // Read by the aliases total_verses and lido_verses, so renaming either alias in
                // the query must be matched in these two lines.
                book.setTotalVersiculos(cursorBooks.getInt(cursorBooks.getColumnIndex("total_verses")));
                book.setTotalVersiculosLido(cursorBooks.getInt(cursorBooks.getColumnIndex("lido_verses")));
                lista.add(book);
            }
        } catch (Exception e) {
            // A failure midway returns the books already added, so the list may be partial.
            e.printStackTrace();
        } finally {
            closeCursor(cursorBooks);
            closeDatabase(database);
        }
        return lista;
    }

    public List<BookVO> searchBooks(String bookFilter, int bookOrderVerses) {
        Cursor cursorBooks = null;
        List<BookVO> lista = new ArrayList<>();
        SQLiteDatabase database = databaseHelper.openDatabase(bible.getLocalInstalacao() == 2, bible.getNomeBanco());
        try {
            // Lowercasing both sides makes the prefix match case-insensitive: a filter "Gen"
            // becomes "gen%" and matches a long_name "Genesis". The filter is not escaped, so a %
            // or _ in it acts as a LIKE wildcard. A null filter throws inside the try and yields
            // an empty list.
            cursorBooks = database.query("books", BookVO.COLUMNS, "LOWER(long_name) LIKE ? ", new String[]{bookFilter.toLowerCase() + "%"}, null, null, bookOrderVerses == 0 ? "book_number" : "long_name");
            while (cursorBooks.moveToNext()) {
                BookVO book = new BookVO();
                // Only book_color, book_number, long_name and short_name are read, so
                // BookVO.COLUMNS must include each of them; the verse totals stay unset here,
                // unlike in getAllBooks.
                book.setBookColor(cursorBooks.getString(cursorBooks.getColumnIndex("book_color")));
                book.setBookNumber(cursorBooks.getInt(cursorBooks.getColumnIndex("book_number")));
                book.setFullName(cursorBooks.getString(cursorBooks.getColumnIndex("long_name")));
                book.setShortName(cursorBooks.getString(cursorBooks.getColumnIndex("short_name")));
                lista.add(book);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursorBooks);
            closeDatabase(database);
        }
        return lista;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    /**
     * Called last in each finally, after closeCursor, so the cursor is released before its
     * database.
     */
    private void closeDatabase(SQLiteDatabase database) {
        if (database != null)
            database.close();
    }
}
