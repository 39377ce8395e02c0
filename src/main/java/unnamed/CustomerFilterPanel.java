/*
 * Builds a keyboard-driven filter dialog for a customer list inside a PanelView supplied to
 * addListener. addListener creates the key bindings first and then five titled groups of
 * checkboxes. Each checkbox sits beside a button whose shortcut or click flips it through
 * CheckBoxToggleListener3. Initial states are read from the CustomerPanelSettings. The OK button
 * (Enter) runs FilterConfirmListener, which sets confirmed, calls saveSettings to write the states
 * back and ends the dialog through setModal. The checkboxes exist only after addListener, so
 * saveSettings and the status getters must not be called before it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.LineBorder;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyDefinition;
import pl.com.galnolix.keyboard.KeyboardException;

public class CustomerFilterPanel implements WindowHandle {

    /**
     * Source of buttons, document views and the keyboard; every build method and refresh/close go
     * through it.
     */
    private PosWindow factory = null;
    /**
     * Built in addListener before any button, because every bindKeys call registers its shortcut
     * into this object; null until then.
     */
    private ReceiptKeyBindings bindings;
    /**
     * Package-private because CheckBoxToggleListener3 reads it on each toggle; set by addListener
     * and cleared by setModal.
     */
    PanelView window = null;
    /**
     * Created only when the settings require a card; it then backs the bindings.
     */
    private KeyNavigable dataSource = null;
    private CustomerPanelSettings settings = null;

    private JCheckBox regularCustomers;
    private JCheckBox recipients;
    private JCheckBox producers;
    private JCheckBox suppliers;
    private JCheckBox shops;
    private JCheckBox centralWarehouse;
    private JCheckBox vatActive;
    private JCheckBox vatExempt;
    private JCheckBox vatUnregistered;
    private JCheckBox euActive;
    private JCheckBox euUnregistered;
    private JCheckBox nonEuActive;
    private JCheckBox nonEuUnregistered;
    private JCheckBox individual;
    private JCheckBox company;

    /**
     * Stays false unless FilterConfirmListener sets it just before saving, so it tells the OK path
     * apart from other ways the dialog ends.
     */
    boolean confirmed;


    public CustomerFilterPanel(PosWindow factory, CustomerPanelSettings settings) {
        this.confirmed = false;
        this.factory = factory;
        this.settings = settings;
    }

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
        return true;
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

    @Override
    public void refresh() {
        // Hands the bindings built in addListener to the keyboard as its dispatcher; bindings is
        // still null if addListener has not run.
        factory.getKeyboard().setDispatcher(bindings);
    }

    @Override
    public void close() {
        // Reached from setModal, so every way of ending the dialog resets the keyboard.
        factory.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean resizable) {

    }

    /**
     * The modal flag is ignored: this closes the window, forgets it and unregisters the keys. Both
     * the OK path and the close path end the dialog through this method.
     */
    @Override
    public void setModal(boolean modal) {
        if (window != null) {
            window.close();
        }
        // Clearing the reference makes a second call skip close() and only unregister again.
        window = null;
        close();
    }

    @Override
    public void addListener(PanelView window) throws ApplicationException {
	// Stored first, since every toggle listener created below calls relayout() on this window when
	// it fires.
	this.window = window;
        this.window.setTitle("Filtr - Lista klient\u00f3w");
	this.window.getContainer().setLayout(new BorderLayout());

        // The bindings must exist before the build methods run, because each button binds its
        // shortcut into them.
        try {	
            if (this.settings.isCardRequired()) {	
                this.dataSource = this.factory.createDocumentView(null, null, false, false, false);
                this.bindings = new ReceiptKeyBindings(this.dataSource);
            }
            else {
                this.bindings = new ReceiptKeyBindings();
            }
        }
        catch (Exception e) {
            // Any failure here stops the method, leaving a window with a title and layout but no
            // content.
            throw new ApplicationException(e.getMessage(), e);
        }
		 
        try {
            // Outer grid holding the five titled groups; it is laid out as three rows of two
            // cells.
            JPanel filterPanel = new JPanel(new SpringLayout());

            JPanel list = buildCustomerListPanel();
            list.setBorder(BorderFactory.createTitledBorder(
            new LineBorder(Color.lightGray, 1, true),
            MessageBundle6.getInstance().getString("TVECustomerFilter.Typ_klienta")));
            filterPanel.add(list);
				
            JPanel vatPanel = buildVatPanel();
            vatPanel.setBorder(BorderFactory.createTitledBorder(
            new LineBorder(Color.lightGray, 1, true),
            MessageBundle6.getInstance().getString("TVECustomerFilter.Podatnik_VAT")));
            filterPanel.add(vatPanel);
				
            JPanel euPanel = buildEuPanel();
            euPanel.setBorder(BorderFactory.createTitledBorder(
            new LineBorder(Color.lightGray, 1, true),
            MessageBundle6.getInstance().getString("TVECustomerFilter.Podatnik_UE")));
            filterPanel.add(euPanel);
				
            JPanel nonEuPanel = buildNonEuPanel();
            nonEuPanel.setBorder(BorderFactory.createTitledBorder(
            new LineBorder(Color.lightGray, 1, true),
            MessageBundle6.getInstance().getString("TVECustomerFilter.Podatnik_Non_UE")));
            filterPanel.add(nonEuPanel);
				
            JPanel customerTypePanel = buildCustomerTypePanel();
            customerTypePanel.setBorder(BorderFactory.createTitledBorder(
            new LineBorder(Color.lightGray, 1, true),
            MessageBundle6.getInstance().getString("TVECustomerFilter.Osoba_fizyczna_firma")));
            filterPanel.add(customerTypePanel);
				
            // Empty filler so the outer panel holds six components, matching the 3 by 2 grid below
            // (five groups plus this label).
            filterPanel.add(new JLabel(""));
				
            // The OK button is bound to Enter, so confirming works from the keyboard as well as by
            // a click.
            KeyboardButton okButton = this.factory.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
            okButton.setText("OK");
            Key2 defaultKey = VirtualKeyRegistry.createKey("", new KeyDefinition[] {VirtualKeyRegistry.parseCode("VK_ENTER")}, "", "");
            okButton.bindKeys(defaultKey.getDefinitions(), this.bindings, defaultKey.getLabel());
            okButton.addActionListener(new FilterConfirmListener(this));
            okButton.setFocusable(true);
			
            // Setting size, preferred, maximum and minimum to the same 200 by 80 keeps the button
            // bar at that fixed size under BorderLayout.
            Dimension d = new Dimension(200, 80); 
            JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.CENTER));
            buttonBar.add(okButton);
            buttonBar.setSize(d);
            buttonBar.setPreferredSize(d);
            buttonBar.setMaximumSize(d);
            buttonBar.setMinimumSize(d);

		//Make grid.
            SpringLayoutGrid.makeCompactGrid(filterPanel,
            3, 2,
            20, 20,
            20, 20);	

            // Content is added only after every group and the button have been built; a
            // KeyboardException thrown earlier leaves the container empty.
            this.window.getContainer().add(filterPanel, BorderLayout.CENTER);
            this.window.getContainer().add(buttonBar, BorderLayout.SOUTH);
        }
        catch (KeyboardException e) {
            // Only buildCustomerListPanel and the OK key parsing can throw here; the other build
            // methods catch their own KeyboardException.
            e.printStackTrace();
        }
    }

    public CustomerPanelSettings getSettings() {
        return this.settings;
    }

    /**
     * copies the states of the checkboxes into the settings object.
     */
    final void saveSettings() throws ApplicationException {
        // Each checkbox state goes to the setter on its line. The last three values are the 0/1/2
        // codes from the status methods below, not raw booleans.
        this.settings.setAllowSave(this.regularCustomers.isSelected());
        this.settings.setFooterVisible(this.recipients.isSelected());
        this.settings.setEditable(this.producers.isSelected());
        this.settings.setAllowPrint(this.suppliers.isSelected());
        this.settings.setAllowCancel(this.shops.isSelected());
        this.settings.setHeaderVisible(this.centralWarehouse.isSelected());
        this.settings.setReadOnly(this.vatActive.isSelected());
        this.settings.setSelectable(this.vatExempt.isSelected());
        this.settings.setCompact(this.vatUnregistered.isSelected());
        this.settings.setCurrentIndex(this.getEuStatus());
        this.settings.setMaxCards(this.getNonEuStatus());
        this.settings.setPageSize(this.getCustomerType());
    }

    /**
     * @return int   0 - only the individual check box is selected
     * 				 1 - only the company check box is selected
     * 				 2 - both or neither are selected
     */
    public int getCustomerType() {
        // Worked case: individual checked and company unchecked gives 0; both checked or both
        // unchecked gives 2.
        if (this.individual.isSelected() && !this.company.isSelected()) {
            return 0;
        }
        else if (!this.individual.isSelected() && this.company.isSelected()) {
            return 1;
        }
        return 2;
    }

	/**
	 * @return int   0 - only the unregistered check box is selected
	 * 				 1 - only the active check box is selected
	 * 				 2 - both or neither are selected
     */
    public int getEuStatus() {
        // Here code 0 means only the second (unregistered) box is checked, whereas in
        // getCustomerType 0 means only the first box is checked.
        if (!this.euActive.isSelected() && this.euUnregistered.isSelected()) {
            return 0;
        }
        else if (this.euActive.isSelected() && !this.euUnregistered.isSelected()) {
            return 1;
        }
        return 2;
    }
	
	/**
     * @return int   0 - only the unregistered check box is selected
     * 				 1 - only the active check box is selected
     * 				 2 - both or neither are selected
     */
    public int getNonEuStatus() {
        // Same encoding as getEuStatus, applied to the non-EU pair.
        if (!this.nonEuActive.isSelected() && this.nonEuUnregistered.isSelected()) {
            return 0;
        }
        else if (this.nonEuActive.isSelected() && !this.nonEuUnregistered.isSelected()) {
            return 1;
        }
        return 2;
    }

    private JPanel buildCustomerTypePanel() {
        JPanel panel = new JPanel(new SpringLayout());
        try {
            // New checkboxes are created on every call, replacing any earlier instances that
            // saveSettings would otherwise read.
            this.individual = new JCheckBox();
            this.company = new JCheckBox();
			
            // No icon is passed; the button carries only its text and a three-modifier shortcut.
            KeyboardButton button1 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
            button1.setText("Osoba fizyczna");
            Key2 key1= VirtualKeyRegistry.createKey(
            "",
            new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+SHIFT+ALT+VK_O")},
            "",
            "");   
            button1.bindKeys(key1.getDefinitions(), this.bindings, key1.getLabel());
            button1.addActionListener(new CheckBoxToggleListener3(this, this.individual));
            button1.setFocusable(true);
			
            KeyboardButton button2 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
            button2.setText("Firma");
            Key2 ke2 = VirtualKeyRegistry.createKey(
            "",
            new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+SHIFT+ALT+VK_F")},
            "",
            "");   
            button2.bindKeys(ke2.getDefinitions(), this.bindings, ke2.getLabel());
            button2.addActionListener(new CheckBoxToggleListener3(this, this.company));
            button2.setFocusable(true);
			
            // Restores the code written by getCustomerType: 0 checks individual only, 1 checks
            // company only and 2 checks both. Any other value leaves both unchecked, since a new
            // JCheckBox starts unselected. A saved code of 2 coming from two unchecked boxes
            // therefore reloads as both checked.
            switch(this.settings.getIndex()) {
                case 0:
                    this.company.setSelected(false);
                    this.individual.setSelected(true);

                    break;
                case 1:
                    this.company.setSelected(true);
                    this.individual.setSelected(false);

                    break;
                case 2:
                    this.company.setSelected(true);
                    this.individual.setSelected(true);

                    break;
            }
			
            // Components are placed row by row, so each row shows a button followed by the
            // checkbox it toggles.
            panel.add(button1);
            panel.add(this.individual);
			
            panel.add(button2);
            panel.add(this.company);
			
            // Four components fill 2 rows by 2 columns; adding a control means changing these
            // counts to match.
            SpringLayoutGrid.makeCompactGrid(panel,
            2, 2,
            5, 15,
            15, 20);
        }
        catch (KeyboardException e) {
            // The panel is still returned. If the failure happened before the grid call, some
            // components may be missing and no grid is applied.
            e.printStackTrace();
        }

        return panel;
    }

    private JPanel buildEuPanel() {
        JPanel panel = new JPanel(new SpringLayout());
        try {
            this.euActive = new JCheckBox();
            this.euUnregistered = new JCheckBox();
			
            KeyboardButton button1 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
            button1.setText("czynny");
            Key2 key1 = VirtualKeyRegistry.createKey(
            "",
            new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+SHIFT+VK_C")},
            "",
            "");   
            button1.bindKeys(key1.getDefinitions(), this.bindings, key1.getLabel());
            button1.addActionListener(new CheckBoxToggleListener3(this, this.euActive));
            button1.setFocusable(true);
			
            KeyboardButton button2 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
            button2.setText("niezarejestrowany");
            Key2 key2 = VirtualKeyRegistry.createKey(
            "",
            new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+SHIFT+VK_N")},
            "",
            "");   
            button2.bindKeys(key2.getDefinitions(), this.bindings, key2.getLabel());
            button2.addActionListener(new CheckBoxToggleListener3(this, this.euUnregistered));
            button2.setFocusable(true);
			
            // Same 0/1/2 mapping as getEuStatus: 0 checks only unregistered, 1 only active, 2
            // both, and any other value leaves both unchecked.
            switch(this.settings.getSearchColumn()) {
                case 0:
                    this.euActive.setSelected(false);
                    this.euUnregistered.setSelected(true);
					
                    break;
                case 1:
                    this.euActive.setSelected(true);
                    this.euUnregistered.setSelected(false);
					
                    break;
                case 2:
                    this.euActive.setSelected(true);
                    this.euUnregistered.setSelected(true);
					
                    break;
            }
			
            panel.add(button1);
            panel.add(this.euActive);
			
            panel.add(button2);
            panel.add(this.euUnregistered);
			
            // Four components in 2 rows by 2 columns, with a button and its checkbox in each row.
            SpringLayoutGrid.makeCompactGrid(panel,
            2, 2,
            5, 15,
            15, 20);
        }
        catch (KeyboardException e) {
            e.printStackTrace();
        }

        return panel;
    }

    private JPanel buildNonEuPanel() {
        JPanel panel = new JPanel(new SpringLayout());
        try {
            this.nonEuActive = new JCheckBox();
            this.nonEuUnregistered = new JCheckBox();
			
            KeyboardButton button1 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
            button1.setText("czynny");
            Key2 key1 = VirtualKeyRegistry.createKey(
			"",
			new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+ALT+VK_C")},
			"",
			"");
            button1.bindKeys(key1.getDefinitions(), this.bindings, key1.getLabel());
            button1.addActionListener(new CheckBoxToggleListener3(this, this.nonEuActive));
            button1.setFocusable(true);
			
            KeyboardButton button2 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
            button2.setText("niezarejestrowany");
            Key2 key2 = VirtualKeyRegistry.createKey(
			"",
			new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+ALT+VK_N")},
			"",
			"");   
            button2.bindKeys(key2.getDefinitions(), this.bindings, key2.getLabel());
            button2.addActionListener(new CheckBoxToggleListener3(this, this.nonEuUnregistered));
            button2.setFocusable(true);
			
            // Non-EU states use the same 0/1/2 mapping as getNonEuStatus, read here from
            // getPageSize.
            switch(this.settings.getPageSize()) {
                case 0:
                    this.nonEuActive.setSelected(false);
                    this.nonEuUnregistered.setSelected(true);
					
                    break;
                case 1:
                    this.nonEuActive.setSelected(true);
                    this.nonEuUnregistered.setSelected(false);
					
                    break;
                case 2:
                    this.nonEuActive.setSelected(true);
                    this.nonEuUnregistered.setSelected(true);
					
                    break;
            }
			
            panel.add(button1);
            panel.add(this.nonEuActive);
			
            panel.add(button2);
            panel.add(this.nonEuUnregistered);
			
            // Same 2 by 2 grid as the EU group.
            SpringLayoutGrid.makeCompactGrid(panel,
            2, 2,
            5, 15,
            15, 20);
        }
        catch (KeyboardException e) {
            e.printStackTrace();
        }

        return panel;
    }

    private JPanel buildVatPanel() {
        JPanel panel = new JPanel(new SpringLayout());
        try {
            this.vatActive = new JCheckBox();
            this.vatExempt = new JCheckBox();
            this.vatUnregistered = new JCheckBox();
			
            KeyboardButton key1 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
            key1.setText("czynny");
            Key2 key11 = VirtualKeyRegistry.createKey(
			"",
			new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+VK_C")},
			"",
			"");
            key1.bindKeys(key11.getDefinitions(), this.bindings, key11.getLabel());
            key1.addActionListener(new CheckBoxToggleListener3(this, this.vatActive));
            key1.setFocusable(true);
			
            KeyboardButton key2 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
            key2.setText("zwolniony");
            Key2 key22 = VirtualKeyRegistry.createKey(
			"",
			new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+VK_Z")},
			"",
			"");
            key2.bindKeys(key22.getDefinitions(), this.bindings, key22.getLabel());
            key2.addActionListener(new CheckBoxToggleListener3(this, this.vatExempt));
            key2.setFocusable(true);
			
            KeyboardButton key3 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
            key3.setText("niezarejestrowany");
            Key2 key33 = VirtualKeyRegistry.createKey(
			"",
			new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+VK_N")},
			"",
			"");
            key3.bindKeys(key33.getDefinitions(), this.bindings, key33.getLabel());
            key3.addActionListener(new CheckBoxToggleListener3(this, this.vatUnregistered));
            key3.setFocusable(true);
			
            // Unlike the paired groups, the three VAT boxes are independent booleans, so any
            // combination can be restored.
            this.vatActive.setSelected(this.settings.isFocusable());
            this.vatExempt.setSelected(this.settings.isVisible());
            this.vatUnregistered.setSelected(this.settings.isEnabled());
			
            panel.add(key1);
            panel.add(this.vatActive);
            panel.add(key2);
            panel.add(this.vatExempt);
            panel.add(key3);
            panel.add(this.vatUnregistered);
			
            // Six components fill 3 rows by 2 columns, one button and checkbox pair per row.
            SpringLayoutGrid.makeCompactGrid(panel,
            3, 2,
            5, 15,
            15, 20);
        }
        catch (KeyboardException e) {
            // As in the other groups, the exception is printed and the panel is returned anyway.
            e.printStackTrace();
        }

        return panel;
    }

    /**
     * This builder declares KeyboardException instead of catching it, so a key parsing or binding
     * failure aborts the whole content build in addListener.
     */
    private JPanel buildCustomerListPanel() throws KeyboardException {
        JPanel panel;

	this.regularCustomers= new JCheckBox();
	this.recipients = new JCheckBox();
	this.producers = new JCheckBox();
	this.suppliers = new JCheckBox();
	this.shops = new JCheckBox();
	this.centralWarehouse = new JCheckBox();

	// Button labels come from the message bundle, while the other groups use fixed text.
	KeyboardButton key = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
        key.setText(MessageBundle6.getInstance().getString("TVECustomerList.Dostawcy"));
        Key2 key5 = VirtualKeyRegistry.createKey(
        "",
        new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+VK_D")},
        "",
        "");
        key.bindKeys(key5.getDefinitions(), this.bindings, key5.getLabel());
        key.addActionListener(new CheckBoxToggleListener3(this, this.suppliers));
        key.setFocusable(true);	
		 
        KeyboardButton key6 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
        key6.setText(MessageBundle6.getInstance().getString("TVECustomerList.Odbiorcy"));
        Key2 key7 = VirtualKeyRegistry.createKey(
        "",
        new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+VK_O")},
        "",
        "");
        key6.bindKeys(key7.getDefinitions(), this.bindings, key7.getLabel());
        key6.addActionListener(new CheckBoxToggleListener3(this, this.recipients));
        key6.setFocusable(true);
			
        KeyboardButton key8 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
        key8.setText(MessageBundle6.getInstance().getString("TVECustomerList.Stali_klienci"));
        Key2 key9 = VirtualKeyRegistry.createKey(
        "",
        new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+VK_K")},
        "",
        "");
        key8.bindKeys(key9.getDefinitions(), this.bindings, key9.getLabel());
        key8.addActionListener(new CheckBoxToggleListener3(this, this.regularCustomers));
        key8.setFocusable(true);
			
        KeyboardButton key10 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
        key10.setText(MessageBundle6.getInstance().getString("TVECustomerList.Producenci"));
        Key2 key11 = VirtualKeyRegistry.createKey(
        "",
        new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+VK_P")},
        "",
        "");
        key10.bindKeys(key11.getDefinitions(), this.bindings, key11.getLabel());
        key10.addActionListener(new CheckBoxToggleListener3(this, this.producers));
        key10.setFocusable(true);		
			
        KeyboardButton key12 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
        key12.setText(MessageBundle6.getInstance().getString("TVECustomerList.Sklepy"));
        Key2 key13 = VirtualKeyRegistry.createKey(
        "",
        new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+VK_S")},
        "",
        "");
        key12.bindKeys(key13.getDefinitions(), this.bindings, key13.getLabel());
        key12.addActionListener(new CheckBoxToggleListener3(this, this.shops));
        key12.setFocusable(true);		
			
        KeyboardButton key14 = this.factory.createButton(null, IconPosition.ICON_ON_LEFT);
        key14.setText(MessageBundle6.getInstance().getString("TVECustomerList.Magazyn_centralny"));
        Key2 key15 = VirtualKeyRegistry.createKey(
        "",
        new KeyDefinition[] {VirtualKeyRegistry.parseCode("CTRL+VK_M")},
        "",
        "");
        key14.bindKeys(key15.getDefinitions(), this.bindings, key15.getLabel());
        key14.addActionListener(new CheckBoxToggleListener3(this, this.centralWarehouse));
        key14.setFocusable(true);		
			
        // Initial states are loaded before the enable check below, so disabled boxes still show
        // and save their stored values.
        this.regularCustomers.setSelected(this.settings.isShowHeader());
        this.recipients.setSelected(this.settings.isShowFooter());
        this.producers.setSelected(this.settings.isAllowNew());
        this.suppliers.setSelected(this.settings.isAllowEdit());
        this.shops.setSelected(this.settings.isAllowDelete());
        this.centralWarehouse.setSelected(this.settings.isAllowSearch());
		
        // When the settings disallow export, all six checkboxes and their buttons are disabled
        // together.
        if (!this.settings.isAllowExport()) {
            this.regularCustomers.setEnabled(false);
            this.recipients.setEnabled(false);
            this.producers.setEnabled(false);
            this.suppliers.setEnabled(false);
            this.shops.setEnabled(false);
            this.centralWarehouse.setEnabled(false);
            key10.setEnabled(false);
            key6.setEnabled(false);
            key8.setEnabled(false);
            key.setEnabled(false);
            key12.setEnabled(false);
            key14.setEnabled(false);
        }

        // The panel is created only after every button is bound, so a binding failure above
        // creates no panel at all.
        panel = new JPanel(new SpringLayout());

        // Adds go row by row into a 3 by 4 grid, so each row holds two button and checkbox pairs:
        // suppliers with recipients, regular customers with producers, and shops with the central
        // warehouse.
        panel.add(key);
        panel.add(this.suppliers);
		
        panel.add(key6);
        panel.add(this.recipients);
			
        panel.add(key8);
        panel.add(this.regularCustomers);
	
        panel.add(key10);
        panel.add(this.producers);
			
        panel.add(key12);
        panel.add(this.shops);
		
        panel.add(key14);
        panel.add(this.centralWarehouse);
		
        // Twelve components fill 3 rows by 4 columns; the count must stay at rows times columns.
        SpringLayoutGrid.makeCompactGrid(panel,
        3, 4,
        5, 15,
        5, 20);

	return panel;
    }

    /**
     * True only after OK was pressed and saveSettings was reached.
     */
    public boolean isConfirmed() {
        return this.confirmed;
    }
}
