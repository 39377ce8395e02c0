/*
 * Sixteen tab identifiers; declaration order fixes each ordinal, from 0 for Tab_Receipt to 15 for
 * Tab_Safe.
 */
package unnamed;

/**
 * Identyfikatory kart
 */
public enum MainTab {
  Tab_Receipt, Tab_Null, Tab_ItemList, Tab_Category, Tab_BarcodeSearch, Tab_ShortcutItems, Tab_Customer, Tab_Bill, Tab_SpecialFunctions, Tab_ReceiptButtons, Tab_ShortcutPanels, Tab_FrozenReceipts, Tab_GastroGraphicRoom, Tab_Crm, Tab_MiniMarket, Tab_Safe
}
