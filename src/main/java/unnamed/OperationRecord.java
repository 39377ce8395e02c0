/*
 * Parses one operation definition of the form name|code|group|kind and picks an icon for it. The
 * constructor fills the fields from the split parts, then chooses kind in a fixed order. The
 * optional fourth part is matched first against document kinds, then against further action kinds.
 * Next the name is matched against known operation names, then a name containing "list" gets the
 * report icon, and anything else gets IconRegistry.bubble. The first match wins, and isComplete
 * reports whether name, code and group were all present.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class OperationRecord
{
  /**
   * First part, trimmed and lower-cased; the final "list" test relies on that lower case, while
   * the other comparisons ignore case anyway.
   */
  public String name = null;
  /**
   * Second part, trimmed with its case kept; null when the source has fewer than two parts.
   */
  public String code = null;
  public IconProvider kind = null;	// typ akcji
  /**
   * Third part, trimmed and lower-cased; null when absent.
   */
  public String group = null;
  
  
  /**
   * source must be non-null. Fields are set only for parts that exist, so missing trailing parts
   * leave their fields null, and the icon choice then runs on the name and the fourth part.
   */
  public OperationRecord( String source )
  {
    // The pipe sits in a character class so it is taken literally rather than as regex
    // alternation. String.split drops trailing empty strings, so "save|S1||" yields only two parts
    // and group stays null.
    String[] parts = source.split( "[|]" );
    
    String vkinds = null;
    // The fourth part only steers the icon choice and is not kept; its case is preserved, but
    // every test on it ignores case.
    if (parts.length > 3)
      vkinds = parts[3].trim();
    if (parts.length > 2)
      group = parts[2].trim().toLowerCase();
    if (parts.length > 1)
      code = parts[1].trim();
    if (parts.length > 0)
      name = parts[0].trim().toLowerCase();
    
    // The fourth part is checked first, so "anything|K|g|paragon" picks the receipt icon whatever
    // the name is. When none of these values match, a name equal to "Formula" still picks
    // deliveryInternalSecondIcon within this chain.
    if (vkinds != null) {
      if (vkinds.compareToIgnoreCase( "DOSTAWA_WEWNETRZNA" ) == 0)
        kind = DocumentTypes.deliveryInternalIcon;

      else if (vkinds.compareToIgnoreCase( "DOSTAWA_WEWNETRZNA_KOREKTA" ) == 0)
        kind = DocumentTypes.deliveryInternalCorrectionIcon;
      
      else if (vkinds.compareToIgnoreCase( "DOSTAWA_ZEWNETRZNA" ) == 0)
        kind = DocumentTypes.deliveryExternalIcon;
      
      else if (vkinds.compareToIgnoreCase( "DOSTAWA_ZEWNETRZNA_KOREKTA" ) == 0)
        kind = DocumentTypes.deliveryExternalCorrectionIcon;
      
      else if (vkinds.compareToIgnoreCase( "FAKTURA_VAT" ) == 0)
        kind = DocumentTypes.invoiceVatIcon;
      
      else if (vkinds.compareToIgnoreCase( "PRZYJECIE_WEWNETRZNE" ) == 0)
        kind = DocumentTypes.deliveryInternalThirdIcon;
      
      else if (vkinds.compareToIgnoreCase( "FAKTURA_VAT" ) == 0)
        kind = DocumentTypes.invoiceVatIcon;
      
      else if (vkinds.compareToIgnoreCase( "PARAGON" ) == 0)
        kind = DocumentTypes.receiptIcon;
      
      else if (vkinds.compareToIgnoreCase( "REKLAMACJA" ) == 0)
        kind = DocumentTypes.complaintIcon;
      
      else if (vkinds.compareToIgnoreCase( "STRATY" ) == 0)
        kind = DocumentTypes.lossIcon;
      
      else if (vkinds.compareToIgnoreCase( "WYDANIE_WEWNETRZNE" ) == 0)
        kind = DocumentTypes.internalIssue;
      
      else if (vkinds.compareToIgnoreCase( "WYDANIE_ZEWNETRZNE" ) == 0)
        kind = DocumentTypes.deliveryExternalSecondIcon;
      
      else if (vkinds.compareToIgnoreCase( "OBROT_OPAKOWANIAMI" ) == 0)
        kind = IconRegistry.acceptUsedPackaging;
      
      else if (vkinds.compareToIgnoreCase( "REMANENT" ) == 0)
        kind = DocumentTypes.stocktakingIcon;

      else if (name.compareToIgnoreCase( "Formula" ) == 0)
        kind = DocumentTypes.deliveryInternalSecondIcon;
	  
      // Second list of action kinds, consulted only when the first chain chose nothing; for
      // example, a fourth part of "przerwa" gives sessionLock.
      if (kind == null) {
        if (vkinds.compareToIgnoreCase( "ZMIANA_OPERATORA" ) == 0)
          kind = IconRegistry.operatorLogout2;
        
        else if (vkinds.compareToIgnoreCase( "ZAMKNIECIE_PROGRAMU" ) == 0)
          kind = IconRegistry.exitProgram;
        
        else if (vkinds.compareToIgnoreCase( "PRZERWA" ) == 0)
          kind = IconRegistry.sessionLock;
        
        else if (vkinds.compareToIgnoreCase( "PRZERWA" ) == 0)
          kind = IconRegistry.sessionLock;

        else if (vkinds.compareToIgnoreCase( "ZAMOWIENIE_WEWNETRZNE" ) == 0)
          kind = IconRegistry.internalOrder;

        else if (vkinds.compareToIgnoreCase( "ZAMOWIENIE_ZEWNETRZNE" ) == 0)
          kind = IconRegistry.externalOrder;
        
        else if (vkinds.compareToIgnoreCase( "PRZESUNIECIE_TOWARU" ) == 0)
          kind = IconRegistry.itemTransfer;
      }
    }
    
    // Name chain, reached when there is no fourth part or it matched nothing, so
    // "Quit|Q|g|unknown" still gets exitProgram. Some entries compare against MenuOperation
    // constants through toString, so their matching text comes from that enum.
    if (kind == null)
    {
      if (name.compareToIgnoreCase( "NewExternalDelivery" ) == 0)
      {
        // For example, "NewExternalDelivery|X1|docs" has no fourth part; its name becomes
        // "newexternaldelivery", which matches here ignoring case.
        kind = DocumentTypes.deliveryExternalIcon;
      }
      else if (name.compareToIgnoreCase( "InternalDeliveryCorrection" ) == 0)
      {
        kind = DocumentTypes.deliveryInternalCorrectionIcon;
      }
      else if (name.compareToIgnoreCase( "ExternalDeliveryCorrection" ) == 0)
      {
        kind = DocumentTypes.deliveryExternalCorrectionIcon;
      }
      else if (name.compareToIgnoreCase( "ExternalDeliveryCorrectionAcceptiation" ) == 0)
      {
        kind = DocumentTypes.deliveryExternalCorrectionIcon;
      }
      else if (name.compareToIgnoreCase( "NewInternalDelivery" ) == 0)
      {
        kind = DocumentTypes.deliveryInternalIcon;
      }
      else if (name.compareToIgnoreCase( "NewReceipt" ) == 0)
      {
        kind = DocumentTypes.receiptIcon;
      }
      else if (name.compareToIgnoreCase( "NewReclamation" ) == 0)
      {
        kind = DocumentTypes.complaintIcon;
      }
      else if (name.compareToIgnoreCase( "NewInventory" ) == 0)
      {
        kind = DocumentTypes.stocktakingIcon;
      }
      else if (name.compareToIgnoreCase( "InvenotryReport" ) == 0)
      {
        kind = IconRegistry.reportsFromDb;
      }

      else if (name.compareToIgnoreCase( "NewWaste" ) == 0)
      {
        kind = DocumentTypes.lossIcon;
      }

      else if (name.compareToIgnoreCase( "ChangeOperator" ) == 0)
      {
        kind = IconRegistry.operatorLogout2;
      }
      else if (name.compareToIgnoreCase( "Quit" ) == 0)
      {
        kind = IconRegistry.exitProgram;
      }
      else if (name.compareToIgnoreCase( "Break" ) == 0)
      {
        kind = IconRegistry.sessionLock;
      }
      else if (name.compareToIgnoreCase( "InvoiceForReceipt" ) == 0)
      {
        kind = DocumentTypes.invoiceVatIcon;
      }
      else if (name.compareToIgnoreCase( "QuantityOfProductInStoreReaport" ) == 0)
      {
        // Several report screens around this one map to reportsFromDb, so they share one icon.
        kind = IconRegistry.reportsFromDb;
      }
      else if (name.compareToIgnoreCase( "AddCashiersReport" ) == 0)
      {
        kind = IconRegistry.reportsFromDb;
      }
      else if (name.compareToIgnoreCase( "HourCashReaport" ) == 0)
      {
        kind = IconRegistry.reportsFromDb;
      }
      else if (name.compareToIgnoreCase( "StatisticCashiers" ) == 0)
      {
        kind = IconRegistry.reportsFromDb;
      }
      else if (name.compareToIgnoreCase( "SellReaport" ) == 0)
      {
        kind = IconRegistry.reportsFromDb;
      }
      else if (name.compareToIgnoreCase( "ProductHistory" ) == 0)
      {
        kind = IconRegistry.reportsFromDb;
      }
      else if (name.compareToIgnoreCase( MenuOperation.ProductDiscountedByRulePCLReport.toString() ) == 0)
      {
        // The discount usage reports get separate PCL and MPL icons, matched through MenuOperation
        // names.
        kind = IconRegistry.usageReportPcl;
      }
      else if (name.compareToIgnoreCase( MenuOperation.ProductDiscountedByRuleMplReport.toString() ) == 0)
      {
        kind = IconRegistry.usageReportMpl;
      }
      else if (name.compareToIgnoreCase( "ExportDataCataloguer" ) == 0)
      {
        kind = DocumentTypes.stocktakingIcon;
      }
      else if (name.compareToIgnoreCase( "ReceiptRefund" ) == 0)
      {
        kind = IconRegistry.returnToReceipt;
      }
      else if (name.compareToIgnoreCase( "NewInternalIssue" ) == 0)
      {
        kind = DocumentTypes.internalIssue;
      }
      else if (name.compareToIgnoreCase( "NewWydanieZewnetrzne" ) == 0)
      {
        kind = DocumentTypes.deliveryExternalSecondIcon;
      }
      else if (name.compareToIgnoreCase( MenuOperation.NewObrotOpakowaniami.toString() ) == 0)
      {
        kind = IconRegistry.acceptUsedPackaging;
      }
      else if (name.compareToIgnoreCase( "PricePlanList" ) == 0)
      {
        kind = IconRegistry.closeCashierShift;
      }
      else if (name.compareToIgnoreCase( "InventoryAcceptation" ) == 0)
      {
        kind = DocumentTypes.stocktakingIcon;
      }

      else if (name.compareToIgnoreCase( "WasteAcceptation" ) == 0)
      {
        kind = DocumentTypes.lossIcon;
      }
      else if (name.compareToIgnoreCase( MenuOperation.NewFormulaDelivery.toString() ) == 0) {
          kind = IconRegistry.newReceipt;
      }
      else if (name.compareToIgnoreCase( MenuOperation.NewPrzesuniecieTowarowPrzecenionych.toString() ) == 0) {
          kind = IconRegistry.itemTransfer;
      }
      else if (name.compareToIgnoreCase( MenuOperation.NewZwrotDoDostawcy.toString() ) == 0) {
          kind = DocumentTypes.complaintIcon;
      }
      else if (name.compareToIgnoreCase( MenuOperation.NewZwrotDoDostawyWewnetrznej.toString() ) == 0) {
          kind = DocumentTypes.complaintIcon;
      }
      else if (name.compareToIgnoreCase( MenuOperation.LabelScales.toString() ) == 0) {
          kind = IconRegistry.scaleExport;
      }
      else if (name.compareToIgnoreCase( MenuOperation.ContractLists.toString() ) == 0) {
          kind = DocumentTypes.complaintIcon;
      }
      else if (name.compareToIgnoreCase( MenuOperation.NewZamowienieZewnetrzne.toString() ) == 0) {
        kind = IconRegistry.externalOrder;
      }
      else if (name.compareToIgnoreCase( MenuOperation.NewInternalOrder.toString() ) == 0) {
          kind = IconRegistry.internalOrder;
      }
      else if (name.compareToIgnoreCase( MenuOperation.NewPrzesuniecieTowarowPrzecenionych.toString() ) == 0) {
        kind = IconRegistry.itemTransfer;
      }
      else if (name.compareToIgnoreCase( MenuOperation.NewProductTransferQuick.toString() ) == 0) {
        kind = IconRegistry.itemTransfer;
      }
      
      else if (name.compareToIgnoreCase( "DosZew" ) == 0)
        kind = DocumentTypes.deliveryExternalIcon;

      else if (name.compareToIgnoreCase( "DosWew" ) == 0)
        kind = DocumentTypes.deliveryInternalIcon;

      else if (name.compareToIgnoreCase( "ZamWew" ) == 0)
        kind = IconRegistry.internalOrder;

      else if (name.compareToIgnoreCase( "ZamWewn" ) == 0)
        kind = IconRegistry.internalOrder;

      else if (name.compareToIgnoreCase( "ZamOdb" ) == 0)
        kind = IconRegistry.customerOrder;

      else if (name.compareToIgnoreCase( "ZamZew" ) == 0)
        kind = IconRegistry.externalOrder;

      else if (name.compareToIgnoreCase( "InvVAT" ) == 0)
        kind = IconRegistry.invoiceToReceipt;

      else if (name.compareToIgnoreCase( "Inventory" ) == 0)
        kind = DocumentTypes.stocktakingIcon;

      else if (name.compareToIgnoreCase( "Reklamacje" ) == 0)
        kind = DocumentTypes.complaintIcon;

      else if (name.compareToIgnoreCase( "DokStraty" ) == 0)
        kind = DocumentTypes.lossIcon;

      else if (name.compareToIgnoreCase( "DokWydanie" ) == 0)
        kind = DocumentTypes.internalIssue;

      else if (name.compareToIgnoreCase( "DokWydanieZew" ) == 0)
        kind = DocumentTypes.deliveryExternalSecondIcon;

      else if (name.compareToIgnoreCase( "DokObrotOpak" ) == 0)
        kind = IconRegistry.acceptUsedPackaging;

      else if (name.compareToIgnoreCase( "Formula" ) == 0)
        kind = DocumentTypes.deliveryInternalSecondIcon;

      else if (name.compareToIgnoreCase( "PrzesuniecieTowarow" ) == 0)
        kind = IconRegistry.itemTransfer;

      else if (name.compareToIgnoreCase( "InternalDeliveryManualCorrection" ) == 0)
        kind = DocumentTypes.deliveryInternalCorrectionIcon;

      else if (name.compareToIgnoreCase( MenuOperation.InternalOrderAcceptation.toString() ) == 0)
        kind = IconRegistry.reportsFromDb;

      else if (name.compareToIgnoreCase( MenuOperation.ExternalOrderAcceptation.toString() ) == 0)
        kind = IconRegistry.reportsFromDb;

      else if (name.compareToIgnoreCase( "ExternalDeliveryManualCorrection" ) == 0)
        kind = DocumentTypes.deliveryInternalCorrectionIcon;

      else if (name.compareToIgnoreCase( MenuOperation.ObrotOpakowaniamiAcceptation.toString() ) == 0)
        kind = IconRegistry.reportsFromDb;

      else if (name.compareToIgnoreCase( MenuOperation.InvoiceVATNew.toString() ) == 0)
        kind = IconRegistry.invoiceToReceipt;
    }
    
    // Fallback for list screens. The name is already lower case, so a source of "StockList|S|g"
    // becomes "stocklist" and matches "list" here when no earlier rule matched.
    if (kind == null)
      if (name.contains( "list" ))
        kind = IconRegistry.reportsFromDb;

    // Last resort when no rule above matched, so kind is set to IconRegistry.bubble rather than
    // left unset.
    if (kind == null)
      kind = IconRegistry.bubble;
    
  }
  
  
  /**
   * True only when name, code and group were all set, which needs at least three parts to survive
   * the split; the fourth part is optional. For example, "save|S1" gives false because group is
   * null.
   */
  public boolean isComplete()
  {
    return (group != null) && (code != null) && (name != null);
  }
  
  
}
