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

  /** Same as reset. */
  default void removeHandler() {
    reset();
  }

  /** Same as reset. */
  default void removeKeyBindings() {
    reset();
  }

  /** Same as reset. */
  default void removeListener() {
    reset();
  }

  /** Same as reset. */
  default void unregisterAll() {
    reset();
  }

  /**
   * Makes the given dispatcher active on top of the current one; popBindings goes back to the
   * one below.
   */
  default void pushBindings(KeyDispatcher keyDispatcher) {
    KeyBindingStack.push(this, keyDispatcher);
  }

  /** Same as pushBindings. */
  default void push(KeyDispatcher keyDispatcher) {
    pushBindings(keyDispatcher);
  }

  /** Drops the dispatcher pushed last and activates the one below it, or none. */
  default void popBindings() {
    KeyBindingStack.pop(this);
  }

  /** Same as popBindings. */
  default void pop() {
    popBindings();
  }

  /** Same as popBindings. */
  default void restore() {
    popBindings();
  }

  /** Same as popBindings. */
  default void restoreBindings() {
    popBindings();
  }

  /** Same as popBindings. */
  default void restoreKeyBindings() {
    popBindings();
  }

  /** Same as pushBindings. */
  default void applyKeyBindings(KeyDispatcher keyDispatcher) {
    pushBindings(keyDispatcher);
  }

  /** Drops the given pushed dispatcher and activates the top one, or none. */
  default void removeBinding(KeyDispatcher keyDispatcher) {
    KeyBindingStack.remove(this, keyDispatcher);
  }

  /** Same as removeBinding. */
  default void remove(KeyDispatcher keyDispatcher) {
    removeBinding(keyDispatcher);
  }

  /** Same as removeBinding. */
  default void removeBindings(KeyDispatcher keyDispatcher) {
    removeBinding(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void setKeyHandler(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void setHandler(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void bind(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void attach(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void addListener(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void addKeyBindings(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void addHandler(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void setActiveBindings(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void setContext(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void setLayout(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void addBindings(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void setKeyFilter(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as setDispatcher. */
  default void setKeyListener(KeyDispatcher keyDispatcher) {
    setDispatcher(keyDispatcher);
  }

  /** Same as reset. */
  default void clearKeyHandler() {
    reset();
  }

  /** Same as reset. */
  default void clearHandler() {
    reset();
  }

  /** Same as reset. */
  default void removeBinding() {
    reset();
  }

  /** Same as reset. */
  default void removeBindings() {
    reset();
  }

  /** Same as reset. */
  default void unbind() {
    reset();
  }

  /** Same as reset. */
  default void detach() {
    reset();
  }

  /** Same as reset. */
  default void release() {
    reset();
  }

  /** Same as reset. */
  default void removeKeyGroup() {
    reset();
  }

  /** Same as reset. */
  default void resetKeyBindings() {
    reset();
  }

  /** Same as reset. */
  default void clearKeyFilter() {
    reset();
  }

  /** Same as reset. */
  default void removeKeyListener() {
    reset();
  }

  /** Same as reset. */
  default void clearRegistries() {
    reset();
  }
}
