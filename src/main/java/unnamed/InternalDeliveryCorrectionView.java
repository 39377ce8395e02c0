/*
 * Builds and runs the editor for correcting an internal delivery document, or, when built as
 * external, a delivery that also shows supplier fields. The constructor reads settings and
 * installs a lot handler. createFooter and createSupplierFields then build the header and supplier
 * panels. Items enter through loadCurrentProduct or addProductByCode and reach addProductToRow,
 * which matches a code against the parent delivery's items and copies their fields with
 * copyItemFields. Saving runs validateBeforeSave, beforeSave and saveAndNotify in that order, and
 * the readOnly2 and externalDelivery flags gate editing across most of these steps.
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
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pos72db.RecordTypeCodes;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Extends DeliveryVisualEditor and overrides its layout hooks, cell rules, item entry and save
 * steps. Most Swing fields below stay null until createTotalsBar, createFooter or
 * createSupplierFields fill them, and the event and save methods read them afterwards.
 */
public class InternalDeliveryCorrectionView extends DeliveryVisualEditor {


    /**
     * Read from the menu configuration in the constructor. When true, copyItemFields overwrites
     * each copied line's base quantity with the line's current quantity.
     */
    private boolean useOriginalValues = false;
    /**
     * True when the inventory controller reports at least one device. Only then does updateState
     * add the inventory import entry, so zero devices means no import key.
     */
    private boolean hasInventoryImport = false;
    /**
     * Starts true. The constructor copies the readOnly argument into it but forces false for
     * external deliveries. While true, selection is disabled, no cell is editable, the issue date
     * field is disabled, and addListener copies ordered quantities.
     */
    private boolean readOnly2 = true;
    /**
     * Both date fields are created only in createFooter, so initializeView, getDocumentDate,
     * beforeSave and saveAndNotify depend on createFooter having run first.
     */
    DateSpinnerField deliveryDateField;
    DateSpinnerField issueDateField;
    private JPanel mainPanel;
    private JPanel southPanel;
    JPanel contentPanel;
    /**
     * Set once in the constructor. It decides whether supplier fields are built, which lot
     * strategy is used, whether lot costs apply, and whether saved-document views open.
     */
    boolean externalDelivery = false;
    /**
     * Created only by createSupplierFields, that is only for external deliveries. Its being null
     * or non-null decides getRootComponent, the empty-field guards in loadCurrentProduct and
     * isPrimaryOk, and the leftListener registration in createFooter.
     */
    JTextField deliveryDocumentField = null;
    JTextField shortNameField = null;
    JTextField nipField = null;
    JTextArea addressArea = null;
    private JLabel documentNumberLabel = null;
    private JLabel deliveryLabel = null;
    private JLabel supplierLabel = null;
    private JButton browseButton = null;
    JButton openButton = null;
    private JPanel deliveryPanel = null;
    private JPanel documentNumberPanel = null;
    private JPanel supplierPanel = null;
    private JPanel supplierNamePanel = null;
    private JPanel externalPanel = null;
    JPanel commentPanel;
    JTextField commentField = null;
    LinesTableModel linesModel = null;
    /**
     * Read from the session manager. It chooses which comment text createTotalsBar shows, and when
     * false, beforeSave starts lackdocument at true.
     */
    private boolean usePurchasePrices = true;
    /**
     * Assigned by canAutoAddProducts. beforeSave then reads its current entry as the discrepancy
     * note.
     */
    DocumentNumbering selectionModel = null;
    private SelectableItems selectionProvider = null;
    StringSource stringSource = null;
    /**
     * Set only when the constructor gets a non-null array. beforeSave runs the note selection only
     * while this is non-null.
     */
    private String[] originalDocuments = null;
    private boolean commentRequired = false;
    /**
     * Starts at -1, so canAutoAddProducts opens its selection dialog with 0 and then calls select
     * with -1.
     */
    int statusLevel = -1;
    boolean useNightPrices = false;
    /**
     * Two localized entries for documentStatusCombo. createFooter selects index 1 when the first
     * line's number is 2 and index 0 otherwise.
     */
    private String[] purchaseSalesPriceTypes = {DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.W_cenach_zakupu"), DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.W_cenach_sprzedazy")};
    /**
     * Four localized entries. createFooter selects index level - 1, so stored levels 1 to 4 map to
     * indexes 0 to 3.
     */
    private String[] priceLevelNames = {DeliveryMessages2.getInstance().getString("TVEWydanieZewnetrzne.Ceny_detaliczne"), DeliveryMessages2.getInstance().getString("TVEWydanieZewnetrzne.Ceny_hurtowe"),
                                        DeliveryMessages2.getInstance().getString("TVEWydanieZewnetrzne.Ceny_nocne"), DeliveryMessages2.getInstance().getString("TVEWydanieZewnetrzne.Ceny_dodatkowe")};
    JComboBox documentStatusCombo = null;
    private JComboBox deliveryStageCombo = null;
    /**
     * Two entries for deliveryStageCombo. A stored stage of 0 selects index 0 and any other number
     * selects index 1.
     */
    private String[] deliveryStageNames = {DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.W_drodze"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Potwerdzony")};
    private String documentTypeName = null;
    /**
     * Filled by saveComment from getColumnWidths and by loadCurrentProduct from the chooser panel
     * after it closes.
     */
    int[] columnWidths = null;
    Dimension dialogSize = null;
    int deliveryRowIndex = 0;
    /**
     * The four fields from here on are created together on the first loadCurrentProduct call that
     * uses the product entry dialog. Later calls only reset productEntry with the new row, so one
     * dialog is reused.
     */
    private DeviceStore pendingRowIndex = null;
    private PriceInfoHandler productEntry = null;
    private UiConfiguration priceList = null;
    private ScreenStyles contextService = null;
    private TveProductListPanel documentView2 = null;
    private Listener lotView = null;

    /**
     * Returns null. getComponent2 below does the same, and setResizable2 ignores its flag.
     */
    @Override
    public Component getContentComponent() {
      return null;
    }

    @Override
    public Component getComponent2() {
      return null;
    }

    @Override
    public void setResizable2(boolean flag) {
    }

    /**
     * Passes fixed flags to the superclass constructor, then reads three settings. The order of
     * the later steps matters: readOnly2 has to be settled before selection is disabled, and
     * externalDelivery has to be set before getCurrentProduct and applyLotCosts, which both branch
     * on it.
     */
    InternalDeliveryCorrectionView(PosWindow window, DeliveryDocumentType documentType, FontSettings fontSettings, ReceiptState document, boolean isUsedForMiniMarket, ChoicePanel choicePanel,
                                   EnabledCheck enabledCheck, KeyBindingManager keyBindings, String[] filterMarkerLevels,
                                   boolean useDateDialog, boolean readOnly, boolean isExternal, String[] originalDocuments,
                                   boolean isCommentRequired, LineSource lineSource) {
      super(window, documentType, fontSettings, document, isUsedForMiniMarket, choicePanel, enabledCheck, true, true, false, keyBindings, filterMarkerLevels, useDateDialog, lineSource, false);
      // For example, an inventory controller with no devices gives length 0, so hasInventoryImport
      // is false.
      hasInventoryImport = MainApplication.getInventoryController().getDevices().length > 0;
      useOriginalValues = AppSettings.getMenuConfig().isOrginalQuantityInCorrection();
      usePurchasePrices = MainApplication.getSessionManager().isSupportPurchasePrice();
      useNightPrices = AppSettings.getMenuConfig().isEditableDeliveryDateWhenAcceptingDeliveryInternal();

      readOnly2 = readOnly;
      externalDelivery = isExternal;
      // An external delivery is always editable, whatever readOnly says.
      if (externalDelivery) {
        readOnly2 = false;
      }
      if (readOnly2) {
        super.setSelectionEnabled(false);
      }
      // commentRequired is taken from the argument only when original documents are given.
      // Otherwise it stays false and beforeSave never asks for a note.
      if (originalDocuments != null) {
        this.originalDocuments = originalDocuments;
        commentRequired = isCommentRequired;
      }
      // The title is captured here once, so getTitle keeps this name even if the document's name
      // changes later.
      documentTypeName = getDocument().getDocName();
      // Installs the lot handler first, and only then lets applyLotCosts use it for internal
      // documents of type 1004.
      getCurrentProduct();
      applyLotCosts();
    }

    /**
     * The listener is registered before the copy. In read-only mode the ordered quantities are
     * copied each time a listener is added. A DataException is only printed, and the listener
     * stays registered.
     */
    @Override
    public void addListener(PanelView listener) {
      super.addListener(listener);
      try {
        if (readOnly2) {
          copyOrderedQuantities(true);
        }
      } catch (DataException e) {
        e.printStackTrace();
      }
    }

    /**
     * Builds a one-row grid holding the comment label and a read-only field, and keeps it in
     * commentPanel. The text comes from the document's comment or its alternate comment, depending
     * on usePurchasePrices. The returned provider wraps this view.
     */
    @Override
    protected ToolbarHost createTotalsBar(boolean isWideLayout) {
      commentField = createTextField(100);
      commentField.setEditable(false);
      if (usePurchasePrices) {
        commentField.setText(getDocument().getCommentText());
      } else {
        commentField.setText(getDocument().getAltCommentText());
      }
      commentPanel = new JPanel(new SpringLayout());
      commentPanel.add(createLabel(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Komentarz") + ":"));
      commentPanel.add(commentField);
      SpringLayoutGrid.makeCompactGrid(commentPanel, 1, 2,
                                       5, 5, //init X, Y
                                       5, 5); //xPad, yPad
      return new PanelProvider2(this);
    }

    /**
     * Builds the supplier block for external deliveries, then the issue and delivery date fields,
     * then the status, price-level and stage rows, and nests them into contentPanel. The flags
     * computed along the way decide which rows appear. The return value depends on
     * externalDelivery and the layout parameter.
     */
    @Override
    protected ToolbarHost createFooter(boolean isWideLayout) {
      if (externalDelivery)  {
        // Must run before the additions below, because it creates supplierLabel, supplierPanel,
        // supplierNamePanel, deliveryLabel, deliveryPanel and the document number components that
        // are added here.
        createSupplierFields(isWideLayout);
        externalPanel = new JPanel(new SpringLayout());
        externalPanel.add(supplierLabel);
        externalPanel.add(supplierPanel);
        externalPanel.add(new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrection.NIP")));
        externalPanel.add(supplierNamePanel);
        externalPanel.add(deliveryLabel);
        externalPanel.add(deliveryPanel);
        // The document number row is added only with a print template. createSupplierFields also
        // hides those components when there is no template.
        if (getDocument().hasPrintTemplate()) {
          externalPanel.add(documentNumberLabel);
          externalPanel.add(documentNumberPanel);
        }
        // Each row is a label plus a panel, so the row count is half the component count. Six
        // components give 3 rows, or 4 rows with the document number pair. The compact layout uses
        // smaller offsets and padding.
        if (ApplicationContext.getSettings().isCompactLayout()) {
          SpringLayoutGrid.makeCompactGrid(externalPanel, externalPanel.getComponentCount()/2, 2,
                                           10, 0, //init X, Y
                                           10, 3); //xPad, yPad
        } else {
          SpringLayoutGrid.makeCompactGrid(externalPanel, externalPanel.getComponentCount()/2, 2,
                                           10, 5, //init X, Y
                                           10, 10); //xPad, yPad
        }
      }
      JLabel createdLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Data_wystawienia") + ": ");
      issueDateField = new DateSpinnerField(session);
      // Disabled here in read-only mode. Both date fields are disabled again near the end of this
      // method in every case.
      if (readOnly2) {
        issueDateField.setEnabled(false);
      }
      issueDateField.setMode(DateFieldKind.Date);
      issueDateField.setDateValue(getDocument().getIssueDate());
      styleButton(issueDateField.getPickerButton());
      ((JSpinner.DefaultEditor)issueDateField.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
      // Styles the spinner's inner text field with a white two-pixel line border and a focus
      // highlight, and adds a key listener that receives this view. The delivery date field gets
      // the same treatment below.
      VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor)issueDateField.getSpinner().getEditor()).getTextField());      ((JSpinner.DefaultEditor)issueDateField.getSpinner().getEditor()).getTextField().addKeyListener(new IssueDateKeyListener(this));
      JLabel deliveryLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Data_dostawy") + ": ");
      deliveryDateField = new DateSpinnerField(session);
      deliveryDateField.setMode(DateFieldKind.Date);
      deliveryDateField.setDateValue(getDocument().getDocumentDate());
      styleButton(deliveryDateField.getPickerButton());
      ((JSpinner.DefaultEditor)deliveryDateField.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
      VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor)deliveryDateField.getSpinner().getEditor()).getTextField());      ((JSpinner.DefaultEditor)deliveryDateField.getSpinner().getEditor()).getTextField().addKeyListener(new DeliveryDateKeyListener(this));
      JPanel headerPanel = new JPanel(new SpringLayout());
      JPanel datePanel = new JPanel(new SpringLayout());
      JPanel dateFieldPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      dateFieldPanel2.add(createdLabel);
      dateFieldPanel2.add(issueDateField);
      JPanel dateFieldPanel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      dateFieldPanel3.add(deliveryLabel);
      dateFieldPanel3.add(deliveryDateField);
      // Stays null when the document has no attribute 52, and every use below checks for null.
      JPanel stagePanel = createDeliveryStagePanel();

      // document status
      JLabel documentStatusLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Dokument_wystawiono"));
      // Display only: the combo stays disabled and shows one of the two purchase/sales entries.
      documentStatusCombo = new JComboBox(purchaseSalesPriceTypes);
      documentStatusCombo.setPreferredSize(new Dimension(160, 25));
      documentStatusCombo.setEnabled(false);
      JPanel documentStatusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      documentStatusPanel.add(documentStatusLabel);
      documentStatusPanel.add(documentStatusCombo);
      // hasPrevious becomes true only when the first line's number is 2. priceLevelSet only when
      // hasPrevious is true and a price level is stored. Together they decide the header layout
      // below.
      boolean purchPrice = false;
      boolean hasPrevious = false;
      boolean priceLevelSet = false;
      try {
        // Examined only when the document has lines and at least one lot. The first lot's document
        // is loaded and its ConnectedDocumentTable read.
        if (getDocument().getLineItems().getCount() > 0) {
          LotInfo[] lots = getDocument().getLots();
          if (lots != null && lots.length != 0) {
            ValueList3 table = ((DocumentService)MainApplication.getDatabase()).loadDocument(lots[0].getLotId(), (AwaitableProgress)null)
                                .getTable("ConnectedDocumentTable");
            // By Java precedence this reads (table present and non-empty and first type 1023) or
            // isWideLayout. With the parameter true, the status comes from the first line even
            // when the table is missing.
            if (table != null && table.size() > 0 && ((FieldAccessor)table.getItem(0)).getInteger("typeconnecteddocument").intValue() == 1023 || isWideLayout) {
              // A first line numbered 2 selects the second entry and sets hasPrevious. Any other
              // number selects the first entry.
              if (getDocument().getLineItems().getItem(0).getLineNumber() == 2) {
                documentStatusCombo.setSelectedIndex(1);
                hasPrevious = true;
              } else {
                documentStatusCombo.setSelectedIndex(0);
              }
            } else {
              purchPrice = false;
            }
          } else {
            purchPrice = false;
          }
        }
      } catch (DocumentException e) {
        e.printStackTrace();
      } catch (DbException e) {
        e.printStackTrace();
      } catch (DataException e) {
        e.printStackTrace();
      }

      // price level
      JComboBox priceLevelCombo = new JComboBox(priceLevelNames);
      priceLevelCombo.setEnabled(false);
      // The level is applied only when hasPrevious is true. For example, a stored 3 selects index
      // 2, while a stored 5 gives 4, which is not less than 4, so the combo keeps its default
      // entry.
      if (getDocument().getPriceLevel() != null) {
        if (hasPrevious) {
          priceLevelSet = true;
          int priceLevel = getDocument().getPriceLevel().intValue() - 1;
          if (priceLevel < priceLevelNames.length) {
            priceLevelCombo.setSelectedIndex(priceLevel);
          }
        }
      }
      JPanel priceLevelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      priceLevelPanel.add(new JLabel(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Poziom_cen")));
      priceLevelPanel.add(priceLevelCombo);

      headerPanel.add(datePanel);
      // Unlike the test at the end of this method, this branch uses the inherited isWideLayout()
      // call, not the parameter.
      if (isWideLayout()) {
        // In the wide layout with a previous document and a level, the status joins the date row
        // and the stage is appended inside the price level row. Otherwise the stage becomes its
        // own header row.
        if (hasPrevious && priceLevelSet) {
          datePanel.add(documentStatusPanel);
          if (stagePanel != null) {
            priceLevelPanel.add(stagePanel);
          }
          headerPanel.add(priceLevelPanel);
        } else {
          documentStatusPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
          if (purchPrice) {
            datePanel.add(documentStatusPanel);
          }
          if (stagePanel != null) {
            headerPanel.add(stagePanel);
          }
        }
      } else {
        // In the narrow layout, the status and price level rows share one right-aligned holder,
        // and the stage is right-aligned below it.
        JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        if (purchPrice) {
          tempPanel.add(documentStatusPanel);
        }
        if (hasPrevious && priceLevelSet) {
          tempPanel.add(priceLevelPanel);
        }
        headerPanel.add(tempPanel);
        if (stagePanel != null) {
          stagePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
          headerPanel.add(stagePanel);
        }
      }
      // The two date pairs always come last in the date row. The grid below gives that row one
      // column per component.
      JPanel temp2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      temp2.add(dateFieldPanel2);
      temp2.add(dateFieldPanel3);
      datePanel.add(temp2);
      SpringLayoutGrid.makeCompactGrid(datePanel, 1, datePanel.getComponentCount(),
                                   0, 5, //init X, Y
                                   0, 0); //xPad, yPad
      // The header is a single column with one row per child panel.
      SpringLayoutGrid.makeCompactGrid(headerPanel, headerPanel.getComponentCount(), 1,
                                   5, 0, //init X, Y
                                   5, 0); //xPad, yPad
      contentPanel = new JPanel(new SpringLayout());
      mainPanel = new JPanel(new BorderLayout());
      // Empty labels fill the east and west sides around the header.
      mainPanel.add(new JLabel(), BorderLayout.EAST);
      mainPanel.add(headerPanel, BorderLayout.CENTER);
      mainPanel.add(new JLabel(), BorderLayout.WEST);
      southPanel = new JPanel(new BorderLayout());
      if (externalPanel != null) {
        southPanel.add(externalPanel, BorderLayout.CENTER);
      }
      contentPanel.add(mainPanel);
      contentPanel.add(southPanel);
      SpringLayoutGrid.makeCompactGrid(contentPanel, contentPanel.getComponentCount(), 1,
                                       0, 0, //init X, Y
                                       0, 0); //xPad, yPad
      // Both date fields end up disabled here whatever readOnly2 is. After this, code such as
      // validateBeforeSave changes the dates, not the user.
      issueDateField.getSpinner().setEnabled(false);
      issueDateField.getPickerButton().setEnabled(false);
      deliveryDateField.getSpinner().setEnabled(false);
      deliveryDateField.getPickerButton().setEnabled(false);
      // The delivery document field exists only for external deliveries, so only they register it
      // with leftListener.
      if (deliveryDocumentField != null) {
        leftListener.onAdd(deliveryDocumentField);
      }
      // An internal delivery in the wide layout returns EnableGroupState. Every other case returns
      // DisableGroupState.
      if (!externalDelivery && isWideLayout) {
        return new EnableGroupState(this);
      } else {
        return new DisableGroupState(this);
      }
    }

    /**
     * Returns null when attribute 52 is absent. Otherwise it returns a left-aligned panel with a
     * disabled combo. Integer.valueOf throws NumberFormatException for non-numeric text. For
     * example, "0" selects index 0 and "3" selects index 1.
     */
    private JPanel createDeliveryStagePanel() {
      JPanel stagePanel = null;
      String stageSetting = getDocument().getAttribute(52);
      if (stageSetting != null) {
        stagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel stageLabel = new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Etap_wydania"));
        deliveryStageCombo = new JComboBox(deliveryStageNames);
        deliveryStageCombo.setPreferredSize(new Dimension(160, 25));
        deliveryStageCombo.setEnabled(false);
        int stage = Integer.valueOf(stageSetting).intValue();
        deliveryStageCombo.setSelectedIndex((stage == 0) ? 0 : 1);
        stagePanel.add(stageLabel);
        stagePanel.add(deliveryStageCombo);
      }
      return stagePanel;
    }

    /**
     * Builds the read-only supplier fields, the editable delivery document field with its browse
     * and open buttons, and the document number row. Each field is stored for createFooter and
     * setCustomer. A null customer leaves the address, short name and NIP empty.
     */
    private void createSupplierFields(boolean isWideLayout) {
      addressArea = createTextArea();
      addressArea.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getFullAddress() : "");
      addressArea.setEditable(false);
      addressArea.setFocusable(true);
      VisualElementsFactory.addFocusHighlight(addressArea);
      shortNameField = createTextField(200);
      shortNameField.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getAbbrevName() : "");
      shortNameField.setEditable(false);
      shortNameField.setFocusable(false);
      nipField = createTextField(5);
      nipField.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getNip() : "");
      nipField.setEditable(false);
      nipField.setFocusable(false);
      // The address sits in a scroll pane that scrolls horizontally only. Its height is
      // rowHeightBase + 15, so a base of 20 gives 35 pixels.
      JScrollPane temp = new JScrollPane(addressArea);
      temp.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      temp.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      temp.setPreferredSize(new Dimension(200, rowHeightBase + 15));
      temp.setFocusable(true);
      supplierPanel = new JPanel(new SpringLayout());
      supplierPanel.add(temp);
      SpringLayoutGrid.makeCompactGrid(supplierPanel, 1, 1,
                                       1, 1, //init X, Y
                                       1, 1); //xPad, yPad
      supplierLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Dostawca"));
      supplierNamePanel = new JPanel(new SpringLayout());
      supplierNamePanel.add(nipField);
      JLabel shortNameLabel = new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nazwa_skrocona"));
      shortNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 5));
      supplierNamePanel.add(shortNameLabel);
      supplierNamePanel.add(shortNameField);
      SpringLayoutGrid.makeCompactGrid(supplierNamePanel, 1, 3,
                                       1, 1, //init X, Y
                                       1, 1); //xPad, yPad
      deliveryDocumentField = createTextField(200);
      VisualElementsFactory.addFocusHighlight(deliveryDocumentField);
      // Loads each lot whose getLotQuantity equals 7 and writes that document's number into the
      // field. A later match overwrites an earlier one, so the last such lot wins. Load errors are
      // printed and keep the previous text.
      LotInfo[] lots = getDocument().getLots();
      for (LotInfo lot : lots) {
        if (lot.getLotQuantity() == 7) {
          try {
            Value2 lotId = lot.getLotId();
            ReceiptState descReceipt = DocumentFactory2.createDocumentFromQuery(
              ((DocumentService)MainApplication.getDatabase()).loadDocument(lotId, (AwaitableProgress)null),
              (DocumentService)MainApplication.getDatabase(),
              MainApplication.getLogger(),
              MainApplication.getDisplayManager(),
              DocumentType7.INACTIVE_RECEIPT);
            deliveryDocumentField.setText(descReceipt.getDocNumber());
          } catch (DataException e) {
            e.printStackTrace();
          } catch (DbException e) {
            e.printStackTrace();
          }
        }
      }
      // Stays editable. EnterKeyListener5, attached below, handles keys typed here.
      deliveryDocumentField.setEditable(true);
      browseButton = new JButton("...");
      browseButton.addActionListener(new ExecuteActionListener(this));
      openButton = new JButton(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Otworz"));
      // The open button is enabled only in the narrow layout, that is when the parameter is false.
      openButton.setEnabled(false);
      if (!isWideLayout) {
        openButton.setEnabled(true);
      }
      openButton.addActionListener(new SaveActionListener(this));
      deliveryDocumentField.addKeyListener(new EnterKeyListener5(this));
      // Width is one and a half row heights in integer arithmetic: a base of 25 gives 25 * 3 / 2 =
      // 37 pixels.
      browseButton.setPreferredSize(new Dimension(rowHeightBase * 3/2, rowHeightBase));
      browseButton.setFocusable(false);
      deliveryPanel = new JPanel(new SpringLayout());
      deliveryPanel.add(deliveryDocumentField);
      deliveryPanel.add(browseButton);
      deliveryPanel.add(openButton);
      SpringLayoutGrid.makeCompactGrid(deliveryPanel, 1, 3,
                                       1, 1, //init X, Y
                                       1, 1); //xPad, yPad
      // The second browse button fills documentNumberField through its listener. Without a print
      // template it is hidden together with the field and label.
      JButton browseButton2 = new JButton("...");
      browseButton2.setPreferredSize(new Dimension(rowHeightBase * 3/2, rowHeightBase));
      browseButton2.setFocusable(false);
      JTextField documentNumberField = createTextField(200);
      documentNumberLabel = new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu") + ": ");
      if (!getDocument().hasPrintTemplate()) {
        browseButton2.setVisible(false);
        documentNumberField.setVisible(false);
        documentNumberLabel.setVisible(false);
      }
      browseButton2.addActionListener(new DocumentNumberInputListener2(this, documentNumberField));
      documentNumberPanel = new JPanel(new SpringLayout());
      documentNumberPanel.add(documentNumberField);
      documentNumberPanel.add(browseButton2);
      SpringLayoutGrid.makeCompactGrid(documentNumberPanel, 1, 2,
                                       1, 1, //init X, Y
                                       1, 1); //xPad, yPad
      deliveryLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Dostawa"));
    }

    /**
     * Shows the supplier of the chosen source delivery in the supplier fields, as
     * createSupplierFields does for the document's own customer.
     */
    void setCustomer(Customer2 customer) {
      // Needs the fields that createSupplierFields creates, so it suits only external deliveries,
      // and it expects a non-null customer.
      addressArea.setText(customer.getFullAddress());
      shortNameField.setText(customer.getAbbrevName());
      nipField.setText(customer.getNip());
    }

    /**
     * Opens the list for picking a source delivery. If one is already chosen, it first asks for
     * confirmation. A no returns with nothing changed. A yes clears the document, its lines, its
     * customer and the supplier fields so the new pick starts empty.
     */
    void saveComment() {
      if (deliveryDocumentField.getText().length() > 0) {
        if (ApplicationContext.getMainWindow()
                   .askQuestion(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Uwaga"),
                                 DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Zmiana_dostawy_spowoduje_usuniecie_dotychczasowych_zmian")) == YesNoOption.NO) {
          return;
        }
        clearDocument();
        getDocument().clearLines();
        getDocument().setCustomer((Customer2)null);
        deliveryDocumentField.setText("");
        addressArea.setText("");
        shortNameField.setText("");
        nipField.setText("");
        deliveryRowIndex = 0;
        openButton.setEnabled(false);
      }
      // Set before the privilege check, so the widths change even when the user lacks the list
      // privilege.
      columnWidths = getColumnWidths();
      if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.internalDeliveryList, "Odczyt dostawy wewnętrznej")) {
        return;
      }
      try {
        // The parent document is cleared before the list opens. Until a new delivery is picked,
        // loadCurrentProduct and addProductToRow work as if there were no parent.
        setParentDocument((OrderDataModel)null);
        DocumentListBase documentListBase = new DocumentListBase(new int[] {1002}, null);
        InternalDeliveryListSelector selector = new InternalDeliveryListSelector(this, documentListBase);
        // The same id, as the text "1002", is the key both for loading and for saving the column
        // configuration.
        int editorId = 1002;
        ArrayList columns = MiniMarketFunctions.loadColumns("" + editorId, false, null);
        ColumnsEditorPanel positionCellManipulators = MiniMarketFunctions.buildColumnConfig(session, columns, editorId, false);
        ColumnTable tableModel = new ColumnTable(columns);
        SelectDateSetting itemSource = new SelectDateSetting(RecordTypeCodes.code1002);
        DocumentListPanel2 listPanel = AppSettings.getInstance().createReceiptPanel(session, selector, itemSource, false, positionCellManipulators, tableModel, null, null, null);
        session.showTabDialog(listPanel, true);
        // Column settings are saved only after the modal dialog closes. A DataException or
        // ApplicationSettingsException skips the save.
        MiniMarketFunctions.saveColumnConfiguration(positionCellManipulators, columns, "" + editorId);

      } catch (DataException ex) {
        session.showError(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad"), ex.getMessage(), ex);
        return;
      } catch (ApplicationSettingsException ex) {
        session.showError(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad"), ex.getMessage(), ex);
        return;
      }
    }
    
    /**
     * In read-only mode no cell is editable. Otherwise only the count and description columns
     * accept edits.
     */
    @Override
    protected boolean isCellEditable(int rowIndex, DocumentColumn colDef) {
      // possibly allowed changes
      if (readOnly2) {
        return false;
      } else {
        switch (colDef) {
          case PRODUCTCOUNT:
          case ITEMDESCRIPTION: return true;
          default: return false;
        }
      }
    }
    
    /**
     * Refreshes both date fields from the document. It needs the fields createFooter creates.
     */
    @Override
    protected void initializeView() {
      deliveryDateField.setDateValue(getDocument().getDocumentDate());
      issueDateField.setDateValue(getDocument().getIssueDate());
    }
    
    /**
     * Returns a row colour provider only for the original count and count columns, and null for
     * every other column.
     */
    @Override
    CellColorProvider createRenderer(DocumentColumn field) {
      RowColorProvider colorProvider = null;
      if (field.equals(DocumentColumn.ORIGINALPRODUCTCOUNT) || field.equals(DocumentColumn.PRODUCTCOUNT)) {
        colorProvider = new RowColorProvider(this);
      }
      return colorProvider;
    }
    
    /**
     * External deliveries start at the delivery document field. Internal ones start at the table.
     */
    @Override
    protected Component getRootComponent() {
      if (deliveryDocumentField != null) {
        return deliveryDocumentField;
      } else {
        return tableView.getTable();
      }
    }
    
    /**
     * Returns whether a product was accepted. With a parent delivery, it first shows a chooser
     * over the item from getItemAt(1004). A change made there also opens the product entry dialog.
     * Without a parent, only the dialog is used. An accepted row gets its prices and is fixed, and
     * a rejected row is reset.
     */
    @Override
    protected boolean loadCurrentProduct() {
      // positions from original document could be selected
      if (deliveryDocumentField != null && deliveryDocumentField.getText().length() == 0) {
        ApplicationContext.getMainWindow().showError(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad"),
                                            DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Przed_dodaniem_pozycji_nalezy_wskazac_dokument_dostawy"));
        browseButton.setFocusable(true);
        return false;
      }
      boolean accept = false;
      try {
        DocumentItem r = null;
        ProductQuantityQuery pQuantityQuery = null;
        boolean addNewProduct = false;
        if (parentDocument != null) {
          r = getDocument().getLineItems().getItemAt(1004);
          pQuantityQuery = new ProductQuantityQuery(this, r);
          TveChooseListPanel chooseListPanel = AppSettings.getInstance().createRowPanel(pQuantityQuery, 1004, session, true);
          session.showTabDialog(chooseListPanel, true);
          // Widths and size are read back after the modal chooser closes.
          columnWidths = chooseListPanel.columnWidths();
          dialogSize = chooseListPanel.dialogSize();
          accept = pQuantityQuery.isAccepted();
          addNewProduct = pQuantityQuery.hasChanges();
        }
        // The product entry path runs when there is no parent, or when the chooser reported
        // changes.
        if (parentDocument == null || addNewProduct) {
          r = getDocument().getLineItems().getCurrentItem();
          if (productEntry == null) {

            pendingRowIndex = r.getEditor().getDefaultSlot();
            productEntry = new PriceInfoHandler(this, r, pendingRowIndex);
            priceList = AppSettings.getInstance().createItemList(true);
            contextService = ScreenFactory.createEmptyModel();
            documentView2 = AppSettings.getInstance().createDocumentWindow(session, productEntry, false, priceList, MainApplication.getPrinterHost(), contextService);
            lotView = session.createTabDialog(documentView2, true);
          } else {
            productEntry.reset(r);
          }

          // Searching outside the delivery is enabled only when neither lot mode nor the FIFO price-store
          // setting is on and the privilege is not unavailable.
          if (!lotMode && !MainApplication.getDatabase().getConfig().isCashless() &&
              AppSettings.getAppSettings().getAvailability(PrivilegeController.addItemsOutsideSupplyOnInternalDelivery) != AvailabilityStatus.UNAAVAILABLEE) {
            lotView.setEnabled(true);
          }
          accept = productEntry.isAccepted();
        }
        // The barcode confirmation runs only when imageBasePath is non-empty. A no answer or any
        // Throwable rejects the row, and the Throwable is logged.
        if (accept && imageBasePath.length() > 0) {
          try {
            if (confirmBarcodeProduct(r.getEditor().getItemInfo().getBarcode(), r.getEditor().getItemInfo().getName()) == YesNoOption.NO) {
              accept = false;
            }
          } catch (Throwable e) {
            session.getLogger().log(Level.SEVERE, e.getMessage(), e);
            accept = false;
          }
        }
        if (accept) {
          try {
            // Levels below 5 are used as stored, and a null level means 1. For example, stored 3
            // uses level 3 prices, and stored 6 uses level 1.
            int priceLevel = 1;
            if (getDocument().getPriceLevel() != null && getDocument().getPriceLevel().intValue() < 5) {
              priceLevel = getDocument().getPriceLevel().intValue();
            }
            // For an external delivery, a line matched from the parent keeps the prices
            // copyItemFields gave it. Only new products get fresh level prices.
            if (addNewProduct || !externalDelivery) {
              r.setGrossPrice(r.getEditor().getItemInfo().getDiscountAt(priceLevel));
              r.setNetPrice(r.getEditor().getItemInfo().getPriceAt(priceLevel));
            }
            r.setFixed(true);
          } catch (DocumentException ex) {
              ex.printStackTrace();
          }
        } else {
          // A rejected row is reset so no partial product remains.
          r.reset();
        }
      } catch (Throwable e) {
        session.showError("Błąd", e.getMessage());
      }
      return accept;
    }

    /**
     * Sprawdzenie wpisanego kodu nr.1 czy znajduje się na dokumencie zewnętrznym
     */
    @Override
    protected boolean addProductToRow(DocumentItem r, INumber items, String code, boolean checkPricesOnContract, boolean addByCode, boolean searchMode) throws TypedMessageException, DocumentException, MessageException, ShiftException, ProductLookupException, ProductSaveException, CategoryException, ProductException, DataException {
      // Compares the code case-insensitively with every unit name of the parent items at indexes 0
      // to getMainId() - 1. The first match copies that item into the row through copyItemFields,
      // and duplicate stops both loops.
      boolean duplicate = false;
      if (parentDocument != null) {
        for (int i = 0; i < parentDocument.getMainId() && !duplicate; i++) {
          ItemInfo info = parentDocument.getItemInfo(i);
          for (int j = 0; j < info.getUnitCount() && !duplicate; j++) {
            if (info.getNameAt(j).compareToIgnoreCase(code) == 0) {
              // When adding by code with a customer set and without checkPricesOnContract, a
              // product missing from the contract throws before the row changes.
              if (addByCode && (getDocument().getCustomer() != null) && !checkPricesOnContract && !contracts.containsProduct(info.getProductId())) {
                throw new DocumentException(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Tego_produktu_nie_ma_na_kontrakcie"));
              }
              r.getEditor().addProduct(info.getProductId());
              // This tests the inherited readOnly field, not readOnly2. For a match, the batch id
              // comes from the matched unit.
              if (readOnly) {
                r.setBatchId(info.getValueAt(j).asInteger());
              }
              r.setProductId(parentDocument.getItemInfo(i).getProductId());
              copyItemFields(r, i);
              duplicate = true;
            }
          }
          if (duplicate) {
            break;
          }
        }
      }
      // A code not found on the parent, or any code when there is no parent, is allowed only if
      // adding items from outside the delivery is not unavailable. Otherwise it throws.
      if (!duplicate || parentDocument == null) {
        AvailabilityStatus rule = MainApplication.getSessionHolder().getAvailability(PrivilegeController.addItemsOutsideSupplyOnInternalDelivery);
        if (rule == AvailabilityStatus.UNAAVAILABLEE) {
          throw new DocumentException("Brak uprawnień na dodawanie pozycji z poza oryginalnej dostawy.", DocumentErrorType.NO_PERMISSION_ADD_ITEMS_OUTSIDE_DELIVERY);
        }
        r.getEditor().selectItem(code);
        // In read-only mode, the batch id comes from the last unit name matching the code, after
        // the contract check.
        if (readOnly) {
          ItemInfo info;
          info = r.getEditor().getItemInfo();
          if (addByCode && (getDocument().getCustomer() != null) && !checkPricesOnContract && !contracts.containsProduct(info.getProductId())) {
            throw new DocumentException(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Tego_produktu_nie_ma_na_kontrakcie"));
          }
          for (int j = 0; j < info.getUnitCount(); j++) {
            if (info.getNameAt(j).compareToIgnoreCase(code) == 0) {
              r.setBatchId(info.getValueAt(j).asInteger());
            }
          }
        }
        ItemInfo info = r.getEditor().getItemInfo();
        // An authorization rule needs the privilege check to pass, but only when an item was
        // found. A failure throws.
        if (rule == AvailabilityStatus.AUTORIZATION && info != null) {
          if (!AppSettings.getAppSettings().checkPrivilege(PrivilegeController.addItemsOutsideSupplyOnInternalDelivery, " ")) {
            throw new DocumentException("Brak uprawnień na dodawanie pozycji z poza oryginalnej dostawy.", DocumentErrorType.NO_PERMISSION_ADD_ITEMS_OUTSIDE_DELIVERY);
          }
        }
        // An unmatched code resets the row even after selectItem. A matched code gets its code set
        // instead, and both paths return false.
        if (!duplicate) {
          r.reset();
          return false;
        }
      }
      r.setCode(code);
      return false;
    }

    /**
     * Steps in order: isPrimaryOk guard, a warning and return if the code is already on a row, and
     * for internal deliveries two availability checks that throw. Only then does it add by barcode
     * at the computed price level.
     */
    @Override
    protected void addProductByCode(String code, INumber items) throws TypedMessageException, DocumentException, MessageException, ShiftException, ProductLookupException, ProductSaveException, CategoryException, ProductException, DataException, BarcodeException, ConfigException3, AmbiguousCodeException, DataAccessException {
      if (!isPrimaryOk()) {
        return;
      }
      if (hasRowWithCode(code)) {
        AppSettings.getAppSettings().showWarning(DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Blad"),
                                               DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Pozycja_jest_na_dokumencie"));
        return;
      }
      if (!externalDelivery) {
        if (lotMode || MainApplication.getDatabase().getConfig().isCashless()) {
          throw new DocumentException("Nie można dodać pozycji na dokument akceptacji dostawy wewnętrznej z powodu wląc\u0105zonej obsługi rozliczeń bazy przez: partie / cenyfifo.exe".replace("wląc\u0105zonej", "wl\u0105czonej"), DocumentErrorType.PRODUCT_CANNOT_BE_ADDED);
        }
        if (AppSettings.getAppSettings().getAvailability(PrivilegeController.addItemsOutsideSupplyOnInternalDelivery) == AvailabilityStatus.UNAAVAILABLEE) {
          throw new DocumentException("Nie można dodać pozycji na dokument akceptacji dostawy wewnętrznej.", DocumentErrorType.PRODUCT_CANNOT_BE_ADDED);
        }
      }
      // Same level rule as in loadCurrentProduct: 1 to 4 are used as stored, anything else uses 1.
      int priceLevel = 1;
      if (getDocument().getPriceLevel() != null && getDocument().getPriceLevel().intValue() < 5) {
        priceLevel = getDocument().getPriceLevel().intValue();
      }
      addProductByBarcode(code, items, true, priceLevel, false, false, false);
    }

    /**
     * Dodawanie poszczególnych przycisków
     */
    @Override
    protected void updateState(ChoicePanel panel, boolean canAdd, KeyBindingManager enabledKeys, boolean showMenu) {
      // Clears the bindings so each call rebuilds the set. Editing (canAdd) gets save, cancel and
      // line tools, and viewing gets print, sort and close. Each action name registered here is
      // bound to an action in bindDocument. Hints prefix each entry with its key label.
      enabledKeys.clear();
      if (canAdd) {
        if (showMenu) {
          panel.addEntry("Menu", IconRegistry.MENU, "pierwsza", "Menu", "TenDokument");
        }
        Key2 saveKey = getKeyF();
        enabledKeys.register(saveKey, "Zapis");
        panel.addEntry((isShowHints()?saveKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"), IconRegistry.SAVE, "Zapis", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");
        Key2 cancelKey = getKeyC();
        enabledKeys.register(cancelKey, "Anuluj");
        panel.addEntry((isShowHints()?cancelKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), IconRegistry.CANCEL, "Anuluj", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");

        // The import entry appears only when the constructor found at least one inventory device.
        if (hasInventoryImport) {
          Key2 importKey = getKeyHg();
          enabledKeys.register(importKey, "ImportFromInwentaryzator");
          panel.addEntry((isShowHints()?importKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), DocumentIcons.inventoryImport, "ImportFromInwentaryzator", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), "TenDokument");
        }
        Key2 copyQuantityKey = getKeyHk();
        enabledKeys.register(copyQuantityKey, "ValueFromOrginalCountToCount");
        panel.addEntry((isShowHints()?copyQuantityKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Przepisanie_ilosci"), IconRegistry.COPY_QUANTITY, "ValueFromOrginalCountToCount", DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Przepisanie_ilosci_z_oryginalnego_dokumentu"), "TenDokument");
        // Deleting lines is offered for external deliveries, or when adding outside the delivery
        // is not unavailable.
        if (externalDelivery || AppSettings.getAppSettings().getAvailability(PrivilegeController.addItemsOutsideSupplyOnInternalDelivery) != AvailabilityStatus.UNAAVAILABLEE) {
          Key2 deleteKey = getKeyHf();
          enabledKeys.register(deleteKey, "UsunPozycje");
          panel.addEntry((isShowHints()?deleteKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), IconRegistry.DELETE_ITEMS, "UsunPozycje", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), "TenDokument");
        }
        // The scale entry depends only on the weight setting.
        if (AppSettings.getMenuConfig().isWeightSupportOnDocuments()) {
          Key2 scaleKey = getKeyHs();
          enabledKeys.register(scaleKey, "Waga");
          panel.addEntry((isShowHints()?scaleKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"), IconRegistry.SCALE, "Waga", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"), "TenDokument");
        }
        Key2 commentKey = getKeyHj();
        enabledKeys.register(commentKey, "AddDocComment");
        panel.addEntry((isShowHints()?commentKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Komentarz"), IconRegistry.GENERAL, "AddDocComment", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");
      } else {
        if (showMenu) {
          panel.addEntry("Menu", IconRegistry.MENU, "pierwsza", "Menu", "TenDokument");
        }
        // The view set, shown when rows cannot be added.
        Key2 printKey = getKeyHn();
        enabledKeys.register(printKey, "Wydruk");
        panel.addEntry((isShowHints()?printKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), IconRegistry.PRINT, "Wydruk", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");
        Key2 labelPrintKey = getKeyHo();
        enabledKeys.register(labelPrintKey, "WydrukEtykiet");
        panel.addEntry((isShowHints()?labelPrintKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Etykiet"), IconRegistry.PRINT, "WydrukEtykiet", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Etykiet"), "TenDokument");
        Key2 forcedLabelPrintKey = getKeyHp();
        enabledKeys.register(forcedLabelPrintKey, "WymusWydrukEtykiet");
        panel.addEntry((isShowHints()?forcedLabelPrintKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wymus_Wydruk_Etykiet"), IconRegistry.PRINT, "WymusWydrukEtykiet", DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wymus_Wydruk_Etykiet"), "TenDokument");
        // EDI export:
        if (hasVatRates) {
          Key2 ediExportKey = getKeyHw();
          enabledKeys.register(ediExportKey, "EdiExport");
          panel.addEntry((isShowHints()?ediExportKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wysli_przez_EDI"), IconRegistry.EDI, "EdiExport", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wyslij_przez_EDI"), "TenDokument");
        }
        Key2 sortKey = getKeyHt();
        enabledKeys.register(sortKey, "Sortuj");
        panel.addEntry((isShowHints()?sortKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("TVEInventory.Sortuj"), IconRegistry.GENERAL, "Sortuj", DeliveryMessages2.getInstance().getString("TVEInventory.Sortuj"), "TenDokument");
        // The lot view entry is offered only in lot mode.
        if (lotMode) {
          Key2 lotViewKey = getKeyHz();
          enabledKeys.register(lotViewKey, "LotView");
          panel.addEntry((isShowHints()?lotViewKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Partie"), IconRegistry.GENERAL, "LotView", DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Partie"), "TenDokument");
        }
        // getKeyC serves as close here and as cancel in the editing set, so one key maps to
        // different actions in the two modes.
        Key2 closeKey = getKeyC();
        enabledKeys.register(closeKey, "Zamknij");
        panel.addEntry((isShowHints()?closeKey.getLabel()+" ":"")+DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.CANCEL, "Zamknij", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
      }
    }

    /**
     * Dodawanie poszczególnych przycisków (klasa)
     */
    @Override
    protected void bindDocument(ChoicePanel panel) {
      // The names must match those used in updateState. DataDostawy and DataWystawienia are bound
      // here but get no entry from updateState.
      panel.register("Waga", new ProductQuantityAction(this));
      panel.register("Zapis", new DiscrepancySaveAction(this));
      panel.register("Anuluj", new CancelDocumentAction2(this));
      panel.register("DataDostawy", new ButtonClickAction(this));
      panel.register("DataWystawienia", new SecondButtonClickAction2(this));
      panel.register("ValueFromOrginalCountToCount", new FillItemsAction2(this));
      panel.register("Wydruk", new CorrectionDocumentPrintAction(this));
      panel.register("WydrukEtykiet", new InternalDeliveryPrintAction(this));
      panel.register("WymusWydrukEtykiet", new ExternalDeliveryPrintAction(this));
      panel.register("Zamknij", new AutoSaveAction(this));
      panel.register("ImportFromInwentaryzator", new ConditionalRefreshAction(this));
      panel.register("EdiExport", new RefreshAction3(this));
      panel.register("AddDocComment", new ReloadAction3(this));
      panel.register("UsunPozycje", new DeleteRowsAction2(this));
      panel.register("LotView", new ClearAction2(this));
      panel.register("Sortuj", new OrderCreateAction(this));
    }

    /**
     * Returns the issue date field's value, not the delivery date field's.
     */
    @Override
    public CalendarDate getDocumentDate() throws DocumentException {
      return issueDateField.getDateValue();
    }

    /**
     * Checks run in order, and each failure returns false: the superclass check, the issue date
     * against a closed period, the comment when batch edit is allowed, and a final confirmation. A
     * delivery date inside the closed period does not fail; it is moved forward.
     */
    @Override
    protected boolean validateBeforeSave() throws DocumentException, DataException {
      if (!super.validateBeforeSave()) {
        return false;
      }

      // For example, with the closed period ending on the 31st, an enforced issue date of the 30th
      // blocks saving, while a delivery date of the 30th is moved to the 31st with a warning.
      CalendarDate today = getEndOfClosedPeriod();
      if (getDocument().isClosedPeriodEnforced() &&
          getDocument().getIssueDate().compareDates(today) < 0) {
        session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zla_data_wystawienia"),
                         "Nie można zapisać dokumentu. Data wystawienia znajduje się w okresie zamkniętym. Dokument należy poprawić lub usunąć w centrali.");
        return false;
      }

      if (getDocument().getDocumentDate().compareDates(today) < 0) {
        session.showWarning(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zla_data_wystawienia"),
                           DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego_data_zostanie_zmieniona"));
        getDocument().setDeliveryDate(today);
        deliveryDateField.setDateValue(today);
      }
      // An empty comment clicks the comment button to prompt for one, then checks again, and fails
      // only if it is still empty.
      if (allowBatchEdit && documentHolder.getCurrent().length() == 0) {
        documentView.findButton("AddDocComment").doClick();
        if (documentHolder.getCurrent().length() == 0) {
          session.showMessage(DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Blad"), DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Komentarz_do_dokumentu_musi_byc_wybrany"));
          return false;
        }
      }
      if (session.askQuestion(DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Zapis_dokumentu"), DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument")) == YesNoOption.NO) {
        return false;
      } else {
        return true;
      }
    }

    /**
     * Copies both dates from the fields, sets each line's quantity from its getPrice value and
     * fixes it, then decides whether a discrepancy note is needed. Finally, a stored stage of "0"
     * becomes "1".
     */
    @Override
    protected void beforeSave() throws DocumentException, DataException {

      // daty
      getDocument().setDeliveryDate(deliveryDateField.getDateValue());
      getDocument().setIssueDate(issueDateField.getDateValue());

      for (int i = 0; i < getDocument().getLineItems().getCount(); i++) {
        DocumentItem r = getDocument().getLineItems().getItem(i);
        r.setQuantity(r.getPrice());
        r.setFixed(true);
      }
      // lackdocument starts true only without purchase prices. Any locked line whose quantity
      // differs from its base sets it back to false. So with purchase prices the note is always
      // requested when original documents exist, and without them only when some locked line
      // changed.
      boolean lackdocument = false;
      if (!usePurchasePrices) {
        lackdocument = true;
      }
      for (int j = 0; j < getDocument().getLineItems().getCount(); j++) {
        if (getDocument().getLineItems().isLocked(j)) {
          if (getDocument().getLineItems().getQuantity(j).compareTo(getDocument().getLineItems().getBase(j)) !=0 ){
            lackdocument = false;
          }
        }
      }
      if (originalDocuments != null && !lackdocument) {
        // Opens the note selection and fills selectionModel, which the next line reads.
        canAutoAddProducts();
        String note = selectionModel.getCurrent();
        // With a required comment left empty, the method throws here before the note and the
        // stage setting are written, so the document is not saved.
        if (commentRequired && note.length() == 0) {
          session.showMessage(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad"), DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Komentarz_do_dokumentu_roizbieznosci_musi_byc_wybrany"));
          throw new DocumentException(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Komentarz_do_dokumentu_roizbieznosci_musi_byc_wybrany"));
        }
        getDocument().setNote(note);
      }
      // Only the value "0" is advanced, to "1". Any other stage, or a missing attribute, is left
      // as is.
      String stageSetting = getDocument().getAttribute(52);
      if (stageSetting != null && stageSetting.equalsIgnoreCase("0")) {// Zaktualizuj etap dostawy
        getDocument().setTypedDescription(52, "1");
      }
    }

    @Override
    protected void saveAndNotify() throws DocumentException, DataException {
      // Skopiowanie komentarzy
      getDocument().setComment(documentHolder.getCurrent());

      // The comment is copied before this call, so the superclass save step runs with it in place.
      super.saveAndNotify();

      // Etap dostawy
      String stageSetting = getDocument().getAttribute(52);
      if (stageSetting != null && deliveryStageCombo != null) {
        // A stored stage of 0 selects the first entry and any other number the second.
        deliveryStageCombo.setSelectedIndex((Integer.valueOf(stageSetting).intValue() == 0) ? 0 : 1);
      }

      // After saving, the date fields and the browse button are locked.
      deliveryDateField.getSpinner().setEnabled(false);
      deliveryDateField.getPickerButton().setEnabled(false);
      issueDateField.getSpinner().setEnabled(false);
      issueDateField.getPickerButton().setEnabled(false);
      if (browseButton != null) {
        browseButton.setEnabled(false);
      }
      // Only internal deliveries open the related views. Any exception becomes one generic error
      // message, and the save has already happened.
      try {
        if (!externalDelivery) {
          showDocumentViews();
        }
      } catch (Exception e) {
        session.showError(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad"), DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad_odczytu_dokumentu_rozbieznosci"));
      }
    }
    
    /**
     * Builds a selection model from the original documents and opens it as a modal dialog starting
     * at statusLevel + 1. Once the dialog closes, it selects statusLevel. Any exception is printed
     * and shown, and beforeSave then continues with whatever selectionModel holds.
     */
    private void canAutoAddProducts() {
      try {
        selectionModel = new ItemSelectionModel(this, originalDocuments);
        stringSource = selectionModel.getItems();
        selectionProvider = new CommentListProvider(this);
        WindowHandle handle = ApplicationContext.getInstance().createSelectionDialog(session, selectionProvider, statusLevel+1);
        session.showTabDialog(handle, true);
        selectionModel.select(statusLevel);
      } catch (Exception ex) {
        ex.printStackTrace();
        session.showError(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Nie_mozna_zmiernic_statusu_dokumentu"),
                             DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Nie_mozna_zmiernic_statusu_dokumentu2") + ex.getLocalizedMessage());
      }
    }

    /**
     * Opens one read-only sales view tab per lot, in lot order.
     */
    final void showOriginalDocuments() throws DbException, DataException {
      LotInfo[] lots = getDocument().getLots();
      for (int i = 0; i < lots.length; i++) {
        ReceiptState descReceipt = DocumentFactory2.createDocumentFromQuery(
          ((DocumentService)MainApplication.getDatabase()).loadDocument(lots[i].getLotId(), (AwaitableProgress)null),
          (DocumentService)MainApplication.getDatabase(),
          MainApplication.getLogger(),
          MainApplication.getDisplayManager(),
          DocumentType7.INACTIVE_RECEIPT);
        ApplicationContext.getMainWindow().showTab(DocumentViewFactory.createSalesView(ApplicationContext.getMainWindow(), descReceipt, false, new String[0], false, false), true);
      }
    }
    
    /**
     * Sorts the lot documents by stored type: 1004 becomes the master and 1002 the delivery, and a
     * later lot of the same type overwrites an earlier one. If no master was found, this document
     * is of type 1004 and a delivery exists, the delivery's own lots are searched for one. Tabs
     * open in order: summary, delivery, then master if found.
     */
    private void showDocumentViews() throws DbException, DocumentException, DataException {
      ReceiptState descReceipt = null;
      ReceiptState masterReceipt = null;
      LotInfo[] lots = getDocument().getLots();
      for (int i = 0; i < lots.length; i++) {
        FieldAccessor document = ((DocumentService)MainApplication.getDatabase()).loadDocument(lots[i].getLotId(), (AwaitableProgress)null);
        Integer typeValue = document.getInteger("DocumentType");
        if (typeValue.intValue() == 1004) {
          masterReceipt = DocumentFactory2.createDocumentFromQuery(
            document, (DocumentService)MainApplication.getDatabase(),
            MainApplication.getLogger(),
            MainApplication.getDisplayManager(),
            DocumentType7.INACTIVE_RECEIPT);
        } else if (typeValue.intValue() == 1002) {
          descReceipt = DocumentFactory2.createDocumentFromQuery(
            document, (DocumentService)MainApplication.getDatabase(),
            MainApplication.getLogger(),
            MainApplication.getDisplayManager(),
            DocumentType7.INACTIVE_RECEIPT);
        }
      }
      if ((masterReceipt == null) && (getDocument().getDocumentType() == 1004) && (descReceipt != null)) {
        LotInfo[] sourceLots = descReceipt.getLots();
        for (int i = 0; i < sourceLots.length; i++) {
          FieldAccessor document = ((DocumentService)MainApplication.getDatabase()).loadDocument(sourceLots[i].getLotId(), (AwaitableProgress)null);
          if (document.getInteger("DocumentType").intValue() == 1004) {
            masterReceipt = DocumentFactory2.createDocumentFromQuery(
              document, (DocumentService)MainApplication.getDatabase(),
              MainApplication.getLogger(),
              MainApplication.getDisplayManager(),
              DocumentType7.INACTIVE_RECEIPT);
          }
        }
      }
      showSummary();
      ApplicationContext.getMainWindow().showTab(DocumentViewFactory.createSalesView(ApplicationContext.getMainWindow(), descReceipt, false, new String[0], false, false), true);
      if (masterReceipt != null) {
        ApplicationContext.getMainWindow().showTab(DocumentViewFactory.createViewWithOptionalTexts(
                ApplicationContext.getMainWindow(), masterReceipt, false, new String[0], false, false, null, false), true);
      }

    }
    
    /**
     * Opens a read-only view of the saved correction itself, before the views of its delivery
     * and master documents.
     */
    private void showSummary() {
      ApplicationContext.getMainWindow().showTab(DocumentViewFactory.createSalesView(ApplicationContext.getMainWindow(), getDocument(), false, new String[0], false, false), true);
    }

    /**
     * Same check as at the start of loadCurrentProduct: with a delivery field present but empty, it shows
     * an error and makes browse focusable.
     */
    final boolean isPrimaryOk() {
      if (deliveryDocumentField != null && deliveryDocumentField.getText().length() == 0) {
        ApplicationContext.getMainWindow().showError(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad"),
                                            DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Przed_dodaniem_pozycji_nalezy_wskazac_dokument_dostawy"));
        browseButton.setFocusable(true);
        return false;
      }
      return true;
    }
    
    /**
     * Returns the same five widths, 35, 100, 200, 100 and 100, whatever the summary column count,
     * as a new array on each call.
     */
    private int[] getColumnWidths() {
      if (getSummaryColumns().length == 5) {
        return new int[] {35, 100, 200, 100, 100};
      } else {
        return new int[] {35, 100, 200, 100, 100};
      }
    }
    
    /**
     * Only sets the inherited closing flag.
     */
    final void updateGrossTotals() {
      closing = true;
    }

    // Copies the values of the original delivery's item at the given index into the line
    void copyItemFields(DocumentItem r, int i) throws TypedMessageException, DocumentException, MessageException, ShiftException, ProductException, DataException {
      // The row stays closed while its fields are copied and reopens before the lot handler
      // applies the quantity, so that step sees the final values.
      r.setClosed(true);
      r.setBatchId(parentDocument.getProductIndex(i));
      r.setProductId(parentDocument.getItemInfo(i).getProductId());
      r.setSourceId(parentDocument.getReferenceCode(i));
      r.getEditor().addProduct(parentDocument.getItemInfo(i).getProductId());
      r.setMaximum(parentDocument.getTargetOrderQuantity(i));
      r.setLineNumber(parentDocument.getContractorNumber(i));
      r.setBaseQuantity(parentDocument.getCorrection(i));
      // The parent's discount is kept only for fixed-price items, and every other item gets zero.
      if (parentDocument.isFixedPrice(i)) {
        r.setDiscount(parentDocument.getDiscount(i));
      } else {
        r.setDiscount(TNumbersFactory.ZERO);
      }
      // With recalculation on save, the prices come from the parent's ordered quantity and sale
      // price. Otherwise they come from the item's min stock and stock values.
      if (getDocument().isRecalcOnSave()) {
        r.setNetPrice(parentDocument.getOrderedQuantity(i));
        r.setGrossPrice(parentDocument.getSalePrice(i));
      } else {
        r.setNetPrice(parentDocument.getItemInfo(i).getMinStock());
        r.setGrossPrice(parentDocument.getItemInfo(i).getStock());
      }
      // Price type 1 copies the available and reserved quantities. Other types only copy the original
      // quantity again.
      switch (parentDocument.getContractorNumber(i)) {
        case 1:
          r.setAvailable(parentDocument.getStockQuantity(i));
          r.setReserved(parentDocument.getReserved(i));
          break;
        default:
          r.setMaximum(parentDocument.getTargetOrderQuantity(i));
          break;
      }
      // Runs after all copying, so the base quantity becomes the row's quantity and replaces the
      // correction value set above.
      if (useOriginalValues) {
        r.setBaseQuantity(r.getQuantity());
      }
      r.setClosed(false);
      // Applies the row's getPrice value through the installed lot handler, when getCurrentProduct
      // installed one.
      if (getDocument().getLotHandler() != null) {
        getDocument().getLotHandler().applyQuantity(r, r.getPrice());
      }
    }

    /**
     * Always false. isSpecialLayout below returns the inherited showRetailColumn flag.
     */
    @Override
    protected boolean isSpecialMode() {
      return false;
    }

    @Override
    protected boolean isSpecialLayout() {
      return showRetailColumn;
    }

    /**
     * Alternate mode applies only outside edit mode, and only when lot mode is on.
     */
    @Override
    protected boolean isAlternateMode() {
      if (!isEditableMode() && lotMode) {
        return true;
      }
      return false;
    }

    /**
     * Installs a lot handler only for editable documents of type 1004. External deliveries get the
     * alternate strategy for this document, and internal ones the flag strategy built with false.
     */
    private void getCurrentProduct() {
      if (!getDocument().canEdit()) {
        return;
      }
      if (getDocument().getDocumentType() != 1004) {
        return;
      }
      LotHandler lotAllocator = null;
      if (externalDelivery) {
        lotAllocator = LotStrategyFactory.createAltStrategy(session, getDocument());
      } else {
        lotAllocator = LotStrategyFactory.createFlagStrategy(session, false);
      }
      getDocument().setLotHandler(lotAllocator);
    }

    /**
     * The superclass lot costs apply only to internal documents of type 1004. Every other case
     * returns without effect.
     */
    @Override
    protected void applyLotCosts() {
      if (getDocument().getDocumentType() != 1004) {
        return;
      }
      if (externalDelivery) {
        return;
      }
      super.applyLotCosts();
    }

    /**
     * Returns the name captured in the constructor.
     */
    @Override
    protected String getTitle() {
      return documentTypeName;
    }

}
