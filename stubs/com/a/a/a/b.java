// Stand-in for a colour picker library that no registry here serves, under the shortened names
// that the app calls: a builder for a small working colour dialog. It shows swatches round the
// colour wheel with the starting colour picked; a tap picks a swatch, marked by a ring in the
// accent colour; "ok" hands the colour picked on and "cancel" changes nothing.
package com.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

public class b {

    private static final int COLUMNS = 4;
    private static final int SWATCH_DP = 48;

    private final Context context;
    private int initialColor = Color.WHITE;
    private int swatchCount = 12;
    private com.a.a.e pickListener;
    private String okText;
    private a okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;
    private boolean cancelable;
    private int accentColor = Color.BLACK;
    private int picked;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    /** The starting colour. */
    public b a(int color) {
        initialColor = color;
        return this;
    }

    /** The kind of wheel: there is one here. */
    public b a(com.a.a.c.a wheelType) {
        return this;
    }

    /** How many swatches round the wheel. */
    public b b(int count) {
        swatchCount = count;
        return this;
    }

    public b a(com.a.a.e listener) {
        pickListener = listener;
        return this;
    }

    public b a(String text, a listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    /** Whether back or a touch outside closes the dialog. */
    public b a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** The accent colour that rings the picked swatch. */
    public b c(int color) {
        accentColor = color;
        return this;
    }

    public AlertDialog a() {
        final Integer[] colors = new Integer[swatchCount];
        final View[] swatches = new View[swatchCount];
        final GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (SWATCH_DP * density);
        picked = initialColor;
        for (int i = 0; i < swatchCount; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / swatchCount, 1f, 1f});
            final int color = colors[i];
            swatches[i] = new View(context);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatches[i].setLayoutParams(params);
            swatches[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picked = color;
                    mark(swatches, colors, size / 12);
                    if (pickListener != null) {
                        pickListener.a(color);
                    }
                }
            });
            grid.addView(swatches[i]);
        }
        mark(swatches, colors, size / 12);
        return new AlertDialog.Builder(context)
                .setView(grid)
                .setCancelable(cancelable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        okListener.a(dialog, picked, colors);
                    }
                })
                .setNegativeButton(cancelText, cancelListener)
                .create();
    }

    /** Paints each swatch its colour, the picked one with a ring. */
    private void mark(View[] swatches, Integer[] colors, int ring) {
        for (int i = 0; i < swatches.length; i++) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(colors[i]);
            if (colors[i] == picked) {
                swatch.setStroke(ring, accentColor);
            }
            swatches[i].setBackground(swatch);
        }
    }
}
