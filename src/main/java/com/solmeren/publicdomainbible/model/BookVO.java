/*
 * Holds one row of the books table, plus two counts of verses, total and read, with the table and
 * column names as constants. The chainable setters cover the four columns in COLUMNS; the two
 * counts have plain void setters. Fields keep Java defaults, 0 and null, until set.
 */
package com.solmeren.publicdomainbible.model;

import java.io.Serializable;

public class BookVO implements Serializable {

    private String bookColor;
    private int bookNumber;
    private String shortName;
    private String fullName;
    /**
     * Verses marked as read, set apart from the four core columns through its own void setter.
     */
    private int totalVersiculosLido;
    private int totalVersiculos;

    public static final String TABLE_NAME = "books";

    /**
     * Column names for the books table, including the two verse count columns that COLUMNS does
     * not list.
     */
    public static final String
        COLUMN_BOOK_COLOR = "book_color",
        COLUMN_BOOK_BOOK_NUMBER = "book_number",
        COLUMN_BOOK_SHORT_NAME = "short_name",
        COLUMN_BOOK_TOTAL_VERSICULO = "total_verses",
        COLUMN_BOOK_TOTAL_LIDO = "lido_verses",
        COLUMN_BOOK_FULL_NAME = "long_name";

    /**
     * Holds only four of the six columns, in a different order from the constants above; a query
     * using it as a projection returns no verse counts.
     */
    public static final String[] COLUMNS = {COLUMN_BOOK_BOOK_NUMBER, COLUMN_BOOK_COLOR, COLUMN_BOOK_SHORT_NAME, COLUMN_BOOK_FULL_NAME};

    public BookVO() {

    }

    public String getBookColor() { return bookColor; }

    public int getBookNumber() { return bookNumber; }

    public String getFullName() { return fullName; }

    public String getShortName() { return shortName; }

    public int getTotalVersiculos() { return totalVersiculos; }

    public int getTotalVersiculosLido() { return totalVersiculosLido; }

    public BookVO setBookColor(String bookColor) {
        this.bookColor = bookColor;
        return this;
    }

    public BookVO setBookNumber(int bookNumber) {
        this.bookNumber = bookNumber;
        return this;
    }

    public BookVO setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public BookVO setShortName(String shortName) {
        this.shortName = shortName;
        return this;
    }

    /**
     * Returns void, unlike the name setters, so it cannot be chained.
     */
    public void setTotalVersiculos(int totalVersiculos) {
        this.totalVersiculos = totalVersiculos;
    }

    public void setTotalVersiculosLido(int totalVersiculosLido) {
        this.totalVersiculosLido = totalVersiculosLido;
    }

    /**
     * Shows only the four core columns; the verse counts are not printed.
     */
    @Override
    public String toString() {
        return "BookVO{" +
                "bookColor='" + bookColor + '\'' +
                ", bookNumber=" + bookNumber +
                ", shortName='" + shortName + '\'' +
                ", fullName='" + fullName + '\'' +
                '}';
    }
}
