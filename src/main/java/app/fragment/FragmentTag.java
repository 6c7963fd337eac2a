/*
 * Marker interface with no members, implemented by BaseDialog and UnbindingFragment.
 */
package app.fragment;

public interface FragmentTag {}
