package com.solmeren.publicdomainbible.util;

import android.content.Context;

import com.solmeren.publicdomainbible.model.BookVO;
import com.solmeren.publicdomainbible.worldbible.R;

/**
 * Gives the colour resource that tints the reading screen's buttons.
 */
public class ThemeColorHelper {

    private static ThemeColorHelper instance;

    public static synchronized ThemeColorHelper getInstance() {
        if (instance == null) {
            instance = new ThemeColorHelper();
        }
        return instance;
    }

    /**
     * Every book uses the app's theme colour.
     */
    public int getColor(Context context, BookVO book) {
        return R.color.colorA;
    }
}
