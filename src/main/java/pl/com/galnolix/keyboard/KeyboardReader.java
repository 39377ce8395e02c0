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
}
