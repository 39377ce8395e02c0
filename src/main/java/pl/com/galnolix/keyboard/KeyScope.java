package pl.com.galnolix.keyboard;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Handler of a bound key: it is called with the component that has the focus, the id of the key
 * event (KEY_PRESSED, KEY_RELEASED) and the event, and answers whether it has handled the key.
 * <p>
 * The handlers of the program implement it under several method names; handleKey is the one the
 * dispatcher calls, and each other name is reached from it in turn, so that whichever of them a
 * handler implements is the one that runs.
 */
public interface KeyScope
{
  default boolean handleKey(Component component, int id, KeyEvent event) {
    return onKey(component, id, event);
  }

  default boolean onKey(Component component, int id, KeyEvent event) {
    return onKeyPressed(component, id, event);
  }

  default boolean onKeyPressed(Component component, int id, KeyEvent event) {
    return processKey(component, id, event);
  }

  default boolean processKey(Component component, int id, KeyEvent event) {
    return a(component, id, event);
  }

  /**
   * The last name of the chain; a handler that implements none of them handles no key.
   */
  default boolean a(Component component, int id, KeyEvent event) {
    return false;
  }
}
