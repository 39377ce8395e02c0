/*
 * Edits a delivery correction document on top of DeliveryVisualEditor. It builds the header
 * (supplier data, an optional delivery picker, document number, release stage, dates and tax mode)
 * and an optional comment bar. Rows enter through addProductByCode or loadCurrentProduct;
 * addProductToRow matches a code against the parent document's units and fills the row with
 * fillItemFromDocument. Saving runs validateBeforeSave, then beforeSave, then saveAndNotify, which
 * locks header controls and opens linked documents. The shared internalMode flag picks the footer
 * layout, menu entries, lot strategy and save checks. deliveryDate and issueDate exist only after
 * createFooter, so beforeSave, initializeView and getDocumentDate depend on it having run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import unnamed.ApplicationException;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pos72db.RecordTypeCodes;
import pl.com.galnolix.utilities.numbers.INumber;

@SuppressWarnings("serial")
public class DeliveryDocumentEditor3 extends DeliveryVisualEditor {

  
  /**
   * Created in createFooter from the document date; beforeSave moves it to the end of the closed
   * period when earlier, then writes it to the document.
   */
  DateSpinnerField deliveryDate;
  /**
   * Created in createFooter; getDocumentDate returns its value, so the document date follows this
   * spinner, not deliveryDate.
   */
  DateSpinnerField issueDate;
  /**
   * Holds the date panel on the east side above the supplier grid; both panels are stacked inside
   * mainPanel.
   */
  private JPanel topPanel2;
  private JPanel bottomPanel4;
  /**
   * Single-column grid of topPanel2 over bottomPanel4, assembled at the end of createFooter.
   */
  JPanel mainPanel;
  
  /**
   * Read-only view of the customer's abbreviated name; saveComment empties it when the delivery is
   * changed.
   */
  JTextField shortNameField;
  JTextField nipField; 
  /**
   * Exists only when createFooter ran in internal mode or without edit rights; otherwise it stays
   * null, which isLotTypeDocument and getRootComponent test for.
   */
  JTextField documentNumberField;
  
  JTextArea supplierNameArea;
  /**
   * Its entries come from priceModes, so index 0 means gross and index 1 net; beforeSave turns
   * that index into setAllTaxIncluded.
   */
  JComboBox taxModeCombo;
  
  private JButton supplierButton;
  /**
   * Created together with documentNumberField, so it is non-null whenever that field is.
   */
  private JButton deliveryDocButton;
  /**
   * Enabled only in the view mode branch of createFooter; saveComment disables it again after
   * clearing the delivery.
   */
  JButton openButton;
  
  
  /**
   * Taken from the document's own isReadOnly, not from the isReadOnly constructor argument.
   */
  private boolean readOnlyMode = false;
  /**
   * True when the inventory controller reports at least one device; read by updateState to decide
   * on the inventory import entry.
   */
  boolean hasInventorySources = false;
  /**
   * Decides the lot strategy, the footer layout, the menu entries, the privilege checks on new
   * items and whether linked documents open after saving.
   */
  boolean internalMode = false;
  boolean allowBatchRules = false;
    
  DeliveryItemModel referenceDocument = null;
  
  JPanel commentPanel;
  JTextField commentField = null;
  
  /**
   * The order of these two entries defines the tax mode indices used by setTaxMode, createFooter
   * and beforeSave.
   */
  private final String[] priceModes = {DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrection.Brutto"),
                                       DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrection.Netto")};

  /**
   * Stays null unless the document carries attribute 52; initReleaseStageCombo creates it and
   * saveAndNotify resyncs it.
   */
  private JComboBox releaseStageCombo = null;
  
  /**
   * Two entries: index 0 is shown for attribute 52 equal to 0, index 1 for any other number.
   */
  private String[] deliveryStatuses = new String[] {DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.W_drodze"),
                                                    DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Potwerdzony")};
    
  /**
   * Document name captured once in the constructor; getTitle returns it for every document type
   * except 1024.
   */
  private String documentTitle = null;
  
  
  /**
   * Created on the first loadCurrentProduct call that takes the free-selection path, then reused
   * with reset for later items.
   */
  private PriceInfoHandler itemSelector = null;
  private UiConfiguration selectionSource = null;
  private ScreenStyles inventoryProvider = null;
  /**
   * Fixed to the default slot of the item that was current when the selector was first built.
   */
  private DeviceStore productSource = null;
  private WindowHandle itemDialog = null;
  /**
   * Tab dialog built around itemDialog; loadCurrentProduct enables it only when free selection is
   * allowed.
   */
  private Listener lotSelection = null;
  
  /**
   * Column widths taken from the row chooser in loadCurrentProduct, or from updateNetTotals in
   * saveComment.
   */
  int[] lineWidths;
  Dimension tableSize = null;
  /**
   * Reset to 0 when saveComment clears the chosen delivery.
   */
  int selectedIndex = 0;
  
  
  /**
   * Calls the superclass with fixed flags first, then reads the local flags. internalMode must be
   * set before the last two calls, because both take their path from it.
   */
  DeliveryDocumentEditor3(PosWindow owner, DeliveryDocumentType type, FontSettings fontSet, ReceiptState aDocument, boolean isReadOnly,
                          ChoicePanel buttonsArea, EnabledCheck hasCopy, KeyBindingManager oFSetupManager,
                          boolean internal, String[] columnNames, boolean columnsEditable, LineSource posLayoutCaps){
    super(owner, type, fontSet, aDocument, isReadOnly, buttonsArea, hasCopy, true, true, false, oFSetupManager, columnNames, columnsEditable, posLayoutCaps, false);
    this.readOnlyMode = aDocument.isReadOnly();
    // Counted once here, so devices that appear later do not change the menu built by updateState.
    hasInventorySources = MainApplication.getInventoryController().getDevices().length > 0;
    internalMode = internal;
    allowBatchRules = AppSettings.getMenuConfig().isAllowBatchRules();
    
    documentTitle = getDocument().getDocName();
    
    // Installs the lot handler for editable type 1008 documents, then lets applyLotCosts run for
    // external ones only.
    updateGrossTotalsInternal();
    applyLotCosts();
  }

  /** Switches the editor between the internal and the external correction mode. */
  void setInternal(boolean internal){
    // Only the flag changes; the lot handler chosen in the constructor and the controls already
    // built by createFooter stay as they are.
    internalMode = internal;
  }

  /** Selects the tax mode: 0 gross, 1 net (the order of the tax mode combo). */
  void setTaxMode(int taxMode){
    // Has no effect before createFooter creates the combo; an index other than -1, 0 or 1 makes
    // JComboBox throw IllegalArgumentException.
    if (taxModeCombo != null){
      taxModeCombo.setSelectedIndex(taxMode);
    }
  }

  @Override
  public void addListener(PanelView aListener){
    super.addListener(aListener);
  }
  
  /**
   * Adds a scanned or typed code as a new line. It stops quietly when no delivery is chosen or the
   * code is already on the document, and throws for external corrections that may not take new
   * items.
   */
  @Override
  protected void addProductByCode(String aCode, INumber aQuantity)
      throws TypedMessageException, DocumentException, MessageException, ShiftException, ProductLookupException, ProductSaveException, CategoryException, ProductException, DataException, ConfigException3, AmbiguousCodeException, DataAccessException {
    // False when the delivery number field exists but is empty; the user has already been told to
    // pick a delivery.
    if (!isLotTypeDocument()){
      return;
    }

    // A duplicate code is answered with an information box and no exception, so the caller sees a
    // normal return.
    if (hasRowWithCode(aCode)){
      AppSettings.getAppSettings().showInfo(DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Blad"), DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Pozycja_jest_na_dokumencie"));
      return;
    }

    // External corrections refuse new items outright when the document is locked or the base is
    // settled through cenyfifo.exe, and also when the user lacks the privilege for items outside the supply.
    if (!internalMode){
      if (getDocument().isLocked() || MainApplication.getDatabase().getConfig().isCashless()){
        throw new DocumentException("Nie można dodać pozycji na dokument akceptacji dostawy zewnętrznej z powodu wlączonej obsługi rozliczeń bazy przez: partie / cenyfifo.exe",
                                    DocumentErrorType.PRODUCT_CANNOT_BE_ADDED);
      }
      
    
      // Only UNAAVAILABLEE blocks here; AUTORIZATION passes on to addProductToRow, which asks for
      // authorization after the lookup.
      if (AppSettings.getAppSettings().getAvailability(PrivilegeController.addItemsOutsideSupplyOnExternalDelivery) == AvailabilityStatus.UNAAVAILABLEE){
        throw new DocumentException("Nie można dodać pozycji na dokument akceptacji dostawy zewnętrznej.",
                                    DocumentErrorType.PRODUCT_CANNOT_BE_ADDED);
      } 
    }
    
    addProductByBarcode(aCode, aQuantity, true, 0, false, false, false);
    
    // For type 1024 with a price level below 5, the line at index count - 1 is treated as the one
    // just added. It gets that level's price as weight and its discount as volume, then is
    // reactivated so the values take effect.
    if (getDocument().getDocumentType() == 1024){
      Integer priceLevel = getDocument().getPriceLevel();
      if (priceLevel != null && priceLevel < 5){
        int lastCount = getDocument().getLineItems().getCount();
        DocumentItem lastItem = getDocument().getLineItems().getItem(lastCount - 1);
        
        lastItem.setWeight(lastItem.getEditor().getItemInfo().getPriceAt(priceLevel));
        lastItem.setVolume(lastItem.getEditor().getItemInfo().getDiscountAt(priceLevel));
        lastItem.setActive(true);
      }
    }
    
  }
  
  
  /**
   * Lets the user pick the current item through a dialog. With a parent document, the row chooser
   * is shown first; without one, or when the chooser reports replacement, the price info dialog is
   * used. Confirmed items may need barcode confirmation and then get stock and price values. The
   * result is true only when the item was accepted and filled; otherwise the item is reset. Any
   * Throwable is shown as an error, and the method returns what load held at that moment.
   */
  @Override
  protected boolean loadCurrentProduct(){
    if (!isLotTypeDocument()){
      return false;
    }
    
    boolean load = false;
    DocumentItem item = null;
    
    try {
      // Set from isReplaced so that, even with a parent document, control falls through to the
      // free-selection path below.
      boolean forceSelection = false;
      if (parentDocument != null){
        item = getDocument().getLineItems().getItemAt(1008);
        
        ItemChoiceDialog choice = new ItemChoiceDialog(this, item);
        TveChooseListPanel chooser = AppSettings.getInstance().createRowPanel(choice, 1008, session, true);        
        session.showTabDialog(chooser, true);
        // Read after showTabDialog returns, so the sizes reflect any resizing the user did in the
        // chooser.
        lineWidths = chooser.columnWidths();
        tableSize = chooser.dialogSize();
        
        load = choice.isConfirmed();
        forceSelection = choice.isReplaced();
      }
    
  
      if (parentDocument == null || forceSelection){
        item = getDocument().getLineItems().getCurrentItem();
        
        // The first call builds the selector, item list, empty model, window and tab dialog once;
        // later calls only point the selector at the new item.
        if (itemSelector == null){
          productSource = item.getEditor().getDefaultSlot();
          
          itemSelector = new PriceInfoHandler(this, item, productSource);
          selectionSource = AppSettings.getInstance().createItemList(true);
          inventoryProvider = ScreenFactory.createEmptyModel();
          itemDialog = AppSettings.getInstance().createDocumentWindow(session, itemSelector, false, selectionSource, MainApplication.getPrinterHost(), inventoryProvider);
          
          lotSelection = session.createTabDialog(itemDialog, true);                            
        }
        else {
          itemSelector.reset(item);
        }

        // Free selection is enabled only when the document is not locked, the base is not settled
        // through cenyfifo.exe and the privilege is not unavailable.
        if (!getDocument().isLocked() && !MainApplication.getDatabase().getConfig().isCashless() && 
            AppSettings.getAppSettings().getAvailability(PrivilegeController.addItemsOutsideSupplyOnExternalDelivery) != AvailabilityStatus.UNAAVAILABLEE){
          lotSelection.setEnabled(true);
        }
        
        // When both paths ran, this overrides the chooser's confirmation with the selector's own
        // answer.
        load = itemSelector.isAccepted();
      }
      
      // Barcode confirmation applies only when imageBasePath is non-empty; a NO answer or any
      // failure cancels the load, and failures are logged as SEVERE.
      if (load && imageBasePath.length() > 0){
        
        try {
          if (confirmBarcodeProduct(item.getEditor().getItemInfo().getBarcode(), item.getEditor().getItemInfo().getName()) == YesNoOption.NO){
            load = false;
          }
        } catch (Throwable e) {
          session.getLogger().log(Level.SEVERE, e.getMessage(), e);
          
          load = false;
        }
        
        
      }
      
      if (load){
      
        try {
          // Stock and minimum stock become total and tax when selection was forced or in external
          // mode; internal selections from the chooser keep their own values.
          if (forceSelection || !internalMode){
            item.setTotal(item.getEditor().getItemInfo().getStock());
            item.setTax(item.getEditor().getItemInfo().getMinStock());
          }
          // Same price level rule as in addProductByCode: with a level below 5, weight and volume
          // come from that level's price and discount.
          if (!internalMode && getDocument().getDocumentType() == 1024){
            Integer priceLevel = getDocument().getPriceLevel();
            
            if (priceLevel != null && priceLevel < 5){
              item.setWeight(item.getEditor().getItemInfo().getPriceAt(priceLevel));    
              item.setVolume(item.getEditor().getItemInfo().getDiscountAt(priceLevel));              
            }
          }
          
          item.setActive(true);
          
        } catch (TypedMessageException | DocumentException e) {
          e.printStackTrace();
          load = false;
          item.reset();
        }
      }
      else {
        item.reset();
      }
    } catch (Throwable e) {
      session.showError("Błąd", e.getMessage());
    }
        
        
    return load;
  }
  
  
  
  /**
   * Resolves a code for a row. It first searches the parent document's units for a
   * case-insensitive name match and fills the row from that item. Without a match or parent, it
   * runs the privilege-checked lookup, which ends by resetting the row. Matched rows then go
   * through barcode confirmation and a stock check. Every path that does not throw returns false.
   */
  @Override
  protected boolean addProductToRow(DocumentItem aLine, INumber aQuantity,
      String aCode, boolean asProposal, boolean journalOpen, boolean expanded) throws TypedMessageException,
      DocumentException, MessageException, ShiftException,
      ProductException, DataException {
    boolean useCode = false;
    
    if (parentDocument != null){
      // Scans items 0 to getMainId() - 1 and each item's units; the first unit whose name equals
      // the code ignoring case wins, e.g. unit "abc" matches code "ABC".
      for(int i = 0; i < parentDocument.getMainId() && !useCode; i++){
        ItemInfo info = parentDocument.getItemInfo(i);
        
        for(int j = 0; j < info.getUnitCount() && !useCode; j++){
          if (info.getNameAt(j).compareToIgnoreCase(aCode) == 0){
            aLine.getEditor().addProduct(info.getProductId());
            
            // In read-only mode the pack size comes from the matched unit's value, truncated
            // to an integer.
            if (readOnly){
              aLine.setPackSize(info.getValueAt(j).asInteger());
            }
            
            // Only type 1008 documents take the parent's average orders as quantity and the full
            // copy by fillItemFromDocument.
            if (getDocument().getDocumentType() == 1008){
              aLine.setQuantity(parentDocument.getAverageOrders(i));
              fillItemFromDocument(aLine, i);
            }
            useCode = true;
          }                               
        }
        
        if (useCode){
          break;
        }
      }
    }
    
    if (!useCode || parentDocument == null){
      // The access result is kept: UNAAVAILABLEE stops here before any lookup, and AUTORIZATION is
      // acted on after the item is found.
      AvailabilityStatus miniMarketRequired = MainApplication.getSessionHolder().checkAccess(PrivilegeController.addItemsOutsideSupplyOnExternalDelivery);
      
      if (miniMarketRequired == AvailabilityStatus.UNAAVAILABLEE){
        throw new DocumentException("Brak uprawnień na dodawanie pozycji z poza oryginalnej dostawy.", DocumentErrorType.NO_PERMISSION_ADD_ITEMS_OUTSIDE_DELIVERY);        
      }
      
      // This listener forwards quantity changes to whatever lot handler the document holds when
      // they happen.
      aLine.getEditor().setListener(new ProductLookupListener(this));
      
      aLine.getEditor().addItem(aCode, null, false);
    
      
      if (readOnly){
        ItemInfo info = aLine.getEditor().getItemInfo();
        
        // The contract check applies only with an open journal, a customer set and a non-proposal
        // line.
        if (journalOpen && getDocument().getCustomer() != null && !asProposal && !contracts.containsProduct(info.getProductId())){
          throw new DocumentException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Tego_produktu_nie_na_kontrakcie"));
        }
        
        // Unlike the parent scan, this loop does not stop at the first match, so when two units
        // match the code the later unit's value stays.
        for(int j = 0; j < info.getUnitCount(); j++){
          if (info.getNameAt(j).compareToIgnoreCase(aCode) == 0){
            aLine.setPackSize(info.getValueAt(j).asInteger());
          }                              
        }
      }
      
      
      
      ItemInfo info = aLine.getEditor().getItemInfo();
      
      // Authorization is asked only when the lookup produced item info; a refusal throws the same
      // error as the unavailable case.
      if (miniMarketRequired == AvailabilityStatus.AUTORIZATION && info != null){
        // autoryzuj dodanie pozycji z poza oryginalnej dostawy
        boolean authorized = AppSettings.getAppSettings().checkPrivilege(PrivilegeController.addItemsOutsideSupplyOnExternalDelivery, " ");
        
        if (!authorized){
          throw new DocumentException("Brak uprawnień na dodawanie pozycji z poza oryginalnej dostawy.", DocumentErrorType.NO_PERMISSION_ADD_ITEMS_OUTSIDE_DELIVERY);        
        }
      }      
    
    
      // Reached on every pass through the lookup branch, since useCode is false there; the
      // looked-up row is cleared and false is returned.
      if (!useCode){
        aLine.reset();
        
        return false;
      }
    }
    
    // Only rows matched against the parent document get here, so only they keep the scanned code.
    aLine.setCode(aCode);
    
      
    // A DocumentException, including the user's refusal, is rethrown as is; any other failure is
    // logged and wrapped with a generic message.
    if (imageBasePath.length() > 0){
      
      try {
        if (confirmBarcodeProduct(aLine.getEditor().getItemInfo().getBarcode(), aLine.getEditor().getItemInfo().getName()) == YesNoOption.NO){ 
          DocumentException aError = new DocumentException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zrezygnowano_z_dodania_towaru"));
          throw aError;
        }
      } catch (DocumentException e) {
        throw e;
      } catch (Throwable e) {
        session.getLogger().log(Level.SEVERE, e.getMessage(), e);
        
        throw new DocumentException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad_podczas_dodania_towaru"), e);
      }
      
      
    }
    
    
    // The stock check runs only when the editor reports the item unavailable; both must fail for
    // the row to be refused.
    if (!aLine.getEditor().isAvailable() && !checkStock(aLine.getEditor().getItemInfo().getProductId(), null)){
      throw new DocumentException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Brak_towaru_na_stanie"));
    }
    
    // In lot mode, a product without a category is reset on the row.
    if (MainApplication.getDatabase().getConfig().isDebug() &&
        aLine.getEditor().getItemInfo().getCategory() == null){
      aLine.getEditor().clear();
    }
    
    return false;
  }
  
  /**
   * Guard for adding items. It returns false and shows a message only when the delivery number
   * field exists and is empty. In external editable mode the field is null, so this always returns
   * true.
   */
  final boolean isLotTypeDocument(){
    if (documentNumberField != null && documentNumberField.getText().length() == 0){
      MainAppFrame.getInstance().showInfo(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad"), DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Przed_dodaniem_pozycji_nalezy_wskazac_dokument_dostawy"));
      deliveryDocButton.setFocusable(true);
      
      return false;
    }
    
    
    
    return true;
  }
  
  
  /**
   * Runs right before the document is stored. It clamps and copies the two dates, re-applies every
   * line's values, stores the tax mode and, for attribute 52 equal to "0", raises it to "1" and
   * locks the lines.
   */
  @Override
  protected void beforeSave() throws DocumentException, DataException{
    // A delivery date earlier than the end of the closed period is moved up to that end, both in
    // the document and in the spinner the user sees.
    if (deliveryDate.getDateValue().compareTo(getEndOfClosedPeriod()) < 0){
      getDocument().setDeliveryDate(getEndOfClosedPeriod());
      deliveryDate.setDateValue(getEndOfClosedPeriod());
    }
    
    // Written again after the clamp, so an unclamped date reaches the document too.
    getDocument().setDeliveryDate(deliveryDate.getDateValue());
    getDocument().setIssueDate(issueDate.getDateValue());
    
    // Each line's received quantity (getPrice) and purchase net price (getBaseGrossPrice, the
    // slot setWeight writes) are set again, so the line is recalculated; any failure aborts the
    // save as a document exception.
    for(int i = 0; i < getDocument().getLineItems().getCount(); i++){
      // Setting each value back onto itself makes the line apply it again; a failure while setting
      // the weight is wrapped so the save stops with a DocumentException.
      DocumentItem item = getDocument().getLineItems().getItem(i);
      item.setPrice(item.getPrice());
      
      try {
        item.setWeight(item.getBaseGrossPrice());
      } catch (Exception e) {
        throw new DocumentException(e);
      }
      
      item.setActive(true);
    }
    
    // Index 0 of the tax mode combo is the gross entry, so any other selection stores net pricing.
    getDocument().setAllTaxIncluded(taxModeCombo.getSelectedIndex() == 0);
    
    String docStatus = getDocument().getAttribute(52);
    
    // Only an exact "0", compared ignoring case, triggers this; other values and a missing
    // attribute leave the status and lines untouched.
    if (docStatus != null && docStatus.equalsIgnoreCase("0")){
      getDocument().setTypedDescription(52, "1");
      
      // Lines are locked and deactivated only when the document is still editable.
      if (getDocument().canEdit()){
        for(int i = 0; i < getDocument().getLineItems().getCount(); i++){
          DocumentItem ali = getDocument().getLineItems().getItem(i);
          
          ali.setLocked(true);
          ali.setActive(false);
        }
      }
    }
  }

  /**
   * Checks run before saving: the superclass's checks first, then the comment and quantity rules
   * when allowBatchEdit is set, then a final yes/no question. Any failed step returns false
   * without saving.
   */
  @Override
  protected boolean validateBeforeSave() throws DocumentException, DataException{
    if (!super.validateBeforeSave()){
      return false;
    }

    // With an empty comment, the AddDocComment toolbar button is clicked so the user can enter
    // one; if the comment is still empty afterwards, a warning is shown and the save stops.
    if (allowBatchEdit && documentHolder.getCurrent().length() == 0){
      if (documentHolder.getCurrent().length() == 0){  
        documentView.findButton("AddDocComment").doClick();
        
        if (documentHolder.getCurrent().length() == 0){
          session.showWarning(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Blad"), DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Komentarz_do_dokumentu_musi_byc_wybrany"));
          
          return false;
        }
        
      }

      boolean allPaid = true;
      
      // The save is blocked with a warning whenever allPaid ends up true: always in purchase-price
      // mode or in internal mode, and otherwise when any selected line's quantity differs from
      // its original.
      if (MainApplication.getSessionManager().isSupportPurchasePrice()){
        allPaid = true;
      }
      else if (internalMode){
        allPaid = true;
      }
      else {
        allPaid = false;
        
        ReceiptItemAccessor items = getDocument().getLineItems();
        
        for(int i = 0; i < items.getCount(); i++){
          // Only locked lines are compared; for example a locked line with quantity 5 against base
          // 4 sets allPaid and blocks the save.
          if (items.isLocked(i) && items.getQuantity(i).compareTo(items.getBase(i)) != 0){
            allPaid = true;
            break;
          }
        }
      }
      
      
      if (allPaid){
        session.showWarning(DeliveryMessages2.getInstance().getString("TVEInternalDelivery.Blad"), DeliveryMessages2.getInstance().getString("TVEInternalDelivery.Komentarz_do_dokumentu_musi_byc_wybrany"));
        
        return false;
      }
    }
    
    // Even when every check passed, the user must still confirm the save; a NO answer returns
    // false.
    if (session.askQuestion(DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Zapis_dokumentu"), DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument")) == YesNoOption.NO){
      return false;
    }

    return true;
  }
  
  /**
   * Stores the comment, saves through the superclass, then sets the header to its saved state:
   * release stage resynced, tax mode and picker buttons disabled, linked documents opened for
   * external corrections, and parentView rebuilt from the database.
   */
  @Override
  protected void saveAndNotify() throws DocumentException, DataException{
    // Written before the superclass save so the comment is part of the stored document.
    getDocument().setComment(documentHolder.getCurrent());
    super.saveAndNotify();
    
    // Resynced because beforeSave may have raised attribute 52 from "0" to "1"; a non-numeric
    // value makes Integer.valueOf throw NumberFormatException.
    String docStatus = getDocument().getAttribute(52);
    if (docStatus != null && releaseStageCombo != null){
      // Attribute 52 is parsed as an integer; any status other than 0 maps to the second entry of
      // the two-entry status list.
      releaseStageCombo.setSelectedIndex(Integer.valueOf(docStatus) == 0 ? 0 : 1);
    }
    
    
    taxModeCombo.setEnabled(false);
    

    try {
      // Read errors while opening linked documents are shown with one shared message and do not
      // undo the save; a DocumentException propagates to the caller.
      if (!internalMode){
        openLinkedDocuments();
      }
    } catch (DbException e) {
      session.showError(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrection.Blad"), DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrection.Blad_odczytu_dokumentu_rozbieznosci"));
    } catch (DataException e) {
      session.showError(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrection.Blad"), DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrection.Blad_odczytu_dokumentu_rozbieznosci"));
    }    
    
    if (supplierButton != null)
      supplierButton.setEnabled(false);
    
    if (deliveryDocButton != null)
      deliveryDocButton.setEnabled(false);
    
    // Loaded only for a document that has an id; the reloaded copy is built as an inactive
    // receipt, and any failure is only printed.
    if (getDocument().getId() != null){
      try {
        parentView = DocumentFactory2.createDocumentFromQuery(
                        ((DocumentService) MainApplication.getDatabase()).loadDocument(getDocument().getId(), (AwaitableProgress) null),
                            (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(),
                            MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
      } catch (Exception e) {
        e.printStackTrace();
      }        
    }
    
  }
  
  /**
   * Builds the whole header and returns a PanelEnablingHolder. It must run before beforeSave,
   * initializeView and getDocumentDate, which use the date spinners created here. In internal mode
   * or view mode it also creates documentNumberField, deliveryDocButton and openButton.
   */
  @Override
  protected ToolbarHost createFooter(boolean canEdit){
    // Runs first so the release stage row can be appended at the end of the supplier grid.
    initReleaseStageCombo();
   
    supplierNameArea = createTextArea();
    // A document without a customer shows empty supplier, short name and NIP fields.
    supplierNameArea.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getName() : "");
    supplierNameArea.setEditable(false);
    supplierNameArea.setFocusable(true);
    VisualElementsFactory.addFocusHighlight(supplierNameArea);
    
    shortNameField = createTextField(200);
    shortNameField.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getAbbrevName() : "");
    shortNameField.setEditable(false);
    shortNameField.setFocusable(false);
    
    supplierButton = new JButton("...");
    supplierButton.addActionListener(new EmptyActionListener(this));
    supplierButton.setPreferredSize(new Dimension(30, 20));
    supplierButton.setFocusable(false);
    
    JScrollPane sPane = new JScrollPane(supplierNameArea);
    sPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    sPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    // The scroll pane is 200 wide and rowHeightBase + 15 high, with no vertical scroll bar, to
    // hold a single text row.
    sPane.setPreferredSize(new Dimension(200, rowHeightBase + 15));
    sPane.setFocusable(true);
    
    JPanel supPanel = new JPanel(new SpringLayout());
    
    supPanel.add(sPane);
    SpringLayoutGrid.makeCompactGrid(supPanel, 1, 1, 1, 1, 1, 1);
    
    JLabel supplierNameLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrection.Dostawca") + ": ");
    JLabel supplierNIPLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrection.NIP") + ":");
    
    nipField = createTextField(5);
    nipField.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getNip() : "");
    nipField.setEditable(false);
    nipField.setFocusable(false);
    
    supplierNameArea.addKeyListener(new EnterKeyReleaseListener(this));
    
    JPanel supPanel2 = new JPanel(new SpringLayout());
    
    JTextField docPanel = createTextField(200);
    
    JLabel docNumberLabel = new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu") + ": ");
    
    JButton docButton = new JButton("...");
    // Width is rowHeightBase * 3 / 2 in integer arithmetic, e.g. 20 gives 30 and 25 gives 37.
    docButton.setPreferredSize(new Dimension((rowHeightBase * 3 / 2), rowHeightBase));
    docButton.setFocusable(false);
    
    // Without a print template the document number row is hidden here and also left out of the
    // grid below.
    if (!getDocument().hasPrintTemplate()){
      docButton.setVisible(false);
      docPanel.setVisible(false);
      docNumberLabel.setVisible(false);
    }
    
    docButton.addActionListener(new DocumentNumberEditAction(this, docPanel));
    
    JPanel taxPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
    JLabel taxLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrection.Wyliczanie_podatku_od_wartosci"));
    taxPanel.add(taxLabel);
    
    taxModeCombo = new JComboBox(priceModes);
    // Created disabled; setTaxMode changes only its selection, and saveAndNotify disables it
    // again.
    taxModeCombo.setEnabled(false);
    
    JPanel docPanel2 = new JPanel(new SpringLayout());
    docPanel2.add(docPanel);
    docPanel2.add(docButton);
    SpringLayoutGrid.makeCompactGrid(docPanel2, 1, 2, 1, 1, 1, 1);
    
  
    
    // supPanel2 takes label and control pairs so its component count stays even; for example
    // supplier, NIP, delivery, document number and release stage give 10 components and 5 rows
    // below.
    supPanel2.add(supplierNameLabel);
    supPanel2.add(supPanel);
    
    JPanel nipPanel = new JPanel(new SpringLayout());
    nipPanel.add(nipField);
    JLabel shortNameLabel = new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nazwa_skrocona"));
    shortNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 5));
    nipPanel.add(shortNameLabel);
    nipPanel.add(shortNameField);
    
    SpringLayoutGrid.makeCompactGrid(nipPanel, 1, 3, 1, 1, 1, 1);
    supPanel2.add(supplierNIPLabel);
    supPanel2.add(nipPanel);
    
    // The delivery picker row is built only in internal mode or when the document cannot be
    // edited.
    if (internalMode || !canEdit){
      Object divideButton = null;
      JLabel deliveryDocLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Dostawa"));
      deliveryDocButton = new JButton("...");
      deliveryDocButton.addActionListener(new DelegatingActionListener(this));
      deliveryDocButton.setPreferredSize(new Dimension((rowHeightBase * 3 / 2), rowHeightBase));
      
      openButton = new JButton(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Otworz"));
      openButton.addActionListener(new GuardedActionListener(this));
      openButton.setEnabled(false);
      
      deliveryDocButton.setFocusable(false);
      
      // In view mode the open button works and the picker is disabled, so the linked delivery can
      // be viewed but not changed.
      if (!canEdit){
        openButton.setEnabled(true);
        deliveryDocButton.setEnabled(false);
      }
      
      JPanel deliveryPanel = new JPanel(new SpringLayout());
      
      documentNumberField = createTextField(200);
      documentNumberField.addKeyListener(new EnterKeyAcceptListener(this));
      VisualElementsFactory.addFocusHighlight(documentNumberField);
      
      deliveryPanel.add(documentNumberField);
      deliveryPanel.add(deliveryDocButton);
      deliveryPanel.add(openButton);
      
      SpringLayoutGrid.makeCompactGrid(deliveryPanel, 1, 3, 1, 1, 1, 1);
      
      supPanel2.add(deliveryDocLabel);
      supPanel2.add(deliveryPanel);
    }
    
    if (getDocument().hasPrintTemplate()){
      supPanel2.add(docNumberLabel);
      supPanel2.add(docPanel2);
    }
    
    if (releaseStageCombo != null){
      supPanel2.add(new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Etap_wydania")));
      supPanel2.add(releaseStageCombo);
    }
    
        
    // The grid has count / 2 rows of two columns; wide and normal layouts differ only in padding.
    if (this.isWideLayout()){
      SpringLayoutGrid.makeCompactGrid(supPanel2, supPanel2.getComponentCount() / 2, 2, 10, 0, 10, 3);      
    }
    else {
      SpringLayoutGrid.makeCompactGrid(supPanel2, supPanel2.getComponentCount() / 2, 2, 10, 5, 10, 10);
    }
    
    JPanel allPanel = new JPanel(new SpringLayout());
    
    allPanel.add(supPanel2);
    
    // In wide layout the tax panel goes under the supplier grid; otherwise it is placed only in
    // the date panel when hasExtraCommodity is set, and is not shown at all when neither holds.
    if (isWideLayout()){
      taxPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      taxPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
      allPanel.add(taxPanel);
    }
    
    SpringLayoutGrid.makeCompactGrid(allPanel, allPanel.getComponentCount(), 1, 0, 0, 0, 0);
    
    
    // The supplier controls stay read-only whatever canEdit says, and their text is refreshed from
    // the customer again.
    supplierButton.setEnabled(false);
    
    supplierNameArea.setEditable(false);
    supplierNameArea.setFocusable(false);
    
    supplierNameArea.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getName() : "");
    nipField.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getNip() : "");
    
    JLabel issueDateLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrection.Data_wystawienia") + ": ");
    // Both date text fields are made non-focusable so focus skips them; their key listeners and
    // picker buttons remain the way to change them.
    issueDate = new DateSpinnerField(session);
    issueDate.setMode(DateFieldKind.Date);
    issueDate.setDateValue(getDocument().getIssueDate());
    styleButton(issueDate.getPickerButton());    
    ((JSpinner.DefaultEditor)issueDate.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
    VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor)issueDate.getSpinner().getEditor()).getTextField());
    ((JSpinner.DefaultEditor)issueDate.getSpinner().getEditor()).getTextField().addKeyListener(new IssueDateKeyListener(this));
    ((JSpinner.DefaultEditor)issueDate.getSpinner().getEditor()).getTextField().setFocusable(false);
    
    JLabel dateLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrection.Data_dostawy") + ": ");
    deliveryDate = new DateSpinnerField(session);
    deliveryDate.setMode(DateFieldKind.Date);
    deliveryDate.setDateValue(getDocument().getDocumentDate());
    styleButton(deliveryDate.getPickerButton()); 
    ((JSpinner.DefaultEditor)deliveryDate.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
    VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor)deliveryDate.getSpinner().getEditor()).getTextField());
    ((JSpinner.DefaultEditor)deliveryDate.getSpinner().getEditor()).getTextField().addKeyListener(new DeliveryDateKeyListener(this));
    
    ((JSpinner.DefaultEditor)issueDate.getSpinner().getEditor()).getTextField().setFocusable(false);
    ((JSpinner.DefaultEditor)deliveryDate.getSpinner().getEditor()).getTextField().setFocusable(false);
    
    JPanel datePanel = new JPanel(new SpringLayout());
    
    JPanel issueDatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    issueDatePanel.add(issueDateLabel);
    issueDatePanel.add(issueDate);
    
    JPanel deliveryDatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    deliveryDatePanel.add(dateLabel);
    deliveryDatePanel.add(deliveryDate);
    
    // The document's gross flag is only the default: when lines exist, the first line's
    // tax-included state decides, and a read failure keeps the default.
    boolean grossMode = getDocument().isGrossPrices();
    
    try {
      if (getDocument().getLineItems().getCount() > 0){
        grossMode = getDocument().getLineItems().isTaxIncluded(0);
      }
    } catch (DocumentException e) {
      e.printStackTrace();
    }
    
    taxModeCombo.setSelectedIndex(grossMode ? 0 : 1);
    taxPanel.add(taxModeCombo);
    
    if (hasExtraCommodity){
      taxLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 8)));
      datePanel.add(taxPanel);
    }
    
    datePanel.add(issueDatePanel);    
    datePanel.add(deliveryDatePanel);
    
    
    // One row whose column count equals the panels added: two date panels, plus the tax panel when
    // hasExtraCommodity is set.
    SpringLayoutGrid.makeCompactGrid(datePanel, 1, datePanel.getComponentCount(), 5, 5, 5, 0);
    
    topPanel2 = new JPanel(new BorderLayout());
    
    // "East" and "West" are the values of BorderLayout.EAST and BorderLayout.WEST; the blank label
    // holds the west side so the dates sit at the right.
    topPanel2.add(datePanel, "East");
    
    topPanel2.add(new JLabel(" "), "West");
    
    bottomPanel4 = new JPanel(new BorderLayout());
    
    bottomPanel4.add(allPanel, "Center");
    
    mainPanel = new JPanel(new SpringLayout());
    
    mainPanel.add(topPanel2);
    mainPanel.add(bottomPanel4);
    
    SpringLayoutGrid.makeCompactGrid(mainPanel, mainPanel.getComponentCount(), 1, 0, 0, 0, 0);
    
    // In view mode both spinners and both picker buttons are disabled.
    if (!canEdit){
      issueDate.getSpinner().setEnabled(false);
      issueDate.getPickerButton().setEnabled(false);
      
      deliveryDate.getSpinner().setEnabled(false);
      deliveryDate.getPickerButton().setEnabled(false);
    }
        
    leftListener.onAdd(((JSpinner.DefaultEditor)issueDate.getSpinner().getEditor()).getTextField());
    leftListener.onAdd(((JSpinner.DefaultEditor)deliveryDate.getSpinner().getEditor()).getTextField());
    
    // In view mode the delivery number comes from the first lot whose lot quantity is 1. The loop
    // stops once that load returns, even with no document; a read error on one lot moves on to the
    // next.
    if (!canEdit){      
      for(LotInfo linfo : getDocument().getLots()){
        
        if (linfo.getLotQuantity() == 1){
          try {
            Value2 lotRef = linfo.getLotId();
            
            FieldAccessor deliveryOrder = ((DocumentService) MainApplication.getDatabase()).loadDocument(lotRef, (AwaitableProgress) null);
            
            if (deliveryOrder != null){
              documentNumberField.setText(deliveryOrder.getString("DocNumber"));
            }
            
            break;
          } catch (DbException e) {
            e.printStackTrace();
          } catch (DataException e) {
            e.printStackTrace();
          }
        }
      }
    }    
        
    // In external editable mode the field does not exist, so only the two date fields are
    // registered.
    if (documentNumberField != null){
      leftListener.onAdd(documentNumberField);
    }
    
    return new PanelEnablingHolder(this);
  }  
  
  /**
   * The combo is created only when attribute 52 is present and is never enabled; for example "0"
   * selects index 0 and "2" selects index 1.
   */
  private void initReleaseStageCombo(){
    String docStatus = getDocument().getAttribute(52);
    
    if (docStatus != null){
      releaseStageCombo = new JComboBox(deliveryStatuses);
      releaseStageCombo.setPreferredSize(new Dimension(160, 25));
      releaseStageCombo.setEnabled(false);
      releaseStageCombo.setSelectedIndex(Integer.valueOf(docStatus) == 0 ? 0 : 1);
    }    
    
  }
  
  
  /**
   * Both accessors return null, and setResizable2 below ignores its argument.
   */
  @Override
  public Component getContentComponent(){
    return null;
  }
  
  @Override
  public Component getComponent2(){
    return null;
  }

  @Override
  public void setResizable2(boolean aResizable){
  }
  
  /**
   * The row index is ignored: every row allows edits in the product count and item description
   * columns, and every other column is locked.
   */
  @Override
  protected boolean isCellEditable(int aRow, DocumentColumn aColumn){
    switch (aColumn) {
      case PRODUCTCOUNT:
      case ITEMDESCRIPTION:
        return true;
  
      default:
        return false;
    }
  }
  
  /**
   * Reloads both spinners from the document; the spinners must already exist from createFooter.
   */
  @Override
  protected void initializeView(){
    deliveryDate.setDateValue(getDocument().getDocumentDate());
    issueDate.setDateValue(getDocument().getIssueDate());
  }
  
  /**
   * Only the original and current count columns get a RowColorizer; every other column gets null.
   */
  @Override
  CellColorProvider createRenderer(DocumentColumn aColumn){
    RowColorizer cellRenderer = null;
    
    
    if (aColumn.equals(DocumentColumn.ORIGINALPRODUCTCOUNT) || aColumn.equals(DocumentColumn.PRODUCTCOUNT)){    
      cellRenderer = new RowColorizer(this);
    }

    return cellRenderer;
  }
  
  
  /**
   * When the delivery number field exists it takes initial focus, so the user picks a delivery
   * before adding items.
   */
  @Override
  protected Component getRootComponent(){
    if (documentNumberField != null){
      return documentNumberField;
    }
    
    return cardPanelsView.getFocusComponent();
  }

  
  /**
   * Rebuilds the toolbar and key bindings for the current state: save, cancel and editing tools
   * when editing, print, sort and close entries when viewing. Mode flags decide the optional
   * entries, and the command names must match those registered in bindDocument.
   */
  @Override
  protected void updateState(ChoicePanel aPanel, boolean aCanEdit,
          KeyBindingManager keyBindingManager, boolean appendToExisting){
    
    // Bindings are cleared first so each call sets the key map from scratch; entries are only
    // appended to aPanel.
    keyBindingManager.clear();
    
    if (aCanEdit){
      if (appendToExisting){
        aPanel.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
      }
    
      Key2 saveKey = getKeyF();
      keyBindingManager.register(saveKey, "Zapis");
      aPanel.addEntry((isShowHints() ? saveKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"), IconRegistry.saveIcon, "Zapis", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");
      
      Key2 cancelKey = getKeyC();
      keyBindingManager.register(cancelKey, "Anuluj");
      aPanel.addEntry((isShowHints() ? cancelKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), IconRegistry.cancelIcon, "Anuluj", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");  
        
      // Date shortcuts are offered only for external corrections.
      if (!internalMode){
        Key2 deliveryDateKey = getKeyHd();
        keyBindingManager.register(deliveryDateKey, "DataDostawy");
        aPanel.addEntry((isShowHints() ? deliveryDateKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Dostawy"), IconRegistry.closeCashierShift, "DataDostawy", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Dostawy"), "TenDokument");
        
        Key2 issueDateKey = getKeyHe2();
        keyBindingManager.register(issueDateKey, "DataWystawienia");
        aPanel.addEntry((isShowHints() ? issueDateKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), IconRegistry.closeCashierShift, "DataWystawienia", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), "TenDokument");     
      }
      
      // Row removal is offered in internal mode, or in external mode when the add-outside-supply
      // privilege is not unavailable.
      if (internalMode || AppSettings.getAppSettings().getAvailability(PrivilegeController.addItemsOutsideSupplyOnExternalDelivery) != AvailabilityStatus.UNAAVAILABLEE){
        Key2 removeKey = getKeyHf();
        keyBindingManager.register(removeKey, "UsunPozycje");
        aPanel.addEntry((isShowHints() ? removeKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), IconRegistry.removeLastItem, "UsunPozycje", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), "TenDokument");  
      }
      
      if (hasInventorySources){
        Key2 importKey = getKeyHg();
        keyBindingManager.register(importKey, "ImportFromInwentaryzator");
        aPanel.addEntry((isShowHints() ? importKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), DocumentIcons.inventoryImport, "ImportFromInwentaryzator", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), "TenDokument");          
      }
      
      if (!internalMode){
        Key2 importFileKey = getKeyHh();
        keyBindingManager.register(importFileKey, "ImportFromInventoryFile");
        aPanel.addEntry((isShowHints() ? importFileKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), DocumentIcons.inventoryImport, "ImportFromInventoryFile", DeliveryMessages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), "TenDokument");          
      }
      
      
      Key2 commentKey = getKeyHj();
      keyBindingManager.register(commentKey, "AddDocComment");
      aPanel.addEntry((isShowHints() ? commentKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Komentarz"), IconRegistry.newReceipt, "AddDocComment", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");          
      
    
    
      Key2 copyCountKey = getKeyHk();
      keyBindingManager.register(copyCountKey, "ValueFromOrginalCountToCount");
      aPanel.addEntry((isShowHints() ? copyCountKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Przepisanie_ilosci"), IconRegistry.itemList, "ValueFromOrginalCountToCount", DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Przepisanie_ilosci_z_oryginalnego_dokumentu"), "TenDokument");                      

      if (AppSettings.getMenuConfig().isWeightSupportOnDocuments()){
        Key2 scaleKey = getKeyHs();
        keyBindingManager.register(scaleKey, "Waga");
        aPanel.addEntry((isShowHints() ? scaleKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"), IconRegistry.scaleReading, "Waga", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"), "TenDokument");        
      }            
   
    }
    else {
      if (appendToExisting){
        aPanel.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
      }
      
      Key2 printKey = getKeyHn();
      keyBindingManager.register(printKey, "Wydruk");
      aPanel.addEntry((isShowHints() ? printKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), IconRegistry.printer, "Wydruk", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");
      
      Key2 labelsKey = getKeyHo();
      keyBindingManager.register(labelsKey, "WydrukEtykiet");
      aPanel.addEntry((isShowHints() ? labelsKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Etykiet"), IconRegistry.printer, "WydrukEtykiet", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Etykiet"), "TenDokument");
      
      Key2 forceLabelsKey = getKeyHp();
      keyBindingManager.register(forceLabelsKey, "WymusWydrukEtykiet");
      aPanel.addEntry((isShowHints() ? forceLabelsKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wymus_Wydruk_Etykiet"), IconRegistry.printer, "WymusWydrukEtykiet", DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wymus_Wydruk_Etykiet"), "TenDokument");
      
      Key2 sortKey = getKeyHt();
      keyBindingManager.register(sortKey, "Sortuj");
      aPanel.addEntry((isShowHints() ? sortKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEInventory.Sortuj"), IconRegistry.newReceipt, "Sortuj", DeliveryMessages2.getInstance().getString("TVEInventory.Sortuj"), "TenDokument");
      
      if (hasVatRates){
        Key2 ediKey = getKeyHw();
        keyBindingManager.register(ediKey, "EdiExport");
        aPanel.addEntry((isShowHints() ? ediKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wysli_przez_EDI"), IconRegistry.localParWriting, "EdiExport", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wyslij_przez_EDI"), "TenDokument");
      }
      
      if (lotMode){
        Key2 lotViewKey = getKeyHz();
        keyBindingManager.register(lotViewKey, "LotView");
        aPanel.addEntry((isShowHints() ? lotViewKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Partie"), IconRegistry.newReceipt, "LotView", DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Partie"), "TenDokument");          
      }
      
      // Close uses the same key as cancel in editing mode; the two are never registered together.
      Key2 closeKey = getKeyC();
      keyBindingManager.register(closeKey, "Zamknij");
      aPanel.addEntry((isShowHints() ? closeKey.getDescription() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.cancelIcon, "Zamknij", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
    }
  }
  
  /**
   * Binds every command name that updateState may show to its action, whether or not the entry is
   * currently visible. validateBeforeSave also finds the AddDocComment button by its name.
   */
  @Override
  protected void bindDocument(ChoicePanel aPanel){
    aPanel.register("Waga", new QuantityEditAction4(this));
    aPanel.register("Zapis", new DeliveryCorrectionSaveAction(this));
    aPanel.register("Anuluj", new CancelCorrectionAction(this));
    
    aPanel.register("ValueFromOrginalCountToCount", new FillItemsAction(this));
    aPanel.register("WydrukEtykiet", new PrintCorrectionLabelsAction(this));
    
    aPanel.register("WymusWydrukEtykiet", new PrintDeliveryLabelsAction(this));
    
    aPanel.register("DataDostawy", new TriggerDeliveryDateButtonAction(this));
    aPanel.register("DataWystawienia", new TriggerIssueDateButtonAction(this));
    
    aPanel.register("Wydruk", new IssueCorrectionAction(this));
    
    aPanel.register("Zamknij", new SaveIfNotDirtyAction(this));
    aPanel.register("ImportFromInwentaryzator", new SaveIfValidAction(this));
    aPanel.register("ImportFromInventoryFile", new RefreshAction14(this));
    
    aPanel.register("EdiExport", new NextRowAction(this));
    
    aPanel.register("UsunPozycje", new DeleteRowsAction(this));
    aPanel.register("AddDocComment", new RefreshHeaderAction(this));
    
    aPanel.register("Sortuj", new AddOrderItemsAction(this));
    
    aPanel.register("LotView", new MoveDownAction(this));
  }
   
  
  /**
   * The comment field is always created and filled, but a bar is returned only in internal mode or
   * for type 1008; otherwise the result is null.
   */
  @Override
  protected ToolbarHost createTotalsBar(boolean canEdit){
    commentField = createTextField(100);
    commentField.setEditable(false);
    commentField.setText(getDocument().getCommentText());
    
    
    if (!internalMode && getDocument().getDocumentType() != 1008){
      return null;
    }
    
    commentPanel = new JPanel(new SpringLayout());
    
    
    commentPanel.add(createLabel(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Komentarz") + ":"));
    commentPanel.add(commentField);
    
    SpringLayoutGrid.makeCompactGrid(commentPanel, 1, 2, 5, 5, 5, 5);
    
    return new DocumentPanelHolder(this);
  }
    
   /**
    * The document date reported to the superclass is the issue date, not the delivery date.
    */
   @Override
   public CalendarDate getDocumentDate(){
     return issueDate.getDateValue();
   }
  
  
  
  /**
   * Opens a tab for each lot's linked document. Type 1004 opens a sales view. Type 1001 is loaded
   * again by its DocId, and its DocumentTable is scanned for the first row linked to type 1008,
   * which opens an order view. Lots whose document does not load are skipped.
   */
  private void openLinkedDocuments() throws DbException, DocumentException, DataException{
    
    LotInfo[] lots = getDocument().getLots();
    
    for(int i = 0; i < lots.length; i++){
      FieldAccessor deliveryOrder = ((DocumentService) MainApplication.getDatabase()).loadDocument(lots[i].getLotId(), (AwaitableProgress) null);
      
      if (deliveryOrder == null){
        continue;
      }
      
      if (deliveryOrder.getInteger("DocumentType").intValue() == 1004){
        ReceiptState deliveryDoc = DocumentFactory2.createDocumentFromQuery(deliveryOrder,
            (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), 
            MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);            
        
        MainAppFrame.getInstance().showTab(DocumentViewFactory.createSalesView(MainAppFrame.getInstance(), deliveryDoc, false, new String[0], false, false), true);
      }      
      else if (deliveryOrder.getInteger("DocumentType").intValue() == 1001){
        FieldAccessor deliveryTable = ((DocumentService) MainApplication.getDatabase()).loadDocument(deliveryOrder.getValue("DocId"), (AwaitableProgress) null);
        
        if (deliveryTable.hasField("DocumentTable") && deliveryTable.getTable("DocumentTable") != null){
          ValueList3 document = deliveryTable.getTable("DocumentTable");
          
          for(int j = 0; j < document.size(); j++){
            FieldAccessor docDetails = (FieldAccessor)document.getItem(j);
            
            // break leaves only the row scan, so each 1001 lot opens at most one order view.
            if (docDetails.getInteger("typeconnecteddocument").intValue() == 1008){
              ReceiptState deliveryDoc = DocumentFactory2.createDocumentFromQuery(
                                            ((DocumentService) MainApplication.getDatabase()).loadDocument(docDetails.getValue("DocId"), (AwaitableProgress) null),
                                            (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), 
                                            MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
              
              AbstractDocumentForm reportWindow = DocumentViewFactory.createOrderView(MainAppFrame.getInstance(), deliveryDoc, false, new String[0], false, false);
              
              
              MainAppFrame.getInstance().showTab(reportWindow, true);
              break;
            }            
          }          
        }
      }      
    }
    
  }
  
  
  /**
   * For each lot whose document is type 1001, opens a view of it with table and flags and no
   * drill-down entries; other lots are ignored.
   */
  final void openLinkedPrintViews() throws DbException, DocumentException, DataException{    
    LotInfo[] lots = getDocument().getLots();
    
    for(int i = 0; i < lots.length; i++){
      FieldAccessor deliveryOrder = ((DocumentService) MainApplication.getDatabase()).loadDocument(lots[i].getLotId(), (AwaitableProgress) null);
      
      if (deliveryOrder != null && deliveryOrder.getInteger("DocumentType").intValue() == 1001){
        ReceiptState deliveryDoc = DocumentFactory2.createDocumentFromQuery(deliveryOrder,
            (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), 
            MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
        
        String[] drillDown = new String[]{};            
        MainAppFrame.getInstance().showTab(DocumentViewFactory.createViewWithTableAndFlags(MainAppFrame.getInstance(), deliveryDoc, false, true, false, drillDown, false), true);
      }
      
    }
  }
  
    
  /**
   * Lets the user change the delivery. If one is already chosen, the user must confirm that the
   * changes will be discarded; then lines, customer, lot handler, supplier fields, selected index
   * and the open button are cleared. With the internal delivery list privilege, it opens a list of
   * type 1001 documents to pick from.
   */
  void saveComment(){
    if (documentNumberField.getText().length() > 0){
      if (MainAppFrame.getInstance().askQuestion(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Uwaga"), DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Zmiana_dostawy_spowoduje_usuniecie_dotychczasowych_zmian")) == YesNoOption.NO){
        return;
      }
    
      clearDocument();
      
      getDocument().clearLines();
      
      documentNumberField.setText("");
      
      getDocument().setCustomer((Customer2)null);
      getDocument().setLotHandler((ReceiptEventHandler)null);
      
      supplierNameArea.setText("");
      shortNameField.setText("");
      nipField.setText("");
      
      selectedIndex = 0;
      
      openButton.setEnabled(false);
    }
    
    // Set before the privilege check, so the widths are updated even when the list is not opened.
    lineWidths = updateNetTotals();
    
    if (!MainAppFrame.getInstance().checkPrivilege(PrivilegeController.internalDeliveryList, "Odczyt dostawy wewnętrznej")){
      return;
    }
    
    try {      
      // The parent document is cleared before the list opens, so addProductToRow and
      // loadCurrentProduct use their no-parent paths until a new one is set.
      setParentDocument((OrderDataModel)null);
      
      DocumentListBase listProvider = new DocumentListBase(new int[]{1001}, null);
      ExternalDocumentSelectionList selectionSource = new ExternalDocumentSelectionList(this, listProvider);
      
      int sourceType = 1008;
      
      // Columns are loaded and saved under the key "1008", built as "" + sourceType.
      ArrayList columnSet = MiniMarketFunctions.loadColumns("" + sourceType, false, null);
      ColumnsEditorPanel columnConfig = MiniMarketFunctions.buildColumnConfig(session, columnSet, sourceType, false);
      
      ColumnTable columns = new ColumnTable(columnSet);
      SelectDateSetting optionProvider = new SelectDateSetting(RecordTypeCodes.code1001);
      DocumentListPanel2 chooseList = AppSettings.getInstance().createReceiptPanel(session, selectionSource, optionProvider, false, columnConfig, columns, null, null, null);
      
      session.addTab(chooseList, true);
      
      MiniMarketFunctions.saveColumnConfiguration(columnConfig, columnSet, "" + sourceType);
      
    } catch (DataException e) {    
      session.showError(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad"), e.getMessage(), e);
    } catch (ApplicationException e) {
      session.showError(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad"), e.getMessage(), e);
    }
  }
  
  /**
   * Sets only the inherited closing flag.
   */
  final void updateGrossTotals2() {   
    closing = true;
  }
  
  /**
   * Returns the same five widths, 35, 100, 200, 100 and 100, whatever the summary column count is.
   */
  private int[] updateNetTotals(){
    return getSummaryColumns().length == 5 ? new int[] {35, 100, 200, 100, 100} : new int[] {35, 100, 200, 100, 100};
  }
  
  
  
  /**
   * Copies row anIndex of the parent document into aLine: source id, quantity, product, ordered
   * quantity, discount, line number, return flag, tax, total, and stock or price data chosen by
   * line type. The lot handler, if any, is then given the line's quantity.
   */
  void fillItemFromDocument(DocumentItem aLine, int anIndex) throws TypedMessageException, DocumentException,
                                                             MessageException, ShiftException, ProductException, DataException{
    
    // The line stays closed while its fields are written and is reopened at the end; an exception
    // in between leaves it closed.
    aLine.setClosed(true);
    aLine.setSourceId(parentDocument.getReferenceCode(anIndex));
    aLine.setQuantity(parentDocument.getAverageOrders(anIndex));
    
    aLine.getEditor().addProduct(parentDocument.getItemInfo(anIndex).getProductId());
    aLine.setOrdered(parentDocument.getOrderedQuantity(anIndex));
    
  
    // The parent's discount is copied only for rows it marks as fixed price.
    if (parentDocument.isFixedPrice(anIndex)){
      aLine.setDiscount(parentDocument.getDiscount(anIndex));
    }
    
    int lineType = parentDocument.getContractorNumber(anIndex); 
    boolean returned = parentDocument.isCorrection(anIndex);
    
    
    aLine.setLineNumber(lineType);
    aLine.setReturned(returned);
    
    aLine.setNetPrice(parentDocument.getOrderedQuantity(anIndex));
    
    // With recalc on save, tax and total come from the parent's ordered quantity and sale price;
    // otherwise from the item info's minimum stock and stock.
    if (getDocument().isRecalcOnSave()){
      aLine.setTax(parentDocument.getOrderedQuantity(anIndex));
      aLine.setTotal(parentDocument.getSalePrice(anIndex));
    }
    else {
      aLine.setTax(parentDocument.getItemInfo(anIndex).getMinStock());
      aLine.setTotal(parentDocument.getItemInfo(anIndex).getStock());
    }
    
    
    // Line type 1 copies stock quantity and reservation; type 3 divides the value by the pack units
    // to two decimals and then becomes type 0; other types copy the purchase price as weight.
    switch (lineType) {
    case 1:            
      aLine.setAvailable(parentDocument.getStockQuantity(anIndex));
      aLine.setReserved(parentDocument.getReserved(anIndex));
      break;

    case 3:            
      if (returned){
        // Price divided by average orders with two decimals, e.g. 10.00 over 4 gives 2.50;
        // returned lines store it as volume, others as weight.
        aLine.setVolume(parentDocument.getPurchaseGrossPrice(anIndex).divideStd(parentDocument.getAverageOrders(anIndex), 2).round(2));
      }
      else {
        aLine.setWeight(parentDocument.getPurchasePrice(anIndex).divideStd(parentDocument.getAverageOrders(anIndex), 2).round(2));
      }
                                                    
      aLine.setLineNumber(0);
      break;
    default:
        aLine.setWeight(parentDocument.getPurchasePrice(anIndex));
      break;
    }  
    
    aLine.setClosed(false);
    
    // The lot handler, if present, is told that the filled line was added with its current
    // quantity.
    if (getDocument().getLotHandler() != null){
      getDocument().getLotHandler().applyQuantity(aLine, aLine.getPrice());
    }
    
    
  }
  
  
  
  /**
   * Both the special mode and the special layout follow the inherited showRetailColumn flag.
   */
  @Override
  protected boolean isSpecialMode(){
    return showRetailColumn;
  }
  
  @Override
  protected boolean isSpecialLayout(){
    return showRetailColumn;
  }
  
  @Override
  protected boolean isDocumentOpen(){
    // Returns true only when the lot mode flag is set but isEditableMode reports false.
    if (!isEditableMode() && lotMode){      
      return true;
    }
    
    return false;
  }  
  
  /**
   * Wywoływana zaraz po załadowaniu dokumentu.
   */
  final private void updateGrossTotalsInternal(){
    // Only editable type 1008 documents get a new lot handler: the alternative strategy in
    // internal mode, the flag strategy otherwise. Other documents keep the handler they had.
    if (!getDocument().canEdit()){
      return;
    }
    
    if (getDocument().getDocumentType() != 1008){
      return;
    }
    LotHandler lotStrategy = null;
    
    if (internalMode){
      lotStrategy = LotStrategyFactory.createAltStrategy(session, getDocument());
    }
    else {
      lotStrategy = LotStrategyFactory.createFlagStrategy(session, true);    
    }
    
    getDocument().setLotHandler(lotStrategy);
  }
  
  
  @Override
  protected void applyLotCosts(){
    if (getDocument().getDocumentType() != 1008){
      return;
    }
    
    if (internalMode){
      return;
    }
    
    super.applyLotCosts();
  }

  @Override
  protected String getTitle(){
    if (getDocument().getDocumentType() == 1024){      
      return getDocument().getDocName();
    }
    
   return documentTitle;  
  }

  /**
   * Listener of a line added by code on the delivery correction editor: hands the line's quantity
   * on to the document's lot handler, as the rows of the document do.
   */
  static class ProductLookupListener implements LotHandler {

    /**
     * Editor whose document supplies the lot handler at each call.
     */
    final DeliveryDocumentEditor3 owner;

    ProductLookupListener(DeliveryDocumentEditor3 owner) {
      this.owner = owner;
    }

    @Override
    public void applyQuantity(DocumentItem item, INumber quantity) throws DataException, ProductException, DocumentException, ShiftException, MessageException {
      // The handler is looked up on each call, so a later setLotHandler, including the null set by
      // saveComment, takes effect; with no handler the call does nothing.
      LotHandler handler = owner.getDocument().getLotHandler();
      if (handler != null) {
        handler.applyQuantity(item, quantity);
      }
    }

    @Override
    public void applyAlternativeQuantity(DocumentItem item, INumber quantity) throws DataException, DocumentException {
      // Same lookup as applyQuantity, for the alternative quantity.
      LotHandler handler = owner.getDocument().getLotHandler();
      if (handler != null) {
        handler.applyAlternativeQuantity(item, quantity);
      }
    }
  }
}
