package unnamed;

import java.util.Set;

import pl.com.galnolix.pos72db.QuantityPolicy;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Full contract of an editable delivery document: status, totals, lines, lots, printing, listeners
 * and persistence. The document screens hold it as a ReceiptState.
 */
public interface DeliveryDocument extends ReceiptState {
   int getItemCount();

   void setStatus(int status);

   boolean isPrinted();

   void setPrinted(boolean printed);

   boolean isClosed();

   void setClosed(boolean closed);

   /**
    * Throws DataException when the document cannot be made ready; ReceiptDocumentBuilder builds
    * and loads the sale document here.
    */
   void prepare() throws DataException;

   void save() throws DataException;

   void cancelChanges2();

   String getSeries();

   String getFullNumber();

   void setFiscal(boolean fiscal);

   CalendarDate getIssueDate();

   void setIssueDate(CalendarDate date);

   CalendarDate getSaleDate();

   void setDueDate(CalendarDate date) throws DataException;

   CardSession getCardSession();

   CardSession getSecondCardSession();

   INumber getSumNet();

   INumber getSumVat();

   INumber getSumGross();

   INumber getSumDiscount();

   INumber getRoundedAmount();

   INumber getPaidAmount();

   INumber getChangeAmount();

   INumber getBalanceAmount();

   INumber getTotalAmount();

   void setReversed(boolean reversed);

   void setCancellable(boolean cancellable);

   void setLocked(boolean locked);

   boolean isLocked();

   void setPriceLevel(int priceLevel);

   boolean isReadOnly();

   boolean isSpecial();

   void printDocument(DeliveryDocumentType type, CompletionWaiter waiter) throws PrintException;

   void sendToPrinter(PrintService2 job, String printerName, PrintFormat3 report, AwaitableProgress progress, StockCountMode mode) throws FormatException;

   void finish() throws DocumentServiceException;

   boolean isFlagged();

   boolean hasLots();

   /**
    * May throw DataException; the returned boolean reports whether a line with a zero balance was found.
    */
   boolean hasZeroBalanceLine(boolean isReceipt) throws DataException;

   void setTitle(String title);

   void setNote(String note);

   String getNote();

   void setTypedDescription(int type, String description);

   ValueList3 getAddedLines();

   ValueList3 getRemovedLines();

   void setCustomer(Customer2 customer);

   void setPriceLevel(Integer value);

   Integer getPriceLevel();

   PaymentForm3 getPaymentForm();

   Customer2 getCustomer();

   Customer2 getTaxPayer();

   int getStatusFlag();

   int getDocumentSource();

   /**
    * Type is a plain int code rather than DeliveryDocumentType.
    */
   void setDocumentType(int type);

   String getDescription();

   String getTitle();

   int getRevision();

   Value2 getCustomerId();

   void setCustomerId(Value2 customerId);

   void addConnectedDocument(Value2 documentId, int type, String number);

   /**
    * Sets the warehouse the document's stock moves in, written to its header on save.
    */
   void setWarehouse(Value2 warehouseId);

   void clearLines();

   void setSubtitle(String subtitle);

   /**
    * Connected documents (id, type code, number) as LotInfo entries: getLots/getLot
    * for the first list, getDocumentTable/findDocumentByType for the second.
    */
   LotInfo[] getLots();

   INumber getTotalValue();

   INumber getTotalValue2();

   DeliveryPrintElements getPrintElements();

   boolean applyAutoPricing(boolean enabled);

   StockChecker getStockChecker();

   DocumentHandler getDocumentHandler();

   boolean isPendingSave();

   void setComment(String comment);

   /**
    * The comment stored by setComment.
    */
   String getCommentText();

   /**
    * The document's second comment, shown where the setting picks it instead of getCommentText.
    */
   String getAltCommentText();

   String convertToOrderNumber(boolean setCompleted);

   void setSort(DocumentColumn column);

   DocumentColumn getSortColumn();

   SortOrder getSortDirection();

   boolean isSaved();

   Company getBuyerAddress();

   INumber getTotalCost();

   INumber getTotalCostNet();

   INumber getRoundedTotal();

   INumber getChangeTotal();

   boolean isTaxEnabled();

   void removeInactive();

   INumber getCostTotal();

   INumber getCostNetTotal();

   ReceiptFlags getFlags();

   INumber getBalanceA();

   INumber getBalanceB();

   INumber getBalanceC();

   INumber getBalanceD();

   boolean isVatFromValue();

   void setLotHandler(LotHandler handler);

   LotHandler getLotHandler();

   void setChangeListener(ReceiptChangeListener listener);

   ReceiptChangeListener getChangeListener();

   void setActionHandler(ReceiptActionHandler handler);

   ReceiptActionHandler getActionHandler();

   String getTypedDescription(int index);

   void mergeItemsFrom(DeliveryDocument source);

   /**
    * Copies from another document under a quantity policy and can fail on data, customer,
    * configuration or calculation errors.
    */
   void copyFrom(DeliveryDocument source, QuantityPolicy policy) throws DataException, CustomerException, ConfigException, CalcException, DocumentException, ShiftException;

   int getCounter();

   boolean isFiscalLocked();

   void setSaved(boolean saved);

   PointsRuleOptions getFlags2();

   int getOwnerCount();

   /**
    * Returns a raw Set, so callers must cast its elements.
    */
   Set getPaymentFormIds();

   String getExternalNumber();

   void setExternalNumber(String number);

   DocumentTexts getTexts();

   /** The order's delivery method, named by its third text (the Text3 column). */
   DeliveryMethod getDeliveryMethod();

   void assignDefaults();

   boolean isAutoConfirm();
   /**
    * True while the document waits for acceptance: the save key then accepts it instead of saving.
    */
   boolean requiresAcceptance();

   boolean isExternal();

   boolean isCopied();

   void setPriceType(int priceType);

   void setRetailSynced(boolean synced);

   boolean isTransferred();

   // Declared by DeliveryDocumentEditor's @Override methods; callers use these names.
   CalendarDate getDocumentDate();

   /** The inventory editors' date: the document date getDocumentDate reads. */
   void setInventoryDate(CalendarDate date);

   String getDocNumber();

   /**
    * Number typed in by the operator on the editors' number dialog.
    */
   void setNumber(String number);

   String getDocName();

   void setDeliveryDate(CalendarDate date) throws DataException;

   void setDescription(String s);

   ValueList3 getDescriptions();

   ValueList3 getItemsTable();

   String getDescriptionText();

   int getPageCount();

   ReceiptItemAccessor getLineItems();

   DocumentViewModel getFirstView();

   DocumentViewModel getSecondView();

   INumber getSumBase();

   INumber getTotalsBNet();

   INumber getTotalsBVat();

   INumber getTotalsCNet();

   INumber getTotalsCVat();

   boolean isVatEnabled();

   void setModal(boolean modal);

   /** Sets the purchase-brutto flag read by isGrossPrices. */
   void setAllTaxIncluded(boolean taxIncluded);

   void setPageCount(int pageCount);

   boolean hasZeroQuantityLine();

   boolean hasDiscountLine();

   /**
    * Whether a line's net or gross value is above NumberLimits.maxTotal, the bound the editors
    * check before saving.
    */
   default boolean hasLineOverLimit() throws DataException {
      ReceiptItemAccessor lines = getLineItems();
      for (int i = 0; i < lines.getCount(); i++) {
         INumber net = lines.getTotalNet(i);
         INumber gross = lines.getTotalGross(i);
         if ((net != null && net.compareTo(NumberLimits.maxTotal) > 0)
               || (gross != null && gross.compareTo(NumberLimits.maxTotal) > 0)) {
            return true;
         }
      }
      return false;
   }

   void setSourceName(String sourceName);

   LotInfo getLot(int type);

   LotInfo[] getDocumentTable();

   LotInfo findDocumentByType(int doctype);

   /**
    * Number of the return made for this reclamation (the connected type-22 document), "" when none.
    */
   String getReturnNumber();

   ItemHolder createDocumentStrategy();

   DeliveryPrintElements getSelection();

   void markPending() throws DataException;

   int getUpdateState();

   boolean hasPrintTemplate();

   void deleteDocument() throws DocumentDeleteException;

   int getExtType();

   void setExtType(int v);

   int getPriceMode();

   /**
    * The document's payment form (that of its first payment group), or null.
    */
   PaymentForm3 getFirstPaymentForm();

   void setSuperPrice(boolean superPrice);

   void setCopyMode(boolean rebateFix);

   INumber getTotalPurchaseValue();

   boolean isWithLots();

   LotSelectMode getLotSelectMode();

   boolean isLotTrackingActive();

   boolean isRetailMode();

   boolean isRecalcOnSave();

   Company getOwnerContext();

   INumber getTotalPurchaseNetto();

   INumber getTotalPurchaseBrutto();

   INumber getTotalMargin();

   INumber getTotalMarginPercent();

   INumber getOriginalTotalNetto();

   INumber getOriginalTotalBrutto();

   INumber getCorrectionNetto();

   INumber getCorrectionBrutto();

   INumber getCorrectionVat();

   INumber getCorrectionTotal();

   void setOneTime(boolean isOneTime);

   void setRemarks(String remarks);

   String getNotes();

   boolean isModified();

   void setModified(boolean modified);

   PaymentInfo getPaymentInfo();

   int getCreateDocumentFlag();

   String getPaymentFormName();

   boolean isIdSuppressed();

   boolean canEdit();

   /**
    * Car and driver data of the document (fuel invoices copy it from their source document).
    */
   CarInfo getCarInfo();

   /** Inventory kind chosen on the inventory editor: 0 partial, 1 full. */
   void setInventoryType(int type);

   Integer getInventoryType();

   DocumentPositions getPositions();

   void setCustomerNip(String nip) throws DataException2;

   /** Whether the document number is given automatically (set by the packaging turnover editor's party switch). */
   void setAutoNumbering(boolean autoNumbering);

   /** Checks the document before it is accepted; throws DataException when it cannot be. */
   void validate() throws DataException;

   boolean isPriceLevelVisible();

   boolean isClosedPeriodEnforced();

   /** The document this one was made from (its source id), or null. */
   SourceDocumentRef getSourceDocument();

   /** Id of the source document (a composite id), or null. */
   Value2 getSourceDocumentNumber();

   /** The customer order this document realizes (its source id), or null. */
   SourceDocumentRef getSourceOrder();

   Operator2 getOperator();

   /** True when the document holds unsaved changes that reset() drops. */
   boolean needsReset();

   void reset() throws DataException;

   int getTaxMode();

   DeliveryOptions getOptions();

   /** Prefix of the document number (its series). */
   String getPrefix();

   /** Writes the edited header values into the document before it is saved. */
   void commitChanges() throws DataException;

   /** Reloads the lines from storage. */
   void reloadItems() throws DataException;

   /** This document as loaded from storage, whose content replaceDocument takes over. */
   DeliveryDocument getSavedDocument();

   /** Replaces the document content with that of the given document. */
   void replaceDocument(DeliveryDocument source);

   DeliveryRecipient getRecipient();

   DeliveryDefinition getDefinition();

   DeliveryDistribution getDistribution();

   /**
    * Refund data of a reclamation/refund document (its mode). No implementer holds it yet, so each
    * call gives the plain refund data (mode 0).
    */
   default RefundInfo getRefundInfo() {
      return new RefundInfo();
   }

   AdditionalInfo getAdditionalInfo();

   void setPriceMode(int priceMode);

   void setVatMode(int vatMode);

   void setRoundingMode(int roundingMode);

}
