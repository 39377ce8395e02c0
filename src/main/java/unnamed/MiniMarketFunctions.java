/*
 * Opens the back-office document screens. Most create methods check one privilege, build a new
 * document through DocumentFactory2 from a numeric type code, attach comment texts from
 * loadDocumentTexts and show it as the newest tab. The list and acceptance methods share one
 * pipeline: loadColumns picks a stored or default column layout, buildColumnConfig and ColumnTable
 * wrap it, a short-lived DeviceStore session feeds the product filter, and the layout is written
 * back once the panel is shown, with the session closed in finally. Id-based open and print
 * methods reload a stored document and show or print it. The menu builders turn key|caption|parent
 * strings into trees whose keys buildActionRegistry maps to commands.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JScrollPane;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Holds only static members; its one instance is created in loadDocumentTexts and passed to the
 * DocumentOptions constructor.
 */
public class MiniMarketFunctions {
   /**
    * Callback run by fireRefresh. It is set through setRefreshListener and stays null until then,
    * in which case fireRefresh does nothing.
    */
   private static ActionListener refreshListener;
   /**
    * Package-visible listener slots; each is assigned only through its matching setter below and
    * stays null until that setter runs.
    */
   static ActionListener deliveryListener;
   static ActionListener orderListener;
   static ActionListener returnListener;
   static ActionListener correctionListener;
   static ActionListener inventoryListener;
   static ActionListener issueListener;
   static ActionListener reclamationListener;
   static ActionListener wasteListener;
   static ActionListener transferListener;
   static ActionListener acceptListener;
   static ActionListener reportListener;
   static ActionListener contractListener;
   static ActionListener closeListener;
   /**
    * Menu item strings of the most recently built menu. buildDocumentMenu and
    * createReportMenuPanel both overwrite it, so it holds the document list or the report list
    * depending on which builder ran last.
    */
   private static String[] columnNames;

   /**
    * Builds the document panel against the database's application object and shows it; the
    * progress driver goes to createDocumentPanel unchanged.
    */
   public static void showDocumentWindow(BaseMainAppFrame frm, MonitoringBuilder progressDriver) {
      frm.showTab(ComponentFactory.createDocumentPanel(frm, pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getApplication(), true, false, progressDriver), false);
   }

   /**
    * Opens an empty external delivery editor. Nothing here catches DataException or DbException,
    * so a failure before addTab reaches the caller and no new tab appears.
    */
   public static void createExternalDelivery(BaseMainAppFrame frm) throws DataException, DbException {
      // checkPrivilege gets the localized action name along with the privilege; on false the
      // method returns quietly and creates nothing.
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_EXTERNAL_DELIVERY, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_nowej_dostawy_zewnetrznej"))) {
         return;
      }

      // Type code 1001, no price source and the INACTIVE_RECEIPT kind. The same factory call with
      // other codes backs most create methods below, so the code is what tells the new documents
      // apart.
      ReceiptState receiptDocument = DocumentFactory2.createFiscalDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 1001, null, VisualElementsFactory.createFormPanel(frm, true), DocumentType7.INACTIVE_RECEIPT, true, null);
      // Values are shown only when VIEW_DELIVERY_VALUES is exactly AVAILABLE; any other
      // availability status hides them.
      boolean showPriceOnDocument = pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.VIEW_DELIVERY_VALUES) == AvailabilityStatus.AVAILABLE;
      // Texts and the obligatory-comment flag configured for EXTERNAL_DELIVERY; if they cannot be
      // read, loadDocumentTexts returns no texts and false rather than failing.
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.EXTERNAL_DELIVERY);
      frm.addTab(DocumentViewFactory.createViewWithTableAndFlags(frm, receiptDocument, true, showPriceOnDocument, false, documentOptions.columns, documentOptions.enabled), true);

      // addTab appends, so the new tab sits at getTabCount() - 1; the guard keeps selectTab from
      // being called with -1 when the frame has no tabs.
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Opens an empty return-to-supplier editor on type code 1010, the code createInternalReturn
    * also uses; the two differ in price source, form panel flag, document kind and view.
    */
   public static void createReturnToSupplier(BaseMainAppFrame frm) throws DataException, DbException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_RETURN_TO_SUPPLIER, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_dokumentu_zwrotu_do_dostawcy"))) {
         return;
      }

      // Passed as the price source where most other create methods pass null.
      EmptyRetailPriceSource r = new EmptyRetailPriceSource();
      ReceiptState receiptInvoice = DocumentFactory2.createFiscalDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 1010, r, VisualElementsFactory.createFormPanel(frm, false), DocumentType7.INACTIVE_RECEIPT, false, null);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.ZWROT_DO_DOSTAWCY);
      // Built with createViewWithTexts, which takes no value-visibility flag, unlike the external
      // delivery view.
      frm.addTab(DocumentViewFactory.createViewWithTexts(frm, receiptInvoice, true, documentOptions.columns, documentOptions.enabled), true);

      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }

   }

   /**
    * Opens an empty internal return editor. It shares type code 1010 and the ZWROT_DO_DOSTAWCY
    * texts with createReturnToSupplier, but uses an AlwaysAvailableFilter as source, a form panel
    * built with true, the ZWROT_DO_DOSTAWCY kind instead of INACTIVE_RECEIPT, and the print view.
    */
   public static void createInternalReturn(BaseMainAppFrame frm) throws DataException, DbException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_INTERNAL_RETURN, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_dokumentu_zwrotu_do_dostawy_wewnetrznej"))) {
         return;
      }

      AlwaysAvailableFilter r = new AlwaysAvailableFilter();
      ReceiptState receiptDocument = DocumentFactory2.createFiscalDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 1010, r, VisualElementsFactory.createFormPanel(frm, true), DocumentType7.ZWROT_DO_DOSTAWCY, false, null);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.ZWROT_DO_DOSTAWCY);
      frm.addTab(DocumentViewFactory.createPrintView(frm, receiptDocument, true, documentOptions.columns, documentOptions.enabled, true), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }

   }

   /**
    * Opens an empty internal delivery editor with type code 1002 and the INTERNAL_DELIVERY texts,
    * shown through createSalesView; openInternalDeliveryDocument reuses that view with the edit
    * flags false.
    */
   public static void createInternalDelivery(BaseMainAppFrame frm) throws DataException, DbException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_INTERNAL_DELIVERY, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_nowej_dostawy_wewnetrznej"))) {
         return;
      }

      ReceiptState receiptDocument = DocumentFactory2.createFiscalDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 1002, null, VisualElementsFactory.createFormPanel(frm, true), DocumentType7.INACTIVE_RECEIPT, false, null);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.INTERNAL_DELIVERY);
      frm.addTab(DocumentViewFactory.createSalesView(frm, receiptDocument, true, documentOptions.columns, documentOptions.enabled, true), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }

   }

   /**
    * Opens a new external delivery correction. createDocumentWithOrder gets a null id and null
    * defaults here, where openExternalDeliveryCorrectionDocument passes the stored id and the
    * local defaults. The tab is added but not selected.
    */
   public static void createExternalDeliveryCorrection(BaseMainAppFrame frm) throws DataException, DbException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_EXTERNAL_DELIVERY_CORRECTION, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_nowej_dostawy_wewnetrznej"))) {
         return;
      }

      ReceiptState receiptDocument = DocumentFactory2.createDocumentWithOrder(null, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.EXTERNAL_DELIVERY_CORRECTION, null);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.INTERNAL_DELIVERY_CORRECTION);
      frm.addTab(DocumentViewFactory.createOrderView(frm, receiptDocument, true, documentOptions.columns, documentOptions.enabled, true), true);
   }

   /**
    * Opens a new internal delivery correction through createDocumentWithOrder with a null id and
    * the INTERNAL_DELIVERY_CORRECTION kind, shown with texts from loadDocumentTexts.
    */
   public static void internalDeliveryCorrection(BaseMainAppFrame frm) throws DataException, DbException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_INTERNAL_DELIVERY_CORRECTION, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_nowej_dostawy_wewnetrznej"))) {
         return;
      }

      ReceiptState receiptDocument = DocumentFactory2.createDocumentWithOrder(null, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INTERNAL_DELIVERY_CORRECTION, null);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.INTERNAL_DELIVERY_CORRECTION);
      // The same view call as in openInternalDeliveryCorrectionDocument; the third and sixth
      // arguments are true here and false there, the trailing null and false are shared.
      frm.addTab(DocumentViewFactory.createViewWithOptionalTexts(frm, receiptDocument, true, documentOptions.columns, documentOptions.enabled, true, null, false), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }

   }

   /**
    * Opens an empty internal order with type code 1003. It gets no configured texts and may
    * receive a preset customer before the view is built.
    */
   public static void createInternalOrder(BaseMainAppFrame frm) throws DataException, ShiftException, DbException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_INTERNAL_ORDER, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_nowego_zamowienia_wewnetrznego"))) {
         return;
      }

      DeliveryDocument receiptDocument = DocumentFactory2.createFiscalDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 1003, null, VisualElementsFactory.createFormPanel(frm, false), DocumentType7.INACTIVE_RECEIPT, false, null);
      // The candidates come from getPaymentTypes().getDiscounts(); only when the list holds
      // exactly one entry is that entry cast to Customer2 and set, so zero or several candidates
      // leave the customer unset.
      List paymentTypes = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getPaymentTypes().getDiscounts();
      if (paymentTypes.size() == 1) {
         receiptDocument.setCustomer((Customer2) paymentTypes.get(0));
      }

      AbstractDocumentForm view = DocumentViewFactory.createInternalOrderView(frm, receiptDocument, true);
      frm.addTab(view, true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }

   }

   /**
    * Opens an empty external order with type code 1012, the group openExternalOrder lists and the
    * code createOrderFromTemplate tests when it picks the external order view.
    */
   public static void createExternalOrder(BaseMainAppFrame frm) throws DataException, DbException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_EXTERNAL_ORDER, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_nowego_zamowienia_zewnetrznego"))) {
         return;
      }

      ReceiptState r = DocumentFactory2.createFiscalDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 1012, null, VisualElementsFactory.createFormPanel(frm, false), DocumentType7.INACTIVE_RECEIPT, true, null);
      AbstractDocumentForm view = DocumentViewFactory.createExternalOrderView(frm, r, true);
      frm.addTab(view, true);

      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }

   }

   /**
    * Shows the list of stored group 1012 documents. A caller may pass its own picker; with null, a
    * default ExternalOrderListPicker over group 1012 and the ZAMOWIENIE_ZEWNETRZNE list type is
    * built.
    */
   public static void openExternalOrder(BaseMainAppFrame frm, AbstractDocumentType documentTypeSelector) {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.READ_EXTERNAL_ORDER, UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_zamowienia_zewnetrznego"))) {
         return;
      }

      // Declared outside the try so finally can reach it; it stays null if anything fails before
      // openDbSession, and finally then skips the cleanup.
      DeviceStore dbSession = null;

      try {
         AbstractDocumentType documentTypeSelectorPicker = documentTypeSelector;
         if (documentTypeSelectorPicker == null) {
            DocumentListBase config = new DocumentListBase(new int[]{1012}, DocumentType2.ZAMOWIENIE_ZEWNETRZNE);
            documentTypeSelectorPicker = new ExternalOrderListPicker(config, frm);
         }

         // The group number doubles as the layout key: documentGroup + "" gives "1012", which
         // loadColumns uses both for stored lines and for defaults.
         int documentGroup = 1012;
         SelectDateSetting dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1012);
         DocumentListSetting userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1012);
         // Stored lines in userSettings win; with none, loadColumns falls back to the menu
         // configuration and then to the defaults for group 1012.
         ArrayList orderColumns = loadColumns(documentGroup + "", false, userSettings);
         // The editor offers every default column of the group and starts from the loaded
         // selection; the ColumnTable below wraps that same list.
         ColumnsEditorPanel documentColumns = buildColumnConfig(frm, orderColumns, documentGroup, false);
         ColumnTable columnTable = new ColumnTable(orderColumns);
         // The session is opened after the column setup and serves the product filter context
         // built next.
         dbSession = DocumentListActions.openDbSession();
         TveProductListPanel documentContext = DocumentListActions.createDocumentContext(frm, dbSession, false);
         TransactionContext dbApi = DocumentFactory2.createReportGateway();
         CustomerListSettings otherColumns = DocumentListActions.createSettings();
         ItemList5 customerList = ApplicationContext.getInstance().createCustomerList();
         // All collaborators go to createReceiptPanel; the false flag here is true only in the
         // update lists of openCorrectedDocumentList.
         DocumentListPanel2 listPanel = AppSettings.getInstance().createReceiptPanel(frm, documentTypeSelectorPicker, dateSetting, false, documentColumns, columnTable, dbApi, otherColumns, customerList);
         listPanel.setProductFilter(documentContext);
         frm.showTab(listPanel, true);
         // Adds the current layout as a new line in userSettings once the tab has been shown;
         // loadColumns reads that store first the next time the list opens.
         saveColumnSettings(columnTable, userSettings);
      } catch (Exception error) {
         // Any failure, including a NumberFormatException from column parsing, is shown in the
         // frame with its message instead of reaching the caller.
         frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
      } finally {
         // The table is disposed before the session is closed; both run whether the panel opened
         // or an error was shown.
         if (dbSession != null) {
            dbSession.getTable().dispose();
            dbSession.close();
         }

      }

   }

   /**
    * Opens an empty complaint with type code 1006 and the RECEIPT_REFUND kind, and switches its
    * refund info to mode 0 before any view is built.
    */
   public static void createComplaint(BaseMainAppFrame frm) throws DataException, DbException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_RECLAMATION, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_nowego_dokumentu_reklamacji"))) {
         return;
      }

      DeliveryDocument document = DocumentFactory2.createFiscalDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 1006, null, VisualElementsFactory.createFormPanel(frm, false), DocumentType7.RECEIPT_REFUND, false, null);

      // Any exception from setting the refund mode is rewrapped as a DocumentException with the
      // same message and the original as cause, so no tab is added in that case.
      try {
         document.getRefundInfo().setMode(0);
      } catch (Exception error) {
         throw new DocumentException(error.getMessage(), error);
      }

      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.RECLAMATION);
      frm.addTab(DocumentViewFactory.createReclamationView(frm, document, true, false, false, false, documentOptions.columns, documentOptions.enabled), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }

   }

   /**
    * Opens an empty waste document with type code 1007 and the WASTE texts in the grouped product
    * view; openWasteDocument reuses that view for stored documents.
    */
   public static void createWasteDocument(BaseMainAppFrame frm) throws DataException, DbException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_WASTE, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_nowego_dokumentu_starty"))) {
         return;
      }

      ReceiptState document = DocumentFactory2.createFiscalDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 1007, null, VisualElementsFactory.createFormPanel(frm, false), DocumentType7.INACTIVE_RECEIPT, false, null);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.WASTE);
      frm.addTab(DocumentViewFactory.createGroupedProductView(frm, document, true, false, documentOptions.columns, documentOptions.enabled), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }

   }

   /**
    * Opens an empty internal issue with type code 1009; no texts are loaded and createIssueView
    * gets null as its last argument, as openInternalIssueDocument also passes.
    */
   public static void createInternalIssue(BaseMainAppFrame frm) throws DataException, DbException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_INTERNAL_ISSUE, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_nowego_dokumentu_wydania_wewnetrznego"))) {
         return;
      }

      ReceiptState receiptDocument = DocumentFactory2.createFiscalDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 1009, null, VisualElementsFactory.createFormPanel(frm, false), DocumentType7.INACTIVE_RECEIPT, false, null);
      frm.addTab(DocumentViewFactory.createIssueView(frm, receiptDocument, true, null), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }

   }

   /**
    * Opens an empty external issue with type code 1015 and the EXTERNAL_ISSUE texts, shown in the
    * view openExternalIssueDocument also uses.
    */
   public static void createExternalIssue(BaseMainAppFrame frm) throws DataException, DbException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_EXTERNAL_ISSUE, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_nowego_dokumentu_wydania_wewnetrznego"))) {
         return;
      }

      ReceiptState receiptDocument = DocumentFactory2.createFiscalDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 1015, null, VisualElementsFactory.createFormPanel(frm, false), DocumentType7.INACTIVE_RECEIPT, false, null);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.EXTERNAL_ISSUE);
      frm.addTab(DocumentViewFactory.createExternalIssueView(frm, receiptDocument, true, documentOptions.columns, documentOptions.enabled), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }

   }

   /**
    * Opens an empty packaging turnover document with type code 1016; the caller's kh value goes
    * unchanged to createReportView.
    */
   public static void createPackagingTurnover(BaseMainAppFrame frm, Value2 kh) throws DataException, DbException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_PACKAGING_TURNOVER, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_nowego_dokumentu_obrotu_opakowaniami"))) {
         return;
      }

      ReceiptState receiptDocument = DocumentFactory2.createFiscalDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 1016, null, VisualElementsFactory.createFormPanel(frm, false), DocumentType7.INACTIVE_RECEIPT, false, null);
      frm.addTab(DocumentViewFactory.createReportView(frm, receiptDocument, true, kh, false), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }

   }

   /**
    * Shows the list of stored group 1001 documents with the same pipeline as openExternalOrder,
    * but always with a fresh ExternalDeliveryListPicker over the PZ list type.
    */
   public static void openExternalDelivery(BaseMainAppFrame frm) {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.READ_EXTERNAL_DELIVERY, UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dostawy_zewnetrznej"))) {
         return;
      }

      DeviceStore dbSession = null;

      try {
         // The picker gets a single-element type array, so the list holds group 1001 only.
         ExternalDeliveryListPicker documentTypeSelector = new ExternalDeliveryListPicker(new DocumentListBase(new int[]{1001}, DocumentType2.PZ), frm);
         int documentGroup = 1001;
         SelectDateSetting dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1001);
         DocumentListSetting userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1001);
         ArrayList orderColumns = loadColumns(documentGroup + "", false, userSettings);
         ColumnsEditorPanel documentColumns = buildColumnConfig(frm, orderColumns, documentGroup, false);
         ColumnTable columnTable = new ColumnTable(orderColumns);
         dbSession = DocumentListActions.openDbSession();
         TveProductListPanel documentContext = DocumentListActions.createDocumentContext(frm, dbSession, false);
         TransactionContext dbApi = DocumentFactory2.createReportGateway();
         CustomerListSettings otherColumns = DocumentListActions.createSettings();
         ItemList5 customerList = ApplicationContext.getInstance().createCustomerList();
         DocumentListPanel2 listPanel = AppSettings.getInstance().createReceiptPanel(frm, documentTypeSelector, dateSetting, false, documentColumns, columnTable, dbApi, otherColumns, customerList);
         listPanel.setProductFilter(documentContext);
         frm.showTab(listPanel, true);
         saveColumnSettings(columnTable, userSettings);
      } catch (Exception error) {
         frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
      } finally {
         if (dbSession != null) {
            dbSession.getTable().dispose();
            dbSession.close();
         }

      }

   }

   /**
    * Returns null when the user id cannot be read. The error is only printed.
    */
   static Value2 findDefaultReceiptLocation() {
      Value2 locationId = null;
      try {
         locationId = pl.com.galnolix.pcpos7.application.main.MainApplication.getCoreService().getSession().getCode();
      } catch (Exception error) {
         error.printStackTrace();
      }
      return locationId;
   }

   /**
    * Shows documents awaiting acceptance from groups 1001 and 1024 in one list. The layout key
    * 1001Acceptation keeps its columns apart from the plain 1001 list, and the date filter starts
    * from DateRangeType.All.
    */
   public static void acceptExternalDelivery(BaseMainAppFrame frm, boolean autoRefresh) {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.ACCEPT_EXTERNAL_DELIVERY, UiMessages.getInstance().getString("TMiniMarketFunctions.Akceptacja_dostawy_zewnetrznej"))) {
         return;
      }

      DeviceStore dbSession = null;

      try {
         // Both codes feed one DocumentListBase, so the picker sees documents of either group
         // together.
         int[] documentTypes = new int[2];
         documentTypes[0] = 1001;
         documentTypes[1] = 1024;
         DocumentListBase config = new DocumentListBase(documentTypes, DocumentType2.PZ_AKCEPTACJA);
         ExternalDeliveryAcceptList picker = new ExternalDeliveryAcceptList(config, frm);
         int documentGroup = 1001;
         DocumentListSetting userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1001Active);
         // Key example: 1001 + "Acceptation" gives "1001Acceptation"; loadColumns strips the
         // suffix to reach group 1001 for defaults and sets its acceptation flag.
         ArrayList columns = loadColumns(documentGroup + "Acceptation", false, userSettings);
         // acceptation true asks the column defaults for the acceptance variant of group 1001.
         ColumnsEditorPanel columnEditor = buildColumnConfig(frm, columns, documentGroup, true);
         ColumnTable columnTable = new ColumnTable(columns);
         TransactionContext dbApi = DocumentFactory2.createReportGateway();
         CustomerListSettings filterOptions = DocumentListActions.createSettings();
         ItemList5 customerList = ApplicationContext.getInstance().createCustomerList();
         dbSession = DocumentListActions.openDbSession();
         TveProductListPanel documentContext = DocumentListActions.createDocumentContext(frm, dbSession, false);
         // The date setting is keyed by the same code1001Active record as userSettings, and its
         // range starts from All rather than the stored default.
         SelectDateSetting dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1001Active, pl.com.galnolix.pos72db.DateRangeType.All.toString());
         DocumentListPanel2 listPanel = AppSettings.getInstance().createReceiptPanel(frm, picker, dateSetting, false, columnEditor, columnTable, dbApi, filterOptions, customerList);
         listPanel.setProductFilter(documentContext);
         // With autoRefresh the panel gets a CheckBoxSetting for group 1001 bound to the current
         // operation as update listener; without it no listener is set.
         if (autoRefresh) {
            listPanel.setUpdateListener(new CheckBoxSetting(documentGroup, pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation()));
         }
         frm.showTab(listPanel, true);
         saveColumnSettings(columnTable, userSettings);
      } catch (Exception error) {
         // Here the stack trace is printed before the error dialog, unlike openExternalDelivery.
         error.printStackTrace();
         frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
      } finally {
         if (dbSession != null) {
            dbSession.getTable().dispose();
            dbSession.close();
         }

      }

   }

   /**
    * Shows group 1008 documents awaiting acceptance in an editable table. No DeviceStore session
    * is opened, so there is no finally; the document container comes from the database's
    * CheckBoxRegistry.
    */
   public static void acceptExternalDeliveryCorrection(BaseMainAppFrame frm, boolean autoRefresh) {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.ACCEPT_EXTERNAL_DELIVERY_CORRECTION, UiMessages.getInstance().getString("TMiniMarketFunctions.Akceptacja_korekty_dostawy_zewnetrznej"))) {
         return;
      }

      try {
         CheckBoxRegistry typeCatalog = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).getCheckBoxRegistry();
         int documentGroup = 1008;
         // Stays null unless autoRefresh is set, and the table is then created with that null.
         CheckBoxSetting refreshTask = null;
         if (autoRefresh) {
            refreshTask = new CheckBoxSetting(documentGroup, pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation());
         }
         int[] documentTypes = new int[1];
         documentTypes[0] = documentGroup;
         DocumentContainer typeList = typeCatalog.getDocumentContainer(documentTypes);
         ExternalDeliveryList picker = new ExternalDeliveryList(typeList, frm);
         // A null settings store skips user lines, so the layout comes from the menu configuration
         // under 1008Acceptation or from the group defaults.
         ArrayList columns = loadColumns(documentGroup + "Acceptation", false, null);
         ColumnsEditorPanel columnEditor = buildColumnConfig(frm, columns, documentGroup, true);
         ColumnTable columnTable = new ColumnTable(columns);
         // The table takes the four parallel ColumnTable arrays; index i of names, keys, widths
         // and minimum widths describes one column.
         frm.showTab(AppSettings.getInstance().createEditableTable(columnTable.getColumnNames(), columnTable.getColumnKeys(), columnTable.getWidths(), columnTable.getMinWidths(), frm, picker, true, refreshTask, columnEditor), true);
         // Saved to the menu configuration, and only if the user changed the editor; this is the
         // store loadColumns reads when no settings store is given.
         saveColumnConfiguration(columnEditor, columns, documentGroup + "Acceptation");
      } catch (DbException error) {
         error.printStackTrace();
         frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
      } catch (pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException error) {
         error.printStackTrace();
         frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
      }
   }

   /**
    * Shows group 1008 documents with the PZ_ROZBIEZNOSC list type. "" + documentGroup yields the
    * same key "1008" as documentGroup + "" elsewhere.
    */
   public static void openExternalDeliveryAcceptanceList(BaseMainAppFrame frm) {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.EXTERNAL_DELIVERY_ACCEPTANCE_LIST, UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_akceptacji_dostaw_zewnetrznej"))) {
         return;
      }

      DeviceStore dbSession = null;

      try {
         DocumentListBase config = new DocumentListBase(new int[]{1008}, DocumentType2.PZ_ROZBIEZNOSC);
         DeliveryCorrectionList picker = new DeliveryCorrectionList(config, frm);
         int documentGroup = 1008;
         SelectDateSetting dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1008);
         DocumentListSetting userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1008);
         ArrayList columns = loadColumns("" + documentGroup, false, userSettings);
         ColumnsEditorPanel columnEditor = buildColumnConfig(frm, columns, documentGroup, false);
         ColumnTable columnTable = new ColumnTable(columns);
         dbSession = DocumentListActions.openDbSession();
         TveProductListPanel documentContext = DocumentListActions.createDocumentContext(frm, dbSession, false);
         TransactionContext dbApi = DocumentFactory2.createReportGateway();
         CustomerListSettings filterOptions = DocumentListActions.createSettings();
         ItemList5 customerList = ApplicationContext.getInstance().createCustomerList();
         DocumentListPanel2 listPanel = AppSettings.getInstance().createReceiptPanel(frm, picker, dateSetting, false, columnEditor, columnTable, dbApi, filterOptions, customerList);
         listPanel.setProductFilter(documentContext);
         frm.showTab(listPanel, true);
         saveColumnSettings(columnTable, userSettings);
      } catch (Exception error) {
         error.printStackTrace();
         frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
      } finally {
         if (dbSession != null) {
            dbSession.getTable().dispose();
            dbSession.close();
         }

      }

   }

   /**
    * Shows documents awaiting acceptance from groups 1002 and 1023, keyed as 1002Acceptation, with
    * the date filter starting from All.
    */
   public static void acceptInternalDelivery(BaseMainAppFrame frm, boolean autoRefresh) {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.ACCEPT_INTERNAL_DELIVERY, UiMessages.getInstance().getString("TMiniMarketFunctions.Akceptacja_dostawy_wewnetrznej"))) {
         return;
      }

      DeviceStore dbSession = null;

      try {
         int[] documentTypes = new int[2];
         documentTypes[0] = 1002;
         documentTypes[1] = 1023;
         DocumentListBase config = new DocumentListBase(documentTypes, DocumentType2.MP_AKCEPTACJA);
         InternalDeliveryAcceptList picker = new InternalDeliveryAcceptList(config, frm);
         int documentGroup = 1002;
         // The same code1002Active record also keys the date setting below, so stored columns and
         // dates share one record code.
         DocumentListSetting userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1002Active);
         ArrayList columns = loadColumns(documentGroup + "Acceptation", false, userSettings);
         ColumnsEditorPanel columnEditor = buildColumnConfig(frm, columns, documentGroup, true);
         ColumnTable columnTable = new ColumnTable(columns);
         dbSession = DocumentListActions.openDbSession();
         TveProductListPanel documentContext = DocumentListActions.createDocumentContext(frm, dbSession, false);
         SelectDateSetting dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1002Active, pl.com.galnolix.pos72db.DateRangeType.All.toString());
         // The report gateway, filter options and customer list are passed as null here, where the
         // external delivery acceptance list builds all three.
         DocumentListPanel2 listPanel = AppSettings.getInstance().createReceiptPanel(frm, picker, dateSetting, false, columnEditor, columnTable, null, null, null);
         listPanel.setProductFilter(documentContext);
         if (autoRefresh) {
            listPanel.setUpdateListener(new CheckBoxSetting(documentGroup, pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation()));
         }
         frm.showTab(listPanel, true);
         saveColumnSettings(columnTable, userSettings);
      } catch (Exception error) {
         error.printStackTrace();
         frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
      } finally {
         if (dbSession != null) {
            dbSession.getTable().dispose();
            dbSession.close();
         }

      }

   }

   /**
    * Shows the update list of one document group, or with -1 a combined list in an editable table.
    * A privilege check runs only for 1001, 1003, 1005 and 1016; every other value, including 1002,
    * 1006, 1007 and -1, continues without one.
    */
   public static void openCorrectedDocumentList(BaseMainAppFrame frm, int documentGroup) {
      // A copy of documentGroup, later handed to UpdateDocumentListFunction.
      int group = documentGroup;
      switch (group) {
         case 1001:
            if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.READ_EXTERNAL_DELIVERY, UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dostawy_zewnetrznej"))) {
               return;
            }
            break;
         case 1003:
            if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.READ_INTERNAL_ORDER_UPDATES, UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dostawy_zewnetrznej"))) {
               return;
            }
            break;
         case 1005:
            if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.READ_INVENTORY_UPDATES, UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dostawy_zewnetrznej"))) {
               return;
            }
            break;
         case 1016:
            if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.READ_PACKAGING_TURNOVER_UPDATES, UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dostawy_zewnetrznej"))) {
               return;
            }
            break;
         default:
            break;
      }

      DeviceStore dbSession = null;

      try {
         SelectDateSetting dateSetting = null;
         DocumentListSetting userSettings = null;
         DocumentType2 listType = null;
         // Picks the record code and list type for the group. Group 1006 sets both settings but
         // leaves listType null; -1 and any unlisted group leave all three null.
         switch (documentGroup) {
            case 1001:
               dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1001Update);
               userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1001Update);
               listType = DocumentType2.PZ_AKTUALIZACJA;
               break;
            case 1002:
               dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1002Update);
               userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1002Update);
               listType = DocumentType2.MP_AKTUALIZACJA;
               break;
            case 1003:
               dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1003Update);
               userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1003Update);
               listType = DocumentType2.ZAMOWIENIE_WEWNETRZNE_AKTUALIZACJA;
               break;
            case 1005:
               dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1005Update);
               userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1005Update);
               listType = DocumentType2.REMANENT_AKTUALIZACJA;
               break;
            case 1006:
               dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1006Update);
               userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1006Update);
               break;
            case 1007:
               dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1007Update);
               userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1007Update);
               listType = DocumentType2.STRATA_AKTUALIZACJA;
               break;
            case 1016:
               dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1016Update);
               userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1016Update);
               listType = DocumentType2.OBROT_OPAKOWANIAMI_AKTUALIZACJA;
               break;
            default:
               break;
         }

         ArrayList columns;
         ColumnsEditorPanel columnEditor;
         ColumnTable columnTable;
         WindowHandle listPanel;
         // The -1 path needs no DeviceStore, so dbSession stays null and finally does nothing.
         // Example: key "-1Correction" lowercases to "-1correction", loses "correction" and parses
         // to -1 when defaults are built.
         if (documentGroup == -1) {
            CheckBoxRegistry typeCatalog = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).getCheckBoxRegistry();
            int[] documentTypes = new int[1];
            documentTypes[0] = -1;
            DocumentContainer typeList = typeCatalog.getDocumentContainer(documentTypes);
            DocumentUpdateSelector picker = new DocumentUpdateSelector(typeList, frm);
            // Refresh is always on for this list and uses 1017 as its group rather than -1.
            CheckBoxSetting refreshTask = new CheckBoxSetting(1017, pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation());
            columns = loadColumns(documentGroup + "Correction", false, null);
            columnEditor = buildColumnConfig(frm, columns, documentGroup, false);
            columnTable = new ColumnTable(columns);
            listPanel = AppSettings.getInstance().createEditableTable(columnTable.getColumnNames(), columnTable.getColumnKeys(), columnTable.getWidths(), columnTable.getMinWidths(), frm, picker, true, refreshTask, columnEditor);
         } else {
            // Every group other than -1 goes here, including unmatched groups, which arrive with
            // null date setting, settings store and list type.
            dbSession = DocumentListActions.openDbSession();
            // The product context flag is true only for the packaging turnover update list.
            TveProductListPanel documentContext = DocumentListActions.createDocumentContext(frm, dbSession, listType == DocumentType2.OBROT_OPAKOWANIAMI_AKTUALIZACJA);
            TransactionContext dbApi = DocumentFactory2.createReportGateway();
            CustomerPanelSettings filterOptions;
            // Internal delivery and internal order update lists get createCommonOptions; every
            // other list type, null included, gets createSettings.
            if (listType != DocumentType2.MP_AKTUALIZACJA && listType != DocumentType2.ZAMOWIENIE_WEWNETRZNE_AKTUALIZACJA) {
               filterOptions = DocumentListActions.createSettings();
            } else {
               filterOptions = DocumentListActions.createCommonOptions();
            }
            ItemList5 customerList = ApplicationContext.getInstance().createCustomerList();
            // The query is limited to this one group and the list type chosen above.
            DocumentResultSet typeQuery = new DocumentResultSet((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), new int[]{documentGroup}, null, listType);
            columns = loadColumns(documentGroup + "Correction", false, userSettings);
            columnEditor = buildColumnConfig(frm, columns, documentGroup, false);
            columnTable = new ColumnTable(columns);
            UpdateDocumentListFunction picker = new UpdateDocumentListFunction(typeQuery, group, frm);
            // The fourth argument is true here where the other receipt panels pass false; the cast
            // that follows is needed because listPanel is declared as WindowHandle.
            listPanel = AppSettings.getInstance().createReceiptPanel(frm, picker, dateSetting, true, columnEditor, columnTable, dbApi, filterOptions, customerList);
            ((DocumentListPanel2) listPanel).setProductFilter(documentContext);
         }
         frm.showTab(listPanel, true);
         // Lists with a record code add the layout as a settings line; -1 and unmatched groups
         // save to the menu configuration under the Correction key, and only when the editor was
         // changed.
         if (userSettings != null) {
            saveColumnSettings(columnTable, userSettings);
         } else {
            saveColumnConfiguration(columnEditor, columns, documentGroup + "Correction");
         }
      } catch (Exception error) {
         frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
      } finally {
         if (dbSession != null) {
            dbSession.getTable().dispose();
            dbSession.close();
         }

      }

   }

   /**
    * Opens an empty customer order with type code 33 and extended type 1. No privilege is checked,
    * and every failure, including the cast to DeliveryDocument, is printed and shown rather than
    * thrown.
    */
   public static void createCustomerOrder(BaseMainAppFrame frm) {
      try {
         ReceiptState document = DocumentFactory2.createFiscalDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 33, null, VisualElementsFactory.createFormPanel(frm, true), DocumentType7.INACTIVE_RECEIPT, true, null);
         ((DeliveryDocument) document).setExtType(1);
         DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.INTERNAL_ORDER);
         // The code33 record key is also what openCustomerOrder and printCustomerOrder use, so new
         // and stored customer orders share one settings record.
         frm.addTab(DocumentViewFactory.createTableView(frm, document, documentOptions.columns, documentOptions.enabled, new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code33), true, true), true);
         if (frm.getTabCount() > 0) {
            frm.selectTab(frm.getTabCount() - 1);
         }
      } catch (Exception error) {
         error.printStackTrace();
         frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
      }
   }

   /**
    * Runs an order search dialog and acts on its result. An import request searches remotely only;
    * a plain search tries the local database first and falls back to the remote search only when
    * nothing local matches.
    */
   public static void searchOrder(BaseMainAppFrame frm, ServiceEntry criteria) {
      OrderSearchPanel dialog;
      try {
         // Building the dialog may fail with IllegalStateException; the error is shown and nothing
         // else runs.
         dialog = new OrderSearchPanel(frm);
      } catch (IllegalStateException error) {
         frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
         return;
      }
      // On a repeat call after an empty import search, criteria carries the previous input, and
      // its bill prefills the dialog.
      if (criteria != null) {
         dialog.setFilter(criteria.getBill());
      }
      frm.showTab(dialog, true);
      if (dialog.isImportRequested()) {
         ServiceEntry searchCriteria = dialog.buildSearchResult();
         if (searchCriteria == null) {
            return;
         }
         try {
            // A name of only whitespace is sent as null rather than as blank text; a null name
            // stays null.
            if (searchCriteria.getName() != null && searchCriteria.getName().trim().length() == 0) {
               searchCriteria.setName(null);
            }
            // The search runs in the background behind a progress panel; the Integer 1 argument is
            // passed as given.
            List orders = pl.com.galnolix.pcpos7.application.main.BackgroundTasks.runListInBackground(Integer.valueOf(1), searchCriteria, frm.createPanel("Trwa wyszukiwanie zam\u00f3wienia", 500, true, false, false, true));
            if (orders.size() > 0) {
               // Results go to the selection list in remote import mode; if the user confirmed one
               // there, the search dialog is made non-modal.
               if (showOrderSelection(frm, orders, true, true)) {
                  dialog.setModal(false);
               }
            } else {
               frm.showMessage("Nie znaleziono dokumentu", "Nie znaleziono \u017cadnego dokumentu zam\u00f3wienia zgodnego z wprowadzonymi kryteriami wyszukiwania.");
               // With no match the dialog is reopened by a recursive call prefilled with the same
               // criteria, so each further empty import search adds one call level until the user
               // stops or a match is found.
               searchOrder(frm, dialog.buildSearchResult());
            }
         } catch (Exception error) {
            error.printStackTrace();
         }
      } else {
         if (!dialog.isSearchRequested()) {
            return;
         }
         int found = 0;
         ServiceEntry searchCriteria = dialog.buildSearchResult();
         if (searchCriteria == null) {
            return;
         }
         try {
            // Local search first. One hit is opened directly by its DocId; several hits go to the
            // local selection list.
            List documents = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).findDocuments(searchCriteria);
            boolean searchRemote = true;
            if (documents.size() > 0) {
               searchRemote = false;
               if (documents.size() == 1) {
                  Value2 documentId = ((FieldAccessor) documents.get(0)).getId("DocId");
                  // searchRemote is already false here, so openCustomerOrder skips the part import
                  // for a local document.
                  openCustomerOrder(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null), frm, searchRemote);
               } else {
                  showOrderSelection(frm, documents, false, false);
               }
               found = 1;
            }
            // Reached only with an empty local result. One remote hit is looked up by its integer
            // DokId and opened with part import; several go to the remote selection list without
            // import mode.
            if (searchRemote) {
               List remoteOrders = pl.com.galnolix.pcpos7.application.main.BackgroundTasks.runListInBackground(Integer.valueOf(1), searchCriteria, frm.createPanel("Trwa wyszukiwanie zam\u00f3wienia", 500, true, false, false, true));
               if (remoteOrders.size() > 0) {
                  if (remoteOrders.size() == 1) {
                     Integer orderId = ((FieldAccessor) remoteOrders.get(0)).getInteger("DokId");
                     FieldAccessor order = pl.com.galnolix.pcpos7.application.main.BackgroundTasks.runItemLookupInBackground(Integer.valueOf(1), orderId, frm.createPanel("Trwa odczytaj zam\u00f3wienia", 500, true, false, false, true));
                     // A remote order whose Status is present and not 0 is refused with a message;
                     // a missing Status lets the order open.
                     if (order.hasValue("Status") && order.getInteger("Status").intValue() != 0) {
                        frm.showMessage("B\u0142\u0105d importowania dokumentu zam\u00f3wienia", "B\u0142\u0105d importu dokumentu zam\u00f3wienia o numerze: " + searchCriteria.getName() + ".\nDokument posiada status inny ni\u017c Oczekuj\u0105cy.");
                     } else {
                        openCustomerOrder(order, frm, searchRemote);
                     }
                  } else {
                     showOrderSelection(frm, remoteOrders, true, false);
                  }
                  found = 1;
               }
            }
         } catch (Exception error) {
            // Search errors are printed and shown, and return before the not-found check.
            error.printStackTrace();
            frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
            return;
         }
         // found stays 0 when both searches are empty, and then the not-found message is shown.
         if (found == 0) {
            frm.showMessage("Nie znaleziono dokumentu", "Nie znaleziono dokumentu zam\u00f3wienia o numerze: " + searchCriteria.getName());
         }
      }
   }

   /**
    * Shows a list of orders and reports whether the user confirmed one. Every element of orders
    * must be a FieldAccessor, since the list is copied into a FieldAccessor array.
    */
   public static boolean showOrderSelection(BaseMainAppFrame frm, List orders, boolean remoteSource, boolean importMode) throws DataException {
      RefreshableView records = DataUtils.asCursor((FieldAccessor[]) orders.toArray(new FieldAccessor[orders.size()]));
      OrderListSource tableModel = new OrderListSource(DataUtils.asRecord(records));
      List columns;
      // Import mode uses five lowercase keys, one of them a total; otherwise four columns are
      // shown, with lowercase dok keys for remote rows and capitalized Doc keys for local ones,
      // the same split as the DokId and DocId lookups in searchOrder.
      if (importMode) {
         columns = VisualElementsFactory.createOptionGroups(new String[]{"dokid", "nrdok", "razem", "data", "kontrahentnazwa"}, new int[]{0, 0, 0, 0, 0}, new int[]{100, 170, 90, 100, 300}, new String[]{"Id dokumentu", "Nr dokumentu", "Suma", "Utworzono", "Kontrahent"});
      } else {
         columns = VisualElementsFactory.createOptionGroups(remoteSource ? new String[]{"dokid", "nrdok", "data", "kontrahentnazwa"} : new String[]{"DocId", "DocNr", "Creation", "CustomerName"}, new int[]{0, 0, 0, 0}, new int[]{150, 150, 170, 300}, new String[]{"Id dokumentu", "Nr dokumentu", "Utworzono", "Kontrahent"});
      }
      ColumnTable columnTable = new ColumnTable(columns);
      OrderSelectionHandler handler = new OrderSelectionHandler(tableModel, importMode, frm, remoteSource);
      DocumentListPanel2 listPanel = ApplicationContext.getInstance().createDocumentListDialog(frm, handler, false, null, null, null, true, null, null, columnTable);
      listPanel.setFilterVisible(false);
      frm.showTab(listPanel, true);
      // The handler's flag is read once showTab has returned; searchOrder uses it to decide
      // whether the search dialog stays modal.
      return handler.confirmed;
   }

   /**
    * Shows group 1004 documents with the MP_ROZBIEZNOSC list type, keyed as "1004".
    */
   public static void openInternalDeliveryAcceptanceList(BaseMainAppFrame frm) {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.INTERNAL_DELIVERY_ACCEPTANCE_LIST, UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_akceptacji_dostaw_wewnetrznych"))) {
         return;
      }

      DeviceStore dbSession = null;

      try {
         DocumentListBase config = new DocumentListBase(new int[]{1004}, DocumentType2.MP_ROZBIEZNOSC);
         InternalDeliveryCorrectionListFunction picker = new InternalDeliveryCorrectionListFunction(config, frm);
         int documentGroup = 1004;
         SelectDateSetting dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1004);
         DocumentListSetting userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1004);
         ArrayList columns = loadColumns("" + documentGroup, false, userSettings);
         ColumnsEditorPanel columnEditor = buildColumnConfig(frm, columns, documentGroup, false);
         ColumnTable columnTable = new ColumnTable(columns);
         dbSession = DocumentListActions.openDbSession();
         TveProductListPanel documentContext = DocumentListActions.createDocumentContext(frm, dbSession, false);
         TransactionContext dbApi = DocumentFactory2.createReportGateway();
         // Common options here, the same filter choice openCorrectedDocumentList makes for
         // internal delivery and internal order lists.
         CustomerPanelSettings filterOptions = DocumentListActions.createCommonOptions();
         ItemList5 customerList = ApplicationContext.getInstance().createCustomerList();
         DocumentListPanel2 listPanel = AppSettings.getInstance().createReceiptPanel(frm, picker, dateSetting, false, columnEditor, columnTable, dbApi, filterOptions, customerList);
         listPanel.setProductFilter(documentContext);
         frm.showTab(listPanel, true);
         saveColumnSettings(columnTable, userSettings);
      } catch (Exception error) {
         frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
      } finally {
         if (dbSession != null) {
            dbSession.getTable().dispose();
            dbSession.close();
         }

      }

   }

   /**
    * Shows group 1006 complaints awaiting acceptance, keyed as 1006Acceptation; the privilege text
    * comes from a different message prefix than the rest of this class.
    */
   public static void acceptReclamation(BaseMainAppFrame frm, boolean autoRefresh) {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.ACCEPT_RECLAMATION, UiMessages.getInstance().getString("TVEOperatorProfileAuthority.Akceptacja_reklamacji"))) {
         return;
      }

      DeviceStore dbSession = null;

      try {
         int[] documentTypes = new int[1];
         documentTypes[0] = 1006;
         DocumentListBase config = new DocumentListBase(documentTypes, DocumentType2.STRATA_AKCEPTACJA);
         ReclamationDocumentList picker = new ReclamationDocumentList(config, frm);
         int documentGroup = 1006;
         DocumentListSetting userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1006Active);
         ArrayList columns = loadColumns(documentGroup + "Acceptation", false, userSettings);
         ColumnsEditorPanel columnEditor = buildColumnConfig(frm, columns, documentGroup, true);
         ColumnTable columnTable = new ColumnTable(columns);
         dbSession = DocumentListActions.openDbSession();
         TveProductListPanel documentContext = DocumentListActions.createDocumentContext(frm, dbSession, false);
         SelectDateSetting dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1007Active, pl.com.galnolix.pos72db.DateRangeType.All.toString());
         DocumentListPanel2 listPanel = AppSettings.getInstance().createReceiptPanel(frm, picker, dateSetting, false, columnEditor, columnTable, null, null, null);
         listPanel.setProductFilter(documentContext);
         // With autoRefresh, a CheckBoxSetting for group 1006 and the current operation becomes
         // the update listener.
         if (autoRefresh) {
            listPanel.setUpdateListener(new CheckBoxSetting(documentGroup, pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation()));
         }
         frm.showTab(listPanel, true);
         saveColumnSettings(columnTable, userSettings);
      } catch (Exception error) {
         error.printStackTrace();
         frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
      } finally {
         if (dbSession != null) {
            dbSession.getTable().dispose();
            dbSession.close();
         }

      }

   }

   /**
    * Returns the columns for a list screen. Sources in order: lines from settingStore, the menu
    * configuration under layoutKey, then group defaults; the first non-empty one wins. Each line
    * is name/width/caption/fourth value, so "DocNr/150/Number/0" becomes a column named DocNr,
    * captioned Number, width 150. Lines without exactly four parts are skipped; a non-numeric
    * width or fourth value throws NumberFormatException.
    */
   public static ArrayList loadColumns(String layoutKey, boolean externalReturn, LineSource settingStore) {
      ArrayList list = new ArrayList<>();
      String[] storedColumns = null;
      if (settingStore != null) {
         storedColumns = settingStore.getLines();
      }
      // An empty array from the store counts as missing, so the menu configuration is read next;
      // its own fallback is an empty array.
      if (storedColumns == null || storedColumns.length == 0) {
         storedColumns = AppSettings.getMenuConfig().loadColumns(layoutKey, new String[0]);
      }
      // value columns are shown only when the matching privilege is available
      boolean showValues = true;
      // Picks the privilege that gates value columns. For "1010" with externalReturn false the
      // outer test holds and the inner one fails because 1010 matches, so
      // VIEW_INTERNAL_DELIVERY_VALUES decides; with externalReturn true, 1010 joins 1001 and 1008
      // under VIEW_DELIVERY_VALUES.
      if (!matchesDocumentType(layoutKey, 1001) && !matchesDocumentType(layoutKey, 1008) && (!matchesDocumentType(layoutKey, 1010) || !externalReturn)) {
         if (!matchesDocumentType(layoutKey, 1002) && !matchesDocumentType(layoutKey, 1004) && !matchesDocumentType(layoutKey, 1010)) {
            // Group 1009 uses the internal issue privilege; a key matching none of these groups
            // keeps showValues true.
            if (matchesDocumentType(layoutKey, 1009)) {
               showValues = pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.VIEW_INTERNAL_ISSUE_VALUES) == AvailabilityStatus.AVAILABLE;
            }
         } else {
            showValues = pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.VIEW_INTERNAL_DELIVERY_VALUES) == AvailabilityStatus.AVAILABLE;
         }
      } else {
         showValues = pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.VIEW_DELIVERY_VALUES) == AvailabilityStatus.AVAILABLE;
      }
      for (int i = 0; i < storedColumns.length; i++) {
         String[] parts = storedColumns[i].split("[/]");
         // TotalBrutto, TotalNetto and TotalVat are matched ignoring case and dropped when
         // showValues is false; every other four-part line is kept.
         if (parts.length == 4 && (showValues || !parts[0].equalsIgnoreCase("TotalBrutto") && !parts[0].equalsIgnoreCase("TotalNetto") && !parts[0].equalsIgnoreCase("TotalVat"))) {
            list.add(new ColumnDefinition(parts[0], parts[2], Integer.parseInt(parts[1]), null, Integer.parseInt(parts[3])));
         }
      }
      // When no usable column survives parsing, defaults are built instead. The transaction
      // history key gets the special columns, and the promotion report key returns null, so
      // callers must handle a null list.
      if (list.size() == 0) {
         if (layoutKey.equals(pl.com.galnolix.pos72db.RecordTypeCodes.transactionHistoryReport)) {
            addSpecialColumns(list);
         } else {
            if (layoutKey.equals(pl.com.galnolix.pos72db.RecordTypeCodes.reportProductDiscountedByRule)) {
               return null;
            }
            boolean acceptation = layoutKey.toLowerCase().contains("Acceptation".toLowerCase());
            // Example: "1001Acceptation" lowercases to "1001acceptation", drops "acceptation" to
            // "1001" and parses as 1001 with acceptation true. A key that is not numeric after
            // both suffixes are removed throws NumberFormatException here.
            addDefaultColumns(list, Integer.parseInt(layoutKey.toLowerCase().replaceAll("Acceptation".toLowerCase(), "").toLowerCase().replaceAll("Correction".toLowerCase(), "")), acceptation, showValues);
         }
      }
      return list;
   }

   /**
    * Builds columns from settingStore with no privilege filter, falling back to the document
    * column specs when no four-part line is found. settingStore must not be null, since getLines
    * is called on it directly.
    */
   public static ArrayList createDefaultColumns(LineSource settingStore) {
      ArrayList list = new ArrayList<>();
      String[] storedColumns = settingStore.getLines();
      // A null line array is treated like an empty one and leads to the defaults.
      if (storedColumns != null) {
         for (int i = 0; i < storedColumns.length; i++) {
            String[] parts = storedColumns[i].split("[/]");
            if (parts.length == 4) {
               list.add(new ColumnDefinition(parts[0], parts[2], Integer.parseInt(parts[1]), null, Integer.parseInt(parts[3])));
            }
         }
      }
      if (list.size() == 0) {
         ArrayList defaults = DocumentViewFactory.getDocumentColumnSpecs();
         for (int i = 0; i < defaults.size(); i++) {
            String[] parts = ((String) defaults.get(i)).split("[/]");
            if (parts.length == 4) {
               list.add(new ColumnDefinition(parts[0], parts[2], Integer.parseInt(parts[1]), null, Integer.parseInt(parts[3])));
            }
         }
      }
      return list;
   }

   /**
    * Case-insensitive match of the key against the plain, Acceptation and Correction forms of the
    * group. For 1002 it accepts "1002", "1002acceptation" and "1002CORRECTION", but not "10020" or
    * "1002Active".
    */
   private static boolean matchesDocumentType(String layoutKey, int documentGroup) {
      return layoutKey.equalsIgnoreCase("" + documentGroup) || layoutKey.equalsIgnoreCase(documentGroup + "Acceptation") || layoutKey.equalsIgnoreCase(documentGroup + "Correction");
   }

   /**
    * Persists the given columns under layoutKey in the menu configuration, but only when the
    * editor reports a change. Every list element must be a TreeNode3, written as
    * name/width/caption/alignment, the four-part form loadColumns parses.
    */
   public static void saveColumnConfiguration(ColumnsEditorPanel columnEditor, ArrayList columns, String layoutKey) throws pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException {
      if (columnEditor.isModified()) {
         String[] layout = new String[columns.size()];
         for (int i = 0; i < columns.size(); i++) {
            layout[i] = ((TreeNode3) columns.get(i)).getName() + "/" + ((TreeNode3) columns.get(i)).getWidth() + "/" + ((TreeNode3) columns.get(i)).getCaption() + "/" + ((TreeNode3) columns.get(i)).getAlignment();
         }
         AppSettings.getMenuConfig().saveColumns(layoutKey, layout);
      }
   }

   /**
    * Always adds the current ColumnTable layout as one new line in settingStore, whether or not
    * anything changed. Each column becomes key/width/name/minWidth and columns are joined with |,
    * so two columns give "DocNr/150/Number/0|Date/100/Date/0".
    */
   public static void saveColumnSettings(ColumnTable columnTable, LineSource settingStore) throws pl.com.galnolix.pcpos7.application.main.SettingsException {
      // The four ColumnTable arrays are read by the same index, so none may be shorter than the
      // key array or ArrayIndexOutOfBoundsException follows.
      String[] layout = new String[columnTable.getColumnKeys().length];
      for (int i = 0; i < columnTable.getColumnKeys().length; i++) {
         layout[i] = columnTable.getColumnKeys()[i] + "/" + columnTable.getWidths()[i] + "/" + columnTable.getColumnNames()[i] + "/" + columnTable.getMinWidths()[i];
      }
      String value = new String();
      for (int i = 0; i < layout.length; i++) {
         value = value + layout[i];
         if (i < layout.length - 1) {
            value = value + "|";
         }
      }
      settingStore.addLine(value);
   }

   /**
    * Appends the built-in columns of a group. Group 1998 takes the delivery specs and ignores
    * acceptation; every other group asks DocumentViewFactory for its plain or acceptation specs.
    * The same value-column filter as in loadColumns applies.
    */
   private static void addDefaultColumns(ArrayList list, int documentGroup, boolean acceptation, boolean showValues) {
      String[] defaults;
      if (documentGroup == 1998) {
         defaults = DocumentViewFactory.getDeliveryColumnSpecs();
      } else {
         defaults = DocumentViewFactory.getColumnSpecsForType(documentGroup, acceptation);
      }
      for (int i = 0; i < defaults.length; i++) {
         String[] parts = defaults[i].split("[/]");
         if (parts.length == 4 && (showValues || !parts[0].equalsIgnoreCase("TotalBrutto") && !parts[0].equalsIgnoreCase("TotalNetto") && !parts[0].equalsIgnoreCase("TotalVat"))) {
            list.add(new ColumnDefinition(parts[0], parts[2], Integer.parseInt(parts[1]), null, Integer.parseInt(parts[3])));
         }
      }
   }

   /**
    * Appends the four-part fiscal report specs to the given list and returns that same list.
    */
   public static ArrayList addSpecialColumns(ArrayList list) {
      String[] defaults = DocumentViewFactory.getFiscalReportColumnSpecs();
      for (int i = 0; i < defaults.length; i++) {
         String[] parts = defaults[i].split("[/]");
         if (parts.length == 4) {
            list.add(new ColumnDefinition(parts[0], parts[2], Integer.parseInt(parts[1]), null, Integer.parseInt(parts[3])));
         }
      }
      return list;
   }

   /**
    * Builds a column editor offering all delivery specs, with the given columns as selection. It
    * does not check the part count, so every spec must have four parts or
    * ArrayIndexOutOfBoundsException follows.
    */
   public static ColumnsEditorPanel createDefaultColumnConfig(BaseMainAppFrame frame, ArrayList columns) {
      ArrayList allColumns = new ArrayList<>();
      String[] defaults = DocumentViewFactory.getDeliveryColumnSpecs();
      for (int i = 0; i < defaults.length; i++) {
         String[] parts = defaults[i].split("[/]");
         allColumns.add(new ColumnDefinition(parts[0], parts[2], Integer.parseInt(parts[1]), null, Integer.parseInt(parts[3])));
      }
      return ComponentFactory.createColumnsEditor(frame, allColumns, columns, UiMessages.getInstance().getString("TMiniMarketFunctions.Konfiguracja_kolumn"));
   }

   /**
    * The offered columns are the group defaults built with showValues true, so value columns
    * appear in the editor whatever the privileges; the loaded columns are the initial selection.
    */
   public static ColumnsEditorPanel buildColumnConfig(PosWindow frame, ArrayList columns, int documentGroup, boolean acceptation) {
      ArrayList allColumns = new ArrayList<>();
      addDefaultColumns(allColumns, documentGroup, acceptation, true);
      return ComponentFactory.createColumnsEditor(frame, allColumns, columns, UiMessages.getInstance().getString("TMiniMarketFunctions.Konfiguracja_kolumn"));
   }

   public static ColumnsEditorPanel createProductColumnConfig(BaseMainAppFrame frame, ArrayList columns) {
      return ComponentFactory.createColumnsEditor(frame, getProductColumns(), columns, UiMessages.getInstance().getString("TMiniMarketFunctions.Konfiguracja_kolumn"));
   }

   /**
    * Parses the stock column specs, skipping entries that do not have exactly four parts.
    */
   public static ArrayList getProductColumns() {
      ArrayList definitions = DocumentViewFactory.getStockColumnSpecs();
      ArrayList columns = new ArrayList<>();
      for (int i = 0; i < definitions.size(); i++) {
         String[] parts = ((String) definitions.get(i)).split("[/]");
         if (parts.length == 4) {
            columns.add(new ColumnDefinition(parts[0], parts[2], Integer.parseInt(parts[1]), null, Integer.parseInt(parts[3])));
         }
      }
      return columns;
   }

   public static ColumnsEditorPanel createListColumnConfig(BaseMainAppFrame frame, ArrayList columns) {
      return ComponentFactory.createColumnsEditor(frame, getListColumns(), columns, UiMessages.getInstance().getString("TMiniMarketFunctions.Konfiguracja_kolumn"));
   }

   /**
    * Parses the document column specs the same way; createDefaultColumns falls back to the same
    * specs.
    */
   public static ArrayList getListColumns() {
      ArrayList definitions = DocumentViewFactory.getDocumentColumnSpecs();
      ArrayList columns = new ArrayList<>();
      for (int i = 0; i < definitions.size(); i++) {
         String[] parts = ((String) definitions.get(i)).split("[/]");
         if (parts.length == 4) {
            columns.add(new ColumnDefinition(parts[0], parts[2], Integer.parseInt(parts[1]), null, Integer.parseInt(parts[3])));
         }
      }
      return columns;
   }

   /**
    * Opens a new inventory of type code 1005. A configured notice is shown first when its first
    * flag is set and its text is not empty.
    */
   public static void createInventory(BaseMainAppFrame frm) throws DocumentException, DbException, DataException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_INVENTORY, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_remanentu"))) {
         return;
      }

      pl.com.galnolix.pcpos7.application.main.TwoFlagSetting notice = ApplicationContext.getSettings().getTaxTable();
      if (notice.getFlagOne() && !notice.getText().isEmpty()) {
         frm.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Informacja"), notice.getText());
      }
      // Built through createWarehouseDocument rather than createFiscalDocument, and without texts.
      DocumentView inventory = DocumentFactory2.createWarehouseDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 1005, VisualElementsFactory.createFormPanel(frm, false));
      // Only an inventory of kind 1 reads the configured price level, and only level 5 changes its
      // mode; any other kind or level keeps the mode the factory gave it.
      if (inventory.getInventoryKind() == 1) {
         switch (AppSettings.getMenuConfig().getInventoryPriceLevel()) {
            case 5:
               inventory.setInventoryMode(Integer.valueOf(5));
               break;
            default:
               break;
         }
      }
      frm.addTab(DocumentViewFactory.createInventoryView(frm, inventory, true, false), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Shows the contract list. A failed reload is only printed and the table opens with whatever
    * the list holds. Names, keys, widths and types of the columns all come from the menu
    * configuration for group 1011, which also keys the refresh task.
    */
   public static void openContractList(BaseMainAppFrame frm) {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.READ_CONTRACT_LIST, UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_listy_kontraktow"))) {
         return;
      }

      ContractList contracts = new ContractList((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase());
      try {
         contracts.reload();
      } catch (ProcessingException error) {
         error.printStackTrace();
      }
      int documentGroup = 1011;
      CheckBoxSetting refreshTask = new CheckBoxSetting(documentGroup, pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation());
      frm.showTab(AppSettings.getInstance().createTable(AppSettings.getMenuConfig().getColumnNames(documentGroup), AppSettings.getMenuConfig().getColumnKeys(documentGroup), AppSettings.getMenuConfig().getColumnWidths(documentGroup), AppSettings.getMenuConfig().getColumnTypes(documentGroup), frm, contracts, true, refreshTask), true);
   }

   /**
    * Shows group 1005 documents with the REMANENT list type; its privilege text is a literal
    * rather than a localized message.
    */
   public static void openInventoryAnalysis(BaseMainAppFrame frm) {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.INVENTORY_ANALYSIS, "Analiza remanentu")) {
         return;
      }

      DeviceStore dbSession = null;

      try {
         DocumentListBase config = new DocumentListBase(new int[]{1005}, DocumentType2.REMANENT);
         InventoryDocumentOpener picker = new InventoryDocumentOpener(config, frm);
         int documentGroup = 1005;
         SelectDateSetting dateSetting = new SelectDateSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1005);
         DocumentListSetting userSettings = new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1005);
         ArrayList columns = loadColumns("" + documentGroup, false, userSettings);
         ColumnsEditorPanel columnEditor = buildColumnConfig(frm, columns, documentGroup, false);
         ColumnTable columnTable = new ColumnTable(columns);
         dbSession = DocumentListActions.openDbSession();
         TveProductListPanel documentContext = DocumentListActions.createDocumentContext(frm, dbSession, false);
         DocumentListPanel2 listPanel = AppSettings.getInstance().createReceiptPanel(frm, picker, dateSetting, false, columnEditor, columnTable, null, null, null);
         listPanel.setProductFilter(documentContext);
         frm.showTab(listPanel, true);
         saveColumnSettings(columnTable, userSettings);
      } catch (Exception error) {
         frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
      } finally {
         if (dbSession != null) {
            dbSession.getTable().dispose();
            dbSession.close();
         }

      }

   }

   /**
    * Opens the price plan window. A ShiftException is printed and reported with the localized text
    * as title and as the start of the body, followed by the exception message.
    */
   public static void openPricePlan(BaseMainAppFrame frm) {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.VIEW_PRICE_PLAN, UiMessages.getInstance().getString("TMiniMarketFunctions.Podglad_harmonogramu_zmian_cen"))) {
         return;
      }

      try {
         frm.showTab(new PricePlanListDialog(frm, pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLicense(), new PriceLabelPrinter(pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDevice().getState(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger())), true);
      } catch (ShiftException error) {
         error.printStackTrace();
         frm.showMessage(UiMessages.getInstance().getString("TMiniMarketFunctions.Nie_mozna_otworzyc_okna_harmonogramu"), UiMessages.getInstance().getString("TMiniMarketFunctions.Nie_mozna_otworzyc_okna_harmonogramu") + error.getMessage());
      }
   }

   /**
    * Builds one price change item per permission entry of the current session and shows them in a
    * price plan panel. Each entry's name is looked up as a product code, its record is loaded and
    * a price runner is built from it.
    */
   public static void openPriceChangeWindow() {
      BaseMainAppFrame mainWindow = ApplicationContext.getMainWindow();
      PermissionSet changeSet = pl.com.galnolix.pcpos7.application.main.MainApplication.getSession().getPermissions();
      Permissions[] changes = changeSet.getEntries();
      // Sized to the entry count; with no entries the loop is skipped and an empty panel opens.
      Configuration[] items = new Configuration[changes.length];
      int i = 0;
      // The index advances only after a successful entry. Any failure logs a warning, shows the
      // same text as title and body, and returns without the panel, so one unreadable product
      // keeps the whole window closed.
      while (i < changes.length) {
         Permissions change = changes[i];
         try {
            // The code of the record found by name becomes the product id passed to getRecord.
            Value2 productId = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDevice().findByCode(change.getName()).getCode();
            Receipt14 priceInfo = ComponentFactory4.createRunnerFromData(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDevice().getRecord(productId), pl.com.galnolix.pcpos7.application.main.PosServices.createItemProvider(), pl.com.galnolix.pcpos7.application.main.PosServices.createPosProvider(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger());
            items[i] = new ItemHolder2(change, priceInfo);
            i++;
         } catch (Exception error) {
            String message = "B\u0142\u0105d odczytu towaru dla okna zmiana cen sprzeda\u017cy";
            pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(Level.WARNING, message);
            mainWindow.showMessage(message, message);
            return;
         }
      }
      mainWindow.showTab(new PricePlanPanel(mainWindow, changeSet, items), true);
   }

   /**
    * Wraps the arguments in a MiniMarketSalePanel unchanged.
    */
   public static SalePanel createSalePanel(SaleSession session, SaleView view, pl.com.galnolix.keyboard.KeyBindingRegistry keyboard, CustomerDisplay display, AppController controller, boolean touchMode) {
      return new MiniMarketSalePanel(session, view, keyboard, display, controller, touchMode);
   }

   /**
    * Builds the main document menu tree. Each item is key|caption|parent, optionally followed by a
    * group name; a parent of pierwsza marks a top-level node, and other parents name another
    * item's key, as NewExternalDelivery does with DosZew. A saved item array is used only while
    * its length matches the built list.
    */
   public static JScrollPane buildDocumentMenu(boolean editable, NameMatchContract listener) {
      // A fresh CommandRouter for the main window maps item keys to commands in this tree.
      CommandRouter registry = buildActionRegistry(ApplicationContext.getMainWindow());
      KeyBindingManager actions = VisualElementsFactory.createMenuBuilder(registry);
      // The saved items are read first so they can be compared with the built list below.
      columnNames = AppSettings.getMenuConfig().getMiniMarketButtons();
      ArrayList list = new ArrayList<>();
      list.add("DosZew|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Dostawa_Zewnetrzna") + "|pierwsza|DOSTAWA_ZEWNETRZNA");
      // The message TMiniMarketFunctions.135 is appended right after the caption with no literal
      // separator, so the rest of this entry comes from that message.
      list.add("DosWew|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Dostawa_Wewnetrzna") + UiMessages.getInstance().getString("TMiniMarketFunctions.135"));
      list.add("ZamWew|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Zamowienie_Wewnetrzne") + "|pierwsza|ZAMOWIENIE_WEWNETRZNE");
      list.add("ZamZew|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Zamowienie_zewnetrzne") + "|pierwsza|ZAMOWIENIE_ZEWNETRZNE ");
      list.add("NewExternalDelivery|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Nowa_Dostawa_Zewnetrzna") + "|DosZew");
      list.add("ExternalDeliveryList|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Dostaw_Zewnetrznych") + "|DosZew");
      list.add("ExternalDeliveryListForAccept|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Dostaw_Zewnetrznych_Do_Akceptacji") + "|DosZew");
      list.add("ExternalDeliveryCorrectionList|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Akceptacji_Dostaw_Zewnetrznych") + "|DosZew");
      list.add("ExternalDeliveryCorrectionAcceptiation|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Oczekujacych_Akceptacji_Dostaw_Zewnetrznych") + " |DosZew");
      list.add(MenuOperation.NewZwrotDoDostawcy.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Zwrot_do_dostawcy") + "|DosZew");
      list.add(MenuOperation.ZwrotDoDostawcyList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_zwrotow_do_dostawcy") + "|DosZew");
      list.add("NewInternalDelivery|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Nowa_Dostawa_Wewnetrzna") + "|DosWew");
      list.add("InternalDeliveryListForAccept|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Oczekujacych_Dostaw_Wewnetrznych") + " |DosWew");
      list.add("InternalDeliveryList|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Dostaw_Wewnetrznych") + "|DosWew");
      list.add("InternalDeliveryCorrectionList|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Akceptacji_Dostawy_Wewnetrznej") + "|DosWew");
      list.add("Inventory|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Remanent") + "|pierwsza|REMANENT");
      list.add("NewInventory|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Remanent") + "|Inventory");
      list.add("InventoryList|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_remanentow") + "|Inventory");
      list.add("InventoryAcceptation|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_oczekujacych_remanentow") + "|Inventory");
      list.add("Reklamacje|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Reklamacje") + "|pierwsza|REKLAMACJA");
      list.add("NewReclamation|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Nowa_Reklamacja") + "|Reklamacje");
      list.add("ReclamationList|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Reklamacji") + "|Reklamacje");
      list.add("DokStraty|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Dokument_Straty") + "|pierwsza |STRATY");
      list.add("NewWaste|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Nowy_Dokument_Straty") + "|DokStraty");
      list.add("WasteList|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Dokumentow_Straty") + "|DokStraty");
      list.add("WasteAcceptation|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_oczekujacych_dokumentow_strat") + "|DokStraty");
      list.add("DokWydanieZew|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Wydanie_Zewnetrzne") + "|pierwsza |WYDANIE_ZEWNETRZNE");
      list.add(MenuOperation.NewWydanieZewnetrzne.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Nowy_Dokument_Wydania_Zewnetrznego") + "|DokWydanieZew");
      list.add(MenuOperation.WydanieZewnetrzneList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Dokumentow_Wydania_Zewnetrznego") + "|DokWydanieZew");
      list.add("DokWydanie|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Wydanie_Wewnetrzne") + "|pierwsza |WYDANIE_WEWNETRZNE");
      list.add("NewInternalIssue|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Nowy_Dokument_Wydania") + "|DokWydanie");
      list.add("InternalIssueList|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Dokumentow_Wydania") + "|DokWydanie");
      list.add("DokObrotOpak|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Obrot_Opakowaniami") + "|pierwsza |OBROT_OPAKOWANIAMI");
      list.add(MenuOperation.NewObrotOpakowaniami.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Nowy_Dokument_Obrotu_Opakowaniami") + "|DokObrotOpak");
      list.add(MenuOperation.ObrotOpakowaniamiList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Dokumentow_Obrotu_Opakowaniami") + "|DokObrotOpak");
      list.add(MenuOperation.ObrotOpakowaniamiAcceptation.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Obrot_Opakowaniami_Akceptacja") + "|DokObrotOpak");
      list.add("Formula|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Receptury") + "|pierwsza|Formula ");
      list.add("NewFormulaDelivery|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Nowy_Dokument_Receptury") + "|Formula");
      list.add(MenuOperation.FormulaDeliveryList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_receptur") + "|Formula");
      list.add("PrzesuniecieTowarow |" + UiMessages.getInstance().getString("TMiniMarketFunctions.Przesuniecie_towarow") + "|pierwsza|PRZESUNIECIE_TOWARU");
      list.add(MenuOperation.NewPrzesuniecieTowarowPrzecenionych + " |" + UiMessages.getInstance().getString("TMiniMarketFunctions.Nowy_dokument_przesuniecia_towarow") + "|PrzesuniecieTowarow");
      list.add(MenuOperation.PrzesuniecieTowarowPrzecenionychList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_dokumentow_przesuniecia_towarow") + "|PrzesuniecieTowarow");
      list.add("NewReceipt|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Paragon") + "|pierwsza");
      list.add("Break|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Przerwa") + "|pierwsza");
      list.add("InvoiceForReceipt|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Faktura_do_paragonu") + "|pierwsza");
      list.add("InvVAT |" + UiMessages.getInstance().getString("TMiniMarketFunctions.Faktura_VAT") + "|pierwsza|FAKTURA_VAT");
      list.add("ReceiptRefund|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Zwrot_do_paragonu") + "|pierwsza");
      list.add("Operator|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Operator") + "|pierwsza |ZMIANA_OPERATORA");
      list.add("Quit|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Wyjscie_z_programu") + "|Operator");
      list.add("ChangeOperator|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Zmiana_operatora") + "|Operator");
      list.add("Reaports|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Raporty") + "|pierwsza |PARAGON");
      list.add("QuantityOfProductInStoreReaport|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Raport_ilosci_towarow") + "|Reaports");
      list.add("SellReaport|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Raport_sprzedazy") + " |Reaports");
      list.add("PricePlanList|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Harmonogram_zmian_cen") + " |pierwsza");
      list.add(MenuOperation.LabelScales.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Obsluga_wag_metkujacych") + "|pierwsza");
      list.add(MenuOperation.ContractLists.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_kontraktow") + "|pierwsza");
      list.add(MenuOperation.NewZamowienieZewnetrzne.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Nowe_zamowienie_zewnetrzne") + "|ZamZew");
      list.add(MenuOperation.ZamowienieZewnetrzneList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_zamowien_zewnetrznych") + "|ZamZew");
      list.add(MenuOperation.ExternalOrderAcceptation.toString() + "|Lista zam\u00f3wie\u0144 zewn\u0119trznych do akceptacji|ZamZew");
      list.add(MenuOperation.ExternalDeliveryCorrectedList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_aktualizacji_dokumentow") + "|DosZew");
      list.add(MenuOperation.InternalDeliveryCorrectedList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_aktualizacji_dokumentow") + "|DosWew");
      list.add(MenuOperation.WasteCorrectedList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_aktualizacji_dokumentow") + "|DokStraty");
      list.add(MenuOperation.InventoryCorrectedList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_aktualizacji_dokumentow") + "|Inventory");
      list.add(MenuOperation.ObrotOpakowaniamiCorrectedList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_aktualizacji_dokumentow") + "|DokObrotOpak");
      list.add("ReclamationAcceptList|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Reklamacji_do_akceptacji") + "|Reklamacje");
      list.add(MenuOperation.InternalDeliveryManualCorrection + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Nowa_Rozbieznosc_dostawy_wewnetrznej") + "|DosWew");
      list.add("AllReceiptList|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Listy_dokumentow") + "|pierwsza | ALL_LIST");
      list.add(MenuOperation.ReceiptList + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_paragonow") + " |AllReceiptList");
      list.add(MenuOperation.ReceiptExternalReleaseList + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_wz_paragonowych") + " |AllReceiptList");
      list.add(MenuOperation.ExternalReleaseList + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_WZ") + " |AllReceiptList");
      list.add(MenuOperation.Domestic_ReleaseList + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_RW") + " |AllReceiptList");
      list.add(MenuOperation.InvoiceForReceiptList + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_faktur_do_paragonu") + " |AllReceiptList");
      list.add(MenuOperation.ReceiptRefundList + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_zwrotow_do_paragonu") + " |AllReceiptList");
      list.add(MenuOperation.ReceiptRefundInvoiceList + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_faktur_do_zwrotow_do_paragon") + " |AllReceiptList");
      list.add(MenuOperation.PWList + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_PW") + "|AllReceiptList");
      list.add(MenuOperation.RWList + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_RW2") + "|AllReceiptList");
      // InvenotryReport is listed twice, under Inventory and under Reaports, so one command
      // appears in both groups.
      list.add(MenuOperation.InvenotryReport + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Analiza_remanentu") + "|Inventory");
      list.add(MenuOperation.InvenotryReport + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Analiza_remanentu") + " |Reaports");
      list.add(MenuOperation.NewZwrotDoDostawyWewnetrznej + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Zwrot_do_dostawy_wewnetrznej") + "|DosWew");
      list.add(MenuOperation.ZwrotDoDostawyWewnetrznejList + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_zwrotow_do_dostawy_wewnetrznej") + "|DosWew");
      list.add(MenuOperation.ReclamationListActive + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Reklamacji_aktywnych") + "|Reklamacje");
      list.add(MenuOperation.ReclamationListPositivelyCompleted + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Reklamacji_pozytywnie_zakonczonych") + "|Reklamacje");
      list.add(MenuOperation.ReclamationListRejected + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Reklamacji_odrzuconych") + "|Reklamacje");
      list.add(MenuOperation.ExportDataCataloguer.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Obsluga_kolektora_danych") + "|pierwsza");
      list.add(MenuOperation.ExternalDeliveryCorrection.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Nowa_Rozbieznosc_dostawy_zewnetrznej") + "|DosZew");
      list.add(MenuOperation.ReclamationListToRefund + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Reklamacji_do_zwrotu") + "|Reklamacje");
      list.add(MenuOperation.NewProductTransferQuick + "|Szybkie przesuni\u0119cie wg wzorca |PrzesuniecieTowarow");
      list.add(MenuOperation.NewInternalOrder.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Zamowienie_Wewnetrzne") + "|ZamWew");
      list.add(MenuOperation.InternalOrderList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_Zamowien_Wewnetrznych") + "|ZamWew");
      list.add(MenuOperation.InternalOrderAcceptation.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_zamowien_wewnetrznych_do_akceptacji") + "|ZamWew");
      list.add(MenuOperation.InternalorderCorrectedList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_aktualizacji_zamowien_wewnetrznych") + "|ZamWew");
      list.add(MenuOperation.InvoiceVATList.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_faktur_VAT") + "|InvVAT");
      list.add(MenuOperation.InvoiceVATNew.toString() + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Faktura_VAT") + "|InvVAT");
      list.add(MenuOperation.PayInPayOutList + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_wplat_wyplat") + " |AllReceiptList");
      list.add(MenuOperation.AllDocumentList + "|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Zbiorcza_lista_dokumentow") + " |AllReceiptList");
      // Copying to an array fixes the item order used for the comparison and for the tree.
      String[] items = (String[]) list.toArray(new String[list.size()]);
      // Only the count is compared: a saved array of another length is cleared and replaced by the
      // built list, so adding or removing an entry here resets every saved menu, while a saved
      // array of equal length is used as stored even if its entries differ.
      if (columnNames == null || columnNames.length != items.length) {
         AppSettings.getMenuConfig().clearMiniMarketButtons(columnNames);
         columnNames = items;
         AppSettings.getMenuConfig().saveMiniMarketButtons(columnNames);
      }
      // The tree gets the actions, the router, the edit flag, the chosen items and the first-layer
      // setting from the menu configuration; the listener is passed through.
      MenuTree tree = VisualElementsFactory.createMenuTree(actions, registry, editable, columnNames, AppSettings.getMenuConfig().getFirstLayerForMenu(), listener);
      if (AppSettings.getMenuConfig().isMenuExpanded()) {
         tree.expandAll();
      }
      return new JScrollPane(tree);
   }

   /**
    * Builds the reports menu from a flat list whose entries all have pierwsza as parent, using its
    * own new router.
    */
   public static JScrollPane createReportMenuPanel(boolean editable, NameMatchContract listener) {
      CommandRouter registry = buildActionRegistry(ApplicationContext.getMainWindow());
      KeyBindingManager actions = VisualElementsFactory.createMenuBuilder(registry);
      columnNames = AppSettings.getMenuConfig().getReaportsButtons();
      List list = new ArrayList<>();
      list.add("QuantityOfProductInStoreReaport|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Raport_ilosci_towarow") + "|pierwsza");
      list.add("SellReaport|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Raport_sprzedazy") + "|pierwsza");
      list.add("InvenotryReport|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Analiza_remanentu") + "|pierwsza");
      list.add("AddCashiersReport|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Raport_wg_kasjerow") + "|pierwsza");
      list.add("HourCashReaport|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Raport_godzinowy") + "|pierwsza");
      list.add("StatisticCashiers|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Statystyki_kasjerow") + "|pierwsza");
      list.add("ProductHistory|" + UiMessages.getInstance().getString("TMiniMarketFunctions.Karta_magazynowa") + "|pierwsza");
      list.add(MenuOperation.ProductDiscountedByRulePCLReport.toString() + "|Raport u\u017cy\u0107 promocji PC-Loyalty|pierwsza");
      list.add(MenuOperation.ProductDiscountedByRuleMplReport.toString() + "|Raport u\u017cy\u0107 promocji M/platform|pierwsza");
      String[] items = (String[]) list.toArray(new String[list.size()]);
      if (columnNames == null || columnNames.length == 0 || columnNames.length < items.length) {
         columnNames = items;
         AppSettings.getMenuConfig().saveReaportsButtons(columnNames);
      }
      // Assigns and saves the built list again whatever the test above gave, so the report tree
      // always shows exactly these entries and any saved report layout is overwritten.
      columnNames = items;
      AppSettings.getMenuConfig().saveReaportsButtons(columnNames);
      MenuTree tree = VisualElementsFactory.createMenuTree(actions, registry, editable, columnNames, AppSettings.getMenuConfig().getReportsFirstLayerForPosTab(), listener);
      return new JScrollPane(tree);
   }

   /**
    * Creates a new router on each call and registers one command per operation, under the
    * lower-cased toString of a MenuOperation constant, so NewExternalDelivery is stored as
    * newexternaldelivery. OrderFromCustomerList and OrderFromCustomerListNew are registered
    * although neither menu list above has an entry for them.
    */
   public static CommandRouter buildActionRegistry(BaseMainAppFrame frm) {
      CommandRouter registry = new CommandRouter(frm);
      registry.register(new ActionCommandWithLogging(), MenuOperation.NewExternalDelivery.toString().toLowerCase());
      registry.register(new DocumentLoadAction(), MenuOperation.NewZwrotDoDostawcy.toString().toLowerCase());
      registry.register(new DocumentCAction(), MenuOperation.NewZwrotDoDostawyWewnetrznej.toString().toLowerCase());
      registry.register(new DocumentJournalAction(), MenuOperation.ZwrotDoDostawyWewnetrznejList.toString().toLowerCase());
      registry.register(new DocumentStoreAction(), MenuOperation.NewInternalDelivery.toString().toLowerCase());
      registry.register(new ExceptionHandlingCommand(), MenuOperation.NewInternalOrder.toString().toLowerCase());
      registry.register(new ReclamationHandler(), MenuOperation.ExternalDeliveryList.toString().toLowerCase());
      registry.register(new CommandHandler1001(), MenuOperation.ExternalDeliveryCorrectedList.toString().toLowerCase());
      registry.register(new CommandHandler1007(), MenuOperation.WasteCorrectedList.toString().toLowerCase());
      registry.register(new CommandHandler1005(), MenuOperation.InventoryCorrectedList.toString().toLowerCase());
      registry.register(new CommandHandler1016(), MenuOperation.ObrotOpakowaniamiCorrectedList.toString().toLowerCase());
      registry.register(new CommandHandler1(), MenuOperation.ReceiptList.toString().toLowerCase());
      registry.register(new CommandHandler13(), MenuOperation.ReceiptExternalReleaseList.toString().toLowerCase());
      registry.register(new CommandHandler14(), MenuOperation.ExternalReleaseList.toString().toLowerCase());
      registry.register(new CommandHandler15(), MenuOperation.Domestic_ReleaseList.toString().toLowerCase());
      registry.register(new DeliveryDocAction9(), MenuOperation.InvoiceForReceiptList.toString().toLowerCase());
      registry.register(new DeliveryDocAction12(), MenuOperation.ReceiptRefundInvoiceList.toString().toLowerCase());
      registry.register(new OpenScreen1020Command(), MenuOperation.PWList.toString().toLowerCase());
      registry.register(new OpenScreen1021Command(), MenuOperation.RWList.toString().toLowerCase());
      registry.register(new Option8Command(), MenuOperation.ReceiptRefundList.toString().toLowerCase());
      registry.register(new Action1002Command(), MenuOperation.InternalDeliveryCorrectedList.toString().toLowerCase());
      registry.register(new ProcessDocumentFCommand(), MenuOperation.InternalDeliveryManualCorrection.toString().toLowerCase());
      registry.register(new ProcessDocumentECommand(), MenuOperation.ExternalDeliveryCorrection.toString().toLowerCase());
      registry.register(new ShowScreenICommand(), MenuOperation.ZwrotDoDostawcyList.toString().toLowerCase());
      registry.register(new ActionFalseCommand(), MenuOperation.ExternalDeliveryListForAccept.toString().toLowerCase());
      registry.register(new ActionNCommand(), MenuOperation.ExternalDeliveryCorrectionList.toString().toLowerCase());
      registry.register(new ActionBFalseCommand(), MenuOperation.ExternalDeliveryCorrectionAcceptiation.toString().toLowerCase());
      registry.register(new ActionFalseCCommand(), MenuOperation.InternalDeliveryListForAccept.toString().toLowerCase());
      registry.register(new ActionCCommand(), MenuOperation.InternalDeliveryList.toString().toLowerCase());
      registry.register(new ActionNullTabCommand(), MenuOperation.InternalOrderList.toString().toLowerCase());
      registry.register(new ActionPCommand(), MenuOperation.InternalDeliveryCorrectionList.toString().toLowerCase());
      registry.register(new ActionBFalseDialogCommand(), MenuOperation.InternalOrderAcceptation.toString().toLowerCase());
      registry.register(new ActionCFalseCommand(), MenuOperation.ExternalOrderAcceptation.toString().toLowerCase());
      registry.register(new DocumentType1003Action(), MenuOperation.InternalorderCorrectedList.toString().toLowerCase());
      registry.register(new MenuEAction(), MenuOperation.NewReceipt.toString().toLowerCase());
      registry.register(new MenuBAction(), MenuOperation.Quit.toString().toLowerCase());
      registry.register(new MenuCAction(), MenuOperation.Break.toString().toLowerCase());
      registry.register(new MenuDAction(), MenuOperation.ChangeOperator.toString().toLowerCase());
      registry.register(new DocumentStateAction(), MenuOperation.InvenotryReport.toString().toLowerCase());
      registry.register(new DocumentQueryAction(), MenuOperation.NewInventory.toString().toLowerCase());
      registry.register(new DocumentDeleteAction(), MenuOperation.InventoryList.toString().toLowerCase());
      registry.register(new DocumentDeleteQuietAction(), MenuOperation.InventoryAcceptation.toString().toLowerCase());
      registry.register(new DocumentIndexAction(), MenuOperation.NewReclamation.toString().toLowerCase());
      registry.register(new AllStatusAction(), MenuOperation.ReclamationList.toString().toLowerCase());
      registry.register(new DocumentJAction(), MenuOperation.NewWaste.toString().toLowerCase());
      registry.register(new DocumentEditAction(), MenuOperation.WasteList.toString().toLowerCase());
      registry.register(new DocumentEditQuietAction(), MenuOperation.WasteAcceptation.toString().toLowerCase());
      registry.register(new DocumentDQuietAction(), MenuOperation.ReclamationAcceptList.toString().toLowerCase());
      registry.register(new InvoiceToReceiptAction(), MenuOperation.InvoiceForReceipt.toString().toLowerCase());
      registry.register(new ReturnToReceiptAction(), MenuOperation.ReceiptRefund.toString().toLowerCase());
      registry.register(new MenuHAction(), MenuOperation.QuantityOfProductInStoreReaport.toString().toLowerCase());
      registry.register(new MenuIAction(), MenuOperation.AddCashiersReport.toString().toLowerCase());
      registry.register(new MenuJAction(), MenuOperation.SellReaport.toString().toLowerCase());
      registry.register(new MenuKAction(), MenuOperation.HourCashReaport.toString().toLowerCase());
      registry.register(new MenuLAction(), MenuOperation.StatisticCashiers.toString().toLowerCase());
      registry.register(new PrintDocumentAction(), MenuOperation.NewInternalIssue.toString().toLowerCase());
      registry.register(new PrintReportAction(), MenuOperation.NewWydanieZewnetrzne.toString().toLowerCase());
      registry.register(new DocumentFinishAction(), MenuOperation.InternalIssueList.toString().toLowerCase());
      registry.register(new DocumentSendAction(), MenuOperation.NewObrotOpakowaniami.toString().toLowerCase());
      registry.register(new DocumentCloseAction(), MenuOperation.ObrotOpakowaniamiList.toString().toLowerCase());
      registry.register(new DocumentAction(), MenuOperation.ObrotOpakowaniamiAcceptation.toString().toLowerCase());
      registry.register(new DocumentRevertAction(), MenuOperation.WydanieZewnetrzneList.toString().toLowerCase());
      registry.register(new DocumentSyncAction(), MenuOperation.PricePlanList.toString().toLowerCase());
      registry.register(new DocumentExportAction(), MenuOperation.NewFormulaDelivery.toString().toLowerCase());
      registry.register(new DocumentImportAction(), MenuOperation.NewPrzesuniecieTowarowPrzecenionych.toString().toLowerCase());
      registry.register(new DocumentPrintAction(), MenuOperation.FormulaDeliveryList.toString().toLowerCase());
      registry.register(new DocumentPreviewAction(), MenuOperation.PrzesuniecieTowarowPrzecenionychList.toString().toLowerCase());
      registry.register(new RefreshMainWindowHandler(), MenuOperation.LabelScales.toString().toLowerCase());
      registry.register(new DocumentCancelAction(), MenuOperation.ContractLists.toString().toLowerCase());
      registry.register(new DocumentRefreshAction(), MenuOperation.NewZamowienieZewnetrzne.toString().toLowerCase());
      registry.register(new DocumentPrintAllAction(), MenuOperation.ZamowienieZewnetrzneList.toString().toLowerCase());
      registry.register(new ActiveStatusAction(), MenuOperation.ReclamationListActive.toString().toLowerCase());
      registry.register(new RejectedStatusAction(), MenuOperation.ReclamationListRejected.toString().toLowerCase());
      registry.register(new CompletedStatusAction(), MenuOperation.ReclamationListPositivelyCompleted.toString().toLowerCase());
      registry.register(new RefundStatusAction(), MenuOperation.ReclamationListToRefund.toString().toLowerCase());
      registry.register(new ShiftCloseAction(), MenuOperation.ExportDataCataloguer.toString().toLowerCase());
      registry.register(new MessageAction(), MenuOperation.ProductHistory.toString().toLowerCase());
      registry.register(new CreateTransferDocumentHandler(), MenuOperation.NewProductTransferQuick.toString().toLowerCase());
      registry.register(new ToggleFlagOffHandler(), MenuOperation.OrderFromCustomerList.toString().toLowerCase());
      registry.register(new ApplyWithoutFlagHandler(), MenuOperation.OrderFromCustomerListNew.toString().toLowerCase());
      registry.register(new CastActionHandler(), MenuOperation.InvoiceVATNew.toString().toLowerCase());
      registry.register(new DefaultCommandHandler(), MenuOperation.InvoiceVATList.toString().toLowerCase());
      registry.register(new ApplyAction(), MenuOperation.PayInPayOutList.toString().toLowerCase());
      registry.register(new ResetHandler(), MenuOperation.AllDocumentList.toString().toLowerCase());
      registry.register(new FirstMenuActionHandler(), MenuOperation.ProductDiscountedByRulePCLReport.toString().toLowerCase());
      registry.register(new SecondMenuActionHandler(), MenuOperation.ProductDiscountedByRuleMplReport.toString().toLowerCase());
      return registry;
   }

   /**
    * Replaces the delivery listener; the other setters below do the same for their own field, and
    * passing null clears the slot.
    */
   public static void setDeliveryListener(ActionListener listener) {
      MiniMarketFunctions.deliveryListener = listener;
   }

   public static void setOrderListener(ActionListener listener) {
      MiniMarketFunctions.orderListener = listener;
   }

   public static void setReturnListener(ActionListener listener) {
      MiniMarketFunctions.returnListener = listener;
   }

   public static void setCorrectionListener(ActionListener listener) {
      MiniMarketFunctions.correctionListener = listener;
   }

   /**
    * Stored in the private field that only fireRefresh reads.
    */
   public static void setRefreshListener(ActionListener listener) {
      refreshListener = listener;
   }

   public static void setReclamationListener(ActionListener listener) {
      MiniMarketFunctions.reclamationListener = listener;
   }

   public static void setWasteListener(ActionListener listener) {
      MiniMarketFunctions.wasteListener = listener;
   }

   public static void setTransferListener(ActionListener listener) {
      transferListener = listener;
   }

   public static void setReportListener(ActionListener listener) {
      MiniMarketFunctions.reportListener = listener;
   }

   public static void setAcceptListener(ActionListener listener) {
      MiniMarketFunctions.acceptListener = listener;
   }

   public static void setInventoryListener(ActionListener listener) {
      MiniMarketFunctions.inventoryListener = listener;
   }

   public static void setIssueListener(ActionListener listener) {
      MiniMarketFunctions.issueListener = listener;
   }

   public static void setContractListener(ActionListener listener) {
      contractListener = listener;
   }

   public static void setCloseListener(ActionListener listener) {
      MiniMarketFunctions.closeListener = listener;
   }

   /**
    * Calls the refresh listener with a null ActionEvent, so a listener set here must not read its
    * event; with no listener set nothing happens.
    */
   public static void fireRefresh() {
      if (refreshListener != null) {
         refreshListener.actionPerformed(null);
      }
   }

   /**
    * Opens the quick transfer panel after the CREATE_PRODUCT_TRANSFER check, the same privilege
    * createDiscountedProductTransfer uses.
    */
   public static void openProductTransfer(BaseMainAppFrame frm) {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_PRODUCT_TRANSFER, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_dokumentu_przesuniecia"))) {
         return;
      }
      frm.showTab(new QuickMarkdownTransferPanel(frm), true);
   }

   /**
    * Opens a formula editor of type code 10, optionally built from a template. A null template
    * stays null through the cast to DeliveryDocument, which createNewFormula relies on.
    */
   public static void createFormula(BaseMainAppFrame frm, ReceiptState template) throws DocumentException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_FORMULA, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_nowej_receptury"))) {
         return;
      }

      Checkable formula;
      try {
         formula = DocumentFactory2.createCorrectionDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 10, VisualElementsFactory.createFormPanel(frm, false), DocumentType7.FORMULA, (DeliveryDocument) template);
      } catch (DocumentException error) {
         throw error;
      } catch (DataException | PosOperationException error) {
         throw new DocumentException(error.getMessage(), error);
      }
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.FORMULA);
      frm.addTab(DocumentViewFactory.createTransferView(new DocumentSupplier(frm), frm, formula, true, documentOptions.columns, documentOptions.enabled), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Opens a new order copied from a template with the template's own type code. A template of
    * 1012 gets the external order view and any other code the internal order view, though both
    * paths check CREATE_EXTERNAL_ORDER.
    */
   public static void createOrderFromTemplate(BaseMainAppFrame frm, DeliveryDocument template) throws DataException, DbException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_EXTERNAL_ORDER, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_nowego_zamowienia_zewnetrznego"))) {
         return;
      }

      ReceiptState document = DocumentFactory2.createFiscalDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), template.getDocumentType(), null, VisualElementsFactory.createFormPanel(frm, false), DocumentType7.INACTIVE_RECEIPT, true, template);
      AbstractDocumentForm view;
      if (template.getDocumentType() == 1012) {
         view = DocumentViewFactory.createExternalOrderView(frm, document, true);
      } else {
         view = DocumentViewFactory.createInternalOrderView(frm, document, true);
      }
      frm.addTab(view, true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Opens a discounted product transfer of type code 1013, built through
    * createReclamationDocument with the PRZESUNIECIE_TOAWRU_PRZECENIONEGO kind and texts.
    */
   public static void createDiscountedProductTransfer(BaseMainAppFrame frm) throws DataException, PosOperationException {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_PRODUCT_TRANSFER, UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_dokumentu_przesuniecia"))) {
         return;
      }

      ReceiptState document = DocumentFactory2.createReclamationDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), 1013, VisualElementsFactory.createFormPanel(frm, false), DocumentType7.PRZESUNIECIE_TOAWRU_PRZECENIONEGO);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.PRZESUNIECIE_TOAWRU_PRZECENIONEGO);
      frm.addTab(DocumentViewFactory.createPackagedView(frm, document, true, documentOptions.columns, documentOptions.enabled), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Starts a formula without a template.
    */
   public static void createNewFormula(BaseMainAppFrame frm) throws DocumentException {
      createFormula(frm, (ReceiptState) null);
   }

   /**
    * Shows the given lines in a row panel created with 10 and returns the row the model reports as
    * selected once showTab returns.
    */
   public static LineItem selectOption(PosWindow frame, LineItem[] options) {
      DocumentLinesTableModel selector = new DocumentLinesTableModel(frame, options);
      frame.showTab(AppSettings.getInstance().createRowPanel(selector, 10, frame, true), true);
      return selector.getSelectedRow();
   }

   /**
    * Same pattern with a formula model; the result is whatever the model holds as selected once
    * showTab returns.
    */
   static ItemLine selectItem(BaseMainAppFrame frm) {
      FormulaTableModel selector = new FormulaTableModel(frm);
      frm.showTab(AppSettings.getInstance().createRowPanel(selector, 10, frm, true), true);
      return selector.getSelected();
   }

   /**
    * Reads the sale settings of a document type and returns its texts and obligatory-comment flag.
    * Example: Texts ["Damaged", "Expired"] with CommentObligatory true give two texts and true;
    * without CommentObligatory the flag stays false.
    */
   public static DocumentOptions loadDocumentTexts(DocumentType7 documentType) {
      DocumentOptions documentOptions = new DocumentOptions(new MiniMarketFunctions());
      String[] defaultTexts = new String[0];
      boolean commentObligatory = false;
      String[] texts;
      try {
         FieldAccessor settings = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().findSale(documentType);
         // Each Texts item is cast to String, so the list must hold only strings.
         ValueList3 textList = settings.getList("Texts");
         texts = new String[textList.size()];
         for (int i = 0; i < textList.size(); i++) {
            texts[i] = (String) textList.getItem(i);
         }
         if (settings.contains("CommentObligatory")) {
            commentObligatory = settings.getBoolean("CommentObligatory");
         }
      } catch (DataException | ShiftException error) {
         texts = new String[0];
         commentObligatory = false;
      }
      // The texts go into the field named columns and the flag into enabled; the create and open
      // methods pass these two on as view arguments.
      documentOptions.columns = texts;
      documentOptions.enabled = commentObligatory;
      return documentOptions;
   }

   /**
    * Scans a document's Descriptions and, for each entry of Type 25 whose description is "1",
    * calls clearItem with the document's docid, so several matching entries call it several times.
    * Any exception is printed and ends the scan.
    */
   public static void checkDescriptions(FieldAccessor document) {
      try {
         if (document.contains("Descriptions")) {
            ValueList3 descriptions = document.getList("Descriptions");
            for (int i = 0; i < descriptions.size(); i++) {
               FieldAccessor description = (FieldAccessor) descriptions.getItem(i);
               if (description.getInteger("Type").intValue() == 25 && description.getString("description").equals("1")) {
                  pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().clearItem(document.getId("docid"));
               }
            }
         }
      } catch (Exception error) {
         error.printStackTrace();
      }
   }

   /**
    * Opens a VAT invoice editor after its privilege check. The tab goes to the main window, while
    * errors are shown on the given frame.
    */
   public static void createVatInvoice(BaseMainAppFrame frame) {
      if (!ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController.CREATE_VAT_INVOICE, "Wystawianie faktury VAT")) {
         return;
      }

      try {
         VatInvoiceDocument invoice = DocumentFactory2.createInactiveReceiptDocument((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), VisualElementsFactory.createFormPanel(ApplicationContext.getMainWindow(), false), null, null);
         // The payment context is the default currency of a PAY_IN cash document created just for
         // this lookup.
         SaleItemView paymentContext = pl.com.galnolix.pcpos7.application.main.PosServices.createCashDocument(DocumentType7.PAY_IN, pl.com.galnolix.pcpos7.application.main.MainApplication.getCashierEventSource(), ApplicationContext.getSettings().getSaleOptions(), false, false).getDefaultCurrency();
         AbstractDocumentForm view = DocumentViewFactory.createVatInvoiceView(ApplicationContext.getMainWindow(), invoice, paymentContext);
         ApplicationContext.getMainWindow().addTab(view, true);
      } catch (Exception error) {
         error.printStackTrace();
         frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
      }
   }

   /**
    * Opens a stored external delivery. The record is copied into a mutable struct so
    * mergeDeliveryCorrection can rewrite its items before the document is rebuilt from it.
    */
   public static void openExternalDeliveryDocument(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DocumentException, DbException, DataException, DetailedException {
      FieldStruct document = DataUtils.toMutable(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null));
      checkDescriptions(document);
      // Finds a linked group 1008 correction, if any, and merges its quantities into the items; a
      // non-null result switches the view into its correction mode.
      FieldAccessor correction = mergeDeliveryCorrection(document, null);
      ReceiptState receiptDocument = DocumentFactory2.createDocumentFromQuery(document, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
      checkDescriptions(document);
      boolean showPriceOnDocument = pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.VIEW_DELIVERY_VALUES) == AvailabilityStatus.AVAILABLE;
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.EXTERNAL_DELIVERY);
      boolean hasCorrection = false;
      if (correction != null) {
         hasCorrection = true;
      }
      frm.addTab(DocumentViewFactory.createViewWithTableAndFlags(frm, receiptDocument, false, showPriceOnDocument, hasCorrection, documentOptions.columns, documentOptions.enabled), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Prints a stored external delivery with the same correction merge as
    * openExternalDeliveryDocument, so the table layout follows the same hasCorrection choice;
    * checkDescriptions is not run here.
    */
   public static void printExternalDelivery(Value2 documentId) throws DatabaseException, DocumentException, PrintException, DbException, DataException, DetailedException {
      FieldStruct document = DataUtils.toMutable(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null));
      FieldAccessor correction = mergeDeliveryCorrection(document, null);
      ReceiptState receiptDocument = DocumentFactory2.createDocumentFromQuery(document, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
      boolean showPriceOnDocument = pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.VIEW_DELIVERY_VALUES) == AvailabilityStatus.AVAILABLE;
      boolean hasCorrection = false;
      if (correction != null) {
         hasCorrection = true;
      }
      receiptDocument.print(DeliveryDocumentFactory2.createExternalDelivery(DocumentViewFactory.createTableForMode(hasCorrection), receiptDocument, showPriceOnDocument, hasCorrection), createPrintProgress());
   }

   /**
    * Merges a delivery correction into a document's items. The first DocumentTable entry with type
    * 1 and typeconnecteddocument 1008 is loaded and replaces the passed correction; without such
    * an entry the passed value, null included, is kept. The result tells callers whether a
    * correction applied.
    */
   public static FieldAccessor mergeDeliveryCorrection(FieldStruct document, FieldAccessor correction) throws DatabaseException, DataException, DetailedException, DbException {
      if (document.contains("DocumentTable") && document.getList("DocumentTable") != null) {
         ValueList3 connectedDocuments = document.getList("DocumentTable");
         for (int i = 0; i < connectedDocuments.size(); i++) {
            FieldAccessor connected = (FieldAccessor) connectedDocuments.getItem(i);
            if (connected.contains("type") && connected.contains("typeconnecteddocument") && connected.getInteger("type").intValue() == 1 && connected.getInteger("typeconnecteddocument").intValue() == 1008) {
               correction = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(connected.getId("docid"), (EventQueueCallback) null);
               break;
            }
         }
      }
      // Merging runs only for a correction whose DocumentType is 1008. Each item's
      // DeliveryCorrectionQuantity starts at its own correcteddeliveryquantity and is replaced by
      // the first correction item with the same productid. Example: items A at 10 and B at 5 with
      // a correction holding B at 4 give A 10 and B 4.
      if (correction != null && correction.contains("DocumentType") && correction.getInteger("DocumentType").intValue() == 1008) {
         ValueList3 items = document.getList("DocItems");
         ValueList3 correctionItems = correction.getList("DocItems");
         StructValue mergedItems = new StructValue(DataType4.STRUCT);
         for (int i = 0; i < items.size(); i++) {
            FieldStruct item = DataUtils.toMutable((FieldAccessor) items.getItem(i));
            item.set("DeliveryCorrectionQuantity", item.getBigDecimal("correcteddeliveryquantity"));
            for (int j = 0; j < correctionItems.size(); j++) {
               FieldAccessor correctionItem = (FieldAccessor) correctionItems.getItem(j);
               if (item.getId("productid").compareTo(correctionItem.getId("productid")) == 0) {
                  item.set("DeliveryCorrectionQuantity", correctionItem.getBigDecimal("correcteddeliveryquantity"));
                  break;
               }
            }
            mergedItems.add(item);
         }
         // The merged items replace DocItems in the caller's struct, so the change is visible
         // after return.
         document.set("DocItems", mergedItems);
      }
      return correction;
   }

   /**
    * Opens a stored internal delivery in the sales view with both edit flags false and the
    * INTERNAL_DELIVERY texts.
    */
   public static void openInternalDeliveryDocument(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DataException, DbException {
      FieldAccessor document = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null);
      checkDescriptions(document);
      ReceiptState receiptDocument = DocumentFactory2.createDocumentFromQuery(document, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.INTERNAL_DELIVERY);
      frm.addTab(DocumentViewFactory.createSalesView(frm, receiptDocument, false, documentOptions.columns, documentOptions.enabled, false), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Prints a stored internal delivery with a correction-note layout keyed by code1002With1004.
    */
   public static void printInternalDelivery(Value2 documentId) throws DatabaseException, DataException, PrintException, DbException {
      DocumentFactory2.createDocumentFromQuery(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null), (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT)
            .print(DeliveryDocumentFactory2.createCorrectionNote(new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1002With1004)), createPrintProgress());
   }

   /**
    * Opens a stored return to supplier in the createViewWithTexts view with the edit flag false
    * and the ZWROT_DO_DOSTAWCY texts.
    */
   public static void openReturnToSupplierDocument(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DataException, DbException {
      FieldAccessor document = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null);
      checkDescriptions(document);
      ReceiptState receiptDocument = DocumentFactory2.createDocumentFromQuery(document, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.ZWROT_DO_DOSTAWCY);
      frm.addTab(DocumentViewFactory.createViewWithTexts(frm, receiptDocument, false, documentOptions.columns, documentOptions.enabled), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Opens a stored internal return in the print view; checkDescriptions is not run for it.
    */
   public static void openInternalReturnDocument(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DataException, DbException {
      ReceiptState receiptDocument = DocumentFactory2.createDocumentFromQuery(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null), (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.ZWROT_DO_DOSTAWCY);
      frm.addTab(DocumentViewFactory.createPrintView(frm, receiptDocument, false, documentOptions.columns, documentOptions.enabled, false), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Opens a stored waste document in the grouped product view with the WASTE texts.
    */
   public static void openWasteDocument(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DataException, DbException {
      FieldAccessor document = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null);
      checkDescriptions(document);
      ReceiptState receiptDocument = DocumentFactory2.createDocumentFromQuery(document, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.WASTE);
      frm.addTab(DocumentViewFactory.createGroupedProductView(frm, receiptDocument, false, false, documentOptions.columns, documentOptions.enabled), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Prints a stored waste document with a waybill layout keyed by code1007.
    */
   public static void printWaste(Value2 documentId) throws DatabaseException, DataException, PrintException, DbException {
      ReceiptState receiptDocument = DocumentFactory2.createDocumentFromQuery(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null), (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
      receiptDocument.print(DeliveryDocumentFactory2.createWaybill(receiptDocument, new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1007)), createPrintProgress());
   }

   /**
    * Opens a stored inventory with two progress panels, one while the record loads and one while
    * createDocumentWithStockUpdate builds the editor. The new tab is not selected afterwards.
    */
   public static void openInventoryDocument(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DataException, DbException {
      EventQueueCallback progress = frm.createPanel(UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_remanentu_z_bazy"), 0, true, true, false, true);
      progress.log(MessageSeverity.INFO, UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dokumentu_z_bazy"));
      progress.setTitle2(UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dokumentu_z_bazy"));
      FieldAccessor document = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, progress);
      checkDescriptions(document);
      // A second panel with the same title reports the editor build step separately from the load.
      EventQueueCallback editorProgress = frm.createPanel(UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_remanentu_z_bazy"), 0, true, true, false, true);
      editorProgress.setDescription(UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_edytora_dokumentu"));
      frm.addTab(DocumentViewFactory.createInventoryView(frm, DocumentFactory2.createDocumentWithStockUpdate(document, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), editorProgress), false, false), true);
   }

   /**
    * Loads and prints a stored inventory; printing reports to the editor progress panel instead of
    * a fresh createPrintProgress panel.
    */
   public static void printInventory(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DataException, PrintException, DbException {
      EventQueueCallback progress = frm.createPanel(UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_remanentu_z_bazy"), 0, true, true, false, true);
      progress.log(MessageSeverity.INFO, UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dokumentu_z_bazy"));
      progress.setTitle2(UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dokumentu_z_bazy"));
      FieldAccessor document = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, progress);
      EventQueueCallback editorProgress = frm.createPanel(UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_remanentu_z_bazy"), 0, true, true, false, true);
      editorProgress.setDescription(UiMessages.getInstance().getString("TMiniMarketFunctions.Tworzenie_edytora_dokumentu"));
      DocumentView inventory = DocumentFactory2.createDocumentWithStockUpdate(document, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), editorProgress);
      inventory.print(DeliveryDocumentFactory2.createPrintDocument(inventory, new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1005One)), editorProgress);
   }

   /**
    * The loaded record is used only for checkDescriptions; the editor itself comes from
    * createDocumentWithOrder with the id, the EXTERNAL_RELEASE kind and the local document
    * defaults.
    */
   public static void openExternalDeliveryCorrectionDocument(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DataException, DbException {
      FieldAccessor document = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null);
      checkDescriptions(document);
      ReceiptState receiptDocument = DocumentFactory2.createDocumentWithOrder(documentId, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.EXTERNAL_RELEASE, pl.com.galnolix.pcpos7.application.main.MainApplication.getLocalSettings().getDocumentDefaults());
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.INTERNAL_DELIVERY_CORRECTION);
      frm.addTab(DocumentViewFactory.createOrderView(frm, receiptDocument, false, documentOptions.columns, documentOptions.enabled, false), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Prints a stored external delivery correction from the same createDocumentWithOrder call, with
    * a stock document layout keyed by code1008.
    */
   public static void printExternalDeliveryCorrection(Value2 documentId) throws DatabaseException, DataException, PrintException, DbException {
      ReceiptState receiptDocument = DocumentFactory2.createDocumentWithOrder(documentId, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.EXTERNAL_RELEASE, pl.com.galnolix.pcpos7.application.main.MainApplication.getLocalSettings().getDocumentDefaults());
      receiptDocument.print(DeliveryDocumentFactory2.createStockDocument(receiptDocument, false, false, new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1008)), createPrintProgress());
   }

   /**
    * Opens a stored internal delivery correction. Its texts are read inline rather than through
    * loadDocumentTexts, so any exception, not only DataException or ShiftException, yields no
    * texts and false.
    */
   public static void openInternalDeliveryCorrectionDocument(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DataException, DbException {
      FieldAccessor document = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null);
      checkDescriptions(document);
      ReceiptState receiptDocument = DocumentFactory2.createDocumentWithOrder(documentId, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INTERNAL_DELIVERY_CORRECTION, pl.com.galnolix.pcpos7.application.main.MainApplication.getLocalSettings().getDocumentDefaults());
      String[] texts = new String[0];
      boolean commentObligatory = false;
      try {
         FieldAccessor settings = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.INTERNAL_DELIVERY_CORRECTION);
         ValueList3 textList = settings.getList("Texts");
         texts = new String[textList.size()];
         for (int i = 0; i < textList.size(); i++) {
            texts[i] = (String) textList.getItem(i);
         }
         if (settings.contains("CommentObligatory")) {
            commentObligatory = settings.getBoolean("CommentObligatory");
         }
      } catch (Exception error) {
         // settings that cannot be read leave the defaults in place
      }
      frm.addTab(DocumentViewFactory.createViewWithOptionalTexts(frm, receiptDocument, false, texts, commentObligatory, false, null, false), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Prints a stored internal delivery correction with a purchase document layout around a
    * secondary table built with true.
    */
   public static void printInternalDeliveryCorrection(Value2 documentId) throws DatabaseException, DataException, PrintException, DbException {
      DocumentFactory2.createDocumentWithOrder(documentId, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INTERNAL_DELIVERY_CORRECTION, pl.com.galnolix.pcpos7.application.main.MainApplication.getLocalSettings().getDocumentDefaults())
            .print(DeliveryDocumentFactory2.createPurchaseDocument(false, false, DocumentViewFactory.createSecondaryTable(true)), createPrintProgress());
   }

   /**
    * Opens a stored internal order in the internal order view with the edit flag false.
    */
   public static void openInternalOrderDocument(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DataException, DbException {
      FieldAccessor document = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null);
      checkDescriptions(document);
      frm.addTab(DocumentViewFactory.createInternalOrderView(frm, DocumentFactory2.createDocumentFromQuery(document, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT), false), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Prints a stored internal order with a transfer order layout keyed by code1003.
    */
   public static void printInternalOrder(Value2 documentId) throws DatabaseException, DataException, PrintException, DbException {
      DocumentFactory2.createDocumentFromQuery(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null), (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT)
            .print(DeliveryDocumentFactory2.createTransferOrder(new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1003)), createPrintProgress());
   }

   /**
    * Opens a stored external order in the external order view with the edit flag false.
    */
   public static void openExternalOrderDocument(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DataException, DbException {
      FieldAccessor document = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null);
      checkDescriptions(document);
      frm.addTab(DocumentViewFactory.createExternalOrderView(frm, DocumentFactory2.createDocumentFromQuery(document, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT), false), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Prints a stored external order with a dispatch note layout keyed by code1012.
    */
   public static void printExternalOrder(Value2 documentId) throws DatabaseException, DataException, PrintException, DbException {
      DocumentFactory2.createDocumentFromQuery(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null), (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT)
            .print(DeliveryDocumentFactory2.createDispatchNote(new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1012)), createPrintProgress());
   }

   /**
    * Opens a stored internal issue in the issue view with the edit flag false and null as last
    * argument.
    */
   public static void openInternalIssueDocument(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DataException, DbException {
      FieldAccessor document = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null);
      checkDescriptions(document);
      frm.addTab(DocumentViewFactory.createIssueView(frm, DocumentFactory2.createDocumentFromQuery(document, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT), false, null), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Prints a stored internal issue with a layout keyed by code1009.
    */
   public static void printInternalIssue(Value2 documentId) throws DatabaseException, DataException, PrintException, DbException {
      DocumentFactory2.createDocumentFromQuery(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null), (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT)
            .print(DeliveryDocumentFactory2.createProformaInvoice(new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1009)), createPrintProgress());
   }

   /**
    * Opens a stored external issue with the EXTERNAL_ISSUE texts and the edit flag false.
    */
   public static void openExternalIssueDocument(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DataException, DbException {
      FieldAccessor document = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null);
      checkDescriptions(document);
      ReceiptState receiptDocument = DocumentFactory2.createDocumentFromQuery(document, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.EXTERNAL_ISSUE);
      frm.addTab(DocumentViewFactory.createExternalIssueView(frm, receiptDocument, false, documentOptions.columns, documentOptions.enabled), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Prints a stored external issue with a layout keyed by code1015.
    */
   public static void printExternalIssue(Value2 documentId) throws DatabaseException, DataException, PrintException, DbException {
      DocumentFactory2.createDocumentFromQuery(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null), (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT)
            .print(DeliveryDocumentFactory2.createAdvanceDocument(new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code1015)), createPrintProgress());
   }

   /**
    * Opens a customer order from a record. With importParts the document is saved, its parts are
    * pulled from the sync store and imported one by one, and it is reloaded from the database;
    * otherwise the record is shown as given.
    */
   public static void openCustomerOrder(FieldAccessor order, BaseMainAppFrame frm, boolean importParts) throws DataException, DbException {
      ReceiptState document = DocumentFactory2.createDocumentFromQuery(order, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
      // A type 35 document with status 0 is turned into type 33 before anything else.
      if (document.getDocumentType() == 35 && document.getStatus() == 0) {
         document.setDocumentType(33);
      }
      OrderSyncStore syncStore = pl.com.galnolix.pcpos7.application.main.MainApplication.getOrderSyncStore();
      if (importParts) {
         try {
            // Saving first gives the document the id the sync store is keyed by.
            document.save();
            Value2 documentId = document.getId();
            int finished = 0;
            // Resume point: a stored last part of 3 restarts at 4, and -1, written after a
            // finished import, restarts at 0.
            int lastPart = syncStore.getLastPart(documentId);
            // -2 marks an order whose parts were never imported
            int part = lastPart == -2 ? 0 : lastPart + 1;
            // Starts at -1 and then carries the highest ReceiptItemId of the previous part into
            // the next loadPart call.
            int lastItemId = -1;
            while (finished == 0) {
               FieldAccessor partRecord = syncStore.loadPart(documentId, part, lastItemId, false);
               lastItemId = findMaxReceiptItemId(partRecord.getList("DocItems"));
               FieldAccessor imported = pl.com.galnolix.pcpos7.application.main.RemoteOrderService.importOrderPart(partRecord, pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getOrderContext(), frm.createPanel("Trwa wyszukiwanie zam\u00f3wienia", 500, true, false, false, true));
               // An Abort reply leaves the loop without finishing or recording the part, but the
               // reload after the loop still runs.
               if (imported.contains("Abort") && imported.getBoolean("Abort")) {
                  break;
               }
               if (part == 0) {
                  String docId = "";
                  if (imported.contains("docid")) {
                     imported.getString("docid");
                  } else {
                     partRecord.getString("docid");
                  }
               }
               // A part ends the import unless it has LastPart set to false; a part without
               // LastPart counts as last. Example: part 0 with LastPart false is saved and
               // recorded as 0, then part 1 with LastPart true finishes the sync and records -1.
               finished = partRecord.contains("LastPart") && !partRecord.getBoolean("LastPart").booleanValue() ? 0 : 1;
               if (finished != 0) {
                  syncStore.finish(documentId);
                  syncStore.setLastPart(documentId, -1);
               } else {
                  syncStore.savePart(document.getId(), imported);
                  syncStore.setLastPart(documentId, part);
               }
               part++;
            }
            // If any step in the import block throws, the error is printed and shown. The tab still
            // opens with the document built before the import.
            order = ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null);
            // The reloaded record also replaced order, so the pending check below reads the
            // imported state.
            document = DocumentFactory2.createDocumentFromQuery(order, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
         } catch (Exception error) {
            error.printStackTrace();
            frm.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), error.getMessage(), error);
         }
      }
      try {
         // IsPending of 1 marks the document pending; a missing key or other value leaves it as
         // built, and read errors are only printed.
         if (order.contains("IsPending") && order.getInteger("IsPending").intValue() == 1) {
            document.setPending(true);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }
      boolean editable = false;
      try {
         // Editable in three cases: a type 33 order of origin 0 with auto reserve on and
         // attributes 126 and 139 unset; a type 35 order with status 0; or an origin 1 document
         // with status 0. The && clauses bind before ||, so the null check guards only the first
         // case.
         if (document != null && document.getDocumentType() == 33 && document.getOrigin() == 0 && pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getOrderSettings().isAutoReserve() && document.getAttribute(126) == null && document.getAttribute(139) == null || document.getDocumentType() == 35 && document.getStatus() == 0 || document.getOrigin() == 1 && document.getStatus() == 0) {
            editable = true;
         }
      } catch (Exception error) {
         error.printStackTrace();
      }
      // Shown without configured texts and with the code33 settings key; editable comes from the
      // test above.
      frm.addTab(DocumentViewFactory.createTableView(frm, document, new String[0], false, new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code33), false, editable), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Returns the largest ReceiptItemId in the list, or -1 for a null or empty list. Ids that fail
    * to convert are printed and skipped. Example: ids 3, 7 and 5 give 7; the backward order does
    * not change the result.
    */
   private static int findMaxReceiptItemId(ValueList3 items) {
      int maxId = -1;
      UdrIdFactory codec = UdrIdFactoryProvider.create();
      if (items != null) {
         for (int i = items.size() - 1; i >= 0; i--) {
            FieldAccessor item = (FieldAccessor) items.getItem(i);
            try {
               int itemId = codec.toInt(item.getId("ReceiptItemId"));
               if (itemId > maxId) {
                  maxId = itemId;
               }
            } catch (DataException error) {
               error.printStackTrace();
            }
         }
      }
      return maxId;
   }

   /**
    * Prints a stored customer order with a layout keyed by code33.
    */
   public static void printCustomerOrder(Value2 documentId) throws DatabaseException, DataException, PrintException, DbException {
      DocumentFactory2.createDocumentFromQuery(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null), (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT)
            .print(DeliveryDocumentFactory2.createInventoryDocument(new DocumentListSetting(pl.com.galnolix.pos72db.RecordTypeCodes.code33)), createPrintProgress());
   }

   /**
    * Opens a stored receipt in the product view with both flags false and the RECEIPT texts.
    */
   public static void openReceiptDocument(Value2 documentId, BaseMainAppFrame frm) throws DatabaseException, DataException, DbException {
      ReceiptState receiptDocument = DocumentFactory2.createDocumentFromQuery(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null), (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.RECEIPT);
      frm.addTab(DocumentViewFactory.createProductView(frm, receiptDocument, false, false, documentOptions.columns, documentOptions.enabled), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Shows a read-only preview of a stored transaction. The first int of the id is looked up with
    * the document type to find the latest id, and the preview is marked last only when that id is
    * not null and equals the given one.
    */
   public static void showDocumentPreview(BaseMainAppFrame frame, Value2 documentId, int documentType) throws ShiftException, DataException, VatRateException {
      int numericId = UdrIdFactoryProvider.create().getIntArray(documentId)[0];
      Value2 lastDocumentId = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getLineKey(numericId, documentType);
      boolean isLast = false;
      if (!lastDocumentId.isNull() && documentId.compareTo(lastDocumentId) == 0) {
         isLast = true;
      }
      Receipt5 documentData = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getLineState(documentId, false);
      // Both amounts are passed as zero, and the fiscal state comes from the loaded data.
      SaleReceipt previewModel = ReceiptFactory.create(documentData, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, documentType, documentData.isFiscalized(), isLast);
      frame.showTab(ApplicationContext.getInstance().createTransactionHistoryView(frame, previewModel, true, null, true), true);
   }

   /**
    * Opens a stored internal delivery in the split product view with the INTERNAL_DELIVERY texts.
    */
   public static void openInternalDeliveryPreview(BaseMainAppFrame frm, Value2 documentId) throws DatabaseException, DataException, DbException {
      ReceiptState receiptDocument = DocumentFactory2.createDocumentFromQuery(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null), (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
      DocumentOptions documentOptions = loadDocumentTexts(DocumentType7.INTERNAL_DELIVERY);
      frm.addTab(DocumentViewFactory.createSplitProductView(frm, receiptDocument, false, false, documentOptions.columns, documentOptions.enabled), true);
      if (frm.getTabCount() > 0) {
         frm.selectTab(frm.getTabCount() - 1);
      }
   }

   /**
    * Creates a new progress panel on each print, from the application settings rather than from a
    * frame.
    */
   private static EventQueueCallback createPrintProgress() {
      return AppSettings.getAppSettings().createPanel("Wydruk", 100, true, false, false, false);
   }

   /**
    * Asks the database to build a group 1004 document from the given source with an empty struct
    * as extra data. A DbException is printed and not rethrown, so only DataException and
    * DetailedException reach the caller.
    */
   public static void createInternalDeliveryDiscrepancy(Value2 documentId) throws DataException, DetailedException {
      try {
         ((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).createDocumentFromSource(documentId, null, null, new StructValue(DataType4.STRUCT), 1004);
      } catch (DbException error) {
         error.printStackTrace();
      }
   }
}
