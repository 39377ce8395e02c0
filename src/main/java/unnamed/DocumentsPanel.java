package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Panel listy dokumentow administracyjnych (paragony, raporty fiskalne, rozliczenia kasjerow).
 * Tabela rekordow lezy na pierwszej nakladce layeredPane, panel "Trwa aktualizacja danych" na
 * drugiej; pod tabela jest wiersz sum (stopka) i przyciski akcji. Dane laduje w tle ListWorker.
 */
public class DocumentsPanel implements WindowHandle {

	/** watek ladujacy liste w tle */
	final ListWorker listWorker;
	/** okno glowne - komunikaty i przyciski */
	final PosWindow dialogs;
	/** zrodlo rekordow wyswietlanych w tabeli */
	final RecordTableView recordView;
	/** filtry wierszy tabeli */
	final FilterableTableModel navigator;
	/** tabela z wierszem sum pod tabela rekordow */
	final SplitTablePanel tableSource;
	/** tabela rekordow */
	final JTable table;
	/** zaznaczony rekord */
	Value2 selectedRecord = null;

	final JPanel rootPanel = new JPanel(new BorderLayout());
	final JLayeredPane layeredPane = new JLayeredPane();
	/** nakladka z tabela */
	final JComponent firstOverlay = new JPanel(new BorderLayout());
	/** nakladka z komunikatem o trwajacej aktualizacji */
	final JComponent secondOverlay;
	private final JPanel actionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	private PanelView view = null;
	private boolean showFooter = false;
	private boolean readOnly = true;
	/** klawisze listy otwartej w oknie (Escape: Wyjscie); lista w zakladce ich nie ma */
	private ReceiptKeyBindings dialogKeys = null;

	public DocumentsPanel(ListWorker listWorker, PosWindow dialogs, FilterableTableModel records) {
		this.listWorker = listWorker;
		this.dialogs = dialogs;
		this.recordView = records;
		this.navigator = records;

		recordView.initialize();
		// the sums row (TotalsTableModel2) reads the table's columns: updateView builds it once the table is here
		tableSource = new SplitTablePanel(records, new javax.swing.table.DefaultTableModel(columnTitles(records), 0), 0, true, false);
		table = tableSource.getTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new SelectionChangeListener3(this));
		records.addTableModelListener(new TableChangeListener(this));
		tableSource.getSummaryTable().setVisible(showFooter);

		firstOverlay.add(tableSource, BorderLayout.CENTER);
		secondOverlay = new UpdateProgressPanel(this);
		// Klikniecia w nakladke z komunikatem nie trafiaja do tabeli pod spodem.
		secondOverlay.addMouseListener(new ClickSuppressor(this));
		layeredPane.add(secondOverlay, JLayeredPane.DEFAULT_LAYER);
		layeredPane.add(firstOverlay, JLayeredPane.DEFAULT_LAYER);
		layeredPane.moveToFront(firstOverlay);
		layeredPane.addComponentListener(new ResizeLayoutAdapter(this));
		// layeredPane nie ma layoutu, wiec jego rozmiar poczatkowy bierze sie z tabeli.
		layeredPane.setPreferredSize(tableSource.getPreferredSize());

		rootPanel.add(layeredPane, BorderLayout.CENTER);
		rootPanel.add(actionsPanel, BorderLayout.SOUTH);
	}

	/**
	 * Tytuly kolumn wiersza sum sa nazwami kolumn tabeli rekordow.
	 */
	private static String[] columnTitles(TableModel model) {
		String[] titles = new String[model.getColumnCount()];
		for (int column = 0; column < titles.length; column++) {
			titles[column] = model.getColumnName(column);
		}
		return titles;
	}

	/**
	 * Dodaje przycisk akcji wykonywanej dla zaznaczonego rekordu.
	 */
	public void addAction(JButton button, RecordAction action) {
		button.addActionListener(new SelectedRecordActionListener(this, action));
		addAction(button);
	}

	/**
	 * Dodaje przycisk, ktory ma juz swoja akcje.
	 */
	public void addAction(JButton button) {
		actionsPanel.add(button);
		actionsPanel.revalidate();
	}

	/**
	 * Dodaje przycisk Wyjscie listy otwartej w oknie: on i klawisz Escape zamykaja okno, jak w
	 * innych wykazach.
	 */
	public void addExitAction() {
		dialogKeys = new ReceiptKeyBindings();
		KeyboardButton exit = dialogs.createButton(IconRegistry.exit, IconPosition.ICON_ON_LEFT);
		exit.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Wyjscie"));
		exit.bindKeys(PosKeyDefinitions.exitKey.getKeyCodes(), dialogKeys, PosKeyDefinitions.exitKey.getDescription());
		exit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setModal(false);
			}
		});
		addAction(exit);
	}

	/**
	 * Przesuwa zaznaczenie na nastepny wiersz tabeli; za ostatnim wraca na pierwszy, bez
	 * zaznaczenia wybiera pierwszy.
	 */
	public void slotAction() {
		int max = table.getRowCount();
		int sel = table.getSelectedRow();
		if (sel > -1) {
			selectRow(sel + 1 < max ? sel + 1 : 0);
		} else if (max > 0) {
			selectRow(0);
		}
	}

	/*
	 * Przyciski od szostego do jedenastego (klawisze Adm_Slot6..10 i Opakowania) naciskaja kolejne
	 * przyciski akcji panelu, tak jak przyciski paneli zmian naciskaja ich przyciski; gdy panel nie
	 * ma przycisku o tym numerze, nic sie nie dzieje.
	 */
	public void sixthSlotAction() {
		clickAction(0);
	}

	public void seventhSlotAction() {
		clickAction(1);
	}

	public void eighthSlotAction() {
		clickAction(2);
	}

	public void ninthSlotAction() {
		clickAction(3);
	}

	public void tenthSlotAction() {
		clickAction(4);
	}

	public void eleventhSlotAction() {
		clickAction(5);
	}

	/** Akcja drukowania zaznaczonego rekordu; bez niej printSelected nic nie robi. */
	private RecordAction printAction = null;

	/**
	 * Ustawia akcje, ktora printSelected drukuje zaznaczony rekord.
	 */
	public void setPrintAction(RecordAction action) {
		printAction = action;
	}

	/**
	 * Drukuje zaznaczony rekord akcja drukowania panelu, tak jak jej przycisk; bez zaznaczenia
	 * pokazuje komunikat.
	 */
	public void printSelected() {
		if (printAction != null) {
			new SelectedRecordActionListener(this, printAction).actionPerformed(null);
		}
	}

	private void clickAction(int index) {
		if (index < actionsPanel.getComponentCount()) {
			((JButton) actionsPanel.getComponent(index)).doClick();
		}
	}

	private void selectRow(int row) {
		table.setRowSelectionInterval(row, row);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
	}

	/**
	 * Otwiera zaznaczony rekord: addRecord widoku przekazuje go do otwieracza dokumentow
	 * (RecordListener) podanego tabeli.
	 */
	public void openSelected() {
		int selectedRow = table.getSelectedRow();
		if (selectedRow == -1) {
			dialogs.showMessage("Nie wybrano elementu", "Wybierz element wykazu");
			return;
		}
		try {
			recordView.addRecord(recordView.getRecord(selectedRow));
		} catch (DataException e) {
			dialogs.showMessage("", e.getMessage());
		}
	}

	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
		tableSource.getSummaryTable().setVisible(showFooter);
		updateView();
	}

	public void setSingleSelection(boolean singleSelection) {
		table.setSelectionMode(singleSelection ? ListSelectionModel.SINGLE_SELECTION
				: ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		if (readOnly && table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
	}

	/**
	 * Suma wartosci kolumny we wszystkich wierszach; puste i nieliczbowe komorki sa pomijane.
	 */
	public INumber getTotal(int column) {
		INumber total = TNumbersFactory.ZERO;
		for (int row = 0; row < recordView.getRowCount(); row++) {
			Object value = recordView.getValueAt(row, column);
			if (value instanceof INumber) {
				total = total.add((INumber) value);
			} else if (value != null) {
				try {
					total = total.add(TNumbersFactory.createNumber(value.toString().trim().replace(',', '.')));
				} catch (NumberFormatException e) {
					// komorka nie jest liczba
				}
			}
		}
		return total;
	}

	/** przeladowuje dane widoku */
	void reloadData() {
		layeredPane.moveToFront(secondOverlay);
		recordView.reload();
	}

	/** przelicza wiersz sum i pokazuje tabele */
	void updateView() {
		if (showFooter) {
			tableSource.getSummaryTable().setModel(new TotalsTableModel2(this, columnTitles(table.getModel())));
		}
		EventQueue.invokeLater(new BringToFrontTask(this, firstOverlay));
	}

	/** odswieza widok po zmianie w modelu tabeli */
	void refreshView() {
		updateView();
		table.repaint();
	}

	void refreshTable() {
		refreshView();
	}

	/** konczy edycje komorki i odswieza widok */
	void applyChanges() {
		if (!readOnly && table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		refreshView();
	}

	/**
	 * Pokazuje (true) lub chowa komunikat o trwajacej aktualizacji danych.
	 */
	void setDetailsVisible(boolean visible) throws ApplicationException {
		Runnable task = new BringToFrontTask(this, visible ? secondOverlay : firstOverlay);
		if (EventQueue.isDispatchThread()) {
			task.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(task);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new ApplicationException(e);
		} catch (InvocationTargetException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public Dimension getSize2() throws ProcessingException {
		return rootPanel.getPreferredSize();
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
	public boolean isVisibleOnScreen() throws ProcessingException {
		return rootPanel.isShowing();
	}

	@Override
	public boolean isActive() throws ProcessingException {
		return view != null && view.isVisible();
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getContentComponent() throws ProcessingException {
		return table;
	}

	@Override
	public void refresh() {
		new RefreshCallback2(this).refresh();
		if (dialogKeys != null) {
			dialogs.getKeyboard().setDispatcher(dialogKeys);
		}
	}

	@Override
	public void close() {
		if (dialogKeys != null) {
			dialogs.getKeyboard().reset();
		}
	}

	@Override
	public void setResizable2(boolean r) {
	}

	@Override
	public void setModal(boolean y) {
		if (view != null) {
			view.close();
		}
		view = null;
		listWorker.stop();
	}

	@Override
	public void addListener(PanelView panelView) throws ProcessingException {
		view = panelView;
		view.getContainer().setLayout(new BorderLayout());
		view.getContainer().add(rootPanel, BorderLayout.CENTER);
		view.setTitle(recordView.getTitle());
	}
}
