/*
 * Dialog that lets the user give each unserved, kitchen-printable line of a sale a serving course
 * from 1 to 5. The constructor builds both panels at once. buildContentPanel walks the transaction
 * lines, adds a name label and a row of five radio buttons for each eligible line, and stores a
 * ServingEntry per line UUID in servingsByUuid; ServingChoiceListener updates those entries on
 * clicks. save writes the chosen courses back to the lines and commits them. Both save and cancel
 * end in setModal, which closes the dialog and pops the key bindings that refresh pushed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class KitchenOrderEditor implements WindowHandle {

	/**
	 * Key bindings for the Save and Cancel buttons. refresh pushes them onto the owner's keyboard
	 * and close pops them, so pushes and pops need to stay paired.
	 */
	private ReceiptKeyBindings state = new ReceiptKeyBindings();
	private PanelView dialog = null;
	private final PosWindow owner;
	private JPanel buttonPanel = null;
	private JPanel contentPanel = null;

	private int padding = 5;

	/**
	 * Maps a line UUID to its ServingEntry. It is package-visible so ServingChoiceListener can
	 * update entries, and it is raw, so values are cast on read. Only lines shown in the dialog
	 * get an entry.
	 */
	HashMap servingsByUuid = new HashMap();
	private final SaleTransaction transaction;

	public KitchenOrderEditor(PosWindow owner, SaleTransaction transaction) {
		this.owner = owner;
		this.transaction = transaction;

		// The content is built before the button panel because buildButtonPanel enables Save only
		// when servingsByUuid is non-empty, and buildContentPanel is what fills that map.
		this.contentPanel = buildContentPanel();
		this.buttonPanel = buildButtonPanel();
	}

	@Override
	public void addListener(PanelView dialog) {
		this.dialog = dialog;

		this.dialog.getContainer().setLayout(new BorderLayout());
		this.dialog.setTitle("Edytor kolejności wydruku potraw na kuchni");

		// The height is fixed at 600 and the width raised to at least 600; for example, a
		// preferred 450x900 becomes 600x600, and the scroll pane takes care of extra rows.
		Dimension d = this.contentPanel.getPreferredSize();
		d.height = 600;
		if (d.width < 600)
			d.width = 600;
		this.contentPanel.setPreferredSize(d);

		this.dialog.getContainer().add(this.contentPanel, BorderLayout.CENTER);
		this.dialog.getContainer().add(this.buttonPanel, BorderLayout.SOUTH);
	}

	private JPanel buildContentPanel() {

		// This local is the outer wrapper that holds the scroll pane and is what the method
		// returns; the grid itself is panel.
		JPanel buttonPanel = new JPanel(new BorderLayout());
		JPanel panel = new JPanel(new GridBagLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
		panel.setBackground(Color.WHITE);

		// Row 0 holds the two header cells. Column 0 stretches horizontally (weightx 1), while
		// column 1 keeps its preferred width.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		gbc.gridx = 0;
		gbc.gridy = 0;

		JPanel titlePanel = new JPanel(new BorderLayout());
		titlePanel.setBorder(BorderFactory.createEtchedBorder());
		titlePanel.add(new JLabel("Nazwa", SwingConstants.CENTER), BorderLayout.CENTER);
		panel.add(titlePanel, gbc);

		gbc.gridx++;
		gbc.weightx = 0.0;

		JPanel titlePanel2 = new JPanel(new BorderLayout());
		titlePanel2.setBorder(BorderFactory.createEtchedBorder());
		titlePanel2.add(new JLabel("Kolejność na wydruku", SwingConstants.CENTER), BorderLayout.CENTER);
		panel.add(titlePanel2, gbc);

		Font itemFont = ApplicationContext.getSettings().getFont();
		int scrollBarWidth = ApplicationContext.getSettings().getScrollBarWidth();
		try {
			// Group tracking: a line whose isGroup is true while isGastroGroupItem is true is
			// hidden and starts a group; later isGroup lines are shown in red; the first non-group
			// line ends the group. For example, the isGroup sequence F,T,T,T,F gives normal,
			// hidden, red, red, normal, before the served and printable filters apply.
			boolean isGastroGroupItem = true;
			boolean isDirectlyAfterGastroGroupItem = false;
			// A line whose getSaleLineAt2(i, false) throws is skipped and leaves no row.
			for (int i = 0; i < transaction.getLines().count(); i++) {
				SaleLine line = null;
				try {
					line = transaction.getLines().getSaleLineAt2(i, false);
				} catch (ReceiptEditingException e) {
					continue;
				}
				// A ReceiptEditingException thrown here ends the whole loop and is logged by the
				// outer catch, so later lines get no row.
				boolean isGroup = (transaction.getLines().getSaleLineAt2(i, true).getProvider().getProduct().getType() == ItemType.GASTROSET ? true : false);
				if (isGastroGroupItem == false && isGroup == false) {
					isGastroGroupItem = true;
				}
				if (isGroup == true && isGastroGroupItem == true) {
					// grupa produktów
					isGastroGroupItem = false;
					isDirectlyAfterGastroGroupItem = true;
				}

				// Only lines with a positive kitchen count can appear.
				boolean skuKitchenPrintable = (transaction.getLines().getSaleLine(i).getKitchenCount() > 0 ? true : false);

				if (!transaction.getLines().isServed(i) && skuKitchenPrintable && !isDirectlyAfterGastroGroupItem) {

					gbc.weightx = 1.0;
					gbc.weighty = 0.0;
					gbc.gridx = 0;
					// gridy is the line index plus one because row 0 is the header; skipped lines
					// leave empty rows, which GridBagLayout gives no height.
					gbc.gridy = i + 1;

					JLabel lineLabel = new JLabel(transaction.getLines().getNameAt(i));
					lineLabel.setFont(itemFont);
					// Lines inside a group are drawn in red through HTML label text.
					if (isGastroGroupItem == false) {
						lineLabel.setText("<html><font color='red'>" + lineLabel.getText() + "</font></html>");
					}
					lineLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.GRAY.brighter()),
							BorderFactory.createEmptyBorder(padding, padding, 0, 0)));
					lineLabel.setBackground(new Color(242, 251, 215));
					lineLabel.setOpaque(true);
					panel.add(lineLabel, gbc);

					JPanel servingsPanel = new JPanel(new GridLayout(1, 0));
					servingsPanel.setBackground(Color.WHITE);
					servingsPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY.brighter()));

					ButtonGroup bg = new ButtonGroup();
					JRadioButton[] radios = new JRadioButton[5];
					// A course above 5 is treated as 0, and so is any value of 0 or less, and
					// these select no radio. For example, 7 shows no selection, and unless the
					// user clicks, save leaves the line's value unchanged.
					int servings = (line.getServings() > 5 ? 0 : line.getServings());

					// Radio j stands for course j+1 and shows the key icon for j+1, that is 1 to
					// 5.
					for (int j = 0; j < 5; j++) {
						radios[j] = createRadioButton(j);
						radios[j].setBackground(Color.WHITE);
						radios[j].setHorizontalTextPosition(SwingConstants.CENTER);
						radios[j].setVerticalTextPosition(SwingConstants.TOP);
						radios[j].setSize(50, 50);
						// Each listener holds the line UUID and course number; the ServingEntry it
						// updates is stored below, before the user can click.
						radios[j].addActionListener(new ServingChoiceListener(this, transaction.getLines().getUuidAt(i), j + 1));
						if ((j + 1) == servings)
							radios[j].setSelected(true);
						bg.add(radios[j]);
						servingsPanel.add(radios[j]);
					}

					gbc.gridx = 1;
					gbc.weightx = 0.0;
					panel.add(servingsPanel, gbc);

					// The entry starts with the clamped value, so an untouched row writes back its
					// original course on save, or nothing if it was clamped to 0.
					servingsByUuid.put(transaction.getLines().getUuidAt(i), new ServingEntry(this, line, servings));

				}

				// Reset on every iteration, so only the single line that opened a group is hidden.
				isDirectlyAfterGastroGroupItem = false;

			}

			// The trailing glue takes all extra vertical space (weighty 1) so the rows stay packed
			// at the top; gridy++ places it one below the last row used, or at row 1 if no line
			// was shown.
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridx = 0;
			gbc.gridy++;
			panel.add(Box.createVerticalGlue(), gbc);

		} catch (ReceiptEditingException e) {
			owner.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

		// Logs the starting courses at FINE, in HashMap order rather than receipt order.
		owner.getLogger().log(Level.FINE, String.format("Kolejność serwowania przed edycją (TransactionUUID: %s):", transaction.getSaleId()));
		Iterator iterator = servingsByUuid.values().iterator();
		while (iterator.hasNext()) {

			ServingEntry entry = (ServingEntry) iterator.next();

			// Placeholder name for when the product lookup fails, so a failed lookup does not stop
			// the logging.
			String name = "...";
			try {
				name = entry.item.getProvider().getProduct().getName();
			} catch (ReceiptEditingException e2) {
			}

			owner.getLogger().log(Level.FINE, String.format("\t(%d) %s x %s", entry.servings, name, entry.item.getQuantity().toStringFormatted("0.000").trim()));

		}

		JScrollPane scrollPane = new JScrollPane(panel);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		// Widens the vertical scroll bar by the configured width; for example, a preferred width
		// of 17 plus a setting of 20 gives 37 pixels.
		Dimension size = scrollPane.getVerticalScrollBar().getPreferredSize();
		scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(size.width + scrollBarWidth, size.height));

		buttonPanel.add(scrollPane, BorderLayout.CENTER);

		return buttonPanel;
	}

	private static JRadioButton createRadioButton(int cnt) {
		// Turns the 0-based index into the key icon for cnt+1 at size 50; the pressed and selected
		// states share the getIcon(50, true) variant.
		IconProvider icon = iconFor(cnt + 1);
		JRadioButton radio = new JRadioButton();
		radio.setIcon(icon.getIcon(50, false));
		radio.setPressedIcon(icon.getIcon(50, true));
		radio.setSelectedIcon(icon.getIcon(50, true));
		return radio;
	}
	
	/**
	 * Digits 0 to 9 map to their key icons, and any other value falls back to key00; this class
	 * only asks for 1 to 5.
	 */
	private static IconProvider iconFor(int i) {
		switch (i) {
		case 0:
			return KeyIcons.key0;
		case 1:
			return KeyIcons.key1;
		case 2:
			return KeyIcons.key2;
		case 3:
			return KeyIcons.key3;
		case 4:
			return KeyIcons.key4;
		case 5:
			return KeyIcons.key5;
		case 6:
			return KeyIcons.key6;
		case 7:
			return KeyIcons.key7;
		case 8:
			return KeyIcons.key8;
		case 9:
			return KeyIcons.key9;
		default:
			return KeyIcons.key00;
		}
	}

	private JPanel buildButtonPanel() {
		JPanel buttonPanel = new JPanel();

		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

		KeyboardButton okButton = owner.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
		okButton.setText("Zapisz");
		okButton.bindKeys(VirtualKeyRegistry.STD_ACCEPT_ALL.getKeys(), state, VirtualKeyRegistry.STD_ACCEPT_ALL.getLabel());
		okButton.addActionListener(new SaveOrderListener(this));
		// Save is disabled when no line qualified, which relies on buildContentPanel having run
		// first.
		okButton.setEnabled(!servingsByUuid.isEmpty());

		KeyboardButton cancelButton = owner.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
		cancelButton.setText("Anuluj");
		cancelButton.bindKeys(VirtualKeyRegistry.STD_CANCEL.getKeys(), state, VirtualKeyRegistry.STD_CANCEL.getLabel());
		cancelButton.addActionListener(new CancelOrderListener(this));

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		return buttonPanel;
	}

	/**
	 * Logs the edited courses, then writes each chosen course to its SaleLine and commits it.
	 */
	final void save() {

		owner.getLogger().log(Level.FINE, String.format("Kolejność serwowania po edycji (TransactionUUID: %s):", transaction.getSaleId()));
		Iterator iterator = servingsByUuid.values().iterator();
		while (iterator.hasNext()) {

			ServingEntry entry = (ServingEntry) iterator.next();

			String name = "...";
			try {
				name = entry.item.getProvider().getProduct().getName();
			} catch (ReceiptEditingException e) {
			}

			owner.getLogger().log(Level.FINE, String.format("\t(%d) %s x %s", entry.servings, name, entry.item.getQuantity().toStringFormatted("0.000").trim()));

		}

		iterator = servingsByUuid.values().iterator();
		while (iterator.hasNext()) {

			ServingEntry entry = (ServingEntry) iterator.next();

			// A serving of 0 means none was picked, so the line keeps its own value, but
			// commit is still called on it.
			if (entry.servings != 0)
				entry.item.setServings(entry.servings);

			// Any Throwable from commit is logged and the loop moves on, so one failing line does
			// not stop the others from being committed.
			try {
				entry.item.commit();
			} catch (Throwable e) {
				owner.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}

		// setModal closes the dialog and pops the bindings whatever its argument is.
		setModal(false);

	}

	/**
	 * Discards the choices. Only the ServingEntry objects were changed, and the SaleLines were
	 * not, so closing is enough.
	 */
	final void cancel() {
		setModal(true);
	}

	@Override
	public void setModal(boolean modal) {
		// dialog is null if addListener never ran; close() still runs in that case and pops the
		// keyboard bindings.
		if (dialog != null) {
			dialog.close();
		}
		dialog = null;
		close();

	}

	@Override
	public Component getContentComponent() {
		return buttonPanel;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return true;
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

	/**
	 * Makes the Save and Cancel key bindings active on the owner's keyboard; close removes them
	 * again.
	 */
	@Override
	public void refresh() {
		owner.getKeyboard().pushBindings(state);
	}

	@Override
	public void close() {
		owner.getKeyboard().popBindings();
	}

}
