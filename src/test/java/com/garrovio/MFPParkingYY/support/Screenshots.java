/*
 * Turns a laid-out activity into a PNG file and a view tree into a text outline. capture draws the
 * decor view onto an ARGB_8888 bitmap, writes it as PNG and returns how many distinct pixel
 * colours it holds. A count of 1 means a single-colour screen. dump walks the tree depth-first and
 * writes one indented line per view.
 */
package com.garrovio.MFPParkingYY.support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** Renders a view tree into a PNG (needs @GraphicsMode(NATIVE) for real pixels). */
public final class Screenshots {
    /**
     * Only static helpers, so no instances.
     */
    private Screenshots() {}

    /** Draws the activity's decor view into an ARGB bitmap and writes it as PNG. Returns distinct colours. */
    public static int capture(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A zero-size view cannot back a bitmap, so the activity must be laid out first, for
        // example by building it with setup().
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            throw new IllegalStateException("root view not laid out");
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // Creates any missing folders above the target file before writing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress reports failure by returning false rather than throwing, so that case is
            // turned into an IOException.
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Bitmap.compress failed");
            }
        }
        return distinctColours(bmp);
    }

    public static int distinctColours(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        // One int per pixel, w*h entries: a 1080x1920 view takes 2,073,600 ints.
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        Set<Integer> colours = new HashSet<>();
        // Counts exact ARGB values, so anti-aliased edges add colours too.
        for (int p : px) colours.add(p);
        return colours.size();
    }

    /** One line per view: class, id name, bounds, text. */
    public static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        // Two spaces per level of depth.
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // The id's entry name is looked up in the view's resources. If the lookup throws, the
            // id is written in hex instead.
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); }
            catch (RuntimeException e) { sb.append(" #0x").append(Integer.toHexString(v.getId())); }
        }
        int[] loc = new int[2];
        // Position is relative to the window; size is the laid-out width and height.
        v.getLocationInWindow(loc);
        sb.append(" [").append(loc[0]).append(',').append(loc[1]).append(' ')
          .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        // Only GONE and INVISIBLE are tagged; visible views get no tag.
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
