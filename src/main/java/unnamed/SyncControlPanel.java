/*
 * Builds the synchronisation control panel. It holds a run toggle with a slot for the connection
 * indicator, a status field, a logo, export counters for receipts, VAT invoices and promotion
 * usage, and an import counter for rules. The fields are package-visible, and RunToggleListener
 * uses this to read and relabel runButton. The constructor wires the toggle to a
 * RunToggleListener. Its last step installs a SyncStatusHandler for this panel on PlatformService,
 * so the handler only receives a fully built panel.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpringLayout;
import javax.swing.border.Border;

import pl.com.galnolix.mplatform.PlatformService;

class SyncControlPanel extends JPanel {
	/**
	 * All counters start at "0" and are only changed through SyncStatusHandler, which the constructor
	 * installs as the service handler.
	 */
	JTextField statusField = createField("0", 25);
	JTextField receiptsField = createField("0", 10);
	JTextField vatInvoicesField = createField("0", 10);
	JTextField promoUsageField = createField("0", 10);
	JTextField rulesField = createField("0", 10);
	private JPanel exportPanel = new JPanel();
	private JPanel importPanel = new JPanel();
	private JTextField[] trackFields;
	private JPanel indicatorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	/**
	 * Added to indicatorPanel during construction; clearIndicator empties that slot.
	 */
	ConnectionStatusPanel indicator = new ConnectionStatusPanel();

	JToggleButton runButton = new JToggleButton("Uruchom");

	SyncControlPanel() {
		super(new GridBagLayout());
		this.trackFields = new JTextField[3];

		for (int i = 0; i < this.trackFields.length; ++i) {
			this.trackFields[i] = createField("0", 10);
		}

		// Empties the indicator slot, which has no content yet because indicator is only added
		// further down.
		clearIndicator();

		// The toggle starts unselected with the label "Uruchom", so the first click selects it and
		// RunToggleListener restarts the service.
		this.runButton.setSelected(false);
		this.runButton.setPreferredSize(new Dimension(125, 30));
		this.runButton.setFont(Fonts.largeFont);
		this.runButton.addActionListener(new RunToggleListener(this));
		this.importPanel = new JPanel(new SpringLayout());
		// Import box: a single row that pairs the "Reguły" label with rulesField.
		this.importPanel.setBorder(createBorder("Import reguł"));
		this.importPanel.add(createLabel("Reguły"));
		this.importPanel.add(this.rulesField);

		SpringLayoutGrid.makeCompactGrid(this.importPanel, 1, 2, 1, 1, 1, 1);
		// Export box: three label-and-field rows in the order added: receipts, VAT invoices,
		// promotion usage.
		this.exportPanel = new JPanel(new SpringLayout());
		this.exportPanel.setBorder(createBorder("Eksport"));
		this.exportPanel.add(createLabel("Paragony"));
		this.exportPanel.add(this.receiptsField);
		this.exportPanel.add(createLabel("Faktury VAT"));
		this.exportPanel.add(this.vatInvoicesField);
		this.exportPanel.add(createLabel("Użycie promocji"));
		this.exportPanel.add(this.promoUsageField);
		SpringLayoutGrid.makeCompactGrid(this.exportPanel, 3, 2, 1, 1, 1, 1);
		// 40 pixels of empty space on the right keep the indicator apart from the run button.
		this.indicatorPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
		this.indicatorPanel.add(this.indicator);
		JPanel runPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		runPanel.add(this.indicatorPanel);
		runPanel.add(this.runButton);
		JLabel logoLabel = new JLabel("", KeyIcons.logo.getIcon(100, false), JLabel.CENTER);
		logoLabel.setPreferredSize(new Dimension(110, 80));
		JPanel statusPanel = new JPanel();
		statusPanel.add(createLabel("Status:"));
		statusPanel.add(this.statusField);
		JPanel centerPanel = new JPanel(new SpringLayout());
		centerPanel.add(runPanel);
		centerPanel.add(statusPanel);
		// Stacks the run row above the status row in one column. Passing getComponentCount() keeps
		// the row count right if another row is added.
		SpringLayoutGrid.makeCompactGrid(centerPanel, centerPanel.getComponentCount(), 1, 10, 0, 0, 0);
		JPanel statusAndLogoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		statusAndLogoPanel.add(centerPanel);
		statusAndLogoPanel.add(logoLabel);
		JPanel panelExportImport = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelExportImport.add(this.exportPanel);
		panelExportImport.add(this.importPanel);
		JPanel mainPanel = new JPanel(new SpringLayout());
		mainPanel.add(statusAndLogoPanel);
		mainPanel.add(panelExportImport);
		SpringLayoutGrid.makeCompactGrid(mainPanel, mainPanel.getComponentCount(), 1, 0, 0, 0, 0);
		add(mainPanel);
		// This must stay last, because the handler is given this panel and all its fields are
		// built by now.
		PlatformService.getInstance().setHandler(new SyncStatusHandler(this));
	}

	/**
	 * Removes everything from the indicator slot and revalidates so the layout is recomputed.
	 */
	void clearIndicator() {
		this.indicatorPanel.removeAll();
		this.indicatorPanel.revalidate();
	}

	/**
	 * Every counter shares this look: read-only, centred text in Tahoma 12 on a light yellow
	 * background.
	 */
	private JTextField createField(String text, int cols) {
		JTextField tf = new JTextField(text, cols);
		tf.setFont(new Font("Tahoma", Font.PLAIN, 12));
		tf.setBackground(new Color(255, 255, 224));
		tf.setHorizontalAlignment(JTextField.CENTER);
		tf.setEditable(false);
		return tf;
	}

	private JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(new Font("Tahoma", Font.PLAIN, 12));
		label.setHorizontalAlignment(JLabel.LEFT);
		return label;
	}

	/**
	 * Nests three layers, from outside in. First comes a 10-pixel empty margin on every side, then
	 * the titled border. Inside that is 10 pixels of padding on top, left and right, with none at
	 * the bottom.
	 */
	private static Border createBorder(String label) {
		Border b1 = BorderFactory.createTitledBorder(label);
		Border b2 = BorderFactory.createEmptyBorder(10, 10, 0, 10);
		Border compoundBorder = BorderFactory.createCompoundBorder(b1, b2);
		Border outerBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		return BorderFactory.createCompoundBorder(outerBorder, compoundBorder);
	}
}
