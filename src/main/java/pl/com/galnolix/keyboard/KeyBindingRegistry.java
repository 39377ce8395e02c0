/*
 * Keeps key bindings in a list sorted by a comparator and routes key events to the binding whose
 * key code and Alt, Ctrl and Shift flags match. Bindings arrive in arrays of definitions under one
 * scope, and each insert keeps the list sorted so that lookups can use binary search.
 * Typed-character events skip the lookup and go to an overridable hook. An event that a binding
 * handles is consumed.
 */
package pl.com.galnolix.keyboard;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;

public abstract class KeyBindingRegistry
implements KeyDispatcher
{
  /**
   * Always sorted by comparator, because addBinding and dispatch both find entries by binary
   * search on it.
   */
  protected ArrayList entries = null;
  protected KeyStrokeComparator comparator = null;

  public KeyBindingRegistry() {
    this.entries = new ArrayList();
    this.comparator = new KeyStrokeComparator(this);
  }

  @Override
  public void addBindings(KeyDefinition[] arr, KeyScope keyScope) {
    // A null array adds nothing; each definition becomes a KeyStroke2 carrying the given scope.
    if (arr != null) {
      for (KeyDefinition definition : arr) {
        Object o = null;
        addBinding(new KeyStroke2(this, definition.getKeyCode(), definition.isAltDown(), definition.isControlDown(), definition.isShiftDown(), keyScope));
      }
    }
  }

  /**
   * A binding the comparator calls equal is replaced in place, which keeps the order; a new one is
   * appended and the list is re-sorted.
   */
  protected void addBinding(KeyBinding keyListener) {
    int binarySearch = Collections.binarySearch(this.entries, keyListener, this.comparator);
    if (binarySearch < 0) {
      this.entries.add(keyListener);
      Collections.sort(this.entries, this.comparator);
      return;
    }
    this.entries.set(binarySearch, keyListener);
  }

  protected void removeBinding(KeyBinding keyListener) {
    // Removes by equals rather than by comparator; taking an element out never breaks the sort
    // order.
    this.entries.remove(keyListener);
  }

  protected KeyBinding[] getBindings() {
    KeyBinding[] keyListenerArr = new KeyBinding[this.entries.size()];
    for (int i2 = 0; i2 < keyListenerArr.length; i2++) {
      keyListenerArr[i2] = (KeyBinding) this.entries.get(i2);
    }
    return keyListenerArr;
  }

  /**
   * KEY_TYPED events carry no key code, so no binding matches them; a registry that wants them
   * overrides this. By default they are left unhandled.
   */
  protected boolean handleKeyPressed(KeyEvent keyEvent, Component component) {
    return false;
  }

  @Override
  public boolean dispatch(KeyEvent keyEvent, Component component) {
    // KEY_TYPED has no key code, so it goes to its own handler.
    if (keyEvent.getID() == KeyEvent.KEY_TYPED) {
      boolean handled = handleKeyPressed(keyEvent, component);
      if (handled) {
        keyEvent.consume();
      }
      return handled;
    }
    // The probe copies the event's key code and modifier flags with a null scope; every event that
    // is not KEY_TYPED is looked up, key releases included.
    int binarySearch = Collections.binarySearch(this.entries, new KeyStroke2(this, keyEvent.getKeyCode(), keyEvent.isAltDown(), keyEvent.isControlDown(), keyEvent.isShiftDown(), null), this.comparator);
    // No match, or a binding whose handle returns false, leaves the event unconsumed.
    if (binarySearch < 0 || !((KeyBinding) this.entries.get(binarySearch)).handle(component, keyEvent)) {
      return false;
    }
    keyEvent.consume();
    return true;
  }
}
