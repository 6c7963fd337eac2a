/*
 * Declares no members; SafeDialog implements it as a marker type.
 */
package dialog.base;

public interface ShowGuard {}
