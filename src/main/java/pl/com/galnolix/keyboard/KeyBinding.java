package pl.com.galnolix.keyboard;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * One entry of a KeyBindingRegistry: a key code with its modifiers, and the action run when a
 * matching key event arrives.
 */
public interface KeyBinding
{
  /**
   * Runs the action for the event; answers whether the event was handled.
   */
  boolean handleKeyEvent(Component component, KeyEvent keyEvent);

  int getKeyCode();

  boolean isAltDown();

  boolean isCtrlDown();

  boolean isShiftDown();

  default boolean handle(Component component, KeyEvent keyEvent) {
    return handleKeyEvent(component, keyEvent);
  }
}
