package pl.com.galnolix.keyboard;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Receives the key events of the program and hands each one to the handler bound to its key.
 */
public interface KeyDispatcher
{
  /**
   * Binds each of the given keys to the handler; a key already bound gets the new handler.
   */
  void addBindings(KeyDefinition[] keys, KeyScope handler);

  /**
   * Hands the event to the handler bound to its key; answers whether it was handled.
   */
  boolean dispatch(KeyEvent keyEvent, Component component);
}
