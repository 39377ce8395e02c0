/*
 * Edits which panels are chosen and their order using two lists in panelLists, with index 0
 * holding the available panels and index 1 the selected ones. addListener builds the dialog
 * content, the key bindings and both tables, so until it runs those fields are null. Panels are
 * copied with moveRows and reordered through PanelMoveControls, and setModal closes the dialog
 * only when the selected list is non-empty.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * 
 * Okno edycji układu paneli funkcyjnych
 */
public class SpecialButtonEditor implements WindowHandle {

	JTable panelTable;
	JScrollPane scrollPane;
	/**
	 * The caller's list of two ArrayLists is kept by reference, so the moves made here change the
	 * caller's lists.
	 */
	ArrayList panelLists;
	PanelListSource availableSource;
	PanelListSource selectedSource;
	PosWindow context = null;
	/**
	 * Bindings for the dialog's buttons, created in addListener and made the keyboard dispatcher
	 * by refresh.
	 */
	ReceiptKeyBindings selection;
	private PanelView dialog = null;
	boolean modified = false;
	/**
	 * Set from the constructor's disableCancel argument and decides whether addListener adds the
	 * save button.
	 */
	private boolean withSaveButton = false;

	public SpecialButtonEditor(PosWindow parent, ArrayList parameter, boolean disableCancel) {
		this.context = parent;
		this.panelLists = parameter;
		this.withSaveButton = disableCancel;
	}

	/**
	 * Applies the source table's selected rows to the lists. When moveRows is false, each panel is
	 * appended to the target list unless that same object is already there. When it is true, the
	 * panel is removed from the source list and any open cell edit is cancelled. Example: with
	 * available [A, B, C], selected [B] and rows 0 and 1 chosen, A is appended and B is skipped,
	 * giving [B, A].
	 */
	final void moveRows(PanelTableView source, PanelTableView target, boolean moveRows) {
		int[] victims = source.getTable().getSelectedRows();
		int s = source.getTable().getRowCount();
		for (int r : victims) {
			if ((r >= 0) && (r < s)) {
				if (!moveRows) {
					boolean remove = false;
					PanelKind p = ((PanelKind) source.getPanels().getPanels().get(r));
					for (PanelKind other : (ArrayList<PanelKind>) target.getPanels().getPanels()) {
						// Identity, not equals, decides whether the panel is already in the target
						// list.
						if (p == other) {
							remove = true;
							break;
						}
					}
					if (!remove)
						target.getPanels().getPanels().add(p);
				} else {
					source.getPanels().getPanels().remove(r);
					// The open cell editor is cancelled so that it does not keep editing a row
					// whose element has just been removed.
					if (source.getTable().getCellEditor() != null) {
						source.getTable().getCellEditor().cancelCellEditing();
					}
				}
				source.getTable().repaint();
				source.getTable().revalidate();
				target.getTable().repaint();
				target.getTable().revalidate();
			}
		}
	}

	/**
	 * The modal argument is not read. With an empty selected list, the method shows a message and
	 * the dialog stays open; otherwise it closes the dialog, clears the reference and pops the
	 * keyboard bindings.
	 */
	@Override
	public void setModal(boolean modal) {
		if (((ArrayList) this.panelLists.get(1)).size() == 0) {
			this.context.showMessage("Przynajmniej jeden panel musi by\u0107 wybrany", "Przynajmniej jeden panel musi by\u0107 wybrany");
			return;
		}
		if (this.dialog != null)
			this.dialog.close();
		this.dialog = null;
		close();
	}

	@Override
	public void close() {
		this.context.getKeyboard().popBindings();
	}

	/**
	 * Receives the dialog and fills it, with save and close buttons at the bottom and a split pane
	 * in the centre that holds the available table and the selected-list controls.
	 */
	@Override
	public void addListener(PanelView dialog2) {
		this.dialog = dialog2;
		this.selection = new ReceiptKeyBindings();
		JPanel all = new JPanel(new BorderLayout());

		KeyboardButton closeButton = this.context.createButton(IconRegistry.close, IconPosition.ICON_ON_LEFT);
		closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeys(), this.selection, PosKeyDefinitions.closeKey.getDescription());
		closeButton.setText(MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Zamknij"));
		closeButton.addActionListener(new CloseEditorListener(this));

		KeyboardButton saveButton = this.context.createButton(IconRegistry.save, IconPosition.ICON_ON_LEFT);
		saveButton.bindKeys(PosKeyDefinitions.saveKey.getKeys(), this.selection, PosKeyDefinitions.saveKey.getDescription());
		saveButton.setText("Zapisz");
		saveButton.addActionListener(new SaveEditorListener(this));

		this.availableSource = new AvailablePanelsSource(this);
		this.panelTable = new JTable(new ShortcutTableModel2(this, new String[] { "Dost\u0119pne panele" }, this.availableSource));
		this.panelTable.setRowHeight(30);
		// Multiple intervals, which moveRows copies together.
		this.panelTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		this.scrollPane = new JScrollPane(this.panelTable);

		this.selectedSource = new SelectedPanelsSource(this);
		PanelMoveControls selectedPanelControl = new PanelMoveControls(this, this.selectedSource);

		// The available table sits left of the selected panel controls.
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.scrollPane, selectedPanelControl.getPanel());
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(250);

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// Save appears only when disableCancel was true, while close is always added.
		if (withSaveButton)
			bottomPanel.add(saveButton);
		bottomPanel.add(closeButton);
		all.add(bottomPanel, "South");
		all.add(splitPane, "Center");
		this.dialog.getContainer().setSize(new Dimension(800, 600));
		this.dialog.getContainer().add(all);
		this.dialog.setTitle("Uk\u0142ad paneli funkcyjnych w trybie samoobs\u0142ugowym");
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
		return true;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public Dimension getSize2() {
		return new Dimension(800, 600);
	}

	@Override
	public void setResizable2(boolean res) {
	}

	@Override
	public void refresh() {
		if (this.selection != null)
			this.context.getKeyboard().setDispatcher(this.selection);
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getComponent2() {
		return null;
	}
}
