/*
 * Builds the content of a selection dialog: a one-column table of lines from a SelectableItems
 * model, an optional search field, and execute, close and row-stepping buttons bound to the
 * supplied keys. The hosting PanelView arrives through addListener, which stores it and builds
 * every component, so table and searchField stay null until it runs and execute, selectNext and
 * selectPrevious need it first. Button, key and mouse listeners call back into close6, execute,
 * selectPrevious, selectNext and editSearchText. execute closes the view only when the model
 * accepts the chosen code or row, while any setModal call closes it at once.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class DocumentSearchPanel implements DialogContent {

	final private boolean debugLayout;

	final SelectableItems searchModel;

	/**
	 * The hosting view, set in addListener; close6 and execute do not close anything before it is
	 * set.
	 */
	private PanelView dialog = null;
	/**
	 * Key dispatcher the buttons bind their keys to; refresh installs it on the keypad and close
	 * resets the keypad.
	 */
	private ReceiptKeyBindings buttonStyle = new ReceiptKeyBindings();

	private JTable table = null;

	private Key2 closeKey = null;
	private Key2 executeKey = null;
	private Key2 prevKey = null;
	private Key2 nextKey = null;

	/**
	 * Reads rows from searchModel on every call, so the table shows the model's current lines.
	 */
	private final DocumentTableModel2 rowModel = new DocumentTableModel2(this);

	PosWindow dialogManager = null;

	/**
	 * Row to select once the table is built, or -1 for none.
	 */
	private int initialRow = -1;
	/**
	 * Created in createSearchPanel; later written by the comment button, the text editor and row
	 * clicks.
	 */
	JTextField searchField = null;

	/**
	 * Only stores the arguments and reads the debug layout setting; no components exist until
	 * addListener runs.
	 */
	DocumentSearchPanel(final PosWindow dialogManager,
		SelectableItems searchModel,
		int initialSelectedIndex,
		Key2 closeKey,
		Key2 executeKey,
		Key2 prevKey,
		Key2 nextKey) {
		this.searchModel = searchModel;

		// czasem trzeba natychmiast zaznaczyć pozycję
		initialRow = initialSelectedIndex;

		// ustawienia
		debugLayout = ApplicationContext.getSettings().isDebugLayout();

		// klawisze
		this.closeKey = closeKey;
		this.executeKey = executeKey;
		this.prevKey = prevKey;
		this.nextKey = nextKey;

		// pod-dialogi
		this.dialogManager = dialogManager;
	}

	@Override
	public void refresh() {
		MainApplication.getKeypad().setDispatcher(buttonStyle);
	}

	@Override
	public void close() {
		MainApplication.getKeypad().reset();
	}

	@Override
	public void setResizable2(boolean resizable) {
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
	public Dimension getSize2() {
		return null;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public Component getContentComponent() {
		// Focus goes to the search field only when searching is enabled and the field exists,
		// otherwise to the table.
		if (searchModel.isEnabled() && searchField != null)
			return searchField;

		return table;
	}

	@Override
	public void setModal(boolean modal) {
		// Any setModal call closes the dialog, same as the close button.
		close6();
	}

	/**
	 * Shared by the close button and setModal; does nothing until a view has been attached.
	 */
	final void close6() {
		if (dialog != null)
			dialog.close();
	}

	/**
	 * With searching enabled, typed text is matched with row -1, while a blank field passes the
	 * empty code with the selected row: typing "12" calls matches("12", -1), and typing only
	 * spaces with row 2 selected calls matches("", 2). With searching disabled, only a selected
	 * row that passes isSelectable counts.
	 */
	final void execute() {
		boolean valid = false;

		if (searchModel.isEnabled()) {
			int selectedIndex = -1;

			String code = searchField.getText();
			// Typed text takes precedence over the table selection; the selected row is used only
			// when the field is blank.
			if (code.trim().length() == 0) {
				code = code.trim();
				selectedIndex = table.getSelectedRow();
			}

			valid = searchModel.matches(code, selectedIndex);

		} else { // !searchModel.isEnabled()
			// getSelectedRow gives -1 when nothing is selected, which leaves valid false.
			int selectedIndex = table.getSelectedRow();
			if (selectedIndex >= 0) {
				valid = searchModel.isSelectable(selectedIndex);
			}
		}

		// The dialog is closed only after a valid choice.
		if (dialog != null && valid) {
			dialog.close();
		}
	}

	final void selectPrevious() {
		// At the first row the new index is -1 and the selection stays put; single selection mode
		// makes the added interval replace the old one.
		int newSelected = table.getSelectedRow() - 1;
		if (newSelected >= 0)
			table.addRowSelectionInterval(newSelected, newSelected);
	}

	final void selectNext() {
		// At the last row the new index would equal the row count, so the step is ignored.
		int newSelected = table.getSelectedRow() + 1;
		if (newSelected <= rowModel.getRowCount() - 1)
			table.addRowSelectionInterval(newSelected, newSelected);
	}

	/**
	 * Must run before the other actions: it stores the view, sets its title and builds the
	 * buttons, table and search panel into the view's container.
	 */
	@Override
	public void addListener(PanelView dialog) {
		this.dialog = dialog;

		this.dialog.setTitle(searchModel.getTitle());

		this.dialog.getContainer().setLayout(new BorderLayout());

		KeyboardButton closeButton = dialogManager.createButton(IconRegistry.CLOSE, IconPosition.ICON_ON_LEFT);

		closeButton.setText(NonFoodMessages.getInstance().getString("TVEExecuteListDialog.Zamknij"));
		closeButton.bindKeys(closeKey.getKeyCode(), buttonStyle, closeKey.getLabel());
		closeButton.addActionListener(new CloseButtonListener5(this));

		KeyboardButton executeButton = dialogManager.createButton(IconRegistry.EXECUTE, IconPosition.ICON_ON_LEFT);

		executeButton.setText(NonFoodMessages.getInstance().getString("TVEExecuteListDialog.Wykonaj"));
		executeButton.bindKeys(executeKey.getKeyCode(), buttonStyle, executeKey.getLabel());
		executeButton.addActionListener(new ExecuteButtonListener(this));

		KeyboardButton prevRowButton = dialogManager.createButton(IconRegistry.PREVIOUS, IconPosition.ICON_ON_LEFT);
		// The row-stepping buttons get an empty key label and are not placed in the button panel,
		// so they act through their bound keys.
		prevRowButton.bindKeys(prevKey.getKeyCode(), buttonStyle, "");
		prevRowButton.addActionListener(new PreviousRowListener2(this));

		KeyboardButton nextRowButton = dialogManager.createButton(IconRegistry.NEXT, IconPosition.ICON_ON_LEFT);
		nextRowButton.bindKeys(nextKey.getKeyCode(), buttonStyle, "");
		nextRowButton.addActionListener(new NextRowListener2(this));

		// buduj tabele

		table = new JTable(rowModel);

		// Single selection also makes each addRowSelectionInterval below replace the selection
		// instead of extending it.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		table.setPreferredScrollableViewportSize(new Dimension(400, 300));
		table.setFont(ApplicationContext.getSettings().getListFont());

		// Row height is the font size plus the configured spacing plus 15, so a 12-point font with
		// spacing 3 gives 30 pixels.
		int rowVertSpaceExt = ApplicationContext.getSettings().getRowSpacing();

		// wysokość wiersza z dodatkowym zapasem
		table.setRowHeight(ApplicationContext.getSettings().getListFont().getSize() + rowVertSpaceExt + 15);

		table.getTableHeader().setFont(ApplicationContext.getSettings().getListFont());

		// Row 0 is selected by default and then replaced by initialRow when one was given.
		if (rowModel.getRowCount() != 0)
			table.addRowSelectionInterval(0, 0);

		if (initialRow != -1)
			table.addRowSelectionInterval(initialRow, initialRow);

		// Row clicks copy a line into the search field, so they are wired only when searching is
		// enabled.
		if (searchModel.isEnabled()) {
			addRowClickListener(table);
		}

		// The configured extension is added to both the width and height of each scroll bar's
		// preferred size.
		int addScrollBar = ApplicationContext.getSettings().getScrollBarExtension();

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		Dimension d = scrollPane.getVerticalScrollBar().getPreferredSize();

		scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(d.width + addScrollBar, d.height + addScrollBar));
		d = scrollPane.getHorizontalScrollBar().getPreferredSize();
		scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(d.width + addScrollBar, d.height + addScrollBar));

		JPanel panBtns1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JPanel panTbl = new JPanel();

		panTbl.setLayout(new BoxLayout(panTbl, BoxLayout.Y_AXIS));

		panBtns1.add(executeButton);
		panBtns1.add(closeButton);

		panTbl.add(scrollPane);
		panTbl.add(Box.createVerticalStrut(10));
		// createSearchPanel also creates searchField, so any action that reads the field depends
		// on addListener having run.
		panTbl.add(createSearchPanel());
		panTbl.add(Box.createVerticalStrut(5));

		this.dialog.getContainer().add(panBtns1, BorderLayout.SOUTH);
		this.dialog.getContainer().add(panTbl, BorderLayout.CENTER);

		// Titled borders show the panel boundaries when layout debugging is on.
		if (debugLayout) {
			panBtns1.setBorder(BorderFactory.createTitledBorder("panBtns1"));
			panTbl.setBorder(BorderFactory.createTitledBorder("panTbl"));
		}
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	/**
	 * The panel is always built, so searchField exists even when searching is disabled, but the
	 * panel is then hidden.
	 */
	private JPanel createSearchPanel() {
		JPanel panel = new JPanel();

		panel.setLayout(new SpringLayout());
		JLabel lblDescription = new JLabel(searchModel.getDescription());

		searchField = new JTextField();
		searchField.setPreferredSize(new Dimension(350, 32));
		searchField.setFont(new Font("Tahoma", Font.BOLD, 18));

		addInputListeners(searchField);

		// A code supplied by the model pre-fills the field.
		if (searchModel.getCode() != null)
			searchField.setText(searchModel.getCode());

		JPanel panField = new JPanel(new SpringLayout());

		panField.add(searchField);

		// The editing button is added only when searching and the virtual keyboard are both
		// enabled, so the field row has one or two columns.
		if (searchModel.isEnabled() && ApplicationContext.getSettings().isVirtualKeyboardEnabled()) {
			panField.add(getCommentButton());
		}

		SpringLayoutGrid.makeCompactGrid(panField, 1, panField.getComponentCount(), 0, 5, 0, 0);

		panel.add(lblDescription);
		panel.add(panField);

		panel.setVisible(searchModel.isEnabled());

		SpringLayoutGrid.makeCompactGrid(panel, panel.getComponentCount(), 1, 0, 0, 0, 3);

		return panel;
	}

	private KeyboardButton commentButton;

	/**
	 * Created on the first call and reused afterwards.
	 */
	private KeyboardButton getCommentButton() {
		if (commentButton == null) {
			commentButton = dialogManager.createButtonForSize(IconRegistry.COMMENT, IconPosition.ICON_ON_LEFT, 50);
			commentButton.setFont(ApplicationContext.getButtonFont());
			commentButton.addActionListener(new CommentButtonListener(this));
		}
		return commentButton;
	}

	private void addInputListeners(final Component searchComponent) {
		searchComponent.addKeyListener(new SearchKeyListener2(this, searchComponent));

		searchComponent.addMouseListener(new SearchMouseListener(this, searchComponent));
	}

	/**
	 * Opens a text-input dialog pre-filled with the field text, writes its result back without
	 * checking for confirmation, then relayouts the attached view.
	 */
	void editSearchText(Component searchComponent) {
		InputDialog textEdit = new InputDialog(
			dialogManager,
			"Wprowadź tekst",
			closeKey,
			executeKey,
			searchField.getText());

		dialogManager.showTabDialog(textEdit, true);

		searchField.setText(textEdit.getText());

		dialog.relayout();
	}

	private void addRowClickListener(JTable table) {
		table.addMouseListener(new RowClickListener(this, table));
	}

}
