package unnamed;

/**
 * Rozmieszczenie kart w oknie programu
 */
public enum TabLayoutMode {
  /**
   * USER is one option beside the fixed layouts.
   */
  USER, RECEIPT_TABS, SEPARATE_TABS, RECEIPT_TABS_WITH_RECEIPT, SEPARATE_TABS_WITH_RECEIPT
}
