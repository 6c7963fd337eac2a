package app.marker;

/**
 * Declares no fields or methods, so any use depends on the type alone.
 */
public class EmptyMarker {}
