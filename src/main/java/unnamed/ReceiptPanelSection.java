/*
 * Eleven receipt-screen modules with ordinals 0 to 10; the last three carry the SelfService
 * prefix.
 */
package unnamed;

/**
 * Moduly w ekranie paragonu
 */
public enum ReceiptPanelSection {
  RcptPanel_BottomLeft, RcptPanel_BottomRight, RcptPanel_Tab, RcptPanel_SaleButtons, RcptPanel_NumericButtons, RcptPanel_Side, RcptPanel_CustomerButtons, RcptPanel_Gastro, RcptPanel_SelfService_Bottom, RcptPanel_SelfService_Service, RcptPanel_SelfService_InformationForCustomer
}
