package com.belvomex.controller.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picked image, read from its content Uri as a Bitmap no larger than a profile picture needs
 * (a large photo is decoded at a power-of-two fraction of its size).
 */
public class UserPicture {
    private static final int MAX_SIZE = 1024;
    private final Uri mUri;
    private final ContentResolver mContentResolver;

    public UserPicture(Uri uri, ContentResolver contentResolver) {
        mUri = uri;
        mContentResolver = contentResolver;
    }

    public Bitmap getBitmap() throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = mContentResolver.openInputStream(mUri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > MAX_SIZE || bounds.outHeight / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        in = mContentResolver.openInputStream(mUri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
