package app.marker;

/**
 * EventBus event: the Google account was signed in or out.
 * Declares no fields or methods, so any use depends on the type alone.
 */
public class LoginStatusChangeEvent {}
