package com.solmeren.publicdomainbible.util;

import android.app.backup.BackupManager;
import android.content.Context;

/**
 * Tells Android's backup service that the user's data changed after a favourite was toggled.
 */
public class FavoriteHelper {

    public static void refresh(Context context) {
        new BackupManager(context).dataChanged();
    }
}
