/*
 * Read-only description of one button group: name, active, visible, default and expanded flags,
 * ordering and sort mode, geometry, shared ButtonSpec settings, its ButtonLayout array and icon
 * type.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;

public interface GroupDescriptor {

  boolean isActive();

  String getName();

  int getSortOrder();

  Dimension getSize();

  Point getLocation();

  String getCode();

  boolean isVisible();

  Dimension getButtonSize();

  SortMode2 getSortMode();

  ButtonSpec getSettings();

  ButtonLayout[] getButtons();

  PanelType getIcon();

  boolean isDefault();

  boolean isExpanded();
}
