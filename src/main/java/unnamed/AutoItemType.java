package unnamed;

/**
 * Kind of an entry of an automatic panel: a product key, or a key that opens an automatic
 * sub-panel built from a pattern.
 */
public enum AutoItemType {
  Item, SubPanelAuto;
}
