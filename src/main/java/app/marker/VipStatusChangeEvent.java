package app.marker;

/**
 * EventBus event: the VIP state may have changed (purchase, VIP switch, auto-backup dialog closed).
 * Declares no fields or methods, so any use depends on the type alone.
 */
public class VipStatusChangeEvent {}
