/*
 * Enumerates five panel modes, returned per button by ButtonLayout.getPanelMode.
 */
package unnamed;

public enum PanelMode {

  SubPanelAuto,
  SubPanelManual,
  Item,
  ItemAndBackToTop,
  ItemAndBack
}
