/*
 * Configures sale panel buttons in a split view, with a table of available items on the left and a
 * SalePanelButtons panel on the right. addListener builds everything inside the supplied panel:
 * the two item sources, the table, a close button and an optional save button. moveSelectedRows
 * moves selected rows between two TableHolder2 views. saleButtonLabel maps each SaleButton value
 * to its display text. refresh pushes the editor's key bindings and close pops them; setModal
 * closes the panel and then calls close.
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

public class SaleButtonsEditor implements WindowHandle {

	JTable table;
	JScrollPane tableScroll;

	KeyboardButton closeButton;
	KeyboardButton saveButton;

	ArrayList items;
	ItemSource5 firstSource;
	ItemSource5 secondSource;

	String headerText;

	PosWindow host = null;
	ReceiptKeyBindings bindings;
	private PanelView dialog = null;
	private String title = "";

	boolean changed = false;
	private boolean showSaveButton = false;

	public SaleButtonsEditor(PosWindow host, ArrayList items, String title,
			boolean showSaveButton) {
		this.host = host;
		this.items = items;
		this.title = title;
		this.showSaveButton = showSaveButton;
	}

	/**
	 * Handles each selected row index of the source table in turn. With toRight, the row is
	 * removed from the source's item list and any open cell edit is cancelled. Otherwise, the
	 * row's HierarchyNodeB parent is appended to the target list and the source list is left as it
	 * is. Both tables are repainted and revalidated after every row.
	 */
	final void moveSelectedRows(TableHolder2 source, TableHolder2 target,
			boolean toRight) {
		int[] selection = source.getTable().getSelectedRows();
		int size = source.getTable().getRowCount();
		for (int i : selection) {
			// verify selection (if rows were removed in the first source
			// selection rows could be invalid for 2 source table)
			if (i < 0 || i >= size) {
				continue;
			}
			if (toRight) {
				source.getSource().getItems().remove(i);
				if (source.getTable().getCellEditor() != null) {
					source.getTable().getCellEditor().cancelCellEditing();
				}
			} else {
				// Each source item must be a HierarchyNodeB, or the cast throws
				// ClassCastException.
				target.getSource()
						.getItems()
						.add(((HierarchyNodeB) source.getSource().getItems()
								.get(i)).getParent());
			}
			source.getTable().repaint();
			source.getTable().revalidate();
			target.getTable().repaint();
			target.getTable().revalidate();
		}
	}

	/**
	 * Returns the display text for a button type. Most cases read the message bundle, two return
	 * fixed strings, and any unlisted value gets the bundle's unknown-type text. A null btn throws
	 * NullPointerException at the switch.
	 */
	public static String saleButtonLabel(SaleButton btn) {
		switch (btn) {
		case SaleBtn_SellPosition:
			return MessagesBundle2.getInstance().getString(
					"TVESalePanelButtonEditor.Sprzedaz_towaru");
		case SaleBtn_ReturnPackage:
			return MessagesBundle2.getInstance().getString(
					"TVESalePanelButtonEditor.Zwrot_opakowania");
		case SaleBtn_info:
			return MessagesBundle2.getInstance().getString(
					"TVESalePanelButtonEditor.Info_o_produkcie");
		case SaleBtn_SaveReceipt:
			return MessagesBundle2.getInstance().getString(
					"TVESalePanelButtonEditor.Wystawienie_rachunku");
		case SaleBtn_SavePetrolExternalRelease:
			return MessagesBundle2.getInstance().getString(
					"TVESalePanelButtonEditor.Zapis_paragonu_jako_WZ_paliw");
		case SaleBtn_PrintLabels:
			return MessagesBundle2.getInstance().getString(
					"TVESalePanelButtonEditor.Drukuj_etykietki");
		case SaleBtn_Value:
			return "Wartość";
		case SaleBtn_ShowLots:
			return "Pokaż partie";
		default:
			return MessagesBundle2.getInstance().getString(
					"TVESalePanelButtonEditor.Nieznany_typ_przycisku");

		}
	}

	/**
	 * Ignores modal. It closes the panel if one is open, drops the reference and pops the key
	 * bindings through close.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException {
		if (dialog != null)
			dialog.close();
		dialog = null;
		close();

	}

	@Override
	public void close() {
		// Pops whatever is on top of the host keyboard's binding stack, which pairs with the push
		// made in refresh.
		host.getKeyboard().popBindings();

	}

	@Override
	public void addListener(PanelView d) {
		dialog = d;

		// A fresh bindings object is built on each addListener call. Because bindings starts null,
		// refresh pushes nothing until this has run.
		bindings = new ReceiptKeyBindings();
		JPanel container = new JPanel(new BorderLayout());

		// The header text is read from the bundle and handed to the right-hand SalePanelButtons
		// panel.
		headerText = new String(
				MessagesBundle2.getInstance().getString(
						"TVESalePanelButtonEditor.Prawy_gorny_panel"));

		closeButton = host.createButton(IconRegistry.closeIcon,
				IconPosition.ICON_ON_LEFT);
		closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeys(), bindings,
				PosKeyDefinitions.closeKey.getLabel());
		closeButton.setText(MessagesBundle2.getInstance().getString(
				"TVESalePanelButtonEditor.Zamknij"));
		closeButton.addActionListener(new SaleButtonsCloseListener(this));

		saveButton = host.createButton(IconRegistry.saveIcon,
				IconPosition.ICON_ON_LEFT);
		saveButton.bindKeys(PosKeyDefinitions.saveKey.getKeys(), bindings,
				PosKeyDefinitions.saveKey.getLabel());
		saveButton.setText("Zapisz");
		saveButton.addActionListener(new ConfirmListener15(this));

		// The sources are created here, so firstSource and secondSource are null before
		// addListener runs.
		firstSource = new FirstPanelListSource(this);

		String[] tableHeader = { MessagesBundle2.getInstance().getString(
				"TVESalePanelButtonEditor.Dostepne_przyciski") };

		table = new JTable(new ItemTableModel5(this, tableHeader, firstSource));
		// Multiple-interval selection lets moveSelectedRows receive several non-adjacent rows at
		// once.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableScroll = new JScrollPane(table);

		secondSource = new SecondPanelListSource(this);
		SalePanelButtons salePanel = new SalePanelButtons(this, secondSource,
				headerText);

		JSplitPane content = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				tableScroll, salePanel.getPanel());
		content.setOneTouchExpandable(true);
		// The divider starts 250 pixels from the left. One-touch arrows let the user collapse
		// either side.
		content.setDividerLocation(250);
		JPanel nap = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// The save button is added only when the constructor's showSaveButton flag is true, but it
		// is created and key-bound either way.
		if (showSaveButton)
			nap.add(saveButton);
		nap.add(closeButton);
		container.add(nap, BorderLayout.SOUTH);

		container.add(content, BorderLayout.CENTER);

		// The 800 by 600 size matches what getSize2 reports.
		dialog.getContainer().setSize(new Dimension(800, 600));
		dialog.getContainer().add(container);
		// The constructor's title is appended straight after the bundle text with no separator.
		dialog.setTitle(MessagesBundle2.getInstance().getString(
				"TVESalePanelButtonEditor.Konfiguracja_przyciskow")
				+ title);

	}

	@Override
	public Component getContentComponent() {
		return null;
	}

	@Override
	public Dimension getSize2() {
		return new Dimension(800, 600);
	}

	
	
	@Override
	public void setResizable2(boolean resizeable) {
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
	public void refresh() {
		// Skips the push when addListener has not yet created bindings.
		if (bindings != null)
			host.getKeyboard().pushBindings(bindings);
	}

	public boolean isChanged() {
		return changed;
	}

	/**
	 * The remaining WindowHandle methods return fixed values and keep no state.
	 */
	@Override
	public boolean isVisibleOnScreen() {
		return true;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

}
