/*
 * Holds two font identifiers as compile-time int constants, one apart.
 */
package com.renrafen.incalllib;

public final class R$font {
    public static final int roboto_medium = 2131296260;
    public static final int roboto_regular = 2131296261;
}
