package com.solmeren.publicdomainbible.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Offers the TEXT extra, with SUBJECT, to other apps through a chooser titled TITLE, then closes.
 */
public class CompartilharFull extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("SUBJECT"));
        send.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("TEXT"));
        startActivity(Intent.createChooser(send, getIntent().getStringExtra("TITLE")));
        finish();
    }
}
