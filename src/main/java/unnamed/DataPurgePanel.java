/*
 * Builds a dialog where the user sets a cutoff date for deleting old documents and can choose a
 * database backup before and after the deletion. Each backup has a directory field, a chooser
 * button and a zip option. addListener puts the date area and the buttons into the host container
 * and then disables both backup option groups until the listeners enable them. createSettings
 * copies the current choices into a CouponInputState for the confirm path. refresh makes this
 * panel's bindings the keyboard dispatcher, and close resets the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.BevelBorder;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DataPurgePanel implements WindowHandle {

	private PanelView dialogHost = null;
	private PosWindow context = null;
	/**
	 * Filled by createButtonPanel with the save and cancel keys; refresh installs it.
	 */
	private ReceiptKeyBindings bindings = new ReceiptKeyBindings();
	DateSpinnerField dateField;
	private Font buttonFont;
	/**
	 * Read through isCompleted; setModal sets it back to false.
	 */
	boolean completed = false;
	/**
	 * Passed unchanged into every CouponInputState built by createSettings.
	 */
	CalendarDate config = null;
	JTextField catalogField = null;
	JButton catalogButton = null;
	JCheckBox zipCheckBox = null;
	JCheckBox backupBeforeCheck = null;
	JTextField remoteCatalogField = null;
	JButton remoteCatalogButton = null;
	JCheckBox remoteZipCheckBox = null;
	JCheckBox backupAfterCheck = null;

	DataPurgePanel(final PosWindow context, final Font buttonFont) {
		this.context = context;
		this.buttonFont = buttonFont;
	}

	public boolean isCompleted() {
		return completed;
	}

	/**
	 * Only a checked group copies its values, so an unchecked group leaves the CouponInputState
	 * fields untouched. It reads check boxes created in addListener and must not run before it.
	 */
	public CouponInputState createSettings() {

		CouponInputState settings = new CouponInputState(this, config);

		if (backupBeforeCheck.isSelected()) {
			settings.discountValid = true;
			settings.couponUsed = zipCheckBox.isSelected();
			settings.message = catalogField.getText();
		}

		if (backupAfterCheck.isSelected()) {
			settings.pending = true;
			settings.accepted = remoteZipCheckBox.isSelected();
			settings.rawCode = remoteCatalogField.getText();
		}

		return settings;
	}

	@Override
	public void setModal(final boolean isModal) throws ProcessingException {

		// Ignores its argument; every cancel-style close also clears the completed flag.
		releaseAndClose();
		completed = false;
	}

	/**
	 * The host is closed and then dropped so a second call does not close it again; the window is
	 * closed either way.
	 */
	final void releaseAndClose() {

		if (dialogHost != null) {
			dialogHost.close();
		}

		dialogHost = null;
		close();
	}

	@Override
	public void close() {

		// Resets the keyboard instead of popping bindings, because refresh installs these bindings
		// as the dispatcher.
		context.getKeyboard().reset();
	}

	@Override
	public void addListener(final PanelView dialog) {

		dialogHost = dialog;
		dialogHost.getContainer().setLayout(new BorderLayout());
		// Building the date panel creates every catalog field and check box, so disableFields must
		// run after these adds or it would hit nulls.
		dialogHost.getContainer().add(createDatePanel(), BorderLayout.NORTH);
		dialogHost.getContainer().add(createButtonPanel(), BorderLayout.SOUTH);
		dialogHost.setTitle("Ustaw datę graniczną usuwanych danych");
		disableFields();
	}

	/**
	 * Stacks four rows vertically: the info text, the date row, the before-deletion backup group
	 * and the after-deletion backup group.
	 */
	private JPanel createDatePanel() {

		JPanel pnlMain = new JPanel(new SpringLayout());

		JPanel pnlDataLay = new JPanel(new SpringLayout());

		JPanel pnlInfo = new JPanel(new SpringLayout());
		pnlInfo.add(new JLabel("Usunięte zostaną wszystkie dokumenty starsze niż wskazana data "));
		pnlInfo.add(new JLabel("oprócz dokumentów rozliczeń zmian kasjerskich."));

		// Two text labels give two rows in one column.
		SpringLayoutGrid.makeCompactGrid(
				pnlInfo, pnlInfo.getComponentCount(), 1,
				5, 0, 5, 5);

		pnlDataLay.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), ""));
		
		dateField = new DateSpinnerField(DateFieldKind.Date, context);

		// If setting the default date fails, the error is only printed and the spinner keeps its
		// own initial value.
		try {
			CalendarDate defaultVal = DateFactory.now();
			defaultVal.setMonth(56);
			dateField.setDateValue(defaultVal);
		} catch (Exception e) {
			e.printStackTrace();
		}

		dateField.setCustomPattern("yyyy-MM-dd");
		pnlDataLay.add(new JLabel(NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Data")));
		pnlDataLay.add(dateField);

		SpringLayoutGrid.makeCompactGrid(
				pnlDataLay, 1, 2,
				5, 5, 5, 5);
		pnlMain.add(pnlInfo);
		pnlMain.add(pnlDataLay);
		pnlMain.add(createCatalogPanel());
		pnlMain.add(createRemotePanel());

		SpringLayoutGrid.makeCompactGrid(
				pnlMain, pnlMain.getComponentCount(), 1,
				15, 15, 15, 5);

		return pnlMain;
	}

	/**
	 * Both directory fields start at the current operation's backup path, trimmed.
	 */
	private JPanel createCatalogPanel() {

		catalogButton = new JButton("...");
		catalogButton.addActionListener(new OpenCatalogListener(this));

		catalogField = new JTextField(DatabaseTabs.getBackupPath(MainApplication.getCurrentOperation()).trim());

		JPanel catalogPanel = new JPanel(new SpringLayout());
		catalogPanel.add(new JLabel("Katalog: "));
		catalogPanel.add(catalogField);
		catalogPanel.add(catalogButton);

		// Label, field and button form one row of three columns.
		SpringLayoutGrid.makeCompactGrid(
				catalogPanel, 1, catalogPanel.getComponentCount(),
				5, 5, 0, 0);

		zipCheckBox = new JCheckBox("Kompresja zip");

		JPanel optionsPanel = new JPanel(new SpringLayout());
		optionsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), ""));

		optionsPanel.add(catalogPanel);
		optionsPanel.add(zipCheckBox);

		SpringLayoutGrid.makeCompactGrid(
				optionsPanel, optionsPanel.getComponentCount(), 1,
				0, 0, 0, 0);

		// The check box sits above the options it controls.
		JPanel backupCheckboxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		backupBeforeCheck = new JCheckBox("Wykonaj backup bazy danych przed usunięciem danych");
		backupBeforeCheck.addActionListener(new BackupToggleListener(this));
		backupCheckboxPanel.add(backupBeforeCheck);

		JPanel pnlBackup = new JPanel(new SpringLayout());
		pnlBackup.add(backupCheckboxPanel);
		pnlBackup.add(optionsPanel);

		SpringLayoutGrid.makeCompactGrid(
				pnlBackup, pnlBackup.getComponentCount(), 1,
				0, 0, 0, 0);

		return pnlBackup;
	}

	/**
	 * The chooser opens at the field's current text, and only an approved choice overwrites it. It
	 * uses the host container as parent, so it needs addListener to have run.
	 */
	final void chooseCatalog() {

		JFileChooser jfc = FileChoosers.createDirectoryChooser(catalogField.getText());
		jfc.setDialogTitle(NonFoodMessages.getInstance().getString("Wskaż katalog"));

		if (jfc.showOpenDialog(dialogHost.getContainer()) == JFileChooser.APPROVE_OPTION) {
			catalogField.setText(jfc.getSelectedFile().getPath());
		}

	}

	/**
	 * Same layout as the before-deletion group, for the backup taken after deletion.
	 */
	private JPanel createRemotePanel() {

		remoteCatalogButton = new JButton("...");
		remoteCatalogButton.addActionListener(new CouponDialogCloseListener(this));

		remoteCatalogField = new JTextField(DatabaseTabs.getBackupPath(MainApplication.getCurrentOperation()).trim());

		JPanel remotePath = new JPanel(new SpringLayout());
		remotePath.add(new JLabel("Katalog: "));
		remotePath.add(remoteCatalogField);
		remotePath.add(remoteCatalogButton);

		SpringLayoutGrid.makeCompactGrid(
				remotePath, 1, remotePath.getComponentCount(),
				5, 5, 0, 0);

		remoteZipCheckBox = new JCheckBox("Kompresja zip");

		JPanel remoteOptions = new JPanel(new SpringLayout());
		remoteOptions.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), ""));

		remoteOptions.add(remotePath);
		remoteOptions.add(remoteZipCheckBox);

		SpringLayoutGrid.makeCompactGrid(
				remoteOptions, remoteOptions.getComponentCount(), 1,
				0, 0, 0, 0);

		JPanel pnlRemoteCheck = new JPanel(new FlowLayout(FlowLayout.LEFT));

		backupAfterCheck = new JCheckBox("Wykonaj backup bazy danych po usunięciu danych");
		backupAfterCheck.addActionListener(new CouponCheckboxToggleListener(this));
		pnlRemoteCheck.add(backupAfterCheck);

		JPanel pnlRemoteBackup = new JPanel(new SpringLayout());
		pnlRemoteBackup.add(pnlRemoteCheck);
		pnlRemoteBackup.add(remoteOptions);

		SpringLayoutGrid.makeCompactGrid(
				pnlRemoteBackup, pnlRemoteBackup.getComponentCount(), 1,
				0, 0, 0, 0);

		return pnlRemoteBackup;
	}

	/**
	 * Same flow as chooseCatalog, for the after-deletion directory field.
	 */
	final void chooseRemoteCatalog() {

		JFileChooser jfc = FileChoosers.createDirectoryChooser(remoteCatalogField.getText());
		jfc.setDialogTitle(NonFoodMessages.getInstance().getString("Wskaż katalog"));

		if (jfc.showOpenDialog(dialogHost.getContainer()) == JFileChooser.APPROVE_OPTION) {
			remoteCatalogField.setText(jfc.getSelectedFile().getPath());
		}

	}

	/**
	 * One variable serves both buttons. Each button binds the global save or cancel keys into this
	 * panel's bindings before its listener is attached.
	 */
	private JPanel createButtonPanel() {

		JPanel pnlButton = new JPanel();

		KeyboardButton button = context.createButton(IconRegistry.confirmIcon, IconPosition.ICON_ON_LEFT);
		button.setText(NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Wykonaj"));
		button.setFont(buttonFont);
		button.bindKeys(PosKeyDefinitions.saveKey.getKeys(), bindings, PosKeyDefinitions.saveKey.getLabel());
		// The confirm listener also receives the button itself along with this panel.
		button.addActionListener(new CouponConfirmListener(this, button));
		pnlButton.add(button);

		button = context.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
		button.setText(NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Anuluj"));
		button.setFont(buttonFont);
		button.bindKeys(PosKeyDefinitions.cancelKey.getKeys(), bindings, PosKeyDefinitions.cancelKey.getLabel());
		button.addActionListener(new CouponDismissListener(this));
		pnlButton.add(button);

		return pnlButton;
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
		return false;
	}

	/**
	 * Returns null here, while the bank account editor throws from the same method.
	 */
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

	/**
	 * Replaces the keyboard dispatcher rather than pushing onto a stack, which is why close resets
	 * instead of pops.
	 */
	@Override
	public void refresh() {

		context.getKeyboard().setDispatcher(bindings);
	}

	/**
	 * Matches the initial unchecked state of both backup check boxes, so each option control
	 * starts disabled.
	 */
	private void disableFields() {

		catalogField.setEnabled(false);
		catalogButton.setEnabled(false);
		zipCheckBox.setEnabled(false);

		remoteCatalogField.setEnabled(false);
		remoteCatalogButton.setEnabled(false);
		remoteZipCheckBox.setEnabled(false);
	}
}
