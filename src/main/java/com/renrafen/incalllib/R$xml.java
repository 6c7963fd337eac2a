/*
 * Holds one compile-time XML resource id, with type byte 0x13 rather than the string type 0x10.
 */
package com.renrafen.incalllib;

public final class R$xml {
   public static final int firebase_remote_default = 2131951618;
}
