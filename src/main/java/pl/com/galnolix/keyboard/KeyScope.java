package pl.com.galnolix.keyboard;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Handler of a bound key: it is called with the component that has the focus, the key code of the
 * binding and the event, and answers whether it has handled the key.
 * <p>
 * The handlers of the program implement it under several method names; handleKey is the one the
 * dispatcher calls, and each other name is reached from it in turn, so that whichever of them a
 * handler implements is the one that runs.
 */
public interface KeyScope
{
  default boolean handleKey(Component component, int keyCode, KeyEvent event) {
    return onKey(component, keyCode, event);
  }

  default boolean onKey(Component component, int keyCode, KeyEvent event) {
    return onKeyPressed(component, keyCode, event);
  }

  default boolean onKeyPressed(Component component, int keyCode, KeyEvent event) {
    return processKey(component, keyCode, event);
  }

  default boolean processKey(Component component, int keyCode, KeyEvent event) {
    return a(component, keyCode, event);
  }

  /**
   * The last name of the chain; a handler that implements none of them handles no key.
   */
  default boolean a(Component component, int keyCode, KeyEvent event) {
    return false;
  }
}
