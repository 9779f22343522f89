// Stand-in for a colour picker library that no registry here serves, under the shortened names
// that the app calls: told each colour that a tap picks in the dialog.
package com.a.a;

public interface e {

    void a(int color);
}
