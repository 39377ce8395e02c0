package pl.com.galnolix.pcpos7.application.main;

import javax.swing.ImageIcon;

import unnamed.IconProvider;

/**
 * Icons of the standard dialog buttons. Each constant hands on to the icon of IconRegistry that it
 * names, read at the time the icon is drawn, so it shows whatever loadIcons has filled in.
 */
public enum ButtonIcon implements IconProvider {

  OK {
    IconProvider source() { return IconRegistry.keyOk; }
  },
  CANCEL {
    IconProvider source() { return IconRegistry.keyNo; }
  },
  CLOSE {
    IconProvider source() { return IconRegistry.keyNo; }
  },
  SAVE {
    IconProvider source() { return IconRegistry.keyOk; }
  },
  EDIT {
    IconProvider source() { return IconRegistry.edit24; }
  },
  PAYMENT {
    IconProvider source() { return IconRegistry.paymentMethod; }
  },
  KEYBOARD {
    IconProvider source() { return IconRegistry.keyNumpad; }
  },
  ADD_CONDITION {
    IconProvider source() { return IconRegistry.add24; }
  },
  REMOVE_CONDITIONS {
    IconProvider source() { return IconRegistry.clear24; }
  },
  OVERWRITE_CONDITION {
    IconProvider source() { return IconRegistry.edit24; }
  };

  abstract IconProvider source();

  /**
   * The icon of the registry entry, or null while the registry is not loaded yet.
   */
  @Override
  public ImageIcon getIcon(int rowid, boolean select) {
    IconProvider icon = source();
    return icon != null ? icon.getIcon(rowid, select) : null;
  }
}
