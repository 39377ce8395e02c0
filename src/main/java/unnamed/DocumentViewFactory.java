/*
 * Builds the document editing forms and the column specifications that their tables and document
 * lists display. Each create method links several objects into one AbstractDocumentForm subclass:
 * a number store or line source, a document type object from a factory, a CommandRouter, a
 * KeyBindingManager and a document menu. Menu settings, the session holder and the database are
 * read through static accessors at call time. The get...ColumnSpecs methods map a numeric document
 * type code to an array of slash-joined entries, with labels looked up in DeliveryMessages2 on
 * every call. mergeColumnDefinitions reconciles a stored column tree with a freshly built one.
 * loadDocumentTexts reads per-type comment texts and the comment-obligatory flag from the database
 * for some of the views.
 */
package unnamed;

import java.util.ArrayList;
import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pos72db.RecordTypeCodes;

/**
 * The class has no fields, so calls share nothing except what the static accessors return. Every
 * create call builds its own router, key binding manager, menu and EnabledCheck. Two views made
 * for the same parent frame therefore never share a CommandRouter or a KeyBindingManager object.
 */
public class DocumentViewFactory {

    /**
     * Here obligatory does two jobs. It chooses the line source through createTableForMode, and it
     * is also passed to createExternalDelivery, so the store and the document type are always
     * built from the same flag value. editable, texts and enabled go only to the editor.
     * commentRequired goes only to the document type factory.
     */
    public static AbstractDocumentForm createViewWithTableAndFlags(BaseMainAppFrame parent, ReceiptState documentType, boolean editable, boolean commentRequired,
            boolean obligatory, String[] texts, boolean enabled) {
        // The store chosen here is the first argument of createExternalDelivery and the last
        // argument of ExternalDeliveryEditor. The document type object and the editor therefore
        // receive one and the same LineSource instance. Building a second store for the editor
        // would give the two objects different stores.
        LineSource enabled1 = createTableForMode(obligatory);
        // documentType is handed to the factory here and again to the editor below, so both
        // receive the same ReceiptState object rather than separate copies made in this method.
        DeliveryDocumentType create = DeliveryDocumentFactory2.createExternalDelivery(enabled1, documentType, commentRequired, obligatory);
        // A fresh router is built for this parent on every call. The same router object then goes
        // both into createMenuBuilder and into createDocumentMenu, so the key bindings and the
        // document menu are built around one router.
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        // The builder has to exist before createDocumentMenu is called, because the menu is made
        // from it. The same builder is also passed to the editor after the EnabledCheck.
        // Reordering these lines so the menu comes first would not compile.
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        // The button list is read from the menu configuration at call time, not cached in this
        // class, so a changed configuration shows in the next view built. It becomes the columns
        // argument of createDocumentMenu.
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();

        // The menu is built while the constructor arguments are evaluated, from the builder, the
        // router, the buttons, the two first-layer settings for the POS tab and for the menu, and
        // the session holder. Font settings are also derived from the menu configuration here. The
        // argument order after menuBuilder is texts, enabled, then the store; mixing the two flag
        // positions would compile silently.
        return new ExternalDeliveryEditor(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), documentType, editable,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor, columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts, enabled, enabled1);
    }

    /**
     * Unlike the flag-driven variant, this view always uses a store for code1010One and builds its
     * type with createDeliveryNote from that store alone. documentType, editable, texts and
     * enabled flow unchanged into ReturnToSupplierEditor.
     */
    public static AbstractDocumentForm createViewWithTexts(BaseMainAppFrame parent, ReceiptState documentType, boolean editable,
            String[] texts, boolean enabled) {
        // The store is created before the document type because createDeliveryNote takes it as its
        // only argument. The same instance is passed last to the editor, so the type object and
        // the editor hold one store between them.
        DocumentNumberStore enabled1 = new DocumentNumberStore(RecordTypeCodes.code1010One);
        DeliveryDocumentType create = DeliveryDocumentFactory2.createDeliveryNote(enabled1);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();
        
        // ReturnToSupplierEditor takes the same argument sequence as ExternalDeliveryEditor above.
        // The only difference is that enabled1 here is the fixed code1010One store, not a source
        // chosen from a flag.
        return new ReturnToSupplierEditor(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), documentType, editable,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor, columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts, enabled, enabled1);
    }

    /**
     * Takes gridBarcodeUsed and textsEnabled instead of a single enabled flag. It also adds a
     * literal true just before the store, so InternalDeliveryReturnEditor receives one more
     * boolean than the editors built by the neighbouring methods.
     */
    public static AbstractDocumentForm createPrintView(BaseMainAppFrame parent, ReceiptState documentType, boolean editable,
            String[] texts, boolean gridBarcodeUsed, boolean textsEnabled) {
        // Uses the code1010Zero store, against code1010One in createViewWithTexts. The two views
        // differ in this code and in the type factory they call: createReturnNote here and
        // createDeliveryNote there.
        DocumentNumberStore enabled = new DocumentNumberStore(RecordTypeCodes.code1010Zero);
        DeliveryDocumentType create = DeliveryDocumentFactory2.createReturnNote(enabled);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();
        // documentType is cast to DeliveryDocument among the constructor arguments, so callers
        // must pass a DeliveryDocument. Any other ReceiptState throws ClassCastException before
        // createDocumentMenu runs and before the editor is built. The cast has no effect on the
        // store, which is already made.
        return new InternalDeliveryReturnEditor(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), (DeliveryDocument) documentType, editable,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts, gridBarcodeUsed, textsEnabled, true, enabled);
    }

    /**
     * The simplest variant: no number store, no texts and no flags beyond editable.
     * DeliveryDocumentEditor2 receives only the arguments that every view shares, ending with the
     * EnabledCheck and the key binding manager.
     */
    public static AbstractDocumentForm createBasicView(BaseMainAppFrame parent, ReceiptState documentType, boolean editable) {
        // createDefaultDocument takes no arguments, so nothing in this method links the document
        // type to a DocumentNumberStore, unlike most of the other create methods.
        DeliveryDocumentType create = DeliveryDocumentFactory2.createDefaultDocument();
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();
        return new DeliveryDocumentEditor2(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), documentType, editable,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor, columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder);
    }

    /**
     * singleMode and c6 both choose the line source and are passed to createPurchaseDocument.
     * viewTabs, c4, purchaseVatRates and k6 pass straight through to
     * InternalDeliveryCorrectionView, together with the compact-layout flag read in this method.
     * singleMode also fills the slot where other editors receive editable.
     */
    public static AbstractDocumentForm createViewWithOptionalTexts(BaseMainAppFrame parent, ReceiptState state, boolean singleMode, String[] viewTabs,
            boolean c4, boolean c6, String[] purchaseVatRates, boolean k6) {
        // The condition is false only for singleMode=true with c6=false, which gives the
        // code1002Active store. The other three combinations give code1004. Example:
        // singleMode=false and c6=false evaluates to false || true = true, so the code1004 store
        // is built.
        LineSource enabled = createSecondaryTable(c6 || !singleMode);
        // The store from the line above is passed here and again as the editor's last argument, so
        // the purchase document type and the view share the one instance.
        DeliveryDocumentType create = DeliveryDocumentFactory2.createPurchaseDocument(singleMode, c6, enabled);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();
        // The compact-layout setting is read once from ApplicationContext when the view is built
        // and reaches the view as p6. A later change to the setting does not alter the value
        // passed in this call.
        boolean p6 = ApplicationContext.getSettings().isCompactLayout();
        // After menuBuilder the order is viewTabs, c4, p6, c6, purchaseVatRates, k6, then the line
        // source. Swapping any of the four booleans c4, p6, c6 and k6 still compiles, so keep this
        // order in step with the constructor whenever either side changes.
        return new InternalDeliveryCorrectionView(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), state, singleMode,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor, columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, viewTabs, c4, p6, c6, purchaseVatRates, k6, enabled);
    }

    /**
     * Like createViewWithOptionalTexts, this view chooses its line source from singleMode and c6.
     * It then builds a stock document type, which also receives the ReceiptState, and passes c6,
     * viewTabs and c4 on to DeliveryDocumentEditor3.
     */
    public static AbstractDocumentForm createOrderView(BaseMainAppFrame parent, ReceiptState state, boolean singleMode, String[] viewTabs,
            boolean c4, boolean c6) {
        // Java binds && before ||, so this reads c6 || (!singleMode && !c6). It is true exactly
        // when c6 is true or singleMode is false, the same truth table as in
        // createViewWithOptionalTexts. singleMode=true with c6=false gives the code1001Active
        // store; every other combination gives code1008.
        LineSource enabled = createTertiaryTable(c6 || !singleMode && !c6);
        // createStockDocument receives state, singleMode and c6 as well as the store, while the
        // purchase variant above receives no state. The store object is reused as the editor's
        // last argument.
        DeliveryDocumentType create = DeliveryDocumentFactory2.createStockDocument(state, singleMode, c6, enabled);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();

        // DeliveryDocumentEditor3 takes c6 before viewTabs and c4, which is a different order from
        // InternalDeliveryCorrectionView. Check each constructor separately when adding
        // parameters.
        return new DeliveryDocumentEditor3(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), state, singleMode,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, c6, viewTabs, c4, enabled);
    }

    /**
     * createDocuments fills the slot that other views use for editable. editable itself is
     * consumed by createCustomDocument and is not given to the panel. The cash box state is passed
     * through unchanged as the fourth constructor argument.
     */
    public static AbstractDocumentForm createInvoiceView(BaseMainAppFrame parent, ReceiptState cashbox, boolean createDocuments, boolean editable) {
        // The code1001Active store is the second argument of createCustomDocument and the last
        // argument of DeliveryCorrectionAcceptancePanel, so both hold the same instance.
        DocumentNumberStore enabled = new DocumentNumberStore(RecordTypeCodes.code1001Active);
        DeliveryDocumentType create = DeliveryDocumentFactory2.createCustomDocument(editable, enabled);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();
        return new DeliveryCorrectionAcceptancePanel(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), cashbox, createDocuments,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor, columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, enabled);
    }

    /**
     * Builds its type from a code1002 store through createCorrectionNote alone. viewTabs, c4 and
     * c6 pass straight to DeliveryDocumentEditor4 and play no part in choosing the store, unlike
     * in createOrderView.
     */
    public static AbstractDocumentForm createSalesView(BaseMainAppFrame parent, ReceiptState state, boolean singleMode, String[] viewTabs,
            boolean c4, boolean c6) {
        DocumentNumberStore enabled = new DocumentNumberStore(RecordTypeCodes.code1002);
        DeliveryDocumentType create = DeliveryDocumentFactory2.createCorrectionNote(enabled);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();

        // DeliveryDocumentEditor4 receives viewTabs, c4 and c6 in that order, followed by the
        // store. Here singleMode fills the flag slot after the state.
        return new DeliveryDocumentEditor4(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), state, singleMode,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, viewTabs, c4, c6, enabled);
    }

    /**
     * Column texts and the comment flag do not come from the caller. They are read from the
     * database through the private loadDocumentTexts in this class, for
     * DocumentType7.INTERNAL_ORDER.
     */
    public static AbstractDocumentForm createInternalOrderView(BaseMainAppFrame parent, ReceiptState receiptState, boolean editable) {
        DocumentNumberStore enabled = new DocumentNumberStore(RecordTypeCodes.code1003);
        // createTransferOrder receives only the code1003 store. The same store is passed as the
        // editor's final argument, after the texts.
        DeliveryDocumentType create = DeliveryDocumentFactory2.createTransferOrder(enabled);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();
        // If the database read fails, texts.columns is an empty array and texts.enabled is false.
        // The editor is still built in that case, just without configured texts.
        DocumentOptions texts = loadDocumentTexts(DocumentType7.INTERNAL_ORDER);
        // receiptState must be a DeliveryDocument. The cast is evaluated among the constructor
        // arguments, so a mismatch throws before createDocumentMenu runs. texts.columns and
        // texts.enabled are read from the DocumentOptions just before the store argument.
        return new ExternalDeliveryEditor2(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), (DeliveryDocument) receiptState, editable,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts.columns, texts.enabled, enabled);
    }

    /**
     * The caller supplies the line source, so no number store is created here. The same table
     * object goes to createInventoryDocument and, as the table argument, to
     * ExternalDeliveryDocument. p3 is appended after it.
     */
    public static AbstractDocumentForm createTableView(BaseMainAppFrame parent, ReceiptState receiptState, String[] nonFiscalTabs, boolean invisibleColumn,
            LineSource table, boolean externalTradingMenu, boolean p3) {
        DeliveryDocumentType create = DeliveryDocumentFactory2.createInventoryDocument(table);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();

        // ExternalDeliveryDocument takes externalTradingMenu before receiptState, the reverse of
        // the state-then-flag order used by the other constructors in this class. nonFiscalTabs
        // and invisibleColumn follow menuBuilder.
        return new ExternalDeliveryDocument(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), externalTradingMenu, receiptState,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, nonFiscalTabs, invisibleColumn, table, p3);
    }

    /**
     * Pairs a code1012 store with createDispatchNote. It gets its texts and comment flag from
     * MiniMarketFunctions for DocumentType7.EXTERNAL_ORDER.
     */
    public static AbstractDocumentForm createExternalOrderView(BaseMainAppFrame parent, ReceiptState state, boolean singleMode) {
        DocumentNumberStore enabled = new DocumentNumberStore(RecordTypeCodes.code1012);
        DeliveryDocumentType create = DeliveryDocumentFactory2.createDispatchNote(enabled);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();
        // This calls MiniMarketFunctions.loadDocumentTexts, not the private loadDocumentTexts in
        // this class. A change to the lookup in one of them does not reach views that use the
        // other.
        DocumentOptions texts = MiniMarketFunctions.loadDocumentTexts(DocumentType7.EXTERNAL_ORDER);

        // SupplierDeliveryDocument receives texts.columns, texts.enabled and then the store, the
        // same tail as ExternalDeliveryEditor2 in createInternalOrderView.
        return new SupplierDeliveryDocument(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), state, singleMode,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts.columns, texts.enabled, enabled);
    }

    /**
     * Works from a DocumentView rather than a ReceiptState. The view is passed to
     * createPrintDocument together with the code1005 store and is passed to the editor as well.
     */
    public static AbstractDocumentForm createInventoryView(BaseMainAppFrame parent, DocumentView view, boolean c4,
            boolean editable) {
        DocumentNumberStore enabled = new DocumentNumberStore(RecordTypeCodes.code1005);
        DeliveryDocumentType create = DeliveryDocumentFactory2.createPrintDocument(view, enabled);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();
        // Also uses MiniMarketFunctions.loadDocumentTexts, here for DocumentType7.INVENTORY. If
        // that lookup yields an empty array, the editor still gets a valid, empty texts array.
        DocumentOptions texts = MiniMarketFunctions.loadDocumentTexts(DocumentType7.INVENTORY);

        // InventoryDocumentEditor takes editable as its first argument, ahead of parent. c4
        // follows the view, in the slot where most other editors take a boolean flag.
        return new InventoryDocumentEditor(editable, parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), view, c4,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts.columns, texts.enabled, enabled);
    }

    /**
     * k6, k8, k10, texts and enabled flow to ReclamationDocumentPanel in that order.
     * createSalesDocument sees only the code1006 store.
     */
    public static AbstractDocumentForm createReclamationView(BaseMainAppFrame parent, ReceiptState state, boolean singleMode, boolean k6,
            boolean k8, boolean k10, String[] texts, boolean enabled) {
        DocumentNumberStore enabled1 = new DocumentNumberStore(RecordTypeCodes.code1006);
        DeliveryDocumentType create = DeliveryDocumentFactory2.createSalesDocument(enabled1);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();

        // state is cast to DeliveryDocument before the panel is built, so passing a plain
        // ReceiptState throws ClassCastException at this point. singleMode follows the cast value.
        return new ReclamationDocumentPanel(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), (DeliveryDocument) state, singleMode,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, k6, k8, k10, texts, enabled, enabled1);
    }

    /**
     * createOrderDocument takes the state together with the code1 store. WasteDocumentEditor
     * receives the state, texts, enabled and that same store, and has no flag slot after the
     * state.
     */
    public static AbstractDocumentForm createProductView(BaseMainAppFrame parent, ReceiptState state, boolean singleMode,
            boolean k6, String[] texts, boolean enabled) {
        DocumentNumberStore enabled1 = new DocumentNumberStore(RecordTypeCodes.code1);
        DeliveryDocumentType create = DeliveryDocumentFactory2.createOrderDocument(state, enabled1);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();

        // Unlike most editors here, WasteDocumentEditor gets the state immediately followed by the
        // menu, with no boolean between them.
        return new WasteDocumentEditor(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), state,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts, enabled, enabled1);

    }

    /**
     * Like createProductView, but the line source depends on the state's document type, and
     * singleMode and k6 reach WasteDocumentView after the state.
     */
    public static AbstractDocumentForm createSplitProductView(BaseMainAppFrame parent, ReceiptState state, boolean singleMode,
            boolean k6, String[] texts, boolean enabled) {
        // Only a document type of exactly 1020 selects the code1020 line source. Any other value,
        // 1021 included, selects code1021. state must not be null, since getDocumentType is called
        // on it before anything else is built.
        LineSource enabled1 = getPriceModeTable(state.getDocumentType() == 1020);
        // createInvoiceDocument gets the state and the line source chosen above. The same source
        // is the editor's last argument.
        DeliveryDocumentType create = DeliveryDocumentFactory2.createInvoiceDocument(state, enabled1);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();
        return new WasteDocumentView(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), state, singleMode, k6,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts, enabled, enabled1);
    }

    /**
     * Pairs a code1007 store with createWaybill, which also takes the state. WasteDocumentEditor2
     * receives singleMode and k6 after the state, like WasteDocumentView.
     */
    public static AbstractDocumentForm createGroupedProductView(BaseMainAppFrame parent, ReceiptState state, boolean singleMode,
            boolean k6, String[] texts, boolean enabled) {
        DocumentNumberStore enabled1 = new DocumentNumberStore(RecordTypeCodes.code1007);
        DeliveryDocumentType create = DeliveryDocumentFactory2.createWaybill(state, enabled1);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();

        return new WasteDocumentEditor2(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), state, singleMode, k6,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts, enabled, enabled1);
    }

    /**
     * Here documentType is a boolean and fills the editor's flag slot after cashBox. actions is
     * passed last, after the code1009 store.
     */
    public static AbstractDocumentForm createIssueView(BaseMainAppFrame parent, ReceiptState cashBox, boolean documentType, SelectionActions actions) {
        DocumentNumberStore externalTradingCMD = new DocumentNumberStore(RecordTypeCodes.code1009);
        DeliveryDocumentType create = DeliveryDocumentFactory2.createProformaInvoice(externalTradingCMD);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();
        // Uses the private loadDocumentTexts for DocumentType7.INTERNAL_ISSUE. On a database
        // failure InternalIssueEditor receives an empty texts array and a false flag.
        DocumentOptions texts = loadDocumentTexts(DocumentType7.INTERNAL_ISSUE);
        return new InternalIssueEditor(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), cashBox, documentType,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor, columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts.columns, texts.enabled, externalTradingCMD, actions);
    }

    /**
     * c4 and enabled reach ExternalDeliveryEditor3 unchanged. The code1016 store feeds
     * createRefundDocument and is also the last editor argument.
     */
    public static AbstractDocumentForm createReportView(BaseMainAppFrame parent, ReceiptState cashBox, boolean documentType, Value2 c4, boolean enabled) {
        DocumentNumberStore externalTradingCMD = new DocumentNumberStore(RecordTypeCodes.code1016);
        DeliveryDocumentType create = DeliveryDocumentFactory2.createRefundDocument(externalTradingCMD);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();

        // cashBox is cast to DeliveryDocument among the arguments, so a cash box of any other type
        // fails before the menu is built.
        return new ExternalDeliveryEditor3(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), (DeliveryDocument) cashBox, documentType,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, c4, enabled, externalTradingCMD);
    }

    /**
     * Pairs a code1015 store with createAdvanceDocument. texts and enabled come from the caller
     * rather than from the database.
     */
    public static AbstractDocumentForm createExternalIssueView(BaseMainAppFrame parent, ReceiptState documentType, boolean editable,
            String[] texts, boolean enabled) {
        DocumentNumberStore enabled1 = new DocumentNumberStore(RecordTypeCodes.code1015);
        DeliveryDocumentType create = DeliveryDocumentFactory2.createAdvanceDocument(enabled1);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();

        // ExternalIssueEditor takes the same argument layout as ExternalDeliveryEditor in
        // createViewWithTableAndFlags, ending with texts, enabled and the store.
        return new ExternalIssueEditor(parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), documentType, editable,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts, enabled, enabled1);
    }

    /**
     * Builds its type with DocumentPropertiesFactory.createProperties instead of
     * DeliveryDocumentFactory2. The SaleItemView is appended as the editor's very last argument,
     * after the store.
     */
    public static AbstractDocumentForm createVatInvoiceView(BaseMainAppFrame parent, ReceiptState cashBox, SaleItemView view) {
        DocumentNumberStore enabled = new DocumentNumberStore(RecordTypeCodes.code31);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();
        // The three literal true arguments are fixed for this view. The code31 store is the fourth
        // argument and is also passed to the editor just before view.
        DeliveryDocumentType create = DocumentPropertiesFactory.createProperties(true, true, true, enabled);
        // The editor is modal only when the cash box has no linked (source) document.
        final boolean isModal = ((DeliveryDocument) cashBox).getSourceDocument() == null;
        // Runs only after the cast for isModal has succeeded, so a cashBox that is not a
        // DeliveryDocument throws before any database read for the INVOICE_VAT texts is made.
        DocumentOptions texts = loadDocumentTexts(DocumentType7.INVOICE_VAT);
        // isModal is passed where other editors take an editable flag. It is true only when
        // getSourceDocument returned null at build time.
        return new ExternalDocumentEditor(parent, create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()),
                (DeliveryDocument) cashBox, isModal,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts.columns, texts.enabled, enabled, view);
    }

    /**
     * Metoda pobiera z bazy danych opisy kolumn i informację czy obowiązuje
     * obligatoryjność komentarzy.
     *
     * @param documentTypeNumber
     */
    private static DocumentOptions loadDocumentTexts(DocumentType7 documentTypeNumber) {
        // The DocumentOptions is built with a new MiniMarketFunctions instance, and its two fields
        // are filled only at the end. The defaults of an empty column array and false are what the
        // caller receives when nothing can be read.
        DocumentOptions result = new DocumentOptions(new MiniMarketFunctions());
        FieldAccessor document = null;
        String[] columns = new String[0];
        boolean obligatory = false;
        try {
            // The record is looked up through the discounts accessor of the database, keyed by the
            // document type. A DataException or ShiftException raised here or in the reads below
            // lands in the catch.
            document = MainApplication.getDatabase().getDiscounts().findSale(documentTypeNumber);
            // The Texts table gives the entries. The array is sized from it before copying, so the
            // result always has exactly one slot per table item.
            ValueList3 collection = document.getTable("Texts");
            columns = new String[collection.size()];
            // Copies item by item, keeping table order, and casts each item to String. An empty
            // table leaves a zero-length array, which is the same as the failure default.
            for (int i = 0; i < collection.size(); i++) {
                columns[i] = (String) collection.getItem(i);
            }
            // The flag is read only when the record carries a CommentObligatory value. A record
            // without it leaves obligatory false, so comments are then not required.
            if (document.hasValue("CommentObligatory")) {
                obligatory = document.getBoolean("CommentObligatory");
            }
        } catch (DataException | ShiftException d) {
            // Both values are reset on failure, so the caller never receives an array that was
            // allocated but only partly filled before the exception.
            columns = new String[0];
            obligatory = false;
        }
        // The fields are assigned directly. Callers such as createInternalOrderView read them back
        // as texts.columns and texts.enabled.
        result.columns = columns;
        result.enabled = obligatory;
        return result;
    }

    /**
     * extendedStock comes first in the editor's arguments, even before parent. The cash box is a
     * Checkable rather than a ReceiptState, and displayComment fills the flag slot after it.
     */
    public static AbstractDocumentForm createTransferView(ItemSource extendedStock, BaseMainAppFrame parent, Checkable cashBox,
            boolean displayComment, String[] texts, boolean enabled) {
        DocumentNumberStore enabled1 = new DocumentNumberStore(RecordTypeCodes.code10);
        // createServiceDocument receives only the code10 store. FormulaDeliveryEditor receives
        // texts, enabled and then that same store.
        DeliveryDocumentType create = DeliveryDocumentFactory2.createServiceDocument(enabled1);
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();

        return new FormulaDeliveryEditor(extendedStock, parent,
                create, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), cashBox, displayComment,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts, enabled, enabled1);
    }

    /**
     * The only view whose document type comes from a ProductShiftDocumentsFactory. Three privilege
     * flags and a menu setting are evaluated when the view is built and are not re-evaluated by
     * this method later.
     */
    public static AbstractDocumentForm createPackagedView(BaseMainAppFrame parent, ReceiptState cashBox, boolean documentType,
            String[] texts, boolean enabled) {
        CommandRouter actionProcessor = MiniMarketFunctions.buildActionRegistry(parent);
        KeyBindingManager menuBuilder = VisualElementsFactory.createMenuBuilder(actionProcessor);
        String[] columns = AppSettings.getMenuConfig().getMiniMarketButtons();
        // Each of the three flags is true only when the session holder reports
        // AvailabilityStatus.AVAILABLE for its privilege; any other status makes it false.
        // Example: an unavailable show-price privilege gives showPrice=false even if the edit
        // privilege is available.
        final boolean showPrice = MainApplication.getSessionHolder().getAvailability(PrivilegeController.showPriceFieldProductShiftDocument) == AvailabilityStatus.AVAILABLE;
        final boolean editable = MainApplication.getSessionHolder().getAvailability(PrivilegeController.editPriceFieldProductShiftDocument) == AvailabilityStatus.AVAILABLE;
        // These are declared in the order show, edit, print, but the factory constructor below
        // takes them as editable, printPrices, showPrice. Swapping any two still compiles and
        // changes which privilege controls which behaviour, so match the constructor order when
        // editing.
        final boolean printPrices = MainApplication.getSessionHolder().getAvailability(PrivilegeController.printPriceFieldProductShiftDocument) == AvailabilityStatus.AVAILABLE;
        // The code1013 store is passed both to ProductShiftDocumentsFactory and as the editor's
        // last argument, so both hold the same instance.
        DocumentNumberStore externalTradingCMD = new DocumentNumberStore(RecordTypeCodes.code1013);
        // This view passes the privilege flags, the VAT-from-VAT-change-document flag and the
        // number store to a ProductShiftDocumentsFactory. It does not use a
        // DeliveryDocumentFactory2 document type.
        ProductShiftDocumentsFactory productShiftDocumentsFactory = new ProductShiftDocumentsFactory(editable, printPrices, showPrice, cashBox, AppSettings.getMenuConfig().isGetVatFromVatChangeDocument(), externalTradingCMD);
        // PriceMarkdownTransferEditor receives the factory object in the slot where other views
        // pass a DeliveryDocumentType. documentType here is a boolean and fills the flag slot
        // after cashBox.
        return new PriceMarkdownTransferEditor(parent,
                productShiftDocumentsFactory, ComponentFactory.getFontSettings(AppSettings.getMenuConfig()), cashBox, documentType,
                VisualElementsFactory.createDocumentMenu(menuBuilder, actionProcessor,
                columns,
                AppSettings.getMenuConfig().getFirstLayerForPosTab(),
                AppSettings.getMenuConfig().getFirstLayerForMenu(),
                MainApplication.getSessionHolder()),
                new EnabledCheck(), menuBuilder, texts, enabled, externalTradingCMD);
    }

    /**
     * Delegates with simpleMode=false. For codes 1001, 1008 and 1010 it therefore returns the list
     * built when that flag is false. Example: getColumnSpecs(1001) gives the list containing
     * MULTIPLIER, with serial columns when showSerialNumbers is true.
     */
    public static String[] getColumnSpecs(int priceMode) {
        return getColumnSpecsForMode(priceMode, false);
    }

    /**
     * Returns seven entries for a delivery document list: DocNumber, SystemNumber, ReceiptDate,
     * CustomerName, TotalNetto, TotalBrutto and OperatorName, in that order.
     */
    public static String[] getDeliveryColumnSpecs() {
        // show and center are built by concatenating "/" with an int, giving "/150" and "/2".
        // Every entry uses both, so an entry reads "DocNumber/150/<label>/2".
        String show = "/" + 150;
        String center = "/" + 2;
        final ArrayList<String> fileData = new ArrayList<>();
        // Only the DocNumber and ReceiptDate labels are looked up in DeliveryMessages2 on each
        // call. The other five labels are fixed literals and stay the same whatever the message
        // bundle holds.
        fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + center);
        fileData.add("SystemNumber" + show + "/Transakcja" + center);
        fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + center);
        fileData.add("CustomerName" + show + "/Odbiorca" + center);
        fileData.add("TotalNetto" + show + "/Netto" + center);
        fileData.add("TotalBrutto" + show + "/Brutto" + center);
        fileData.add("OperatorName" + show + "/Operator" + center);
        // The list is copied into an exactly sized array, and only that array is returned. Each
        // call builds a new list and a new array.
        String[] result = new String[fileData.size()];
        fileData.toArray(result);
        return result;
    }

    /**
     * Builds document-list header specs keyed by type code. dataMode=true leaves out the
     * OperatorName and DocumentConnected entries wherever a case guards them. An unknown code
     * falls to default, so the result always has at least four entries.
     */
    public static String[] getColumnSpecsForType(int priceMode, boolean dataMode) {
        // Three suffixes are shared: show "/150" follows the key in most entries, and separator2
        // "/2" or separator1 "/4" ends them. Some entries end with a literal "/0" instead. Four
        // entries in the 1 and 13 block write "/70", "/80" or "/100" in place of show.
        final String show = "/" + 150;
        final String separator2 = "/" + 2;
        final String separator1 = "/" + 4;
        ArrayList<String> fileData = new ArrayList<>();
        switch (priceMode) {
            // Example: getColumnSpecsForType(2013, false) yields eight entries: RoomReservationId
            // first, then the seven of the 1 and 13 block. dataMode makes no difference for 2013,
            // 1 or 13, since none of these entries is guarded.
            case 2013:
                fileData.add("RoomReservationId" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_rezerwacji") + separator2);
                // bez break: dalej kolumny jak dla typów 1 i 13
            case 1:
            // Codes 1 and 13 share this block of seven entries, ending with PaymentFormNames,
            // CurrencyNames and CustomerNip, each closed by "/0".
            case 13:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("SystemNumber/70/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_systemowy") + separator1);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("TotalBrutto/80/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + separator1);
                fileData.add("PaymentFormNames" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Forma_platnosci") + "/0");
                fileData.add("CurrencyNames/100/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Waluty") + "/0");
                fileData.add("CustomerNip/100/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nip_klienta") + "/0");
                break;
            // Four entries: DocNumber, SystemNumber, ReceiptDate and TotalBrutto. Case 15 builds
            // exactly the same four, and dataMode has no effect here.
            case 3:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("SystemNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_systemowy") + separator1);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("TotalBrutto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + separator1);
                break;
            // Seven entries. PaymentFormNames and CurrencyNames end with "/0", and the list closes
            // with a Comment entry whose label comes from the TVEZwrotDoDostawcy key family.
            case 8:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("SystemNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_systemowy") + separator1);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("TotalBrutto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + separator1);
                fileData.add("PaymentFormNames" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Forma_platnosci") + "/0");
                fileData.add("CurrencyNames" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Waluty") + "/0");
                fileData.add("Comment" + show + "/" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + separator2);
                break;
            // Nine entries with two system-number columns. SystemNumber uses the
            // Nr_systemowy_faktury key, and SystemNumberConnected uses Nr_systemowy_paragonu; all
            // other cases use Nr_systemowy.
            case 9:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("SystemNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_systemowy_faktury") + separator1);
                fileData.add("SystemNumberConnected" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_systemowy_paragonu") + separator1);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("TotalBrutto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + separator1);
                fileData.add("Comment" + show + "/" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + separator2);

                // The CustomerName and TaxPayerName labels here are literal text, not message
                // keys, so they are not affected by the message bundle. Cases 12, 14 and 31 use
                // the same literals.
                fileData.add("CustomerName" + show + "/Odbiorca" + separator2);
                fileData.add("TaxPayerName" + show + "/Płatnik" + separator2);
                fileData.add("GroupsGTU" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Grupy_GTU") + "/0");

                break;
            // With dataMode=true this yields four entries; with false, five. The fifth is
            // DocumentConnected with a literal label.
            case 10:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("LastUpdate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_modyfikacji") + separator2);
                fileData.add("Comment" + show + "/" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + separator2);
                if (!dataMode) {
                    fileData.add("DocumentConnected" + show + "/Dotyczy dokumentu" + separator2);
                }
                break;
            // Eight entries, none guarded by dataMode. The list is case 9 without
            // SystemNumberConnected, and SystemNumber here uses the plain Nr_systemowy key.
            case 12:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("SystemNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_systemowy") + separator1);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("TotalBrutto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + separator1);

                fileData.add("Comment" + show + "/" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + separator2);
                fileData.add("CustomerName" + show + "/Odbiorca" + separator2);
                fileData.add("TaxPayerName" + show + "/Płatnik" + separator2);
                fileData.add("GroupsGTU" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Grupy_GTU") + "/0");
                break;
            // Six entries: the four of case 3 plus the literal-labelled CustomerName and
            // TaxPayerName.
            case 14:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("SystemNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_systemowy") + separator1);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("TotalBrutto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + separator1);

                fileData.add("CustomerName" + show + "/Odbiorca" + separator2);
                fileData.add("TaxPayerName" + show + "/Płatnik" + separator2);
                break;
            // The same four entries as case 3. Both cases ignore dataMode.
            case 15:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("SystemNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_systemowy") + separator1);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("TotalBrutto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + separator1);
                break;
            // Nine entries with no SystemNumber and no TotalBrutto. PaymentFormNames,
            // CurrencyNames and GroupsGTU end with "/0"; the rest end with "/2".
            case 31:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("LastUpdate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_modyfikacji") + separator2);
                fileData.add("Comment" + show + "/" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + separator2);

                fileData.add("CustomerName" + show + "/Odbiorca" + separator2);
                fileData.add("TaxPayerName" + show + "/Płatnik" + separator2);
                fileData.add("PaymentFormNames" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Forma_platnosci") + "/0");
                fileData.add("CurrencyNames" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Waluty") + "/0");
                fileData.add("GroupsGTU" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Grupy_GTU") + "/0");
                break;
            // Uses IssueDateTime instead of ReceiptDate and puts TotalBrutto last, labelled with
            // Wartosc_detaliczna_brutto. dataMode=true gives six entries; false gives eight.
            case 33:
                fileData = new ArrayList<>();
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("IssueDateTime" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("LastUpdate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_modyfikacji") + separator2);
                fileData.add("Status" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Status_zamowienia") + separator2);
                fileData.add("CustomerName" + show + "/Odbiorca" + separator2);
                // Two separate dataMode checks guard OperatorName and DocumentConnected, so both
                // always appear or disappear together.
                if (!dataMode) {
                    fileData.add("OperatorName" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przyjmowal") + separator2);
                }
                if (!dataMode) {
                    fileData.add("DocumentConnected" + show + "/Dokument realizujący - numer" + separator2);
                }
                fileData.add("TotalBrutto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc_detaliczna_brutto") + separator1);
                break;
            // Ten entries with dataMode=true and twelve with false. The Text1 to Text4 labels are
            // literals, and the keys are placed in the order Text4, Text1, Text3, Text2.
            case 37:
                fileData = new ArrayList<>();
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("IssueDateTime" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("LastUpdate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_modyfikacji") + separator2);
                fileData.add("Text4" + show + "/Czas zamówienia" + separator2);
                fileData.add("Status" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Status_zamowienia") + separator2);
                fileData.add("CustomerName" + show + "/Odbiorca" + separator2);
                if (!dataMode) {
                    fileData.add("OperatorName" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przyjmowal") + separator2);
                }
                fileData.add("Text1" + show + "/Forma płatności" + separator2);
                fileData.add("Text3" + show + "/Sposób dostawy" + separator2);
                fileData.add("Text2" + show + "/Dokument realizujący" + separator2);
                if (!dataMode) {
                    fileData.add("DocumentConnected" + show + "/Dokument realizujący - numer" + separator2);
                }
                fileData.add("TotalBrutto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc_detaliczna_brutto") + separator1);
                break;
            // Ten entries, or eleven when dataMode is false. Here CustomerName takes its label
            // from the Dostawca key, not from the literal used in cases 9, 12, 14 and 31. The list
            // ends with the three totals, each closed by "/4".
            case 1001:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("LastUpdate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_modyfikacji") + separator2);
                fileData.add("CustomerName" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Dostawca") + separator2);
                fileData.add("Additional" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Informacje_dodatkowe") + separator2);
                fileData.add("Comment" + show + "/" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + separator2);
                fileData.add("ShopNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_sklepu") + separator1);
                if (!dataMode) {
                    fileData.add("OperatorName" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przyjmowal") + separator2);
                }
                fileData.add("TotalNetto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc_detaliczna_netto") + separator1);
                fileData.add("TotalVat" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Podatek_detaliczny") + separator1);
                fileData.add("TotalBrutto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc_detaliczna_brutto") + separator1);
                break;
            // Nine entries, or ten without dataMode. This case adds ExternalDocNumber, uses no
            // CustomerName, and ends with the same three totals as 1001.
            case 1002:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("LastUpdate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_modyfikacji") + separator2);
                fileData.add("Comment" + show + "/" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + separator2);
                fileData.add("ExternalDocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu_oryginalneg") + separator2);

                fileData.add("ShopNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_sklepu") + separator1);
                if (!dataMode) {
                    fileData.add("OperatorName" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przyjmowal") + separator2);
                }
                fileData.add("TotalNetto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc_detaliczna_netto") + separator1);
                fileData.add("TotalVat" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Podatek_detaliczny") + separator1);
                fileData.add("TotalBrutto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc_detaliczna_brutto") + separator1);
                break;
            // Five entries, or six without dataMode. There are no totals; Status comes after
            // Comment, and IssueDateTime is used rather than ReceiptDate.
            case 1003:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("IssueDateTime" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("LastUpdate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_modyfikacji") + separator2);
                fileData.add("Comment" + show + "/" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + separator2);

                fileData.add("Status" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Status_zamowienia") + separator2);
                if (!dataMode) {
                    fileData.add("OperatorName" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przyjmowal") + separator2);
                }
                break;
            // Codes 1004, 1008, 1009, 1010 and 1015 share this block of seven or eight entries. It
            // equals the default list plus TotalNetto, TotalVat and TotalBrutto at the end.
            case 1004:
            case 1008:
            case 1009:
            case 1010:
            case 1015:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("LastUpdate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_modyfikacji") + separator2);
                fileData.add("Comment" + show + "/" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + separator2);
                if (!dataMode) {
                    fileData.add("OperatorName" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przyjmowal") + separator2);
                }
                fileData.add("TotalNetto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc_detaliczna_netto") + separator1);
                fileData.add("TotalVat" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Podatek_detaliczny") + separator1);
                fileData.add("TotalBrutto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc_detaliczna_brutto") + separator1);
                break;
            // Seven entries, or eight without dataMode. The Status label comes from the plain
            // Status key, not from Status_zamowienia as in 33, 37 and 1003.
            case 1006:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("LastUpdate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_modyfikacji") + separator2);
                fileData.add("CustomerName" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Dostawca") + separator2);
                fileData.add("Status" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Status") + separator2);
                fileData.add("Comment" + show + "/" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + separator2);
                fileData.add("ShopNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_sklepu") + separator1);
                if (!dataMode) {
                    fileData.add("OperatorName" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przyjmowal") + separator2);
                }
                break;
            // Seven entries, or eight without dataMode. Here the OperatorName label uses the
            // Wystawil key, where every other case uses Przyjmowal.
            case 1012:
                fileData = new ArrayList<>();
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("LastUpdate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_modyfikacji") + separator2);

                fileData.add("CustomerName" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Dostawca") + separator2);
                fileData.add("Additional" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Informacje_dodatkowe") + separator2);
                fileData.add("Comment" + show + "/" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + separator2);

                fileData.add("ShopNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_sklepu") + separator1);
                if (!dataMode) {
                    fileData.add("OperatorName" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wystawil") + separator2);
                }
                break;
            // Any code without a case, such as 2, 1005 or 1016, gets these four entries, or five
            // when dataMode is false, so a document list always has at least a DocNumber column.
            default:
                fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
                fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator2);
                fileData.add("LastUpdate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_modyfikacji") + separator2);
                fileData.add("Comment" + show + "/" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + separator2);
                if (!dataMode) {
                    fileData.add("OperatorName" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przyjmowal") + separator2);
                }
                break;
        }
        // toArray with an array of the exact size fills and returns that same array.
        return fileData.toArray(new String[fileData.size()]);
    }

    /**
     * Five entries for the fiscal report list. Here separator2 holds "/4", not "/2" as in the
     * other builders, so every entry ends with "/4". Only the Vat and Brutto labels are message
     * lookups.
     */
    public static String[] getFiscalReportColumnSpecs() {
        String show = "/" + 150;
        String separator2 = "/" + 4;
        final ArrayList<String> fileData = new ArrayList<>();
        fileData.add("FiscalReportNumber" + show + "/Nr raportu" + separator2);
        fileData.add("FiscalReportDate" + show + "/Data" + separator2);
        fileData.add("ReceiptCount" + show + "/Ilość paragonów" + separator2);
        fileData.add("FiscalReportTotalVat" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat") + separator2);
        fileData.add("TotalBrutto" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Brutto") + separator2);
        String[] result = new String[fileData.size()];
        fileData.toArray(result);
        return result;
    }

    /**
     * Returns the raw ArrayList rather than an array. The list is new on each call, so a caller
     * may change it without affecting later calls. Only DocNumber ends with "/2"; the other four
     * entries end with "/0".
     */
    public static ArrayList getDocumentColumnSpecs() {
        String show = "/" + 150;
        String separator2 = "/" + 2;
        String separator1 = "/" + 0;
        final ArrayList<String> fileData = new ArrayList<>();
        fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
        fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator1);
        fileData.add("LastUpdate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_modyfikacji") + separator1);
        fileData.add("Comment" + show + "/" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + separator1);

        fileData.add("CustomerName" + show + "/Odbiorca" + separator1);
        return fileData;
    }

    /**
     * Four entries, built like getDocumentColumnSpecs but with a StanWPCM entry in place of
     * Comment and CustomerName. That entry has a fixed literal label.
     */
    public static ArrayList getStockColumnSpecs() {
        String show = "/" + 150;
        String separator2 = "/" + 2;
        String separator1 = "/" + 0;
        final ArrayList<String> fileData = new ArrayList<>();
        fileData.add("DocNumber" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_dokumentu") + separator2);
        fileData.add("ReceiptDate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Czas_wystawienia") + separator1);
        fileData.add("LastUpdate" + show + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_modyfikacji") + separator1);
        fileData.add("StanWPCM" + show + "/Stan w PC-Market" + separator1);
        return fileData;
    }

    /**
     * Builds line-item table specs of three slash fields: the DocumentColumn text, a number and a
     * label. simpleMode changes only codes 1001, 1008 and 1010. An unknown code returns the
     * zero-length array that result starts with.
     */
    public static String[] getColumnSpecsForMode(int priceMode, boolean simpleMode) {
        String[] result = new String[0];
        // kolumny numeru seryjnego i daty ważności zależą od ustawień
        boolean showSerialNumbers = MainApplication.isModeSet() ? ParamConfig.isSimpleMode() : MainApplication.getDatabase().getConfig().isDebug();
        final ArrayList<String> fileData = new ArrayList<>();
        switch (priceMode) {
            // Eight entries. Concatenating a DocumentColumn calls its toString, so the explicit
            // toString() on PRICEBRUTTO and BRUTTOVALUE gives the same text as the implicit form
            // used on the other keys.
            case 1:
                // Example: DocumentColumn.LP + "/" + 50 + "/" + label becomes the LP text, then
                // "/50/", then the label looked up from the LP key.
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                // A label starting with <HTML> places a <BR> between its two message parts. The
                // space after <HTML> here is part of the label string.
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO.toString() + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.BRUTTOVALUE.toString() + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Ten entries. PRODUCTCOUNT is labelled from the Przychod key and ORIGINALPRODUCTCOUNT
            // from the Rozchod key. Case 1013 builds the same ten entries.
            case 10:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przychod"));
                fileData.add(DocumentColumn.ORIGINALPRODUCTCOUNT + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rozchod"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Ten entries. PRODUCTNAME narrows to 260 and UNITNAME to 60, and PERCENT sits between
            // PRODUCTCOUNT and VATRATE.
            case 31:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.PERCENT.toString() + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rabat") + " %");
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO.toString() + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE.toString() + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Eleven entries ending with COMMENT1 and COMMENT2. Both share the Komentarz key, with
            // " 1" or " 2" appended to tell them apart.
            case 33:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 120 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Brutto") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Brutto") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.COMMENT1 + "/" + 130 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + " 1");
                fileData.add(DocumentColumn.COMMENT2 + "/" + 130 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + " 2");
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;

            // simpleMode=true builds nineteen entries here, including DIFFPRODUCTCOUNT,
            // DIFFPURCHASENETTOVALUE and DIFFRETAILNETTOVALUE, and breaks inside the if.
            // showSerialNumbers is not consulted on this path.
            case 1001:
                if (simpleMode) {
                    fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                    fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                    fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                    fileData.add(DocumentColumn.PRODUCTGROUPNAME + "/" + 150 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa_asortymentu"));
                    fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));

                    fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                    fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));

                    fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                    fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                    fileData.add(DocumentColumn.DIFFPRODUCTCOUNT.toString() + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Roznica") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosci"));
                    fileData.add(DocumentColumn.DIFFPURCHASENETTOVALUE.toString() + "/" + 110 + "/<HTML> "
                            + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Roznica_w") + "<BR>"
                            + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Zakupie") + " ");
                    fileData.add(DocumentColumn.PRICENETTOPURCHASE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                    fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                    fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                    fileData.add(DocumentColumn.VALUESBEFORECORRECTION.toString() + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosci_przed_zmiana"));
                    fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                    fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                    fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                    fileData.add(DocumentColumn.DIFFRETAILNETTOVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Roznica_w_cenie_detalicznej"));

                    result = new String[fileData.size()];
                    fileData.toArray(result);
                    break;
                }
                // Reached only with simpleMode=false. It gives seventeen entries, or nineteen when
                // showSerialNumbers adds SERIALNUMBER and EXPIREDATE after VATRATE.
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.PRODUCTGROUPNAME + "/" + 150 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa_asortymentu"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));

                fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));

                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                // Here MULTIPLIER follows PRODUCTCOUNT, while in cases 1002, 1020 and 1021 it sits
                // third, right after BARCODE.
                fileData.add(DocumentColumn.MULTIPLIER.toString() + "/" + 70 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Mnoznik"));

                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));

                // Both serial-related columns come and go together. Example:
                // showSerialNumbers=false removes both, which shifts every later entry two places
                // toward the start.
                if (showSerialNumbers) {
                    fileData.add(DocumentColumn.SERIALNUMBER.toString() + "/" + 70 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_seryjny"));
                    fileData.add(DocumentColumn.EXPIREDATE.toString() + "/" + 70 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_waznosci"));
                }

                fileData.add(DocumentColumn.PRICENETTOPURCHASE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.VALUESBEFORECORRECTION.toString() + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosci_przed_zmiana"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Codes 1002, 1020 and 1021 share fourteen entries, or sixteen with SERIALNUMBER and
            // EXPIREDATE. createSplitProductView chooses between the 1020 and 1021 line sources,
            // but this method gives both codes the same columns.
            case 1002:
            case 1020:
            case 1021:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.MULTIPLIER + "/" + 70 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Mnoznik"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.PRODUCTGROUPNAME + "/" + 150 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa_asortymentu"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                if (showSerialNumbers) {
                    fileData.add(DocumentColumn.SERIALNUMBER + "/" + 70 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_seryjny"));
                    fileData.add(DocumentColumn.EXPIREDATE + "/" + 70 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Data_waznosci"));
                }
                fileData.add(DocumentColumn.VALUESBEFORECORRECTION + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosci_przed_zmiana"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Fifteen entries ending with STOCKQUANTITY and the two comment columns. Unlike case
            // 33, the comment labels here have no space after the <HTML> tag.
            case 1003:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 120 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Brutto") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Brutto") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.VALUESBEFORECORRECTION.toString() + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosci_przed_zmiana"));

                fileData.add(DocumentColumn.STOCKQUANTITY.toString() + "/" + 70 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stan"));
                fileData.add(DocumentColumn.COMMENT1 + "/" + 130 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + " 1");
                fileData.add(DocumentColumn.COMMENT2 + "/" + 130 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + " 2");
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Fourteen entries, or fifteen when showSerialNumbers is true. Only SERIALNUMBER is
            // added, after ITEMDESCRIPTION; EXPIREDATE is never added here.
            case 1004:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));
                fileData.add(DocumentColumn.ORIGINALPRODUCTCOUNT + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Orginalna_ilosc"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rzeczywista_ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.ITEMDESCRIPTION + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Opis"));
                if (showSerialNumbers) {
                    fileData.add(DocumentColumn.SERIALNUMBER.toString() + "/" + 70 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_seryjny"));
                }
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILNETTOAFTERCORRECTIONVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Roznica_w_cenie_detalicznej"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Twelve entries. ORIGINALPRODUCTCOUNT is labelled from the Stan and w_bazie keys
            // joined by <BR>.
            case 1005:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));
                fileData.add(DocumentColumn.ORIGINALPRODUCTCOUNT + "/" + 120 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stan") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.w_bazie"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Eleven entries with no VATRATE. This is the only case here using the PRICE, VALUE
            // and MANUFACTURER_NAME keys, all with plain labels.
            case 1006:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.PRICE + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena"));
                fileData.add(DocumentColumn.VALUE + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc"));
                fileData.add(DocumentColumn.ITEMDESCRIPTION + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Opis"));
                fileData.add(DocumentColumn.MANUFACTURER_NAME + "/" + 150 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Producent"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Fifteen entries. Both the purchase and the retail price and value columns are
            // present, and VALUESBEFORECORRECTION comes last.
            case 1007:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICENETTOPURCHASE.toString() + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu") + " <BR> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Netto"));
                fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu") + " <BR> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Netto"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna") + "<BR> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Brutto"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna") + "<BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Brutto"));
                fileData.add(DocumentColumn.VALUESBEFORECORRECTION.toString() + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosci_przed_zmiana"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;

            // Note the guard is !simpleMode here, while in 1001 the if tests simpleMode. The false
            // path gives eighteen entries and labels ORIGINALPRODUCTCOUNT from the Orginalna and
            // ilosc keys joined by <BR>.
            case 1008:
                if (!simpleMode) {
                    fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                    fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                    fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                    fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                    fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                    fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));
                    fileData.add(DocumentColumn.ORIGINALPRODUCTCOUNT + "/" + 120 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Orginalna") + "<BR> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.ilosc"));
                    fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                    fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                    fileData.add(DocumentColumn.ITEMDESCRIPTION + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Opis"));

                    fileData.add(DocumentColumn.PRICENETTOPURCHASE.toString() + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                    fileData.add(DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.po_korekcie"));
                    fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                    fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                    fileData.add(DocumentColumn.VALUESBEFORECORRECTION.toString() + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosci_przed_zmiana"));
                    fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                    fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                    fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                    result = new String[fileData.size()];
                    fileData.toArray(result);
                    break;
                }
                // Reached with simpleMode=true: nineteen entries. ORIGINALPRODUCTCOUNT takes the
                // single Orginalna_ilosc label, and RETAILNETTOAFTERCORRECTIONVALUE is appended at
                // the end.
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));
                fileData.add(DocumentColumn.ORIGINALPRODUCTCOUNT + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Orginalna_ilosc"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.ITEMDESCRIPTION + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Opis"));

                fileData.add(DocumentColumn.PRICENETTOPURCHASE.toString() + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.po_korekcie"));
                fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.VALUESBEFORECORRECTION.toString() + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosci_przed_zmiana"));

                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILNETTOAFTERCORRECTIONVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Roznica_w_cenie_detalicznej"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Twelve entries, or thirteen with SERIALNUMBER. Unlike 1004, the serial column comes
            // before VATRATE, right after PRODUCTCOUNT.
            case 1009:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.PRODUCTGROUPNAME + "/" + 150 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa_asortymentu"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));

                fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));

                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                if (showSerialNumbers) {
                    fileData.add(DocumentColumn.SERIALNUMBER.toString() + "/" + 70 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nr_seryjny"));
                }
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));

                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // With simpleMode=false: fourteen entries, including the three purchase columns after
            // VATRATE.
            case 1010:
                if (!simpleMode) {
                    fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                    fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                    fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                    fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                    fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                    fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));
                    fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                    fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                    fileData.add(DocumentColumn.PRICENETTOPURCHASE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                    fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                    fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                    fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                    fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                    fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                    result = new String[fileData.size()];
                    fileData.toArray(result);
                    break;
                }
                // With simpleMode=true: eleven entries. This is the false-path list without
                // PRICENETTOPURCHASE, PURCHASEVATVALUE and PURCHASENETTOVALUE.
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));

                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));

                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Five entries with no quantity, unit or VAT columns: LP, BARCODE, PRODUCTNAME,
            // purchase price and a PERCENT column.
            case 1011:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.PRICENETTOPURCHASE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.PERCENT.toString() + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rabat") + "<BR> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Procentowy"));

                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Twelve entries with no retail columns. STOCKQUANTITY sits between PRODUCTCOUNT and
            // VATRATE.
            case 1012:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));

                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));

                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));

                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.STOCKQUANTITY.toString() + "/" + 70 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stan"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICENETTOPURCHASE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));

                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Builds the same ten entries as case 10, with the Przychod and Rozchod labels on the
            // two quantity columns.
            case 1013:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));

                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przychod"));
                fileData.add(DocumentColumn.ORIGINALPRODUCTCOUNT + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rozchod"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));

                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Twelve entries: case 31's ten plus PRODUCT_INDEKS and PKWIU after UNITNAME.
            case 1015:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCT_INDEKS + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sww"));
                fileData.add(DocumentColumn.PKWIU + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.PKWiU"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.PERCENT.toString() + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rabat") + " %");

                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO.toString() + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE.toString() + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));

                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Ten entries. INCOME and OUTFLOW replace PRODUCTCOUNT, and only purchase-side value
            // columns follow.
            case 1016:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.INCOME + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przychod"));
                fileData.add(DocumentColumn.OUTFLOW + "/" + 120 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rozchod"));

                fileData.add(DocumentColumn.PRICENETTOPURCHASE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu") + "<BR> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Netto"));
                fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Netto"));

                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Codes without a case, such as 3 or 1014, leave result as the empty array set at the
            // top, so callers must handle a zero-length array.
            default:
                break;
        }
        return result;
    }

    /**
     * Price table columns use the TableColumn2 keys, not DocumentColumn. The order runs from the four
     * current prices to the four original prices.
     */
    public static String[] getPriceColumnSpecs() {
        // Ten entries of three fields each. Every price column uses 80 and LP uses 30. Labels are
        // looked up afresh on each call, and there is no trailing fourth field.
        String[] columnSpecs = new String[0];
        final ArrayList<String> fileData = new ArrayList<>();

        fileData.add(TableColumn2.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
        fileData.add(TableColumn2.PRODUCTNAME + "/" + 270 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
        fileData.add(TableColumn2.PRICE1 + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena_Det"));
        fileData.add(TableColumn2.PRICE2 + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena_Hurt"));
        fileData.add(TableColumn2.PRICE3 + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena_Nocna"));
        fileData.add(TableColumn2.PRICE4 + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena_Dodat"));
        fileData.add(TableColumn2.PRODUCTPRICE1 + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena_Det_oryginalna"));
        fileData.add(TableColumn2.PRODUCTPRICE2 + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena_Hurt_oryginalna"));
        fileData.add(TableColumn2.PRODUCTPRICE3 + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena_Nocna_oryginalna"));
        fileData.add(TableColumn2.PRODUCTPRICE4 + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena_Dodat_oryginalna"));

        String[] result = new String[fileData.size()];
        fileData.toArray(result);
        return result;
    }

    /**
     * The settings key is the user id, as for the other list settings. Returns null when it cannot
     * be read; the stack trace is printed. Callers must accept a null settings value.
     */
    static Value2 getDefaultDocumentSettings() {
        // Any exception along getCoreService().getSession().getCode(), checked or runtime, is
        // caught. An absent core service or session therefore ends in a null return instead of
        // propagating.
        Value2 c4 = null;
        try {
            c4 = MainApplication.getCoreService().getSession().getCode();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return c4;
    }

    /**
     * createViewWithTableAndFlags calls this with its obligatory flag: true gives a
     * code1001With1008 store and false a code1001 store. A new store is built on every call.
     */
    public static LineSource createTableForMode(boolean b) {
        if (b) {
            return new DocumentNumberStore(RecordTypeCodes.code1001With1008);
        } else {
            return new DocumentNumberStore(RecordTypeCodes.code1001);
        }
    }

    /**
     * createViewWithOptionalTexts calls this with c6 || !singleMode: true gives a code1004 store
     * and false a code1002Active store. A new instance is built on every call.
     */
    public static LineSource createSecondaryTable(boolean b) {
        if (b) {
            return new DocumentNumberStore(RecordTypeCodes.code1004);
        } else {
            return new DocumentNumberStore(RecordTypeCodes.code1002Active);
        }
    }

    /**
     * createOrderView calls this with its c6/singleMode condition: true gives a code1008 store and
     * false a code1001Active store.
     */
    public static LineSource createTertiaryTable(boolean b) {
        if (b) {
            return new DocumentNumberStore(RecordTypeCodes.code1008);
        } else {
            return new DocumentNumberStore(RecordTypeCodes.code1001Active);
        }
    }

    /**
     * Private; createSplitProductView calls this with state.getDocumentType() == 1020. True gives
     * a code1020 store; every other type gives code1021.
     */
    private static LineSource getPriceModeTable(boolean b) {
        if (b) {
            return new DocumentNumberStore(RecordTypeCodes.code1020);
        } else {
            return new DocumentNumberStore(RecordTypeCodes.code1021);
        }
    }

    /**
     * Keeps the stored tree whenever its names still match the new one position by position,
     * refreshing values and appending new trailing nodes. Otherwise the new tree wins.
     * newDefinition must not be null once oldDefinition is non-null, since its size is read next.
     */
    public static NodeTree mergeColumnDefinitions(NodeTree oldDefinition, NodeTree newDefinition) {
        // With no stored definition, the new one is returned as is.
        if (oldDefinition == null) {
            return newDefinition;
        }
        // A new definition with fewer nodes than the stored one replaces it outright, and no
        // values are carried over from the old tree.
        if (newDefinition.size() < oldDefinition.size()) {
            return newDefinition;
        }
        // Only indices below the old size are compared, which the size check above keeps inside
        // the new tree's range.
        for (int i = 0; i < oldDefinition.size(); i++) {
            // A name mismatch at index i, ignoring case, returns newDefinition. Values already
            // copied into old nodes at indices below i stay changed in oldDefinition.
            if (!oldDefinition.get(i).getName().equalsIgnoreCase(newDefinition.get(i).getName())) {
                return newDefinition;
            }
            // Where names match, the old node and its name spelling are kept and only the value is
            // replaced. A value differing only in letter case is left as stored.
            if (!oldDefinition.get(i).getValue().equalsIgnoreCase(newDefinition.get(i).getValue())) {
                oldDefinition.get(i).setValue(newDefinition.get(i).getValue());
            }
        }
        // Runs only when the new tree is longer. The old nodes keep their order, and the new
        // tree's extra trailing nodes are appended after them.
        if (newDefinition.size() > oldDefinition.size()) {
            ArrayList<TreeNode3> collection = new ArrayList<>();
            for (int i = 0; i < oldDefinition.size(); i++) {
                collection.add(oldDefinition.get(i));
            }
            for (int i = oldDefinition.size(); i < newDefinition.size(); i++) {
                collection.add(newDefinition.get(i));
            }

            // The array holds the very same old node objects fetched with get(i), so values
            // updated in the loop above are carried into the merged tree.
            oldDefinition.setNodes(collection.toArray(new TreeNode3[collection.size()]));
        }
        // Example: old [A=1, B=2] and new [a=1, B=3, C=4] give old updated to [A=1, B=3, C=4]. The
        // name A keeps its stored case, B's value is refreshed, and C is appended.
        return oldDefinition;
    }

    /**
     * Delegates with simpleMode=false, so codes 1001, 1008 and 1010 get the list built when that
     * flag is false.
     */
    public static String[] getColumnSpecsByDefault(int productByDefault) {
        return getProductColumnSpecsForType(productByDefault, false);
    }

    /**
     * A lighter variant of getColumnSpecsForMode with no PRODUCT_INDEKS, PKWIU, PRODUCTGROUPNAME,
     * VALUESBEFORECORRECTION or serial columns. It reads no ParamConfig or database setting.
     * Unknown codes give an empty array.
     */
    public static String[] getProductColumnSpecsForType(int priceMode, boolean simpleMode) {
        String[] result = new String[0];
        final ArrayList<String> fileData = new ArrayList<>();

        switch (priceMode) {
            // Eight entries. LP uses 30 here against 50 in getColumnSpecsForMode, and PRODUCTCOUNT
            // takes the lower-case ilosc key instead of Ilosc.
            case 1:
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO.toString() + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.BRUTTOVALUE.toString() + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Ten entries, matching case 10 of getColumnSpecsForMode except that LP uses 30.
            case 10:
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przychod"));
                fileData.add(DocumentColumn.ORIGINALPRODUCTCOUNT + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rozchod"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Codes 31 and 1015 share one ten-entry list. In getColumnSpecsForMode, 1015 has its
            // own case with PRODUCT_INDEKS and PKWIU added.
            case 31:
            case 1015:
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.PERCENT.toString() + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rabat") + " %");
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO.toString() + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE.toString() + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));

                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Codes 33 and 1003 share nine entries. This is the only case in this method where LP
            // keeps 50, and neither code gets comment columns here.
            case 33:
            case 1003:
                fileData.add(DocumentColumn.LP + "/" + 50 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 120 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Brutto") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Brutto") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // simpleMode=true gives fourteen entries, including the two difference columns after
            // VATRATE, and breaks inside the if. No MULTIPLIER appears in either branch.
            case 1001:
                if (simpleMode) {
                    fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                    fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                    fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                    fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                    fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                    fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                    fileData.add(DocumentColumn.DIFFPRODUCTCOUNT.toString() + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Roznica") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosci"));
                    fileData.add(DocumentColumn.DIFFPURCHASENETTOVALUE.toString() + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Roznica_w") + "<BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Zakupie") + " ");
                    fileData.add(DocumentColumn.PRICENETTOPURCHASE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                    fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                    fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                    fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                    fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                    fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));

                    result = new String[fileData.size()];
                    fileData.toArray(result);
                    break;
                }
                // With simpleMode=false: twelve entries, which is the simple list without
                // DIFFPRODUCTCOUNT and DIFFPURCHASENETTOVALUE.
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICENETTOPURCHASE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Codes 1002, 1020 and 1021 share ten entries. MULTIPLIER stays third, as in
            // getColumnSpecsForMode.
            case 1002:
            case 1020:
            case 1021:
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.MULTIPLIER + "/" + 70 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Mnoznik"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Eleven entries, ending with RETAILNETTOAFTERCORRECTIONVALUE, with no ITEMDESCRIPTION
            // and no serial column.
            case 1004:
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.ORIGINALPRODUCTCOUNT + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Orginalna_ilosc"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rzeczywista_ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));

                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILNETTOAFTERCORRECTIONVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Roznica_w_cenie_detalicznej"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Ten entries. ORIGINALPRODUCTCOUNT is labelled from the Stan and w_bazie keys, as in
            // the fuller variant.
            case 1005:
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.ORIGINALPRODUCTCOUNT + "/" + 120 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stan") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.w_bazie"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));

                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Only five entries: LP, BARCODE, PRODUCTNAME, UNITNAME and PRODUCTCOUNT, with no
            // price, value or VAT column.
            case 1006:
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Nine entries, ending with PURCHASEBRUTTOVALUE. That key appears nowhere else among
            // the spec builders here.
            case 1007:
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICENETTOPURCHASE.toString() + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.PURCHASEBRUTTOVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu") + " <BR> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Brutto"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // With simpleMode=false: fourteen entries, with ORIGINALPRODUCTCOUNT labelled from the
            // Orginalna and ilosc keys joined by <BR>.
            case 1008:
                if (!simpleMode) {
                    fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                    fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                    fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                    fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                    fileData.add(DocumentColumn.ORIGINALPRODUCTCOUNT + "/" + 120 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Orginalna") + "<BR> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.ilosc"));
                    fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                    fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                    fileData.add(DocumentColumn.PRICENETTOPURCHASE.toString() + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                    fileData.add(DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.po_korekcie"));
                    fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                    fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                    fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                    fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                    fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                    result = new String[fileData.size()];
                    fileData.toArray(result);
                    break;
                }
                // With simpleMode=true: fifteen entries, with the single Orginalna_ilosc label and
                // RETAILNETTOAFTERCORRECTIONVALUE appended.
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.ORIGINALPRODUCTCOUNT + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Orginalna_ilosc"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICENETTOPURCHASE.toString() + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.po_korekcie"));
                fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILNETTOAFTERCORRECTIONVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Roznica_w_cenie_detalicznej"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Nine entries: the retail-side list with no serial column and no group name.
            case 1009:
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));

                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));

                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // With simpleMode=false: twelve entries, including the three purchase columns between
            // VATRATE and PRICEBRUTTO.
            case 1010:
                if (!simpleMode) {
                    fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                    fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                    fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                    fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                    fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                    fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                    fileData.add(DocumentColumn.PRICENETTOPURCHASE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                    fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                    fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                    fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                    fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                    fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                    result = new String[fileData.size()];
                    fileData.toArray(result);
                    break;
                }
                // With simpleMode=true: nine entries, with the purchase columns left out.
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 260 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));

                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));

                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Five entries, identical to case 1011 of getColumnSpecsForMode apart from LP using
            // 30.
            case 1011:
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.PRICENETTOPURCHASE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.PERCENT.toString() + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rabat") + "<BR> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Procentowy"));

                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Nine entries. Unlike case 1012 in getColumnSpecsForMode, there is no STOCKQUANTITY
            // column.
            case 1012:
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));

                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));

                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICENETTOPURCHASE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));
                fileData.add(DocumentColumn.PURCHASEVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu"));
                fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 110 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"));

                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Ten entries, the same keys and labels as case 10 of this method.
            case 1013:
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.PRODUCTCOUNT + "/" + 60 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przychod"));
                fileData.add(DocumentColumn.ORIGINALPRODUCTCOUNT + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rozchod"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.PRICEBRUTTO + "/" + 100 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                fileData.add(DocumentColumn.RETAILVATVALUE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_sprzedazy"));
                fileData.add(DocumentColumn.BRUTTOVALUE + "/" + 95 + "/<HTML>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Detaliczna"));
                result = new String[fileData.size()];
                fileData.toArray(result);
                break;

            // Nine entries. Unlike getColumnSpecsForMode's 1016, there is no PURCHASEVATVALUE
            // column between the purchase price and value.
            case 1016:
                fileData.add(DocumentColumn.LP + "/" + 30 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"));
                fileData.add(DocumentColumn.BARCODE + "/" + 100 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"));
                fileData.add(DocumentColumn.PRODUCTNAME + "/" + 300 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"));
                fileData.add(DocumentColumn.UNITNAME + "/" + 80 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"));
                fileData.add(DocumentColumn.VATRATE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"));
                fileData.add(DocumentColumn.INCOME + "/" + 120 + "/" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przychod"));
                fileData.add(DocumentColumn.OUTFLOW + "/" + 120 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rozchod"));

                fileData.add(DocumentColumn.PRICENETTOPURCHASE + "/" + 110 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu") + "<BR> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Netto"));
                fileData.add(DocumentColumn.PURCHASENETTOVALUE + "/" + 90 + "/<HTML> " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu") + " <BR>" + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Netto"));

                result = new String[fileData.size()];
                fileData.toArray(result);
                break;
            // Codes without a case, such as 13 or 2013, return the empty array that result starts
            // with.
            default:
                break;
        }
        return result;
    }
}
