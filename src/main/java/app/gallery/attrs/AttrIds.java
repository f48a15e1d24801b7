/*
 * Holds two constant int arrays, one with one value and one with eleven, and final fixes only the
 * references, so their elements remain writable.
 */
package app.gallery.attrs;

public final class AttrIds {
    public static final int[] chipAttrIds = new int[] {
            2130968814
    };
    public static final int[] viewAttrIds = new int[] {
            2130968745,
            2130968746,
            2130968797,
            2130968950,
            2130968951,
            2130968961,
            2130968962,
            2130968995,
            2130969134,
            2130969135,
            2130969136
    };
}
