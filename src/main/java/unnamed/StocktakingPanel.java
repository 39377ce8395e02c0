/*
 * Builds the stocktaking device dialog and starts the device task chosen in it. A null
 * importSource means export mode: the title says so and the product-scope and quantity groups are
 * shown; otherwise both groups are hidden and only the device choice remains. The listener classes
 * hold this panel and toggle its package-private assortmentsButton and warehousesButton as radio
 * buttons are picked, so those fields must exist before any event arrives, and they are created in
 * addListener. startSelectedDevice looks up the device of the type chosen in the combo box, runs a
 * StocktakingTask on a new thread and closes the window. refresh installs keyHandler as the keypad
 * dispatcher, and close resets the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.SoftBevelBorder;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class StocktakingPanel implements WindowHandle {

    /**
     * Receives keypad input once refresh installs it; the confirm and cancel buttons bind their
     * keys through it.
     */
    private StocktakingKeyHandler keyHandler = new StocktakingKeyHandler(this);

    private PanelView window = null;
    PosWindow dialogs = null;
    private Font font = null;
    /**
     * Null selects export mode; any other value selects import mode.
     */
    MessageListener importSource = null;

    private DeviceRegistry2 devices = null;

    private KeyboardButton confirmButton;
    private KeyboardButton cancelButton;

    /**
     * Both are null until addListener creates them. Each radio listener disables the other picker
     * button, so at most one of the two is ever enabled.
     */
    KeyboardButton assortmentsButton;
    KeyboardButton warehousesButton;

    /**
     * When null, the document-items choice is disabled.
     */
    StockDataSource document = null;
    /**
     * When null, the assortments button does nothing.
     */
    PriceLabelFactory assortmentsSource = null;

    private JPanel inventoryPanel = new JPanel();

    private ButtonGroup scopeGroup = new ButtonGroup();
    private JPanel productsPanel = new JPanel();
    JRadioButton documentItemsRadio = new JRadioButton();
    JRadioButton allProductsRadio = new JRadioButton();
    JRadioButton selectedAssortmentsRadio = new JRadioButton();
    JRadioButton selectedWarehousesRadio = new JRadioButton();
    JRadioButton allWarehousesRadio = new JRadioButton();

    /**
     * Starts with one entry per DeviceType3 value; addListener renames the entries to device names
     * and removes the types that have no device.
     */
    private EnumComboBox deviceComboBox = new EnumComboBox(DeviceType3.class);
    private ButtonGroup warehouseGroup = new ButtonGroup();
    private JPanel warehousePanel = new JPanel();

    /**
     * Only stores its arguments; no component is created until addListener runs.
     */
    public StocktakingPanel(StockDataSource document, PriceLabelFactory assortmentsSource,
            DeviceRegistry2 deviceRegistry, MessageListener importSource, PosWindow dialogs, Font font) {
        super();
        this.document = document;
        this.assortmentsSource = assortmentsSource;
        this.dialogs = dialogs;
        this.font = font;
        this.importSource = importSource;
        this.devices = deviceRegistry;

    }

    /**
     * Closes the view only when modal is true; window keeps its reference, so a repeated call
     * closes it again.
     */
    @Override
    public void setModal(boolean modal) throws ProcessingException {
        if (modal && window != null) {
            window.close();
        }
    }

    /**
     * Resets the shared keypad; refresh is what installs keyHandler on it.
     */
    @Override
    public void close() {
        MainApplication.getKeypad().reset();
    }

    /** Buduje zawartość okna inwentaryzatora. */
    @Override
    public void addListener(PanelView listener) {
        window = listener;

        // True when importSource is null, which is export mode; it decides the window title.
        boolean isExportImport = (importSource == null);

        window.setTitle((isExportImport)
                ? (NonFoodMessages.getInstance().getString("TVEStocktaking.Eksport_danych_na_inwentaryzator"))
                : (NonFoodMessages.getInstance().getString("TVEStocktaking.Import_danych_z_inwentaryzatora")));

        window.getContainer().setLayout(new java.awt.BorderLayout());
        //Miejsce na opcje radiowe.
        JPanel panel = new JPanel();
        window.getContainer().add(panel, BorderLayout.CENTER);
        panel.setLayout(new GridBagLayout());

        //BEGIN: bufor wymiany danych (radio buttoni)

        productsPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), NonFoodMessages.getInstance().getString("TVEStocktaking.Produkty")));
        productsPanel.setLayout(new GridBagLayout());

        // The scope radios share scopeGroup, so choosing one deselects the others; gridy sets
        // their rows, with selected assortments on row 1 and document items on row 2.
        scopeGroup.add(documentItemsRadio);
        documentItemsRadio.setText(NonFoodMessages.getInstance().getString("TVEStocktaking.Z_pozycji_dokumentu") + PosKeyDefinitions.documentItemsKey.label());
        documentItemsRadio.setFont(font);
        documentItemsRadio.addActionListener(new DocumentItemsListener(this));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        productsPanel.add(documentItemsRadio, gbc);

        // Document items can be chosen only when a document was supplied.
        documentItemsRadio.setEnabled(document != null);

        scopeGroup.add(selectedAssortmentsRadio);
        selectedAssortmentsRadio.setText(NonFoodMessages.getInstance().getString("TVEStocktaking.Z_wybranych_asortymentow") + PosKeyDefinitions.selectedAssortmentsKey.label());
        selectedAssortmentsRadio.setActionCommand(NonFoodMessages.getInstance().getString("TVEStocktaking.Z_wybranych_asortymentow"));
        selectedAssortmentsRadio.setFont(font);
        selectedAssortmentsRadio.addActionListener(new SelectedAssortmentsListener(this));
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 0;
        gbc1.gridy = 1;
        gbc1.anchor = GridBagConstraints.WEST;
        productsPanel.add(selectedAssortmentsRadio, gbc1);

        scopeGroup.add(allProductsRadio);
        // All products starts selected, which matches assortmentsButton starting disabled below.
        allProductsRadio.setSelected(true);
        allProductsRadio.setText(NonFoodMessages.getInstance().getString("TVEStocktaking.Wszystkie") + PosKeyDefinitions.allProductsKey.label());
        allProductsRadio.setFont(font);
        GridBagConstraints gbc11 = new GridBagConstraints();
        gbc11.anchor = GridBagConstraints.WEST;
        productsPanel.add(allProductsRadio, gbc11);
        allProductsRadio.addActionListener(new AllProductsListener(this));

        assortmentsButton = dialogs.createButtonForSize(IconRegistry.threeDots, IconPosition.ICON_ON_LEFT, 33);
        assortmentsButton.setEnabled(false);

        GridBagConstraints gbc2 = new GridBagConstraints();
        // Placed in column 1 of row 1, next to the selected-assortments radio it serves.
        gbc2.gridx = 1;
        gbc2.gridy = 1;
        
        assortmentsButton.addActionListener(new AssortmentsButtonListener(this));
       
        productsPanel.add(assortmentsButton, gbc2);
        
        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.fill = GridBagConstraints.HORIZONTAL;
        gbc3.insets = new Insets(5, 5, 5, 5);

        // gbc3 sets only fill and insets, so the product group takes the default grid placement.
        panel.add(productsPanel, gbc3);

        //END: bufor wymiany danych (radio buttoni)
        //BEGIN: Grupa ilości
        warehousePanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), NonFoodMessages.getInstance().getString("TVEStocktaking.Ilosc")));
        warehousePanel.setLayout(new GridBagLayout());

        warehouseGroup.add(selectedWarehousesRadio);
        selectedWarehousesRadio.setText(NonFoodMessages.getInstance().getString("TVEStocktaking.Z_wybranych_magazynow") + PosKeyDefinitions.selectedWarehousesKey.label());
        selectedWarehousesRadio.setFont(font);
        selectedWarehousesRadio.addActionListener(new SelectedWarehousesListener(this));
        GridBagConstraints gbc4 = new GridBagConstraints();
        gbc4.gridx = 0;
        gbc4.gridy = 1;
        gbc4.anchor = GridBagConstraints.WEST;
        warehousePanel.add(selectedWarehousesRadio, gbc4);

        // Starts disabled, so all warehouses is the only choice in the quantity group as built
        // here.
        selectedWarehousesRadio.setEnabled(false);

        warehouseGroup.add(allWarehousesRadio);
        allWarehousesRadio.setSelected(true);
        allWarehousesRadio.setText(NonFoodMessages.getInstance().getString("TVEStocktaking.Zbiorczo_z_wszystkich_magazynow") + PosKeyDefinitions.allWarehousesKey.label());
        allWarehousesRadio.setFont(font);
        GridBagConstraints gbc41 = new GridBagConstraints();
        gbc41.anchor = GridBagConstraints.WEST;
        warehousePanel.add(allWarehousesRadio, gbc41);
        // The warehouse listeners mirror the scope ones but enable only warehousesButton, and only
        // for the selected-warehouses choice.
        allWarehousesRadio.addActionListener(new AllWarehousesListener(this));
        warehousesButton = dialogs.createButtonForSize(IconRegistry.threeDots, IconPosition.ICON_ON_LEFT, 33);
        GridBagConstraints gbc21 = new GridBagConstraints();
        gbc21.gridx = 1;
        gbc21.gridy = 1;
        warehousePanel.add(warehousesButton, gbc21);
        warehousesButton.setEnabled(false);
        
        // Row 1 of the outer grid puts the quantity group below the product group; the inventory
        // group goes on row 2.
        GridBagConstraints gbc31 = new GridBagConstraints();
        gbc31.gridx = 0;
        gbc31.gridy = 1;
        gbc31.fill = GridBagConstraints.HORIZONTAL;
        gbc31.insets = new Insets(5, 5, 5, 5);
        
        panel.add(warehousePanel, gbc31);

        //END: Grupa ilości
        //BEGIN: Opcje inwentaryzatora
        inventoryPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), NonFoodMessages.getInstance().getString("TVEStocktaking.Inwentaryzator")));
        inventoryPanel.setLayout(new GridBagLayout());

        // Takes the first registered device of each type: with a single device of type T named
        // "Unit 1", T's entry reads "Unit 1" and every other entry is removed.
        for (DeviceType3 dt : DeviceType3.values()) {
            Device d = null;
            for (Device xd : devices.getDevices()) {
                if (xd.getType() == dt) {
                    d = xd;
                    break;
                }
            }
            if (d != null) {
                deviceComboBox.renameItem(dt, d.getName());
            } else {
                deviceComboBox.removeEntry(dt);
            }
        }


        // Preselects the type of the first registered device; with no devices every entry has been
        // removed, and startSelectedDevice only shows a warning.
        if (devices.getDevices().length > 0) {
            deviceComboBox.select(devices.getDevices()[0].getType());
        }

        GridBagConstraints gbc5 = new GridBagConstraints();
        gbc5.fill = GridBagConstraints.HORIZONTAL;
        inventoryPanel.add(deviceComboBox, gbc5);
        
        GridBagConstraints gbc6 = new GridBagConstraints();
        gbc6.gridx = 0;
        gbc6.gridy = 2;
        gbc6.fill = GridBagConstraints.HORIZONTAL;
        gbc6.insets = new Insets(5, 5, 5, 5);
        panel.add(inventoryPanel, gbc6);

        //END: Opcje inwentaryzatora

        cancelButton = dialogs.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        cancelButton.setText(NonFoodMessages.getInstance().getString("TVEStocktaking.Anuluj"));
        cancelButton.addActionListener(new CancelListener11(this));
        // Binding through keyHandler lets the keypad trigger cancel and confirm while refresh
        // keeps it as the dispatcher.
        cancelButton.bindKeys(PosKeyDefinitions.cancelKey.keys(), keyHandler, PosKeyDefinitions.cancelKey.label());

        confirmButton = dialogs.createButton(IconRegistry.confirmIcon, IconPosition.ICON_ON_LEFT);
        confirmButton.setText(NonFoodMessages.getInstance().getString("TVEStocktaking.Zatwierdz"));
        confirmButton.addActionListener(new StocktakingButtonListener(this ));
        confirmButton.bindKeys(PosKeyDefinitions.confirmKey.keys(), keyHandler, PosKeyDefinitions.confirmKey.label());

        // Import mode hides both option groups, leaving only the device choice and the command
        // buttons.
        if (importSource == null) {
            warehousePanel.setVisible(true);
            productsPanel.setVisible(true);
        } else {
            warehousePanel.setVisible(false);
            productsPanel.setVisible(false);
        }

        JPanel commandPanel = new JPanel();

        commandPanel.add(confirmButton);
        commandPanel.add(cancelButton);
        window.getContainer().add(commandPanel, BorderLayout.SOUTH);

    }

    @Override
    public Component getContentComponent() {
          return null;
       }

    @Override
    public Point getLocation() {
       return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public Dimension getSize2() {
        return null;
       }

    @Override
    public Component getComponent2() {
           return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean resizable) {
     }

   @Override
   public void refresh() {
        MainApplication.getKeypad().setDispatcher(keyHandler);
   }


    /**
     * Needs addListener to have filled the combo box. Finds the first registered device of the
     * selected type and either starts the task or shows a warning, closing the window in both
     * cases; with an empty registry it only shows the configuration warning.
     */
    public void startSelectedDevice() {

        if (devices.getDevices().length > 0) {
            try {
                DeviceType3 dt = (DeviceType3) deviceComboBox.getSelected();

                for (Device d : devices.getDevices()) {
                    if (d.getType() == dt) {
                        // When isReady() returns false the task is started; when it returns true
                        // the option-unavailable warning is shown instead.
                        if (!d.isReady()) {

                            // Uruchom wybrane urządzenie jako inwentaryzator.
                            StocktakingTask task = new StocktakingTask(this, d);
                            (new Thread(task)).start();
                            try {
                                // The window closes right after the thread starts, without waiting
                                // for the task to finish.
                                setModal(true);
                            } catch (ProcessingException e) {
                            }

                            return;
                        } else {
                            dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEStocktaking.Blad"), NonFoodMessages.getInstance().getString("TVEStocktaking.Opcja_niedostepna"));
                            try {
                                setModal(true);
                            } catch (ProcessingException e) {
                            }
                            return;
                        }
                    }
                }

                // Reached when no registered device has the selected type; this exception, like
                // any other RuntimeException in the block (a null selection makes dt.name()
                // throw), ends in the communication error dialog.
                throw new RuntimeException(
                        NonFoodMessages.getInstance().getString("TVEStocktaking.Urzadzenie") + dt.name() + NonFoodMessages.getInstance().getString("TVEStocktaking.nie_jest_zainicjalizowane"));
            } catch (RuntimeException e) {
                dialogs.showError(NonFoodMessages.getInstance().getString("TVEStocktaking.Blad"), NonFoodMessages.getInstance().getString("TVEStocktaking.Komunikacja_z_inwentaryzatorem"), e);
                // Returning here leaves the configuration warning below for the empty-registry
                // case only.
                return;
            }
        }
        dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEStocktaking.Blad"), NonFoodMessages.getInstance().getString("TVEStocktaking.Ustaw_konfiguracje"));

    }
}
