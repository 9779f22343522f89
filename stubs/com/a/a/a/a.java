// Stand-in for a colour picker library that no registry here serves, under the shortened names
// that the app calls: the "ok" button's listener, handed the colour picked and every swatch.
package com.a.a.a;

import android.content.DialogInterface;

public interface a {

    void a(DialogInterface dialog, int color, Integer[] allColors);
}
