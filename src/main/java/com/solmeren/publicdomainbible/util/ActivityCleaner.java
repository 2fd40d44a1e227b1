package com.solmeren.publicdomainbible.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Detaches a destroyed activity's view tree, so drawables and views no longer hold the activity.
 */
public class ActivityCleaner {

    public static void clean(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            unbind(content);
        }
    }

    private static void unbind(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView does not support removing its children.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbind(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }
}
