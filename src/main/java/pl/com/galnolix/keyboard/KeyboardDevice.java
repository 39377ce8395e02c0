package pl.com.galnolix.keyboard;

/**
 * Keyboard device; MainApplication imports the name, and no member is called.
 */
public interface KeyboardDevice {
}
