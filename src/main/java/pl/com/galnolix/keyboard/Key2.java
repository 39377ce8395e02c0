package pl.com.galnolix.keyboard;

/**
 * A virtual key of the program: a name under which it is configured, the physical key combinations
 * bound to it, a description and the label shown on its button.
 * <p>
 * Callers read the bindings and the label under several names; those names are kept here as
 * plain aliases of getKeys() and getLabel().
 */
public interface Key2
{
  String getName();

  KeyDefinition[] getKeys();

  void setKeys(KeyDefinition[] keyDefinitions);

  String getLabel();

  String getDescription();

  String getCode();

  /**
   * The first key combination as text, e.g. "[Ctrl+Shift F5]".
   */
  String getDisplayText();

  Key2 copy();

  default KeyDefinition[] getBindings() {
    return getKeys();
  }

  default void setBindings(KeyDefinition[] keyDefinitions) {
    setKeys(keyDefinitions);
  }

  /**
   * Adds key combinations to those already bound.
   */
  default void addKeys(KeyDefinition[] keyDefinitions) {
    KeyDefinition[] current = getKeys();
    if (current == null) {
      current = new KeyDefinition[0];
    }
    if (keyDefinitions == null) {
      return;
    }
    KeyDefinition[] all = new KeyDefinition[current.length + keyDefinitions.length];
    System.arraycopy(current, 0, all, 0, current.length);
    System.arraycopy(keyDefinitions, 0, all, current.length, keyDefinitions.length);
    setKeys(all);
  }

  default KeyDefinition[] getKeyCode() {
    return getKeys();
  }

  default KeyDefinition[] getKey() {
    return getKeys();
  }

  default KeyDefinition[] getDefinitions() {
    return getKeys();
  }

  default KeyDefinition[] getKeyCodes() {
    return getKeys();
  }

  default KeyDefinition[] getCodes() {
    return getKeys();
  }

  default KeyDefinition[] getKeyStrokes() {
    return getKeys();
  }

  default KeyDefinition[] getPrimaryKeys() {
    return getKeys();
  }

  default KeyDefinition[] getPrimaryKey() {
    return getKeys();
  }

  default KeyDefinition[] keys() {
    return getKeys();
  }

  default KeyDefinition[] a() {
    return getKeys();
  }

  default String getModifiers() {
    return getLabel();
  }

  default String getKeyModifiers() {
    return getLabel();
  }

  default String getKeyLabel() {
    return getLabel();
  }

  default String getKeyText() {
    return getLabel();
  }

  default String getText() {
    return getLabel();
  }

  default String getKeyName() {
    return getLabel();
  }

  default String getCaption() {
    return getLabel();
  }

  default String getHint() {
    return getLabel();
  }

  default String getDisplayName() {
    return getLabel();
  }

  default String getActionName() {
    return getLabel();
  }

  default String getSecondaryKey() {
    return getLabel();
  }

  default String getSecondaryKeys() {
    return getLabel();
  }

  default String getScope() {
    return getLabel();
  }

  default String getStyle() {
    return getLabel();
  }

  default String label() {
    return getLabel();
  }
}
