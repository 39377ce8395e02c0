/*
 * Builds and drives the panel that edits the shortcut buttons of one page: a single-selection
 * table of the page's buttons, a preview button, move up/down buttons and three text buttons whose
 * listeners call back into the owning editor or into this panel. Rows come from the CellSource for
 * the page number returned by pageSelector, and each lookup fetches that page's button array
 * again. refresh, clearSelected and updatePreview all act on the table's selected row, and with no
 * valid selection the preview is reset to a blank button. moveSelected goes through the editor's
 * selected section and its sub-editor table, swapping two entries and moving the selection with
 * them. The assembled layout is returned by getPanel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * This controlling class hosts the buttons and data that control the shortcut
 * buttons definitions.
 * 
 */
class ShortCutEditorPanel {

	/**
	 * Owning editor; supplies the button factory, key bindings and the section list used by
	 * moveSelected.
	 */
	final ShortcutsEditor editor;

	JButton addButton;

	JButton removeButton;

	JPanel parentPanel;

	JTable table;

	private JScrollPane scrollPane;

	private JPanel mainPanel;

	KeyboardButton addShortCutsButton;

	KeyboardButton removeShortCutsButton;

	KeyboardButton editShortCutsButton;

	KeyboardButton moveUpButton;

	KeyboardButton moveDownButton;

	private CellSource itemSource;

	/**
	 * Returns the current page index that both this panel and the table model use to pick the
	 * button array.
	 */
	IntProvider pageSelector;

	CellSource items;

	JButton previewButton;

	/**
	 * Size given to the preview button on every updatePreview call, so the preview keeps its size
	 * even when it is blank.
	 */
	Dimension previewSize;

	/**
	 * Refreshes the panel, or the preview if no row is selected.
	 */
	final void refresh() {
		int index = table.getSelectedRow();
		// A valid row only triggers a repaint of parentPanel; with no selection, or a row past the
		// end, the preview is blanked instead.
		if ((index >= 0) && (index < table.getRowCount())) {
			ShortcutButtonSettings itemName = items.getButtons(pageSelector.getValue())[index];
			itemName.getIcon();
			if (parentPanel != null) {
				parentPanel.repaint();
				parentPanel.revalidate();
			}
		}
		else
			updatePreview();
	}

	/**
	 * Clears the icon and text of the selected item and updates the preview.
	 */
	final void clearSelected() {
		int rowIndex = table.getSelectedRow();
		if ((rowIndex >= 0) && (rowIndex < table.getRowCount())) {
			// Both the icon and the label are cleared on the same settings object. In
			// ShortCutButtonItem, setLabel writes the value that getText returns.
			items.getButtons(pageSelector.getValue())[rowIndex].setIcon((ImageIcon) null);
			items.getButtons(pageSelector.getValue())[rowIndex].setLabel("");
			// The preview is updated first, and refresh then repaints parentPanel when it has been
			// set.
			updatePreview();
			refresh();
		}
	}

	/**
	 * Updates the preview button to show the selected button, or a blank
	 * button if no row is selected, then repaints the parent panel.
	 */
	final void updatePreview() {
		int row = table.getSelectedRow();
		// The same bounds check as refresh, so a stale selection beyond the current page's rows
		// falls through to the blank branch.
		if ((row >= 0) && (row < table.getRowCount())) {
			ImageIcon icon = items.getButtons(pageSelector.getValue())[row].getIcon();
			ShortcutButtonSettings bI = items.getButtons(pageSelector.getValue())[row];
			String name = bI.getTitle();
			previewButton.setText(name);
			previewButton.setIcon(icon);
			previewButton.setToolTipText(items.getButtons(pageSelector.getValue())[row].getSubtitle());
			// The same styling is applied in both branches, so the preview looks the same with or
			// without a selection.
			previewButton.setPreferredSize(previewSize);
			previewButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			previewButton.setHorizontalTextPosition(SwingConstants.CENTER);
			previewButton.setMargin(new Insets(1, 1, 1, 1));
			previewButton.setBorderPainted(true);
			previewButton.setContentAreaFilled(false);
			previewButton.setFocusable(false);
			previewButton.setOpaque(true);
			// getForeground supplies the preview's background and getBackground its text colour,
			// matching how ShortCutButtonItem documents these getters. A null colour falls back to
			// 0xF9FCFF for the background and black for the text.
			Color bg = items.getButtons(pageSelector.getValue())[row].getForeground();
			if (bg == null) bg = new Color(0xF9FCFF);
			previewButton.setBackground(bg);
			Color fg = items.getButtons(pageSelector.getValue())[row].getBackground();
			if (fg == null) fg = new Color(0x000000);
			previewButton.setForeground(fg);
			previewButton.repaint();
			previewButton.revalidate();
		}
		else {
			// Blank preview: no text, icon or tooltip, with the same default colours as the null
			// fallbacks above.
			previewButton.setText("");
			previewButton.setIcon(null);
			previewButton.setToolTipText("");
			previewButton.setPreferredSize(previewSize);
			previewButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			previewButton
					.setHorizontalTextPosition(SwingConstants.CENTER);
			previewButton.setMargin(new Insets(1, 1, 1, 1));
			previewButton.setBorderPainted(true);
			previewButton.setContentAreaFilled(false);
			previewButton.setFocusable(false);
			previewButton.setOpaque(true);
			Color bg = new Color(0xF9FCFF);
			Color fg = new Color(0x000000);
			previewButton.setForeground(fg);
			previewButton.setBackground(bg);
			previewButton.repaint();
			previewButton.revalidate();
		}
		// parentPanel starts as null in the constructor, so it is repainted only once something
		// else has assigned it.
		if (parentPanel != null) {
			parentPanel.repaint();
			parentPanel.revalidate();
		}
	}

	/**
	 * Creates a new ShortcutEditorPanel that controls the shortcut buttons
	 * panel which is edited.
	 */
	ShortCutEditorPanel(ShortcutsEditor owner, CellSource items,
			IntProvider pageSelector, String sourceId) {
		editor = owner;
		parentPanel = null;
		previewButton = null;
		// Must be set before updatePreview runs at the end of the constructor, which applies it to
		// the preview button.
		previewSize = new Dimension(120, 90);
		itemSource = items;
		this.pageSelector = pageSelector;
		this.items = items;
		previewButton = new JButton();
		previewButton.setPreferredSize(previewSize);
		// The order of these five headers must match the column switch in ShortCutItemTableModel:
		// title, subtitle, label, foreground, background.
		String[] shortCutColumnNames = {
				MessagesBundle2.getInstance().getString(
						"TVEShortCutsEditor.Nazwa_towaru"),
				MessagesBundle2.getInstance().getString(
						"TVEShortCutsEditor.Opis_towaru"),
				MessagesBundle2.getInstance().getString(
						"TVEShortCutsEditor.Kod_towaru"),
				MessagesBundle2.getInstance().getString(
						"TVEShortCutsEditor.Kolor_tla"),
				MessagesBundle2.getInstance().getString(
						"TVEShortCutsEditor.Kolor_tekstu") };
		// The model shares the same CellSource and pageSelector, so the table and this panel
		// always index the same page.
		table = new JTable(new ShortCutItemTableModel(editor,
				shortCutColumnNames, this.itemSource, pageSelector));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		// Columns 3 and 4 return Color objects from the model, so they need a colour renderer
		// instead of the default text one.
		table.getColumnModel().getColumn(3).setCellRenderer(new ColorCellRenderer(editor, false));
		table.getColumnModel().getColumn(4).setCellRenderer(new ColorCellRenderer(editor, false));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Auto-resize is off, so the preferred widths below (430 pixels in total) are kept, and
		// the 422-pixel-wide scroll pane may scroll horizontally.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		table.getColumnModel().getColumn(0).setPreferredWidth(110);
		table.getColumnModel().getColumn(1).setPreferredWidth(130);
		table.getColumnModel().getColumn(2).setPreferredWidth(70);
		table.getColumnModel().getColumn(3).setPreferredWidth(50);
		table.getColumnModel().getColumn(4).setPreferredWidth(70);
		// Both listeners call refresh and then updatePreview on every mouse or key event, which
		// keeps the preview in step with the selection.
		table.addMouseListener(new TableMouseListener4(this, editor));
		table.addKeyListener(new TableKeyListener(this, editor));
		scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(422, 320));
		// Each keyboard button is bound to its key code and modifiers through the editor's toolbar
		// model, so the keys trigger the same listeners as clicks.
		moveUpButton = editor.host.createButton(IconRegistry.moveUp,
				IconPosition.ICON_ON_TOP);
		moveUpButton.bindKeys(PosKeyDefinitions.moveUpKey.a(),
				editor.toolbarModel, PosKeyDefinitions.moveUpKey.getModifiers());
		moveUpButton.addActionListener(new MoveUpListener7(this, editor));
		moveDownButton = editor.host.createButton(IconRegistry.moveDown,
				IconPosition.ICON_ON_TOP);
		moveDownButton.bindKeys(PosKeyDefinitions.moveDownKey.a(),
				editor.toolbarModel, PosKeyDefinitions.moveDownKey.getModifiers());
		moveDownButton.addActionListener(new MoveDownListener7(this, editor));
		addShortCutsButton = editor.host.createButton(null, IconPosition.ICON_ON_TOP);
		addShortCutsButton.bindKeys(PosKeyDefinitions.addShortCutsKey.a(),
				editor.toolbarModel, PosKeyDefinitions.addShortCutsKey.getModifiers());
		addShortCutsButton.setText(MessagesBundle2.getInstance().getString(
				"TVEShortCutsEditor.Dodaj_przyciski"));
		// Adding runs editor.addItemAbove, the edit button runs editor.addItemBelow and the remove
		// button runs editor.assignSelectedRow.
		addShortCutsButton.addActionListener(new AddShortCutsListener(this, editor));
		removeShortCutsButton = editor.host
				.createButton(null, IconPosition.ICON_ON_TOP);
		removeShortCutsButton.bindKeys(PosKeyDefinitions.removeShortCutsKey
				.a(), editor.toolbarModel,
				PosKeyDefinitions.removeShortCutsKey.getModifiers());
		removeShortCutsButton.setText(MessagesBundle2.getInstance().getString(
				"TVEShortCutsEditor.Usun_przyciski"));
		removeShortCutsButton.addActionListener(new RemoveShortCutsListener(this,
				editor));
		editShortCutsButton = editor.host.createButton(null,
				IconPosition.ICON_ON_TOP);
		editShortCutsButton.bindKeys(PosKeyDefinitions.editShortCutsKey
				.a(), editor.toolbarModel, PosKeyDefinitions.editShortCutsKey
				.getModifiers());
		editShortCutsButton.setText(MessagesBundle2.getInstance().getString(
				"TVEShortCutsEditor.Edytuj_przyciski"));
		editShortCutsButton.addActionListener(new EditShortCutsListener(this,
				editor));
		addButton = new JButton(MessagesBundle2.getInstance().getString(
				"TVEShortCutsEditor.Dodaj"));
		// The plain add button opens the editor's preview editor, and the remove button clears the
		// selected row through clearSelected.
		addButton.addActionListener(new AddItemListener3(this, editor));
		removeButton = new JButton(MessagesBundle2.getInstance().getString(
				"TVEShortCutsEditor.Usun"));
		removeButton.addActionListener(new ClearSelectedListener2(this, editor));
		// No row is selected yet, so this sets up the blank preview before it is added to the
		// layout.
		updatePreview();
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		bottomPanel.add(addShortCutsButton);
		bottomPanel.add(editShortCutsButton);
		bottomPanel.add(removeShortCutsButton);
		JPanel sideButtonPanel = new JPanel(new SpringLayout());
		sideButtonPanel.add(moveUpButton);
		sideButtonPanel.add(moveDownButton);
		SpringLayoutGrid.makeCompactGrid(sideButtonPanel, 2, 1, 1, 1, 1, 1);
		JPanel centerPanel = new JPanel(new SpringLayout());
		centerPanel.add(scrollPane);
		centerPanel.add(sideButtonPanel);
		SpringLayoutGrid.makeCompactGrid(centerPanel, 1, 2, 1, 1, 1, 1);
		JPanel rightPanel = new JPanel(new BorderLayout());
		JPanel innerRightPanel = new JPanel(new SpringLayout());
		innerRightPanel.add(addButton);
		innerRightPanel.add(removeButton);
		SpringLayoutGrid.makeCompactGrid(innerRightPanel, 2, 1, 1, 1, 1, 1);
		rightPanel.add(innerRightPanel, BorderLayout.EAST);
		JLabel previewLabel = new JLabel(MessagesBundle2.getInstance()
				.getString("TVEShortCutsEditor.Podglad_przycisku"));
		JPanel bPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		bPanel.add(previewLabel);
		bPanel.add(previewButton);
		JPanel aPanel = new JPanel(new SpringLayout());
		aPanel.add(centerPanel);
		aPanel.add(bPanel);
		SpringLayoutGrid.makeCompactGrid(aPanel, 2, 1, 1, 1, 1, 1);
		// mainPanel holds the table area and the preview row in the centre and the three text
		// buttons along the bottom.
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(aPanel, BorderLayout.CENTER);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
	}

	/**
	 * Moves the currently selected item up (true) or down (false) the list
	 * and scrolls the table to its new position. The first item is not moved
	 * up and the last item is not moved down.
	 */
	final void moveSelected(Boolean moveUp) {
		// Updates the editor's selection first so that selectedIndex reflects the current section
		// before it is checked.
		editor.updateSelection(true);
		if (editor.selectedIndex >= 0) {
			// Reads the row from the editor's sub-editor table, not from this panel's own table
			// field.
			int selection = editor.subEditor.table.getSelectedRow();
			// Nothing is moved when no row is selected or the selection is out of range.
			if ((selection < 0) || (selection >= editor.subEditor.table.getRowCount())) return;
			((ButtonPanelLayout) editor.sections.get(editor.selectedIndex)).getButtons();
			// setSize swaps two entries; in ShortCutPage it exchanges the items at the two
			// positions. For example, moving row 2 up swaps rows 2 and 1, scrolls to row 1 and
			// sets both the anchor and lead selection to 1.
			if (moveUp.booleanValue()) {
				if (selection > 0) {
					((ButtonPanelLayout) editor.sections.get(editor.selectedIndex))
							.setSize(selection, selection - 1);
					editor.subEditor.table.scrollRectToVisible(editor.subEditor.table
							.getCellRect((selection - 1), 0, false));
					editor.subEditor.table.getSelectionModel()
							.setAnchorSelectionIndex(selection - 1);
					editor.subEditor.table.getSelectionModel()
							.setLeadSelectionIndex(selection - 1);
				}
			}
			else if (selection < (editor.subEditor.table.getRowCount() - 1)) {
				((ButtonPanelLayout) editor.sections.get(editor.selectedIndex))
						.setSize(selection, selection + 1);
				editor.subEditor.table.scrollRectToVisible(editor.subEditor.table
						.getCellRect((selection + 1), 0, false));
				editor.subEditor.table.getSelectionModel()
						.setAnchorSelectionIndex(selection + 1);
				editor.subEditor.table.getSelectionModel()
						.setLeadSelectionIndex(selection + 1);
			}
			// Repaints even when no swap took place, so the table reflects any change from
			// updateSelection.
			editor.subEditor.table.repaint();
			editor.subEditor.table.revalidate();
		}
	}

	/**
	 * @return The JPanel which represents the entire shortcut editor panel.
	 */
	JPanel getPanel() {
		// Built once in the constructor; the same panel instance is returned on every call.
		return mainPanel;
	}

};
