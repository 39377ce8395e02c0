/*
 * Builds and runs a Swing dialog for kitchen cooperation settings. addListener lays out the
 * server, alternative-send, kitchen-screen, fiscal-print and button sections inside the given
 * PanelView, then fills every control from the shared PanelStateVisitor. Listener classes in this
 * package react to the server combo and to the two save checkboxes by enabling or ticking
 * dependent rows, reaching into the package-private fields. Save copies the controls back into the
 * same settings object and closes the dialog, while Cancel closes it without writing. The
 * constructor decides once, from the kitchen printer configuration, whether the fiscal-print
 * section can be edited.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.NameDisplayMode;

public class KitchenSettingsPanel implements WindowHandle {

    /**
     * Set by addListener and cleared by save() and setModal(). Their null checks let either be
     * called before addListener or more than once.
     */
    private PanelView dialog = null;
    /**
     * Supplies the Save and Cancel buttons in createButtonPanel.
     */
    private PosWindow buttonFactory = null;
    /**
     * The single object that loadSettings reads and saveSettings writes. It changes only on Save,
     * so Cancel leaves it exactly as it was loaded.
     */
    private PanelStateVisitor settings = null;
    /**
     * True only after save() has written the settings; setModal resets it to false.
     */
    private boolean saved = false;
    private JLabel serverLabel = null;
    /**
     * Fields without private are read and toggled directly by the listener classes, so making them
     * private or renaming them breaks those listeners.
     */
    JComboBox serverCombo = null;
    JLabel receiptSaveLabel = null;
    JCheckBox receiptSaveCheck = null;
    JLabel receiptQuestionLabel = null;
    JCheckBox receiptQuestionCheck = null;
    JLabel freezeSaveLabel = null;
    JCheckBox freezeSaveCheck = null;
    JLabel freezeQuestionLabel = null;
    JCheckBox freezeQuestionCheck = null;
    private JLabel readyNotifyLabel = null;
    private JCheckBox readyNotifyCheck = null;
    private JLabel ingredientsReceiptLabel = null;
    private JCheckBox ingredientsReceiptCheck = null;
    private JLabel setIngredientsLabel = null;
    private JCheckBox setIngredientsCheck = null;
    private JLabel updateChangesOnlyLabel = null;
    private JCheckBox updateChangesOnlyCheck = null;
    private JLabel productNameLabel = null;
    private JComboBox productNameCombo = null;
    private JLabel ownOperatorLabel = null;
    private JCheckBox ownOperatorCheck = null;
    private JLabel otherOperatorsLabel = null;
    private JCheckBox otherOperatorsCheck = null;
    JLabel sentConfirmLabel = null;
    JCheckBox sentConfirmCheck = null;
    JLabel freezeSentConfirmLabel = null;
    JCheckBox freezeSentConfirmCheck = null;
    /**
     * A heading row with no checkbox of its own; the own and other operator checkboxes sit under
     * it as indented sub-rows.
     */
    private JLabel salesModeLabel = null;
    /**
     * Fixed for the panel's lifetime because it is computed only in the constructor, so a printer
     * configuration change takes effect only in a new panel.
     */
    private final boolean kitchenPrintsOnFiscal;
    private JLabel soundNotifyLabel = null;
    private JCheckBox soundNotifyCheck = null;

    /**
     * Only stores its arguments and computes kitchenPrintsOnFiscal. No controls exist until
     * addListener runs, so neither the listeners nor loadSettings may run before that.
     */
    public KitchenSettingsPanel(PosWindow buttonFactory, PanelStateVisitor settings) {
        this.buttonFactory = buttonFactory;
        this.settings = settings;

        String printerSet = null;
        // When MainApplication.isModeSet() is true the value comes from ParamConfig for the POS
        // group, otherwise from the application configuration, with the same Printers and
        // KitchenDocuments keys either way. For example, FiscalPrinter or ServerAndPrinter enables
        // the fiscal section, and any other string, including a different letter case, disables
        // it.
        if (MainApplication.isModeSet()) {
            printerSet = ParamConfig.readStringParam(ParamConfig.getPosGroup().toString(), "Printers", "KitchenDocuments", "KitchenServer");
        } else {
            printerSet = MainApplication.getConfiguration().readString("Printers", "KitchenDocuments", "KitchenServer");
        }

        // Fiscal printer options only apply when kitchen documents are printed on the fiscal printer
        kitchenPrintsOnFiscal = printerSet.equals("FiscalPrinter") || printerSet.equals("ServerAndPrinter");
    }

    /**
     * These WindowHandle queries return fixed null or false values, and setResizable2, close and
     * refresh do nothing, so callers get no size, location or component from this object.
     */
    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean bln) {
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public void close() {
    }

    @Override
    public void refresh() {
    }

    /**
     * The ok argument is ignored. Whatever its value, this clears saved and closes the dialog
     * without calling saveSettings, and a second call only resets saved again.
     */
    @Override
    public void setModal(boolean ok) throws ProcessingException {
        saved = false;
        if (dialog != null) {
            dialog.close();
        }
        dialog = null;
    }

    /**
     * Copies the controls into the settings before marking saved and closing the dialog, so the
     * settings already hold the new values by the time saved reads true.
     */
    final void save() {
        saveSettings();
        saved = true;
        if (dialog != null) {
            dialog.close();
        }
        dialog = null;
    }

    /**
     * The build step. It stores the dialog, adds every section top to bottom, and loads values
     * last.
     */
    @Override
    public void addListener(PanelView dialog) {
        this.dialog = dialog;

        this.dialog.setTitle(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Parametry_pracy"));

        JPanel mainPanel = new JPanel();

        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        // createServerPanel runs first and installs the combo listener, which touches
        // receiptSaveCheck and freezeSaveCheck. Those only exist after createAlternativeSendPanel,
        // so the combo selection must not change before that call has run.
        mainPanel.add(createServerPanel());
        mainPanel.add(createAlternativeSendPanel());
        mainPanel.add(createScreenPanel());
        mainPanel.add(createFiscalPrintPanel());
        mainPanel.add(createButtonPanel());

        // A left-aligned FlowLayout with 7-pixel gaps keeps mainPanel at its preferred size in the
        // dialog's top-left corner.
        this.dialog.getContainer().setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 7, 7));
        this.dialog.getContainer().add(mainPanel);

        // Runs after all sections are built because it dereferences every control, and its combo
        // selection may fire the listeners that reach into the other sections.
        loadSettings();
    }

    /**
     * Builds two groups of three rows: a receipt-save checkbox with its question and
     * sent-confirmation sub-rows, then the same for freezing. Top-level rows have 3 cells
     * (checkbox, 3-pixel strut, label); sub-rows start with a 10-pixel strut, giving 4 cells and
     * an indent.
     */
    private JPanel createAlternativeSendPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JPanel alternativePanel = new JPanel();
        alternativePanel.setLayout(new javax.swing.SpringLayout());
        alternativePanel.setBorder(new TitledBorder(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Alternatywny_sposoub_wysylania_zamowien_do_kuchni")));

        this.receiptSaveLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Poczas_zapisu_rachunku"));
        this.receiptSaveCheck = new JCheckBox();
        JPanel p0 = new JPanel();
        p0.setLayout(new javax.swing.SpringLayout());
        p0.add(this.receiptSaveCheck);
        p0.add(javax.swing.Box.createHorizontalStrut(3));
        p0.add(this.receiptSaveLabel);
        SpringLayoutGrid.makeCompactGrid(p0, 1, 3, 10, 0, 0, 0);
        alternativePanel.add(p0);

        // The listener is attached before the sub-row controls exist and dereferences them, so
        // receiptSaveCheck must keep its selection until this method has finished.
        this.receiptSaveCheck.addItemListener(new KitchenSaveLabelToggleListener(this));

        this.receiptQuestionLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Czy_dodatkowo_wyswietlac_pytanie"));
        this.receiptQuestionCheck = new JCheckBox();
        JPanel p1 = new JPanel();
        p1.setLayout(new javax.swing.SpringLayout());
        p1.add(javax.swing.Box.createHorizontalStrut(10));
        p1.add(this.receiptQuestionCheck);
        p1.add(javax.swing.Box.createHorizontalStrut(3));
        p1.add(this.receiptQuestionLabel);
        SpringLayoutGrid.makeCompactGrid(p1, 1, 4, 10, 0, 0, 0);
        alternativePanel.add(p1);

        this.sentConfirmLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Czy_wyswietlac_potwierdzenie_o_wyslaniu_na_kuchnie"));
        this.sentConfirmCheck = new JCheckBox();
        JPanel t1 = new JPanel();
        t1.setLayout(new javax.swing.SpringLayout());
        t1.add(javax.swing.Box.createHorizontalStrut(10));
        t1.add(this.sentConfirmCheck);
        t1.add(javax.swing.Box.createHorizontalStrut(3));
        t1.add(this.sentConfirmLabel);
        SpringLayoutGrid.makeCompactGrid(t1, 1, 4, 10, 0, 0, 0);
        alternativePanel.add(t1);

        this.freezeSaveLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Podczas_zamrazania_rachunku"));
        this.freezeSaveCheck = new JCheckBox();
        JPanel p2 = new JPanel();
        p2.setLayout(new javax.swing.SpringLayout());
        p2.add(this.freezeSaveCheck);
        p2.add(javax.swing.Box.createHorizontalStrut(3));
        p2.add(this.freezeSaveLabel);
        SpringLayoutGrid.makeCompactGrid(p2, 1, 3, 10, 0, 0, 0);
        alternativePanel.add(p2);

        // The same ordering rule applies to freezeSaveCheck and its two sub-rows created below.
        this.freezeSaveCheck.addItemListener(new KitchenFreezeToggleListener(this));

        // This uses the same message key as receiptQuestionLabel, so both question rows show
        // identical text and only their group tells them apart.
        this.freezeQuestionLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Czy_dodatkowo_wyswietlac_pytanie"));
        this.freezeQuestionCheck = new JCheckBox();
        JPanel p3 = new JPanel();
        p3.setLayout(new javax.swing.SpringLayout());
        p3.add(javax.swing.Box.createHorizontalStrut(10));
        p3.add(this.freezeQuestionCheck);
        p3.add(javax.swing.Box.createHorizontalStrut(3));
        p3.add(this.freezeQuestionLabel);
        SpringLayoutGrid.makeCompactGrid(p3, 1, 4, 10, 0, 0, 0);
        alternativePanel.add(p3);

        this.freezeSentConfirmLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Czy_wyswietlac_potwierdzenie_o_wyslaniu_na_kuchnie"));
        this.freezeSentConfirmCheck = new JCheckBox();
        JPanel t2 = new JPanel();
        t2.setLayout(new javax.swing.SpringLayout());
        t2.add(javax.swing.Box.createHorizontalStrut(10));
        t2.add(this.freezeSentConfirmCheck);
        t2.add(javax.swing.Box.createHorizontalStrut(3));
        t2.add(this.freezeSentConfirmLabel);
        SpringLayoutGrid.makeCompactGrid(t2, 1, 4, 10, 0, 0, 0);
        alternativePanel.add(t2);

        // Six rows by one column, matching the six row panels added above; adding or removing a
        // row means changing this count as well.
        SpringLayoutGrid.makeCompactGrid(alternativePanel, 6, 1, 0, 0, 3, 3);

        panel.add(alternativePanel);

        return panel;
    }

    /**
     * Rows, top to bottom: ready notification, sound notification, the sales-mode heading, then
     * the own-operator and other-operators sub-rows indented by a leading 10-pixel strut.
     */
    private JPanel createScreenPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JPanel screenPanel = new JPanel();
        screenPanel.setLayout(new javax.swing.SpringLayout());
        screenPanel.setBorder(new TitledBorder(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Parametry_zwiazane_z_ekranem_kuchennym")));

        this.readyNotifyLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Informuj_o_zrealizowanych_zamowieniach"));
        this.readyNotifyCheck = new JCheckBox();
        JPanel n0 = new JPanel();
        n0.setLayout(new javax.swing.SpringLayout());
        n0.add(this.readyNotifyCheck);
        n0.add(javax.swing.Box.createHorizontalStrut(3));
        n0.add(this.readyNotifyLabel);
        SpringLayoutGrid.makeCompactGrid(n0, 1, 3, 10, 0, 0, 0);
        screenPanel.add(n0);

        this.soundNotifyLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Powiadomienie_dzwiekowe_o_zrealizowanym_zamowieniu"));
        this.soundNotifyCheck = new JCheckBox();
        JPanel n2 = new JPanel();
        n2.setLayout(new javax.swing.SpringLayout());
        n2.add(this.soundNotifyCheck);
        n2.add(javax.swing.Box.createHorizontalStrut(3));
        n2.add(this.soundNotifyLabel);
        SpringLayoutGrid.makeCompactGrid(n2, 1, 3, 10, 0, 0, 0);
        screenPanel.add(n2);

        this.salesModeLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.W_trybie_sprzedazy_wyswietlaj_komunikat_o_zrealizowanych_zamowieniach"));
        JPanel n3 = new JPanel();
        n3.setLayout(new javax.swing.SpringLayout());
        n3.add(this.salesModeLabel);
        SpringLayoutGrid.makeCompactGrid(n3, 1, 1, 10, 0, 0, 0);
        screenPanel.add(n3);

        this.ownOperatorLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Wlasnych"));
        this.ownOperatorCheck = new JCheckBox();
        JPanel n1 = new JPanel();
        n1.setLayout(new javax.swing.SpringLayout());
        n1.add(javax.swing.Box.createHorizontalStrut(10));
        n1.add(this.ownOperatorCheck);
        n1.add(javax.swing.Box.createHorizontalStrut(3));
        n1.add(this.ownOperatorLabel);
        SpringLayoutGrid.makeCompactGrid(n1, 1, 4, 10, 0, 0, 0);
        screenPanel.add(n1);

        this.otherOperatorsLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Innych_operatorow"));
        this.otherOperatorsCheck = new JCheckBox();
        JPanel p4 = new JPanel();
        p4.setLayout(new javax.swing.SpringLayout());
        p4.add(javax.swing.Box.createHorizontalStrut(10));
        p4.add(this.otherOperatorsCheck);
        p4.add(javax.swing.Box.createHorizontalStrut(3));
        p4.add(this.otherOperatorsLabel);
        SpringLayoutGrid.makeCompactGrid(p4, 1, 4, 10, 0, 0, 0);
        screenPanel.add(p4);

        // Five rows, one for each row panel added above.
        SpringLayoutGrid.makeCompactGrid(screenPanel, 5, 1, 0, 0, 3, 3);

        panel.add(screenPanel);

        // Outside gastronomy mode these controls are greyed out but still loaded and saved, since
        // loadSettings and saveSettings never check isEnabled.
        if (!MainApplication.isGastronomyMode()) {
            screenPanel.setEnabled(false);
            this.readyNotifyCheck.setEnabled(false);
            this.readyNotifyLabel.setEnabled(false);
            this.ownOperatorCheck.setEnabled(false);
            this.ownOperatorLabel.setEnabled(false);
            this.otherOperatorsCheck.setEnabled(false);
            this.otherOperatorsLabel.setEnabled(false);
            this.salesModeLabel.setEnabled(false);
        }

        return panel;
    }

    /**
     * Three checkbox rows and a final row with the label before a product-name combo; all four
     * rows are editable only when kitchen documents go to the fiscal printer.
     */
    private JPanel createFiscalPrintPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JPanel fiscalPanel = new JPanel();
        fiscalPanel.setLayout(new javax.swing.SpringLayout());
        fiscalPanel.setBorder(new TitledBorder(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Parametry_sterujace_wydrukami_na_drukarce_fiskalnej")));

        this.ingredientsReceiptLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Czy_drukowac_skladniki_receptur"));
        this.ingredientsReceiptCheck = new JCheckBox();
        JPanel p5 = new JPanel();
        p5.setLayout(new javax.swing.SpringLayout());
        p5.add(this.ingredientsReceiptCheck);
        p5.add(javax.swing.Box.createHorizontalStrut(3));
        p5.add(this.ingredientsReceiptLabel);
        SpringLayoutGrid.makeCompactGrid(p5, 1, 3, 10, 0, 0, 0);
        fiscalPanel.add(p5);

        this.setIngredientsLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Czy_drukowac_skladniki_zestawow"));
        this.setIngredientsCheck = new JCheckBox();
        JPanel p6 = new JPanel();
        p6.setLayout(new javax.swing.SpringLayout());
        p6.add(this.setIngredientsCheck);
        p6.add(javax.swing.Box.createHorizontalStrut(3));
        p6.add(this.setIngredientsLabel);
        SpringLayoutGrid.makeCompactGrid(p6, 1, 3, 10, 0, 0, 0);
        fiscalPanel.add(p6);

        this.updateChangesOnlyLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Podczas_aktualizacji_zamowienia_drukowac_tylko_zmiany"));
        this.updateChangesOnlyCheck = new JCheckBox();
        JPanel p7 = new JPanel();
        p7.setLayout(new javax.swing.SpringLayout());
        p7.add(this.updateChangesOnlyCheck);
        p7.add(javax.swing.Box.createHorizontalStrut(3));
        p7.add(this.updateChangesOnlyLabel);
        SpringLayoutGrid.makeCompactGrid(p7, 1, 3, 10, 0, 0, 0);
        fiscalPanel.add(p7);

        this.productNameLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Nazwa_produktu_na_wydruku"));
        // The order of these two entries is the index contract for loadSettings and saveSettings:
        // index 1 maps to NameDisplayMode.ABBREV_NAME, and index 0 maps to FULL_NAME.
        String[] productNames = {
            MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Nazwa_pelna"),
            MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Nazwa_skrocona")
        };
        this.productNameCombo = new javax.swing.JComboBox(productNames);
        JPanel p8 = new JPanel();
        p8.setLayout(new javax.swing.SpringLayout());
        p8.add(this.productNameLabel);
        p8.add(javax.swing.Box.createHorizontalStrut(3));
        p8.add(this.productNameCombo);
        SpringLayoutGrid.makeCompactGrid(p8, 1, 3, 10, 0, 0, 0);
        fiscalPanel.add(p8);

        SpringLayoutGrid.makeCompactGrid(fiscalPanel, 4, 1, 0, 0, 3, 3);

        panel.add(fiscalPanel);

        // When disabled, the values loaded into this section cannot be edited, so Save writes them
        // back as they were read.
        if (!kitchenPrintsOnFiscal) {
            fiscalPanel.setEnabled(false);
            this.ingredientsReceiptLabel.setEnabled(false);
            this.ingredientsReceiptCheck.setEnabled(false);
            this.setIngredientsLabel.setEnabled(false);
            this.setIngredientsCheck.setEnabled(false);
            this.updateChangesOnlyLabel.setEnabled(false);
            this.updateChangesOnlyCheck.setEnabled(false);
            this.productNameLabel.setEnabled(false);
            this.productNameCombo.setEnabled(false);
        }


        return panel;
    }

    /**
     * A single two-cell row holding the label and the combo.
     */
    private JPanel createServerPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new javax.swing.SpringLayout());

        this.serverLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Serwer_kuchenny"));
        // Entry order is shared with KitchenServerModeListener, where index 1 enables the save
        // checkboxes, and with loadSettings and saveSettings, where 0 maps to INACTIVE and 1 maps
        // to ACTIVE.
        String[] state = {
            MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Nieaktywny"),
            MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Aktywny")
        };
        this.serverCombo = new javax.swing.JComboBox(state);
        this.serverCombo.addActionListener(new KitchenServerModeListener(this));

        panel.add(this.serverLabel);
        panel.add(this.serverCombo);

        SpringLayoutGrid.makeCompactGrid(panel, 1, 2, 10, 10, 10, 10);

        return panel;
    }

    /**
     * Copies the settings into the controls. Each control is paired with one settings property,
     * and saveSettings uses exactly the same pairing in reverse. The property names do not
     * describe the controls, so a change to one method must be mirrored in the other.
     */
    private void loadSettings() {
        // Several printer values collapse onto two indexes: ACTIVE, ALL, RECEIPT and FORMULA
        // select 1, while INACTIVE, NONE and anything else select 0. Because saveSettings writes
        // only INACTIVE or ACTIVE, loading ALL and saving without touching the combo stores
        // ACTIVE.
        switch (this.settings.getPrinter()) {
            case INACTIVE:
                this.serverCombo.setSelectedIndex(0);
                break;
            case ACTIVE:
                this.serverCombo.setSelectedIndex(1);
                break;
            case ALL:
                this.serverCombo.setSelectedIndex(1);
                break;
            case NONE:
                this.serverCombo.setSelectedIndex(0);
                break;
            case RECEIPT:
                this.serverCombo.setSelectedIndex(1);
                break;
            case FORMULA:
                this.serverCombo.setSelectedIndex(1);
                break;
            default:
                this.serverCombo.setSelectedIndex(0);
                break;
        }

        // The combo selection above may already have re-ticked this checkbox through
        // KitchenServerModeListener, so setting it afterwards makes the stored value win. The
        // sub-rows are enabled explicitly because setSelected fires no item event when the state
        // does not change.
        boolean receiptSave = this.settings.isAutoPrint();
        this.receiptSaveCheck.setSelected(receiptSave);
        this.receiptQuestionCheck.setEnabled(receiptSave);
        this.receiptQuestionLabel.setEnabled(receiptSave);
        this.sentConfirmCheck.setEnabled(receiptSave);
        this.sentConfirmLabel.setEnabled(receiptSave);
        this.receiptQuestionCheck.setSelected(this.settings.isAutoCut());

        boolean freezeSave = this.settings.isShowTotals();
        this.freezeSaveCheck.setSelected(freezeSave);
        this.freezeQuestionCheck.setEnabled(freezeSave);
        this.freezeQuestionLabel.setEnabled(freezeSave);
        this.freezeSentConfirmCheck.setEnabled(freezeSave);
        this.freezeSentConfirmLabel.setEnabled(freezeSave);
        this.freezeQuestionCheck.setSelected(this.settings.isShowHeader());

        // Sub-row selections are restored even on rows just disabled, so Save writes them back
        // unchanged.
        this.sentConfirmCheck.setSelected(this.settings.isSkipBlank());
        this.freezeSentConfirmCheck.setSelected(this.settings.isCompact());

        this.ingredientsReceiptCheck.setSelected(this.settings.isWideFonts());
        this.setIngredientsCheck.setSelected(this.settings.isDoubleSize());
        this.updateChangesOnlyCheck.setSelected(this.settings.isReversePrint());

        // ABBREV_NAME selects index 1; any other layout, FULL_NAME included, selects index 0.
        switch (this.settings.getLayout()) {
            case ABBREV_NAME:
                this.productNameCombo.setSelectedIndex(1);
                break;
            default:
                this.productNameCombo.setSelectedIndex(0);
                break;
        }

        this.readyNotifyCheck.setSelected(this.settings.isPrintLogo());
        this.ownOperatorCheck.setSelected(this.settings.isPrintBarcode());
        this.otherOperatorsCheck.setSelected(this.settings.isPrintCopy());

        this.soundNotifyCheck.setSelected(this.settings.isEnabled());
    }

    /**
     * Writes every control's state whether or not it is enabled, so disabled rows keep whatever
     * loadSettings put in them.
     */
    private void saveSettings() {
        // getSelectedIndex returns -1 when nothing is selected; that falls to the default and
        // stores INACTIVE, just like index 0.
        switch (this.serverCombo.getSelectedIndex()) {
            case 0:
                this.settings.setPrinter(pl.com.galnolix.pcpos7.application.main.ItemFilter.INACTIVE);
                break;
            case 1:
                this.settings.setPrinter(pl.com.galnolix.pcpos7.application.main.ItemFilter.ACTIVE);
                break;
            default:
                this.settings.setPrinter(pl.com.galnolix.pcpos7.application.main.ItemFilter.INACTIVE);
        }
        this.settings.setAutoPrint(this.receiptSaveCheck.isSelected());
        this.settings.setAutoCut(this.receiptQuestionCheck.isSelected());
        this.settings.setShowTotals(this.freezeSaveCheck.isSelected());
        this.settings.setShowHeader(this.freezeQuestionCheck.isSelected());
        this.settings.setPrintLogo(this.readyNotifyCheck.isSelected());
        this.settings.setPrintBarcode(this.ownOperatorCheck.isSelected());
        this.settings.setPrintCopy(this.otherOperatorsCheck.isSelected());
        this.settings.setCompact(this.freezeSentConfirmCheck.isSelected());
        this.settings.setSkipBlank(this.sentConfirmCheck.isSelected());
        this.settings.setWideFonts(this.ingredientsReceiptCheck.isSelected());
        this.settings.setDoubleSize(this.setIngredientsCheck.isSelected());
        this.settings.setReversePrint(this.updateChangesOnlyCheck.isSelected());
        this.settings.setEnabled(this.soundNotifyCheck.isSelected());

        // Index 0 or -1 both store FULL_NAME; only index 1 stores ABBREV_NAME.
        switch (this.productNameCombo.getSelectedIndex()) {
            case 1:
                this.settings.setLayout(NameDisplayMode.ABBREV_NAME);
                break;
            default:
                this.settings.setLayout(NameDisplayMode.FULL_NAME);
                break;
        }
    }

    /**
     * Save leads through KitchenSaveActionListener to save(), and Cancel through
     * KitchenCancelActionListener to setModal(true). Both close the dialog, but only Save writes
     * the settings. One local variable is reused, so each button is fully wired and added before
     * the next is created.
     */
    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        KeyboardButton button = null;

        button = this.buttonFactory.createButton(IconRegistry.saveIcon, IconPosition.ICON_ON_LEFT);
        button.setText(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Zapisz"));
        button.addActionListener(new KitchenSaveActionListener(this));
        panel.add(button);

        button = this.buttonFactory.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        button.setText(MessagesBundle2.getInstance().getString("TVEKitchenCooperationSettings.Anuluj"));
        button.addActionListener(new KitchenCancelActionListener(this));
        panel.add(button);

        return panel;
    }
}
