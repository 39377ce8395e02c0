/*
 * Edits an inventory document in a Swing window, adding inventory-specific header fields, totals
 * and menu commands to the delivery editor it extends. createFooter builds the number field, the
 * two date fields and the kind selector. createTotalsBar builds the reason field, and
 * createSidePanel adds the surplus, shortage and difference amounts. updateState lists the menu
 * entries for each mode, and bindDocument binds each entry's command string to an action. At save
 * time, validateBeforeSave asks the user to merge positions and pick a comment, then beforeSave
 * copies the dates and kind into the document, and saveAndNotify stores the comment and saves.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.TwoFlagSetting;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class InventoryDocumentEditor extends DeliveryVisualEditor {

    /**
     * Date field built in createFooter, so it stays null until then; initializeView,
     * getRootComponent, beforeSave and getDocumentDate all dereference it.
     */
    DateSpinnerField inventoryDate;
    private DateSpinnerField issueDate;
    /**
     * The selected index, 0 or 1, is written as the document's inventory type in beforeSave, so
     * the order of kindNames decides which type each entry saves.
     */
    private JComboBox kindCombo;
    private JPanel contentPanel;
    JPanel mainPanel;
    JTextField reasonField;
    private JTextField surplusBrutto;
    private JTextField shortageBrutto;
    private JTextField differenceBrutto;
    private JLabel differenceLabel;
    JPanel reasonPanel;
    /**
     * Totals listener registered with the controller at most once in createFooter and removed
     * again in dispose.
     */
    private TotalsListener dataListener;
    DocumentView documentController;
    /**
     * Starting value only: the constructor replaces it with the configured inventory path, or with
     * the file chooser's default directory when that path is empty or "C:\\".
     */
    String defaultDirectory = "C:\\";
    /**
     * Together with printOnly, selects which of the four menu sets updateState builds.
     */
    private boolean viewOnly = false;
    boolean printOnly = false;
    /**
     * True when the inventory controller reports at least one device; updateState only offers the
     * device import entry in that case.
     */
    private boolean hasInventoryImport = false;
    boolean scaleEnabled = false;
    /**
     * Controls both the differences panel and the registration of the totals listener in
     * createFooter.
     */
    private boolean showDifferences = true;
    boolean confirmEnabled = false;
    /**
     * Index 0 and index 1 of this array are the two values the kind combo can save as the
     * inventory type.
     */
    private final String[] kindNames = {
        DeliveryMessages2.getInstance().getString("TVEInventory.Czastkowy"),
        DeliveryMessages2.getInstance().getString("TVEInventory.Calosciowy")};
    boolean simpleMode = false;
    /**
     * Read by updateSearchButtons to show or hide the next and previous search buttons.
     */
    protected PositionCursor searchState;

    /**
     * Read in validateBeforeSave, which shows its text as an informational message when flag two
     * is set and the text is not empty.
     */
    private TwoFlagSetting warningInfo = null;

    InventoryDocumentEditor(boolean viewOnly, PosWindow win, DeliveryDocumentType dct,
            FontSettings fontSettings, DocumentView documentController, boolean isRemniterseryMode, ChoicePanel choicePanel, EnabledCheck subMenuEnabledStates,
            KeyBindingManager keys, String[] windowTitle, boolean showBackKey, LineSource choicePanelSource) {

        // Field initializers such as kindNames and the flags below run only after this super call
        // returns, and the values assigned next overwrite them.
        super(win, dct, fontSettings, documentController, isRemniterseryMode, choicePanel, subMenuEnabledStates, true, true, false, keys, windowTitle, showBackKey, choicePanelSource, false);
        this.viewOnly = viewOnly;
	this.documentController = documentController;

        defaultDirectory = AppSettings.getMenuConfig().getInventoryPath();
        // A path of "c:\\" also matches, since the comparison ignores case; an empty path falls
        // back the same way.
        if (defaultDirectory.equalsIgnoreCase("C:\\") || defaultDirectory.equals(
                "")) {
            defaultDirectory = new JFileChooser().getFileSystemView().getDefaultDirectory().toString();
        }

        // A device count of zero leaves the device import entry out of the editing menu.
        hasInventoryImport = MainApplication.getInventoryController().getDevices().length > 0;
        simpleMode = MainApplication.getDatabase().getConfig().isSimpleMode();

        showDifferences = AppSettings.getMenuConfig().isShowTotalAdditionInInventory();

        scaleEnabled = AppSettings.getMenuConfig().isWeightSupportOnDocuments();

        confirmEnabled = AppSettings.getMenuConfig().isConfirmEnabled();
        warningInfo = ApplicationContext.getSettings().getTaxTable();

        // The controller is refreshed only for an editable document outside the isRemniterseryMode
        // case; view-only editors show the state as it is.
        if (!viewOnly && !isRemniterseryMode) {
            documentController.refresh();
        }

        // Creates the three amount fields and their label that canAutoAddProducts lays out and
        // updateDifferences writes to.
        isLotTypeDocument();
    }

    /**
     * Builds three read-only, right-aligned amount fields of ten columns and the difference label,
     * which starts with the Superata text; nothing here reads the document.
     */
    private void isLotTypeDocument() {
        surplusBrutto = new JTextField(10);
        surplusBrutto.setEditable(false);
        surplusBrutto.setHorizontalAlignment(SwingConstants.RIGHT);

        shortageBrutto = new JTextField(10);
        shortageBrutto.setEditable(false);
        shortageBrutto.setHorizontalAlignment(SwingConstants.RIGHT);

        differenceBrutto = new JTextField(10);
        differenceBrutto.setEditable(false);
        differenceBrutto.setHorizontalAlignment(SwingConstants.RIGHT);

        differenceLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEInventory.Superata_Brutto") + ": ");

    }

    /**
     * Right-aligned row holding the differences panel and, in purchase mode with the retail column
     * shown, a summary panel.
     */
    @Override
    protected JPanel createSidePanel() {
        JPanel sidePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        // In the wide layout the differences go here; createTotalsBar uses the opposite layout
        // test, so the panel is added in exactly one of the two places.
        if (showDifferences && (isPurchaseMode) && isWideLayout()) {
            sidePanel.add(canAutoAddProducts());
        }

        if (showRetailColumn && (isPurchaseMode)) {
            JPanel retailUnitCostPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            // A 25-pixel empty left border separates the summary from the differences panel before
            // it.
            retailUnitCostPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));

            // Gross summary normally; the net summary is used when isRemanent is set.
            if (!isRemanent) {
                retailUnitCostPanel.add(buildGrossSummaryPanel());
            } else {
                retailUnitCostPanel.add(buildNetSummaryPanel());
            }

            sidePanel.add(retailUnitCostPanel);
        }

        return sidePanel;
    }

    @Override
    protected ToolbarHost createFooter(boolean isUnpostedOrInInventoryMode) {

        // The number field, its label and the options button are built every time but stay hidden
        // when the document has no print template.
        final JTextField number = createTextField(200);
        JLabel label = new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu") + ": ");
        JButton options = new JButton("...");
        // The options button is one and a half times as wide as it is tall. For example, a
        // rowHeightBase of 30 gives 45 by 30.
        options.setPreferredSize(new Dimension(rowHeightBase * 3 / 2, rowHeightBase));
        options.setFocusable(false);
        if (!getDocument().hasPrintTemplate()) {
            options.setVisible(false);
            number.setVisible(false);
            label.setVisible(false);
        }

        // The listener is given the number field so it can act on the shown number.
        options.addActionListener(new DocumentNumberListener3(this, number));

        JPanel numberPanel = new JPanel(new SpringLayout());
        numberPanel.add(number);
        numberPanel.add(options);

        // One row of two cells with one-pixel padding and gaps, so the button sits next to the
        // field.
        SpringLayoutGrid.makeCompactGrid(numberPanel, 1, 2, 1, 1, 1, 1);

        JPanel topPanel = new JPanel(new SpringLayout());
        topPanel.add(label);
        topPanel.add(numberPanel);
        SpringLayoutGrid.makeCompactGrid(topPanel, 1, 2, 10, 10, 10, 10);

        final JLabel inventoryDateLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEInventory.Data_remanentu"));
        final JLabel issueDateLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEInventory.Data_wystawienia") + " : ");
        final JLabel kindLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEInventory.Rodzaj_remanentu"));

        inventoryDate = new DateSpinnerField(session);
        inventoryDate.setMode(DateFieldKind.Date);
        // Both date fields start from the document; initializeView writes the same two values
        // again later.
        inventoryDate.setDateValue(getDocument().getDocumentDate());
        styleButton(inventoryDate.getPickerButton());
        ((JSpinner.DefaultEditor) inventoryDate.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
        VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor) inventoryDate.getSpinner().getEditor()).getTextField());
        // Changes to the inventory date are forwarded to this editor, and the key listener below
        // handles keys typed into the same text field.
        inventoryDate.addDateListener(new InventoryEventForwarder(this));

        ((JSpinner.DefaultEditor) inventoryDate.getSpinner().getEditor()).getTextField().addKeyListener(new DateFieldKeyListener(this));

        issueDate = new DateSpinnerField(session);
        issueDate.setMode(DateFieldKind.Date);
        issueDate.setDateValue(getDocument().getIssueDate());
        styleButton(issueDate.getPickerButton());
        ((JSpinner.DefaultEditor) issueDate.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
        // The issue date is shown but can never be changed here, in any mode.
        issueDate.getSpinner().setEnabled(false);
        issueDate.getPickerButton().setEnabled(false);

        kindCombo = new JComboBox(kindNames);
        // Index 0 is the default; for example, in editable mode with the full-type default
        // configured, index becomes 1, and beforeSave later saves inventory type 1.
        int index = 0;
        if (isUnpostedOrInInventoryMode) {
            if (AppSettings.getMenuConfig().isInventoryDefaultTypeFull()) {
                index = 1;
            }
        } else {
            // For an existing document the kind comes from the controller: kind 1 selects index 1,
            // any other value selects index 0, and the combo is locked.
            if (documentController.getInventoryKind() == 1) {
                index = 1;
            }
            kindCombo.setEnabled(false);
        }

        kindCombo.setSelectedIndex(index);

        final JPanel labelPanel = new JPanel(new SpringLayout());
        JPanel kindPanel;
        JPanel datePanel1;
        JPanel datePanel2;
        datePanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        datePanel1.add(issueDateLabel);
        datePanel1.add(issueDate);

        datePanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        datePanel2.add(inventoryDateLabel);
        datePanel2.add(inventoryDate);

        kindPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        kindPanel.add(kindLabel);
        kindPanel.add(kindCombo);

        // Wide layout: a single row with the kind selector at the left and both dates grouped at
        // the right.
        if (isWideLayout()) {
            labelPanel.add(kindPanel);
            JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            centerPanel.add(datePanel1);
            centerPanel.add(datePanel2);
            labelPanel.add(centerPanel);
            SpringLayoutGrid.makeCompactGrid(labelPanel, 1, labelPanel.getComponentCount(), 5, 5, 5, 5);

        } else {
            // Narrow layout: a 2 by 2 grid of issue date and inventory date in the first row, then
            // kind and an empty label.
            datePanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
            labelPanel.add(datePanel1);
            labelPanel.add(datePanel2);
            labelPanel.add(kindPanel);
            kindPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            // The empty label fills the fourth cell, since makeCompactGrid with 2 rows and 2
            // columns expects four components.
            labelPanel.add(new JLabel(""));
            SpringLayoutGrid.makeCompactGrid(labelPanel, 2, 2, 0, 0, 1, 1);
        }
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(labelPanel, BorderLayout.CENTER);
        JPanel emptyPanel = new JPanel();
        JPanel emptyPanel1 = new JPanel();
        // Empty side panels pad the label grid on the east and west.
        contentPanel.add(emptyPanel, BorderLayout.EAST);
        contentPanel.add(emptyPanel1, BorderLayout.WEST);

        mainPanel = new JPanel(new SpringLayout());
        mainPanel.add(contentPanel);
        SpringLayoutGrid.makeCompactGrid(mainPanel, mainPanel.getComponentCount(), 1, 0, 0, 0, 0);

        // A posted document outside inventory mode keeps its inventory date fixed, like the issue
        // date.
        if (!isUnpostedOrInInventoryMode) {
            inventoryDate.getSpinner().setEnabled(false);
            inventoryDate.getPickerButton().setEnabled(false);
        }
        // Registers the inventory date's text field with leftListener, as createTotalsBar does for
        // the reason field.
        leftListener.onAdd(((JSpinner.DefaultEditor) inventoryDate.getSpinner().getEditor()).getTextField());

        // The null check stops a second createFooter call from registering another listener;
        // dispose removes this one and sets the field back to null.
        if (dataListener == null && showDifferences) {
            dataListener = new InventoryTotalsUpdater(this);
            documentController.addTotalsListener(dataListener);
        }

        return new ButtonsPanelProvider(this);
    }

    /**
     * Returns null, so no extra content component is supplied by this editor.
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
    public void setResizable2(boolean resizable) {
    }

    /**
     * Resets both date fields from the document; it needs createFooter to have created the fields
     * first.
     */
    @Override
    protected void initializeView() {

        inventoryDate.setDateValue(getDocument().getDocumentDate());
        issueDate.setDateValue(getDocument().getIssueDate());

    }

    @Override
    CellColorProvider createRenderer(DocumentColumn column) {
        return null;
    }

    /**
     * The inventory date's text field acts as the root component, which needs createFooter to have
     * run.
     */
    @Override
    protected Component getRootComponent() {
        return ((JSpinner.DefaultEditor) inventoryDate.getSpinner().getEditor()).getTextField();
    }

    /**
     * Totals are recalculated before rows are inserted; the given offset is not forwarded, as
     * super receives null.
     */
    @Override
    protected int insertRows(Integer intOffset) {
        documentController.recalculate();
        return super.insertRows(null);
    }

    /**
     * Only the product count column can be edited; every other column is read-only.
     */
    @Override
    protected boolean isCellEditable(int row, DocumentColumn column) {
        switch (column) {
            case PRODUCTCOUNT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Recalculates totals first, then adds by barcode, passing false for each flag and 0 for the
     * number argument.
     */
    @Override
    protected void addProductByCode(String code, INumber count) throws TypedMessageException, DocumentException, MessageException, ShiftException, ProductLookupException, ProductSaveException, CategoryException, ProductException, BarcodeException, DataException, ConfigException3, AmbiguousCodeException, DataAccessException {
        documentController.recalculate();
        super.addProductByBarcode(code, count, false, 0, false, false, false);
    }

    /**
     * Rebuilds the key bindings and menu entries for the current mode, after clearing all existing
     * bindings first. Each entry's command string has to match a name bound in bindDocument. When
     * hints are on, the entry text starts with the key's label and a space.
     */
    @Override
    protected void updateState(ChoicePanel choicePanel, boolean changeBatch, KeyBindingManager keys, boolean addBackButton) {
        keys.clear();
        Key2 cancelKey = null;
        Key2 confirmKey;
        if (viewOnly) {
            // Print-only view: optional Menu entry, print, close, and the scale entry when
            // weighing on documents is configured.
            if (printOnly) {
                if (addBackButton) {
                    choicePanel.addEntry("Menu", IconRegistry.MENU, "pierwsza",
                            "Menu", "TenDokument");
                }
                Key2 printKey = getKeyHn();
                keys.register(printKey, "Wydruk");
                choicePanel.addEntry((isShowHints() ? printKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.PRINT, "Wydruk", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");

                Key2 closeKey = getKeyC();
                keys.register(closeKey, "Zamknij");

                choicePanel.addEntry((isShowHints() ? closeKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"),
                        IconRegistry.CANCEL, "Zamknij", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");

                if (AppSettings.getMenuConfig().isWeightSupportOnDocuments()) {
                    Key2 scaleKey = getKeyHs();
                    keys.register(scaleKey, "Waga");
                    choicePanel.addEntry((isShowHints() ? scaleKey.getLabel() + " " : "")  + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"),
                            IconRegistry.SCALE, "Waga", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"), "TenDokument");
                }

            } else {
                // Other view-only case: optional Menu entry, accept, print and close.
                if (addBackButton) {
                    choicePanel.addEntry("Menu", IconRegistry.MENU, "pierwsza",
                            "Menu", "TenDokument");
                }
                confirmKey = getKeyF();
                keys.register(confirmKey, "Akceptuj");
                choicePanel.addEntry((isShowHints() ? confirmKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEInventory.Akceptuj"),
                        IconRegistry.ACCEPT, "Akceptuj", DeliveryMessages2.getInstance().getString("TVEInventory.Akceptuj"), "TenDokument");

                Key2 printKey = getKeyHn();
                keys.register(printKey, "Wydruk");
                choicePanel.addEntry((isShowHints() ? printKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.PRINT, "Wydruk", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");

                Key2 closeKey = getKeyC();
                keys.register(closeKey, "Zamknij");

                choicePanel.addEntry((isShowHints() ? closeKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"),
                        IconRegistry.CANCEL, "Zamknij", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
            }
        } else {
            // Editing with changeBatch set gives the full set: save, cancel, issue date, delete
            // positions, automatic, grouping, save to file and read from file, imports, scale,
            // comment, sort, print, labels and context search.
            if (changeBatch) {
                if (addBackButton) {
                    choicePanel.addEntry("Menu", IconRegistry.MENU, "pierwsza",
                            "Menu", "TenDokument");
                }
                confirmKey = getKeyF();
                keys.register(confirmKey, "Zapis");
                choicePanel.addEntry((isShowHints() ? confirmKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.ACCEPT, "Zapis", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");
                cancelKey = getKeyC();
                keys.register(cancelKey, "Anuluj");
                choicePanel.addEntry((isShowHints() ? cancelKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.CANCEL, "Anuluj", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");
                Key2 issueDateKey = getKeyHe2();
                keys.register(issueDateKey, "DataWystawienia");
                choicePanel.addEntry((isShowHints() ? issueDateKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.CALENDAR, "DataWystawienia", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), "TenDokument");
                Key2 deletePositionsKey = getKeyHf();
                keys.register(deletePositionsKey, "UsunPozycje");
                choicePanel.addEntry((isShowHints() ? deletePositionsKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.DELETE, "UsunPozycje", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), "TenDokument");
                Key2 autoKey = getKeyHv();
                keys.register(autoKey, "Automat");
                choicePanel.addEntry((isShowHints() ? autoKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEInventory.Automat"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.AUTOMATIC, "Automat", DeliveryMessages2.getInstance().getString("TVEInventory.Automat"), "TenDokument");
                Key2 groupingKey = getKeyHx();
                keys.register(groupingKey, "Grupowanie");
                choicePanel.addEntry((isShowHints() ? groupingKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEInventory.Zbijanie_w_jedna_pozycje"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.AUTOMATIC, "Grupowanie", DeliveryMessages2.getInstance().getString("TVEInventory.Zbijanie_w_jedna_pozycje"), "TenDokument");
                Key2 saveToFileKey = getKeyHq();
                keys.register(saveToFileKey, "ZapisDoPliku");
                choicePanel.addEntry((isShowHints() ? saveToFileKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEInventory.Zamrozenie"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.SAVE_TO_FILE, "ZapisDoPliku", DeliveryMessages2.getInstance().getString("TVEInventory.Zamrozenie"), "TenDokument");
                Key2 loadFromFileKey = getKeyHr();
                keys.register(loadFromFileKey, "OdczytZPliku");
                choicePanel.addEntry((isShowHints() ? loadFromFileKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEInventory.Odmrozenie"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.LOAD_FROM_FILE, "OdczytZPliku", DeliveryMessages2.getInstance().getString("TVEInventory.Odmrozenie"), "TenDokument");

                // Shown only when the constructor found at least one inventory device.
                if (hasInventoryImport) {
                    Key2 importFromDeviceKey = getKeyHg();
                    keys.register(importFromDeviceKey, "ImportFromInwentaryzator");
                    choicePanel.addEntry((isShowHints() ? importFromDeviceKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"),
                            DocumentIcons.importIcon, "ImportFromInwentaryzator", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), "TenDokument");
                }

                // The file import entry is always offered in this mode, whether or not a device
                // exists.
                Key2 importFromFileKey = getKeyHh();
                keys.register(importFromFileKey, "ImportFromInventoryFile");

                choicePanel.addEntry((isShowHints() ? importFromFileKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"),
                        DocumentIcons.importIcon, "ImportFromInventoryFile", DeliveryMessages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), "TenDokument");

                if (AppSettings.getMenuConfig().isWeightSupportOnDocuments()) {
                    Key2 scaleKey = getKeyHs();
                    keys.register(scaleKey, "Waga");
                    choicePanel.addEntry((isShowHints() ? scaleKey.getLabel() + " " : "")  + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"),
                            IconRegistry.SCALE, "Waga", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"), "TenDokument");
                }

                Key2 commentKey = getKeyHj();
                keys.register(commentKey, "AddDocComment");
                choicePanel.addEntry((isShowHints() ? commentKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Komentarz"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.COMMENT, "AddDocComment", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");

                Key2 sortKey = getKeyHt();
                keys.register(sortKey, "Sortuj");
                choicePanel.addEntry((isShowHints() ? sortKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEInventory.Sortuj"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.COMMENT, "Sortuj", DeliveryMessages2.getInstance().getString("TVEInventory.Sortuj"), "TenDokument");

                Key2 printKey = getKeyHn();
                keys.register(printKey, "Wydruk");
                choicePanel.addEntry((isShowHints() ? printKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.PRINT, "Wydruk", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");

                // Both label printing entries depend on one configuration switch.
                if (AppSettings.getMenuConfig().isLabelPrintingOnDocuments()) {
                    Key2 labelPrintKey = getKeyHo();
                    keys.register(labelPrintKey, "WydrukEtykiet");
                    choicePanel.addEntry((isShowHints() ? labelPrintKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Etykiet"),
                            pl.com.galnolix.pcpos7.application.main.IconRegistry.PRINT, "WydrukEtykiet", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Etykiet"), "TenDokument");

                    Key2 forceLabelPrintKey = getKeyHp();
                    keys.register(forceLabelPrintKey, "WymusWydrukEtykiet");
                    choicePanel.addEntry((isShowHints() ? forceLabelPrintKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wymus_Wydruk_Etykiet"),
                            pl.com.galnolix.pcpos7.application.main.IconRegistry.PRINT, "WymusWydrukEtykiet", DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wymus_Wydruk_Etykiet"), "TenDokument");
                }

                Key2 contextSearchKey = getKeyHu();
                keys.register(contextSearchKey, "WyszukiwanieKontekstowe");
                choicePanel.addEntry((isShowHints() ? contextSearchKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEInventory.Wyszukiwanie_kontekstowe"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.SEARCH, "WyszukiwanieKontekstowe", DeliveryMessages2.getInstance().getString("TVEInventory.Wyszukiwanie_kontekstowe"), "TenDokument");

            } else {
                // Editing without changeBatch: optional Menu entry, sort, print and close.
                if (addBackButton) {
                    choicePanel.addEntry("Menu", IconRegistry.MENU, "pierwsza",
                            "Menu", "TenDokument");
                }

                Key2 sortKey = getKeyHt();
                keys.register(sortKey, "Sortuj");
                choicePanel.addEntry((isShowHints() ? sortKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEInventory.Sortuj"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.COMMENT, "Sortuj", DeliveryMessages2.getInstance().getString("TVEInventory.Sortuj"), "TenDokument");

                Key2 printKey = getKeyHn();
                keys.register(printKey, "Wydruk");
                choicePanel.addEntry((isShowHints() ? printKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.PRINT, "Wydruk", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");

                Key2 closeKey = getKeyC();
                keys.register(closeKey, "Zamknij");
                choicePanel.addEntry((isShowHints() ? closeKey.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"),
                        IconRegistry.CANCEL, "Zamknij", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
            }
        }
    }

    /**
     * Binds each command string to its action; a string that updateState never adds, such as the
     * two search navigation commands, stays bound without an entry.
     */
    @Override
    protected void bindDocument(ChoicePanel panel) {

        panel.register("Waga", new ApplyQuantityAction(this));

        panel.register("Zapis", DeliveryElementFactory.saveDocumentElement("Zapis", session, this, logger).getSource());

        panel.register("Anuluj", DeliveryElementFactory.cancelDocumentElement("Anuluj", session, this).getSource());

        panel.register("DataWystawienia", new FireActionListenersAction(this));

        panel.register("Wydruk", new InventoryPrintAction(this));

        panel.register("WydrukEtykiet", new InventoryLabelPrintAction(this));

        panel.register("WymusWydrukEtykiet", new ExternalDeliveryLabelPrintAction(this));

        panel.register("UsunPozycje", new RemovePositionsAction(this, panel));

        // The close command is bound to a refresh action for this editor.
        panel.register("Zamknij", new InventoryRefreshAction(this));

        panel.register("Automat", new AutoModeAction(this, panel));

        panel.register("Grupowanie", new GroupPositionsAction(this, panel));

        panel.register("ZapisDoPliku", new SaveToFileAction(this, panel));

        panel.register("OdczytZPliku", new LoadFromFileAction(this, panel));

        panel.register("Akceptuj", new InventoryAcceptAction(this));

        panel.register("ImportFromInwentaryzator", new ImportFromDeviceAction(this, panel));
        panel.register("ImportFromInventoryFile", new RefreshOnEventListener(this));

        panel.register("AddDocComment", new AddDocumentCommentAction(this, panel));

        panel.register("WyszukiwanieNastepny", new SearchNextAction(this, panel));

        panel.register("WyszukiwaniePoprzedni", new SearchPreviousAction(this, panel));

        panel.register("Sortuj", new SortAction(this, panel));
        
        panel.register("WyszukiwanieKontekstowe", new ContextSearchAction(this, panel));

    }

    /**
     * Shows each search navigation button only when searchState has a match in that direction;
     * searchState must be set before this is called.
     */
    void updateSearchButtons(ChoicePanel panel) {
        if (searchState.hasNext()) {
            panel.findButton("WyszukiwanieNastepny").setVisible(true);
        } else {
            panel.findButton("WyszukiwanieNastepny").setVisible(false);
        }
        if (searchState.hasPrevious()) {
            panel.findButton("WyszukiwaniePoprzedni").setVisible(true);
        } else {
            panel.findButton("WyszukiwaniePoprzedni").setVisible(false);
        }
    }

    /**
     * Hides both search navigation buttons; a NullPointerException is ignored, and if it comes
     * from the first lookup, the second button is left as it was.
     */
    private void hideSearchButtons(ChoicePanel panel) {
        try {
            panel.findButton("WyszukiwanieNastepny").setVisible(false);
            panel.findButton("WyszukiwaniePoprzedni").setVisible(false);
        } catch (NullPointerException e) {}
    }

    /**
     * Builds the reason row and, in the narrow layout, the differences panel under it, in a
     * two-row grid kept in the reasonPanel field.
     */
    @Override
    protected ToolbarHost createTotalsBar(boolean isSpecialMode) {

        // This local panel shadows the reasonPanel field; the field gets the outer grid further
        // down.
        JPanel reasonPanel = new JPanel(new BorderLayout());
        final JLabel reasonLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEInventory.Powod_remanentu") + ": ");

        JPanel buttonPanel = new JPanel(new BorderLayout());
        // Opposite layout test to createSidePanel, so in the narrow layout the differences appear
        // here.
        if (showDifferences && (isPurchaseMode) && !isWideLayout()) {
            buttonPanel.add(canAutoAddProducts(), "West");
        }
        // The reason shows the document title and is never editable from this field.
        reasonField = createTextField(100);
        reasonField.setEditable(false);
        reasonField.setText(getDocument().getTitle());
        reasonPanel.add(reasonLabel, BorderLayout.WEST);
        reasonPanel.add(reasonField, BorderLayout.CENTER);

        this.reasonPanel = new JPanel(new SpringLayout());
        this.reasonPanel.add(reasonPanel);
        this.reasonPanel.add(buttonPanel);
        // Two rows even when buttonPanel is empty, so the reason row's position does not depend on
        // the layout.
        SpringLayoutGrid.makeCompactGrid(this.reasonPanel, 2, 1, 5, 5, 5, 5);

        // Outside special mode the field is also disabled, not just read-only.
        if (!isSpecialMode) {
            reasonField.setEnabled(false);
        }
        leftListener.onAdd(reasonField);

        if (getDocument().getTitle() != null) {
            reasonField.setText(getDocument().getTitle());
        }
        
        return new MainPanelProvider(this);
    }

    /**
     * Fills the three amount fields from the controller's current totals, then lays them out as a
     * 3 by 2 grid of label and field pairs.
     */
    private JPanel canAutoAddProducts() {
        updateDifferences(documentController.isValid(), documentController.getTotalGross(), documentController.getTotalTax());

        JPanel optionsPanel = new JPanel(new SpringLayout());
        optionsPanel.add(new JLabel(DeliveryMessages2.getInstance().getString("TVEInventory.Nadwyzka_Brutto") + ": "));

        optionsPanel.add(surplusBrutto);
        optionsPanel.add(new JLabel(DeliveryMessages2.getInstance().getString("TVEInventory.Braki_Brutto") + ": "));
        optionsPanel.add(shortageBrutto);
        // differenceLabel is a field, not a new label, because updateDifferences changes its text
        // when the balance changes sign.
        optionsPanel.add(differenceLabel);

        optionsPanel.add(differenceBrutto);

        SpringLayoutGrid.makeCompactGrid(optionsPanel, 3, 2, 5, 5, 5, 5);

        return optionsPanel;
    }

    /**
     * Writes the first two values into the surplus and shortage fields as they are. The third
     * value decides both the difference text and its label: zero or more is shown as is under the
     * Superata label, while a negative value is shown negated under the Manko label. For example,
     * -12.50 is shown as 12.50 with the Manko label.
     */
    void updateDifferences(INumber diffGross, INumber diffNet, INumber balanceNet) {
        surplusBrutto.setText(formatAmount(diffGross.asBigDecimal()));
        shortageBrutto.setText(formatAmount(diffNet.asBigDecimal()));
        if (balanceNet.compareTo(TNumbersFactory.ZERO) >= 0) {
            differenceBrutto.setText(formatAmount(balanceNet.asBigDecimal()));
            differenceLabel.setText(DeliveryMessages2.getInstance().getString("TVEInventory.Superata_Brutto") + ": ");
        } else {
            differenceBrutto.setText(formatAmount(balanceNet.negate().asBigDecimal()));
            differenceLabel.setText(DeliveryMessages2.getInstance().getString("TVEInventory.Manko_Brutto") + ":    ");
        }
    }

    /**
     * Copies the on-screen dates and kind into the document; validateBeforeSave has already passed
     * by this point.
     */
    @Override
    protected void beforeSave() throws DocumentException {
        final DeliveryDocument document = getDocument();
        document.setInventoryDate(inventoryDate.getDateValue());
        document.setIssueDate(issueDate.getDateValue());
        document.setInventoryType(kindCombo.getSelectedIndex());

        // Copy the document's inventory type to every position unless it is 1
        if (document.getInventoryType() != null && document.getInventoryType().intValue() != 1) {
            for (int i = 0; i < document.getPositions().getCount(); i++) {
                document.getPositions().getPosition(i).setInventoryType(document.getInventoryType());
            }
        }
    }

    /**
     * Each check can stop the save: the parent checks, the merge prompt, the required comment, and
     * the final confirmation. The tax-table message is informational only and does not stop the
     * save. The method returns true only when the user passes every prompt.
     */
    @Override
    protected boolean validateBeforeSave() throws DocumentException, DataException {
        if (!super.validateBeforeSave()) {
            return false;
        }
        // Positions have to be merged before the inventory can be saved
        if (documentController.isLoaded()) {
            // Answering no aborts the save, because positions loaded this way must be merged
            // first.
            if (session.createDialog("Uwaga", "Przed zapisaniem remanentu należy scalić pozycję. Czy uruchomić taką operację teraz?") == YesNoOption.NO) {
                return false;
            }
            try {
                // saveComment runs the grouping operation: it merges positions by product and
                // reads the table rows again, despite its name.
                saveComment();
            } catch (Exception ex) {
                // A failed merge is logged with its exception and stops the save.
                logger.log(Level.SEVERE, "Błąd przy scalaniu pozycji na dokumencie remanentu: " + ex.getMessage(), ex);
                return false;
            }
        }

        // With batch editing allowed, an empty comment opens the comment entry through its menu
        // button, and then the comment is checked again.
        if (allowBatchEdit) {
            if (documentHolder.getCurrent().length() == 0) {
                documentView.findButton("AddDocComment").doClick();

                // The user may close the comment entry without choosing; the save is then refused
                // with a warning.
                if (documentHolder.getCurrent().length() == 0) {
                    session.showWarning(DeliveryMessages2.getInstance().getString("TVEInventory.Blad"),
                            DeliveryMessages2.getInstance().getString("TVEInventory.Komentarz_do_dokumentu_musi_byc_wybrany"));
                    return false;
                }
            }
        }
        
        if(warningInfo.getFlagTwo() && !warningInfo.getText().isEmpty()){
            session.showWarning(DeliveryMessages2.getInstance().getString("TVEInventory.Informacja"), warningInfo.getText());
        }
        
        // Final yes or no confirmation; answering no returns false before anything is saved.
        if (session.createDialog(DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Zapis_dokumentu"),
                DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument"))
                == YesNoOption.NO) {
            return false;
        }
        return true;
    }

    /**
     * The chosen comment is put into the document before the parent save, so it is saved with the
     * document.
     */
    @Override
    protected void saveAndNotify() throws DocumentException, DataException {
        getDocument().setComment(documentHolder.getCurrent());
        super.saveAndNotify();
        // Logged after super.saveAndNotify returns, with the document's number and identifier as
        // they are then.
        logger.log(Level.INFO,
                DeliveryMessages2.getInstance().getString("TVEInventory.Remanent_zapis_dokumentu_numer") + getDocument().getDocNumber()
                + DeliveryMessages2.getInstance().getString("TVEInventory.Identyfikator") + getDocument().getId());
        // After saving, the kind combo can only be changed if the editor is still in editable
        // mode.
        kindCombo.setEnabled(isEditableMode());
    }

    /**
     * Unregisters the totals listener after the parent cleanup; setting it to null makes a second
     * dispose skip this step.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (dataListener != null) {
            documentController.removeTotalsListener(dataListener);
            dataListener = null;
        }

    }

    /**
     * Returns the date shown in the field, so unsaved edits are included, not the date stored in
     * the document.
     */
    @Override
    public CalendarDate getDocumentDate() {
        return inventoryDate.getDateValue();
    }

    @Override
    protected boolean isSpecialLayout() {
        return true;
    }

    @Override
    protected boolean isSpecialMode() {
        return true;
    }

    /**
     * Opens a handler panel with a single cancel button and gives its context to the controller.
     * It waits on that context, then reloads the table rows and notifies listeners so the merged
     * positions are shown.
     */
    public void saveComment() throws RequestException {
        KeyboardButton cancel = session.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        cancel.setText(DeliveryMessages2.getInstance().getString("TVEInventory.Anuluj"));
        final EventQueueCallback context = session.createPanelWithHandler(
                DeliveryMessages2.getInstance().getString("TVEInventory.Grupowanie"), 0, true, true, false, true, cancel);
        
        // The controller must receive the context before await, since await waits on that same
        // context.
        documentController.setContext(context);
        logger.log(Level.INFO, "Remament|Zbijanie pozycji poprzez identyfikator towaru");
        context.await();
        // The rows are read again before the notification and refreshRows, or they would work on
        // the rows from before the merge.
        dataModel.refreshRows();
        // The event covers all rows and is fired after the rows are read, so listeners see
        // the new row count.
        dataModel.fireTableChanged(new TableModelEvent(dataModel));
        refreshRows();
    }
}
