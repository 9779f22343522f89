// Stand-in for a colour picker library that no registry here serves, under the shortened names
// that the app calls: the kind of wheel; this dialog has one, swatches round the colour wheel.
package com.a.a.c;

public enum a {
    FLOWER
}
