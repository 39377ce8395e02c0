package pl.com.galnolix.keyboard;

import java.awt.KeyEventDispatcher;

/**
 * Source of keyboard input for the program: it receives every key event of the application
 * (through the focus manager) and hands it to the key dispatcher that is active at the moment.
 */
public interface KeyboardReader
extends KeyEventDispatcher
{
  /**
   * Drops the active dispatcher; keys are then no longer handled.
   */
  void reset();

  /**
   * Makes the given dispatcher the one that receives the key events.
   */
  void setDispatcher(KeyDispatcher keyDispatcher);

  /** Same as setDispatcher. */
  default void setBindings(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void setKeyBindings(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void register(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void activate(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void addBinding(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void install(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as reset. */
  default void clearBindings() {
    reset();
  }

  /** Same as reset. */
  default void clearKeyBindings() {
    reset();
  }

  /** Same as reset. */
  default void unregister() {
    reset();
  }

  /** Same as reset. */
  default void clear() {
    reset();
  }

  /** Same as reset. */
  default void deactivate() {
    reset();
  }

  /** Same as reset. */
  default void resetBindings() {
    reset();
  }

  /** Same as reset. */
  default void uninstall() {
    reset();
  }

  /** Same as reset. */
  default void removeHandlers() {
    reset();
  }
}
