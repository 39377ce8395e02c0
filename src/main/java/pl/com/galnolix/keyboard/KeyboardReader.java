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

  /**
   * Makes the given dispatcher active on top of the current one; popBindings goes back to the
   * one below.
   */
  default void pushBindings(KeyDispatcher keyDispatcher) {
    KeyBindingStack.push(this, keyDispatcher);
  }

  /** Drops the dispatcher pushed last and activates the one below it, or none. */
  default void popBindings() {
    KeyBindingStack.pop(this);
  }

  /** Drops the given pushed dispatcher and activates the top one, or none. */
  default void removeBinding(KeyDispatcher keyDispatcher) {
    KeyBindingStack.remove(this, keyDispatcher);
  }
}
