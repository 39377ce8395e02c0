/*
 * Builds and drives the dialog that edits one ingredient: its name, price mode, price, one-or-many
 * and required choices, and its list of products. addListener receives the PanelView and fills it,
 * and listener classes in this package then call back into updateSaveState, addProduct, save and
 * setModal. updateSaveState decides from the current field values whether the save button is
 * enabled. save writes the choices back into the ingredient and its ProductEditor children, and
 * logs differences from the starting values into the optional FieldList. All widget fields stay
 * null until addListener has run.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class IngredientEditor
        implements
            WindowHandle {

    /** Edytowany składnik */
    final ProductLine5 ingredient;

    /** Źródło danych */
    private final DeviceStore source;

    /** Okno w ramach którego dostarczana jest funkcjonalność */
    private final PosWindow dialogHost;

    private final UiConfiguration theme;
    /**
     * settings, catalog, useCache and readOnly are only forwarded to the TveProductListPanel
     * created in addProduct; theme also supplies fonts and button styles.
     */
    private final ScreenStyles settings;
    private final BarcodeReader catalog;
    private final boolean useCache;
    private final boolean readOnly;

    /**
     * Set by addListener; save and setModal close it and then null it, so a second close call is
     * skipped.
     */
    private PanelView dialog = null;
    /**
     * Created in buildButtonPanel; updateSaveState dereferences it, so that method may run only
     * after addListener.
     */
    private KeyboardButton saveButton = null;
    /**
     * True only after save. setModal clears it, and isSaved exposes it.
     */
    private boolean saved = false;

    // -WIDOKI-------------------------------------------------------------------------------------

    private JTextField nameField = null;
    private NumericField2 quantityField = null;
    /**
     * Package-visible because PriceModeListener2 rewrites its text and enabled state, and save
     * reads its text as the price.
     */
    NumericField2 priceField = null;
    private JComboBox priceModeBox = null;
    private JComboBox countBox = null;
    private JComboBox requiredBox = null;

    /**
     * Package-visible so that the price, price-mode and remove listeners can refresh it and read
     * its selection.
     */
    ProductTablePanel2 productTable = null;

    /**
     * May be null. Every logging step, here and in RemoveProductListener, checks for null before
     * writing.
     */
    FieldList changeLog = null;
    
    // -DANE-DO-ZESTAWIENIA------------------------------------------------------------------------
        

    /** Kopia indeksu poczatkowego */
    private boolean initialSameForAll = true;

    /** Do zestawienia zmian */
    private int initialCountIndex = -1;
    /**
     * Stays -1 until buildDetailsPanel records the starting index; save logs a choice change only
     * when the value is not -1.
     */
    private int initialRequiredIndex = -1;

    /** Czy cena jednakowa dla wszystkich produktów */
    boolean sameForAll = true;
    
    // ------------------------------------------------------------------------

    /** Konstruuje okno dialogowe */
    public IngredientEditor(PosWindow dialogHost, UiConfiguration theme, ScreenStyles settings, BarcodeReader catalog, DeviceStore source, ProductLine5 ingredient, boolean useCache, Sale sale, boolean readOnly, FieldList registry) {

        this.dialogHost = dialogHost;
        this.source = source;

        this.theme = theme;
        this.settings = settings;
        this.catalog = catalog;
        this.useCache = useCache;
        this.readOnly = readOnly;

        this.changeLog = registry;

        // A null ingredient is replaced by a new VersionedComponent with factor 0, value 1, an
        // empty name and kind ONE_OBLIG. buildDetailsPanel then shows it with count index 0,
        // required index 0 and individual price mode.
        if (ingredient != null) {
            this.ingredient = ingredient;
        } else {
            this.ingredient = new VersionedComponent();
            this.ingredient.setFactor(TNumbersFactory.ZERO);
            this.ingredient.setValue(TNumbersFactory.ONE);
            this.ingredient.setName("");
            this.ingredient.setKind(CodeKind.ONE_OBLIG);
        }

    }

    // ---------------------------------------------------------------------------------------------


    @Override
    public Dimension getSize2() {
        // These WindowHandle queries consult no dialog: size, location and components come back
        // null.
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
        // Reports not visible, not active and not enabled no matter what state the dialog is in.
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
    public Component getContentComponent() {
        return null;
    }


    /**
     * Does nothing; the dialog is closed only through save or setModal.
     */
    @Override
    public void refresh() {

    }


    @Override
    public void close() {

    }


    @Override
    public void setResizable2(boolean resizable) {

    }


    /**
     * Used as the cancel path: clears the saved flag, closes the dialog and drops the reference,
     * then calls ingredient.expand().
     */
    @Override
    public void setModal(boolean modal) {
        this.saved = false;
        if (dialog != null)
            dialog.close();
        dialog = null;
        ingredient.expand();
    }


    /**
     * Precondition: addListener has built the widgets, since nameField, priceField and both combo
     * boxes are read below.
     */
    public void save() {

        // The dialog is closed before the fields are read; the Swing components keep their text
        // and selection after closing.
        this.saved = true;
        if (this.dialog != null)
            this.dialog.close();
        this.dialog = null;

        if (changeLog != null) {
            
            // Each log entry is written with the old value first and the new value second.
            if (!ingredient.getName().equals(nameField.getText()))
                changeLog.addText(ingredient.getName(), nameField.getText(), ChangeTypeRegistry.changeComponentName);
            
            // The mode texts are resolved again from the same message keys as the combo box
            // entries, so the log shows the same wording as the dialog.
            if (this.sameForAll != this.initialSameForAll) {
                String s1 = (this.sameForAll ? ProductMessages.getInstance().getString("TVEGastroSkladnik.Jednakowa_dla_wszystkich_produktow") : ProductMessages.getInstance().getString("TVEGastroSkladnik.Indywidualna_dla_kazdego_produktu"));
                String s2 = (this.initialSameForAll ? ProductMessages.getInstance().getString("TVEGastroSkladnik.Jednakowa_dla_wszystkich_produktow") : ProductMessages.getInstance().getString("TVEGastroSkladnik.Indywidualna_dla_kazdego_produktu"));
                changeLog.addText(s2, s1, ChangeTypeRegistry.changeComponentPriceType);
            }
            
            // A missing total counts as zero. With no stored total and 0.00 in the field,
            // compareTo returns 0 and nothing is logged.
            INumber oldTotal = (ingredient.getTotal() != null) ? ingredient.getTotal() : TNumbersFactory.ZERO;
            INumber newTotal = TNumbersFactory.createNumber(priceField.getText());
            if (oldTotal.compareTo(newTotal) != 0) {
                changeLog.addNumber(oldTotal, newTotal, ChangeTypeRegistry.changeComponentPrice);
            }
            
            // A combo change is logged only when a starting index was recorded and differs from
            // the current selection. Both combo boxes log under changeComponentChoiceType.
            if ((this.initialCountIndex != -1) && (this.initialCountIndex != countBox.getSelectedIndex())) {
                String s1 = (String) this.countBox.getSelectedItem();
                String s2 = (String) this.countBox.getItemAt(this.initialCountIndex);
                changeLog.addText(s2, s1, ChangeTypeRegistry.changeComponentChoiceType);
            }
            
            if ((this.initialRequiredIndex != -1) && (this.initialRequiredIndex != requiredBox.getSelectedIndex())) {
                String s1 = (String) this.requiredBox.getSelectedItem();
                String s2 = (String) this.requiredBox.getItemAt(initialRequiredIndex);
                changeLog.addText(s2, s1, ChangeTypeRegistry.changeComponentChoiceType);
                
            }
            
        }

        // The kind comes from the two combo boxes; for example, count index 1 with required index
        // 0 gives MANY_OBLIG.
        ingredient.setKind(getSelectionType());
        ingredient.setName(nameField.getText());
        ingredient.setFactor(TNumbersFactory.createNumber(priceField.getText()));

        // Same price: the typed price becomes the factor and overwrites every child's price before
        // it recalculates. Individual: the factor becomes zero and each child only recalculates
        // with its own price. Both loops cast every child to ProductEditor.
        if (this.sameForAll) {
            ingredient.setFactor(TNumbersFactory.createNumber(priceField.getText()));
            for (int i = 0; i < ingredient.getChildren().size(); i++) {
                ((ProductEditor) ingredient.getChildren().get(i)).setPrice(TNumbersFactory.createNumber(priceField.getText()));
                ((ProductEditor) ingredient.getChildren().get(i)).recalculate();
            }
        } else {
            ingredient.setFactor(TNumbersFactory.ZERO);
            for (int i = 0; i < ingredient.getChildren().size(); i++) {
                ((ProductEditor) ingredient.getChildren().get(i)).recalculate();
            }
        }

        // Runs last, after kind, name, factor and all children have been written.
        ingredient.reset();
    }


    /**
     * Recomputes the save button from scratch on each call. unlockSave starts true, each failed
     * rule sets it false, and no later step sets it back.
     */
    public void updateSaveState() {
        INumber iils1 = TNumbersFactory.ONE;
        INumber iils2 = TNumbersFactory.ZERO;
        int count = 0;
        boolean unlockTvp = false;
        boolean unlockSave = true;

        // --CENA--------------------------------------------------------------------------------
        try {
            // Price text that cannot be parsed disables save and leaves the price at zero, which
            // also fails the same-price rule below.
            iils2 = TNumbersFactory.createNumber(priceField.getText());
        } catch (NumberFormatException ex) {
            unlockSave = false;
        }
        // --PRODUKTY----------------------------------------------------------------------------
        for (ProductEditor tvp : (List<ProductEditor>) ingredient.getChildren()) {
            if (tvp.isFlagged())
                count++;
            if (tvp.getValue().isPositive() == false)
                unlockTvp = true;
        }
        // --CENA--------------------------------------------------------------------------------
        if (sameForAll && (iils2.isPositive() == false)) {
            unlockSave = false;
        }
        // --PRODUKTY----------------------------------------------------------------------------
        if ((sameForAll == false) && unlockTvp) {
            unlockSave = false;
        }
        // --CO-NA-LISCIE-------------------------------------------------------------------------
        if (ingredient.getChildren().size() == 0) {
            unlockSave = false;
        }
        // --NAZWA-SKLADNIKA---------------------------------------------------------------------
        if (nameField.getText().trim().isEmpty()) {
            unlockSave = false;
        }
        // --CZY-PRODUKT-MOZE-BYC-TYLKO-JEDEN-----------------------------------------------------
        CodeKind type = getSelectionType();
        // Single-choice kinds allow at most one flagged product. With count index 0 and two
        // flagged rows, count is 2 and save stays disabled.
        if (((type == CodeKind.ONE) || (type == CodeKind.ONE_OBLIG)) && (count > 1)) {
            unlockSave = false;
        }
        // --ILOSC--------------------------------------------------------------------------------
        if (iils1.isPositive() == false) {
            unlockSave = false;
        }
        // --ZAPIS--------------------------------------------------------------------------------
        saveButton.setEnabled(unlockSave);
    }


    public boolean isSaved() {
        return this.saved;
    }


    public ProductLine5 getIngredient() {
        return this.ingredient;
    }


    /**
     * The one setup entry point: it stores the PanelView and stacks, top to bottom, the details
     * form, the product table, the product buttons and the save/cancel buttons in a vertical
     * BoxLayout.
     */
    @Override
    public void addListener(PanelView dialog) {

        // Created before buildDetailsPanel because the price and price-mode listeners registered
        // there call productTable.refresh.
        this.productTable = new ProductTablePanel2(this);

        // .. okienko z danymi ..........................
        JPanel tap = new JPanel();
        tap.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
        tap.add(productTable);
        // ..............................................


        this.dialog = dialog;
        this.dialog.getContainer().setLayout(new BoxLayout(this.dialog.getContainer(), BoxLayout.Y_AXIS));
        this.dialog.getContainer().add(buildDetailsPanel());
        this.dialog.getContainer().add(tap);
        this.dialog.getContainer().add(buildProductButtons());
        this.dialog.getContainer().add(buildButtonPanel());
        this.dialog.setTitle(ProductMessages.getInstance().getString("TVEGastroSkladnik.Edytor_skladnika_zestawu"));
        
    }


    private Container buildButtonPanel() {

        JPanel container = new JPanel();
        container.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        saveButton = dialogHost.createButton(theme.getSubtitleStyle(), IconPosition.ICON_ON_LEFT);
        saveButton.setText(ProductMessages.getInstance().getString("TVEGastroSkladnik.Zapisz"));
        saveButton.addActionListener(new SaveListener16(this));
        // Save starts disabled; only updateSaveState enables it, after a field edit, a choice
        // change or a product add or remove.
        saveButton.setEnabled(false);
        container.add(saveButton);

        KeyboardButton cancelButton = dialogHost.createButton(theme.getTitleStyle(), IconPosition.ICON_ON_LEFT);
        cancelButton.setText(ProductMessages.getInstance().getString("TVEGastroSkladnik.Anuluj"));
        // Cancel is always enabled and goes through setModal, which leaves saved false.
        cancelButton.addActionListener(new CancelListener34(this));
        container.add(cancelButton);

        return container;
    }

    // ---------------------------------------------------------------------------------------------


    final void addProduct() {

        ProductEditor tvp = null;

        try {

            // - zalacz produkt ----------------------------------
            final Sale sale = source.createProduct();
            // The picker works on the new Sale's packaging, and the chosen product is read back
            // from that packaging's receipt after showTabDialog returns.
            TveProductListPanel panel = new TveProductListPanel(dialogHost, sale.getPackaging(), false, theme, catalog, settings, useCache, readOnly, null);
            dialogHost.showTabDialog(panel, true);

            // A receipt status ordinal of 0 ends the method here: no product is added and nothing
            // is logged.
            if (sale.getPackaging().getReceipt().getStatusOrd() == 0) {
                return;
            }
            // --------------------------------------------------------------------
            Receipt14 d = sale.getPackaging().getReceipt();
            // - dodaj do tabeli ---------------------------------------------
            //  OGRANICZENIE NA OBOWIAZKOWO ZWYKLE TOWARY
            if (d.getType() != ItemType.ARTICLE) {
                // Only ItemType.ARTICLE products are accepted. Any other type raises
                // ProductSaveException, which the catch below shows as an error, with nothing
                // added.
                throw new ProductSaveException(ProductMessages.getInstance().getString("TVEGastroSkladnik.Produkt_bedacy_skladnikem_musi_byc_zwyklym_towarem_nie_moze_byc_opakowaniem_prepaidem_winietka"));
            }
            // The new line starts with quantity 1, the product's getPrice1(true) price and its VAT
            // rate as an integer. recalculate runs only after all of these inputs are set.
            tvp = new TransactionalLine();
            tvp.setRef(d.getId());
            tvp.setName(d.getName());
            tvp.setQuantity(TNumbersFactory.ONE);
            tvp.setPrice(d.getPrice1(true));
            tvp.setTaxRate(d.getVatRate().getValue().asInteger());
            tvp.recalculate();
            // ..................................................................
            if (this.changeLog != null)
                changeLog.addChange("", d.getName(), ChangeTypeRegistry.addItemToComponent);

            // Hands the line to the ingredient. The table refresh and save check that follow make
            // the new row and the updated rule results visible at once.
            ingredient.setChildListener(tvp);

            productTable.refresh();

            updateSaveState();
            
        } catch (ProductSaveException ex) {
            dialogHost.showError(ProductMessages.getInstance().getString("TVEProductList.Blad"), ex.getMessage(), ex); // [Blad]
        }
    }

    // ---------------------------------------------------------------------------------------------


    private Container buildDetailsPanel() {

        // Builds the form and records the starting values that save compares against. Each field
        // gets its value before its listener is attached, so no updateSaveState call runs before
        // saveButton exists.
        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));

        JPanel tablecontainer = new JPanel();
        tablecontainer.setLayout(new SpringLayout());

        // ----------

        nameField = new JTextField();
        nameField.setHorizontalAlignment(JTextField.LEFT);
        if (ingredient.getName() != null) {
            nameField.setText(ingredient.getName());
        }
        nameField.getDocument().addDocumentListener(new NameChangeListener(this));

        // ----------

        quantityField = dialogHost.createNumericField(2, 10);
        quantityField.setFont(theme.getMonoFont());
        if (ingredient.getValue() != null) {
            // Shown in the 0.00 pattern; a missing value shows 1.00.
            quantityField.setText(ingredient.getValue().toStringFormatted("0.00"));
        } else {
            quantityField.setText("1.00");
        }
        quantityField.setHorizontalAlignment(JTextField.RIGHT);
        quantityField.setVerifyInputWhenFocusTarget(true);
        quantityField.setEditable(true);
        quantityField.setFocusable(true);
        quantityField.getDocument().addDocumentListener(new QuantityChangeListener(this));

        // ----------

        priceField = dialogHost.createNumericField(2, 10);
        priceField.setFont(theme.getMonoFont());
        if (ingredient.getTotal() != null) {
            // A missing total shows 0.00, which keeps save disabled in same-price mode until a
            // positive price is typed.
            priceField.setText(ingredient.getTotal().toStringFormatted("0.00"));
        } else {
            priceField.setText("0.00");
        }
        priceField.setHorizontalAlignment(JTextField.RIGHT);
        priceField.setVerifyInputWhenFocusTarget(true);
        priceField.setEditable(true);
        priceField.setFocusable(true);
        priceField.getDocument().addDocumentListener(new PriceChangeListener2(this));

        // Same-price mode is chosen only for a non-null, non-zero total. A zero or missing total
        // opens in individual mode with the price field disabled.
        if (ingredient.getTotal() != null && !ingredient.getTotal().isZero()) {
            this.sameForAll = true;
        } else {
            this.sameForAll = false;
        }

        // Kopia indeksu do porownania
        initialSameForAll = this.sameForAll;

        // ----------

        String[] priceModes = new String[]{ProductMessages.getInstance().getString("TVEGastroSkladnik.Jednakowa_dla_wszystkich_produktow"), ProductMessages.getInstance().getString("TVEGastroSkladnik.Indywidualna_dla_kazdego_produktu")};
        // Index 0 is same-price and index 1 is individual; PriceModeListener2 relies on this
        // order.
        priceModeBox = new JComboBox<>(priceModes);
        // Zaznaczanie indeksu poczatkowego
        if (this.sameForAll) {
            priceModeBox.setSelectedIndex(0);
            priceField.setEnabled(true);
        } else {
            priceModeBox.setSelectedIndex(1);
            priceField.setEnabled(false);
        }
        priceModeBox.setFont(theme.getMonoFont());
        priceModeBox.addActionListener(new PriceModeListener2(this));

        // ----------

        String[] countModes = new String[]{ProductMessages.getInstance().getString("TVEGastroSkladnik.Jednego_produktu"), ProductMessages.getInstance().getString("TVEGastroSkladnik.Wielu_produktow")};
        countBox = new JComboBox<>(countModes);
        // countIndex maps the stored kind to this box's order, and the same value is kept for
        // save's comparison.
        countBox.setSelectedIndex(countIndex(ingredient.getKind()));
        initialCountIndex = countIndex(ingredient.getKind());
        countBox.setFont(theme.getMonoFont());
        countBox.addActionListener(new CountModeListener(this));

        // ----------

        String[] requiredModes = new String[]{ProductMessages.getInstance().getString("TVEGastroSkladnik.Obowiazkowy"), ProductMessages.getInstance().getString("TVEGastroSkladnik.Opcjonalny")};
        requiredBox = new JComboBox<>(requiredModes);
        // Obligatory kinds map to index 0 and the others to 1, matching what getSelectionType
        // expects.
        requiredBox.setSelectedIndex(requiredIndex(ingredient.getKind()));
        initialRequiredIndex = requiredIndex(ingredient.getKind());
        requiredBox.setFont(theme.getMonoFont());
        requiredBox.addActionListener(new RequiredModeListener(this));

        // ----------

        // Etykiety 
        JLabel nameLabel = new JLabel(ProductMessages.getInstance().getString("TVEGastroSkladnik.Nazwa") + ":");
        nameLabel.setFont(theme.getSecondaryFont());

        JLabel quantityLabel = new JLabel(ProductMessages.getInstance().getString("TVEGastroSkladnik.Ilosc") + ":");
        quantityLabel.setFont(theme.getSecondaryFont());

        JLabel priceLabel = new JLabel(ProductMessages.getInstance().getString("TVEGastroSkladnik.Cena") + ":");
        priceLabel.setFont(theme.getSecondaryFont());

        JLabel priceMode = new JLabel(ProductMessages.getInstance().getString("TVEGastroSkladnik.TypCeny") + ":");
        priceMode.setFont(theme.getSecondaryFont());

        JLabel tvpCount = new JLabel(ProductMessages.getInstance().getString("TVEGastroSkladnik.Zezwalaj_na_wybor") + ":");
        tvpCount.setFont(theme.getSecondaryFont());

        JLabel tvpRequired = new JLabel(ProductMessages.getInstance().getString("TVEGastroSkladnik.Wybor_skladnika") + ":");
        tvpRequired.setFont(theme.getSecondaryFont());

        // ----------

        tablecontainer.add(nameLabel);
        tablecontainer.add(nameField);

        tablecontainer.add(priceMode);
        tablecontainer.add(priceModeBox);

        tablecontainer.add(priceLabel);
        tablecontainer.add(priceField);

        tablecontainer.add(tvpCount);
        tablecontainer.add(countBox);

        tablecontainer.add(tvpRequired);
        // Ten components are added as label/field pairs, so the grid below gets 10 / 2 = 5 rows of
        // 2 columns. Adding a widget without its partner would break the pairing.
        tablecontainer.add(requiredBox);

        // wyrysuj tabelę w siatce
        SpringLayoutGrid.makeCompactGrid(tablecontainer, tablecontainer.getComponentCount() / 2, // wierszy
                2, // kolumn
                10, 10,
                10, 5);
        // ----------

        JPanel ingPanel = new JPanel();
        ingPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
        JLabel ingTitle = new JLabel(ProductMessages.getInstance().getString("TVEGastroSkladnik.Wykaz_produktow") + ":");
        ingPanel.add(ingTitle);

        // ----------

        container.add(tablecontainer);
        container.add(ingPanel);

        return container;
    }


    private Container buildProductButtons() {

        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));

        JPanel buttonpanel = new JPanel();
        buttonpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));

        // ----------

        KeyboardButton addTvp = dialogHost.createButton(theme.getLabelStyle(), IconPosition.ICON_ON_LEFT);
        addTvp.setText(ProductMessages.getInstance().getString("TVEGastroSkladnik.Dodaj_produkt"));
        addTvp.addActionListener(new AddProductListener2(this));

        // ----------

        KeyboardButton remTvp = dialogHost.createButton(theme.getHintStyle(), IconPosition.ICON_ON_LEFT);
        remTvp.setText(ProductMessages.getInstance().getString("TVEGastroSkladnik.Usun_produkt"));
        // RemoveProductListener works on the table's currently selected row.
        remTvp.addActionListener(new RemoveProductListener(this));

        // ----------

        buttonpanel.add(addTvp);
        buttonpanel.add(remTvp);

        container.add(buttonpanel);

        return container;
    }

    // ---------------------------------------------------------------------------------------------


    private int countIndex(final CodeKind type) {

        // ONE kinds give 0 and MANY kinds give 1. Any other kind keeps the default 0, and a null
        // kind makes the switch throw NullPointerException.
        int i = 0;

        switch (type) {
            case ONE:
            case ONE_OBLIG:
                i = 0;
                break;

            case MANY:
            case MANY_OBLIG:
                i = 1;
                break;
        }

        return i;
    }


    private int requiredIndex(final CodeKind type) {

        // ONE and MANY give 1, and the obligatory kinds give 0. Any other kind keeps 0, and null
        // throws as in countIndex.
        int i = 0;

        switch (type) {
            case ONE:
            case MANY:
                i = 1;
                break;

            case ONE_OBLIG:
            case MANY_OBLIG:
                i = 0;
                break;
        }

        return i;
    }


    /**
     * Inverse of countIndex and requiredIndex: the count index picks ONE or MANY, and required
     * index 0 picks the obligatory variant. For example, (0, 1) gives ONE. Any other pair, such as
     * -1 when nothing is selected, falls back to ONE_OBLIG.
     */
    final CodeKind getSelectionType() {

        CodeKind type = CodeKind.ONE_OBLIG;
        int i = countBox.getSelectedIndex();
        int j = requiredBox.getSelectedIndex();

        if (i == 0 && j == 0) {
            type = CodeKind.ONE_OBLIG;
        } else if (i == 1 && j == 0) {
            type = CodeKind.MANY_OBLIG;
        } else if (i == 0 && j == 1) {
            type = CodeKind.ONE;
        } else if (i == 1 && j == 1) {
            type = CodeKind.MANY;
        }

        return type;
    }

}
