/*
 * Builds the Swing content of a dialog that lists stock shortages, and hands the keypad to that
 * dialog while it is open. addListener receives the host window and creates the key bindings. It
 * then fills the north region with the shortage panel, leaves the center empty and puts a close
 * button in the south. The close button, through its key binding or CloseButtonListener7, reaches
 * setModal, which closes the host window, forgets it and resets the keypad through close. refresh
 * installs the bindings as the keypad dispatcher. Most other WindowHandle methods return null or
 * false, or do nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * class implementing view for window with list of items missing in stock
 */
public class OutOfStockDialogView implements WindowHandle {

	// Implementacja WindowHandle ////////////////////////////////////////////

	@Override
	public void addListener(PanelView aWindow) {
		// The bindings must exist before createButtonsPanel runs below, because the close button
		// binds its keys to content; refresh also leaves the keypad alone until this is set.
		content = new ReceiptKeyBindings();
		dialog = aWindow;
		dialog.setTitle("Brak towaru na stanie");
		dialog.getContainer().setLayout(new BorderLayout());
		// Each panel is built fresh on every call; the items panel reads the shortage report
		// passed to the constructor.
		dialog.getContainer().add(BorderLayout.NORTH, createItemsPanel());
		dialog.getContainer().add(BorderLayout.CENTER, createCenterPanel());
		dialog.getContainer().add(BorderLayout.SOUTH, createButtonsPanel());
	}

	/**
	 * The size, location, component and state queries below return fixed null or false values, and
	 * setResizable2 ignores its argument.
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
	public void setResizable2(boolean value) {
		return;
	}

	@Override
	public Component getContentComponent() {
		return null;
	}

	@Override
	public void refresh() {
		if (content != null) {
			// Routes keypad input to this dialog's bindings; before addListener has run, content
			// is null and the keypad is left unchanged.
			MainApplication.getKeypad().setDispatcher(content);
		}
	}

	@Override
	public void close() {
		// Clears the keypad's dispatcher; setModal calls this after closing the host window.
		MainApplication.getKeypad().reset();
	}

	/**
	 * The argument is ignored, so every call closes the dialog. A second call skips dialog.close()
	 * because the field is already null, but still resets the keypad.
	 */
	@Override
	public void setModal(boolean value) throws ProcessingException {
		// dialog.close() is assumed to block until the window closes. The field is cleared
		// afterwards, and the keypad bindings are cleared through close().
		if (dialog != null) {
			dialog.close();
		}
		dialog = null;
		close();
		return;
	}

	/**
	 * creates component describing missing stock items
	 * 
	 * @return panel (or scroll pane for long lists) with missing items
	 */
	public JComponent createItemsPanel() {
		// Both branches stack their rows in this panel as a single-column SpringLayout grid. The
		// row count given to makeCompactGrid is the component count, so every row must be added
		// before that call.
		JPanel deleteProgressPanel = new JPanel(new SpringLayout());
		deleteProgressPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(5, 10, 0, 10)));

		// Multiple mode shows a header and one line per missing item; otherwise only the report's
		// first item is shown, in three centered rows.
		if (stockCheck.isMultiple()) {

			JLabel recipeLabel = new JLabel("Brak składników towaru receptury");
			recipeLabel.setForeground(Color.RED);
			recipeLabel.setFont(new Font("Tahoma", Font.BOLD, 18));

			// recipe header label
			JPanel panelHeader = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			panelHeader.add(recipeLabel);
			panelHeader.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0)); // top,left,bottom,right
			deleteProgressPanel.add(panelHeader);

			// Each element is cast to StockShortage and becomes one left-aligned row: the name,
			// then the required and available amounts.
			for (StockShortage shortage : (List<StockShortage>) stockCheck.getMissingItems()) {
				JLabel nameLabel = new JLabel(" - " + shortage.getName());
				nameLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
				nameLabel.setForeground(new Color(0, 168, 0));

				JLabel label = new JLabel(" ilość wymagana:");
				label.setFont(new Font("Tahoma", Font.PLAIN, 14));

				JLabel value = new JLabel(shortage.getRequired().toStringFormattedNoTrailingZeros(3));
				value.setFont(new Font("Tahoma", Font.BOLD, 14));
				value.setForeground(Color.BLUE);

				JLabel label2 = new JLabel(", ilość dostępna:");
				label2.setFont(new Font("Tahoma", Font.PLAIN, 14));

				JLabel value2 = new JLabel(shortage.getAvailable().toStringFormattedNoTrailingZeros(3));
				value2.setFont(new Font("Tahoma", Font.BOLD, 14));
				value2.setForeground(Color.BLUE);

				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				panel.add(nameLabel);
				panel.add(label);
				panel.add(value);
				panel.add(label2);
				panel.add(value2);
				deleteProgressPanel.add(panel);
			}

			// add and make it look nice
			SpringLayoutGrid.makeCompactGrid(deleteProgressPanel, // panel
					deleteProgressPanel.getComponentCount(), 1, // rows, cols
					0, 0, 0, 0); // initX, initY, xPad, yPad

			// For example, 11 items give a 12-row grid including the header; that grid is centered
			// in a wrapper panel inside a 600 by 400 scroll pane. With 10 items, the bare panel is
			// returned.
			if (stockCheck.getMissingItems().size() > 10) {

				JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				panel.add(deleteProgressPanel);
				JScrollPane scrollPane = new JScrollPane(panel);
				scrollPane.setPreferredSize(new Dimension(600, 400));
				return scrollPane;
			} else {
				return deleteProgressPanel;
			}

		} else {

			// Only the first element is read, so the report must hold at least one item here; any
			// further items are not shown.
			StockShortage shortage = (StockShortage) stockCheck.getMissingItems().get(0);

			JLabel missingItemLabel = new JLabel("Brak dostępnego towaru na stanie: ");
			missingItemLabel.setFont(new Font("Tahoma", Font.PLAIN, 16));

			JLabel missingItemNameLabel = new JLabel(shortage.getName());
			missingItemNameLabel.setFont(new Font("Tahoma", Font.BOLD, 16));
			missingItemNameLabel.setForeground(new Color(0, 168, 0));

			JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			panel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0)); // top,left,bottom,right
			panel1.add(missingItemLabel);
			panel1.add(missingItemNameLabel);

			deleteProgressPanel.add(panel1);

			JLabel requiredLabel = new JLabel("Ilość wymagana: ");
			requiredLabel.setFont(new Font("Tahoma", Font.PLAIN, 16));
			JLabel requiredValueLabel = new JLabel(shortage.getRequired().toStringFormattedNoTrailingZeros(3));
			requiredValueLabel.setFont(new Font("Tahoma", Font.BOLD, 16));
			requiredValueLabel.setForeground(Color.BLUE);

			JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			panel2.add(requiredLabel);
			panel2.add(requiredValueLabel);
			deleteProgressPanel.add(panel2);

			JLabel availableLabel = new JLabel("Ilość dostępna: ");
			availableLabel.setFont(new Font("Tahoma", Font.PLAIN, 16));
			JLabel availableValueLabel = new JLabel(shortage.getAvailable().toStringFormattedNoTrailingZeros(3));
			availableValueLabel.setForeground(Color.BLUE);
			availableValueLabel.setFont(new Font("Tahoma", Font.BOLD, 16));

			JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			panel3.add(availableLabel);
			panel3.add(availableValueLabel);
			deleteProgressPanel.add(panel3);

			// add and make it look nice
			SpringLayoutGrid.makeCompactGrid(deleteProgressPanel, // panel
					deleteProgressPanel.getComponentCount(), 1, // rows, cols
					0, 0, // initX, initY
					0, 0); // xPad, yPad
			// The grid has three rows: name, required amount and available amount.
			return deleteProgressPanel;
		}
	}

	/**
	 * @return empty center panel
	 */
	public JPanel createCenterPanel() {
		// The panel has no children and only occupies the center region.
		return new JPanel();
	}

	/**
	 * creates panel with buttons
	 * 
	 * @return panel with buttons
	 */
	public JPanel createButtonsPanel() {
		KeyboardButton b = buttonFactory.createButton(IconRegistry.cancelReceipt, IconPosition.ICON_ON_LEFT);
		// Binds the close key definition's keys and label to content, which addListener must
		// already have created.
		b.bindKeys(PosKeyDefinitions.closeKey.getKeys(), content, PosKeyDefinitions.closeKey.getLabel());
		b.setText("Zamknij");
		// A click runs CloseButtonListener7, which calls setModal(false) and prints any
		// ProcessingException.
		b.addActionListener(new CloseButtonListener7(this));

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.add(b);
		return buttonsPanel;
	}

	/**
	 * Nothing is built here; the window content is created only when addListener is called.
	 */
	public OutOfStockDialogView(MissingStockReport _stockCheck, PosWindow createPosWindow) {
		stockCheck = _stockCheck;
		buttonFactory = createPosWindow;
	}

	/**
	 * Set by addListener and cleared by setModal.
	 */
	private PanelView dialog = null;
	/**
	 * Created by addListener; refresh installs it as the keypad dispatcher.
	 */
	protected ReceiptKeyBindings content = null;
	private MissingStockReport stockCheck = null;
	private PosWindow buttonFactory;
}
