/*
 * Builds and drives a dialog for editing shortcut panels: a table of sections on the left, a
 * ShortCutEditorPanel for the selected section's buttons on the right, and an image preview with
 * add and clear buttons. Nothing on screen exists until addListener runs with the host PanelView,
 * and most methods use table or subEditor, so that call must come first. selectedIndex is the
 * shared state: updateSelection re-reads it from the table, and the listeners, providers and
 * section actions all act on it. Key bindings are collected in a ReceiptKeyBindings, which refresh
 * installs on the host keyboard and close resets.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Edytuje panele skrotow klawiszowych.
 */
public class ShortcutsEditor implements WindowHandle {

    /**
     * Taken from editorMode; decides whether addListener puts the save button in the bottom bar.
     */
    private boolean hasSaveButton = false;

    final boolean allowEdit;

    JTable table;

    JScrollPane scrollPane;

    ListProvider sectionSource;

    KeyboardButton closeButton;

    KeyboardButton saveButton;

    KeyboardButton addSectionButton;

    KeyboardButton removeSectionButton;

    /**
     * The caller's list, edited in place; its elements are cast to ButtonPanelLayout whenever they
     * are read.
     */
    ArrayList sections;

    /**
     * Set to true by SaveListener10 when save is pressed, and read by callers through isSaved.
     */
    protected boolean saved;

    String topRightTitle;

    ShortCutEditorPanel subEditor;

    JLabel previewLabel;

    /**
     * Built on first use in openPreviewEditor and reused after that; it stays null if construction
     * failed.
     */
    ImageShortcutPanel previewEditor = null;

    KeyboardButton addButton;

    KeyboardButton deleteButton;

    BufferedImage previewImage = null;

    void setPreviewIcon(ImageIcon icon) {
	previewLabel.setIcon(icon);
	previewLabel.repaint();
	previewLabel.revalidate();
    }

    /**
     * Re-reads the selection, then shows the selected section's image; with no selection the label
     * keeps its current icon.
     */
    final void refreshPreview() {
	updateSelection(false);
	if (this.selectedIndex >= 0) {

	    setPreviewIcon(((ButtonPanelLayout) this.sectionSource.getList().get(
		    this.selectedIndex)).getImage());
	}
    }

    /**
     * Resets the selected section to the name "<void>" with no image, then redraws, so the preview
     * label loses its icon.
     */
    final void clearPreview() {
	updateSelection(false);
	if (this.selectedIndex >= 0) {
	    ((ButtonPanelLayout) this.sectionSource.getList().get(this.selectedIndex))
		    .setName("<void>");
	    ((ButtonPanelLayout) this.sectionSource.getList().get(this.selectedIndex))
		    .setImage((ImageIcon) null);
	    refreshPreview();

	}
    }

    final void openPreviewEditor() {
	if (previewEditor == null) {
	    try {
		previewEditor = new ImageShortcutPanel(this,
			new ButtonSelectionListener(this), host);
	    } catch (Exception e) {
		host.showError(MessagesBundle2.getInstance().getString(
		"TVEShortCutsEditor.Error"), e.getMessage());
		return;
	    }

	}
	host.showTabDialog(previewEditor, true);
    }

    /**
     * Row of the selected section in table, or -1; most callers refresh it through updateSelection
     * before using it.
     */
    int selectedIndex = -1;

    String caption;

    String windowTitle = "";

    PosWindow host = null;

    ReceiptKeyBindings toolbarModel;

    /**
     * Set in addListener and cleared in setModal, which closes the dialog only when it is set.
     */
    private PanelView dialog = null;

    ImageCache parentContext = null;

    /**
     * Only stores its arguments; addListener must run before any method that touches table or
     * subEditor.
     */
    public ShortcutsEditor(PosWindow host, ArrayList sections,
	    String windowTitle, String caption, boolean allowEdit,
	    ImageCache parentcontext, boolean editorMode) {

	this.parentContext = parentcontext;
	this.host = host;
	this.sections = sections;
	this.caption = caption;
	this.windowTitle = windowTitle;
	this.allowEdit = allowEdit;
	this.hasSaveButton = editorMode;
    }

    /**
     * getSelectedRow gives -1 when nothing is selected, and the row-count check also turns a stale
     * index such as 5 in a 5-row table into -1. The subEditor is refreshed every time, but both
     * previews are refreshed only when setPreviewImage is true.
     */
    final void updateSelection(boolean setPreviewImage) {
	selectedIndex = table.getSelectedRow();
	if (selectedIndex >= table.getRowCount()) {
	    selectedIndex = -1;
	}
	table.repaint();
	table.revalidate();

	subEditor.table.repaint();
	subEditor.table.revalidate();
	if (setPreviewImage) {
	    // refreshPreview calls updateSelection(false), so this nesting goes only one level deep.
	    refreshPreview();
	    subEditor.updatePreview();
	}
	subEditor.refresh();

    }

    final void addSection() {
	// The new page gets the number size plus one, so with 3 sections it is numbered 4.
	sections.add(new ShortCutPage(this, "", sections.size() + 1, null, ""));
	table.repaint();
	table.revalidate();
    }

    final void removeSection() {
	// Passing true also refreshes both previews before the row is removed.
	updateSelection(true);
	if (selectedIndex >= 0) {
	    sections.remove(selectedIndex);
	    table.repaint();
	    table.revalidate();
	    // Steps back one, so removing row 0 leaves -1 and removing row 3 leaves 2; the table's own
	    // selection is not changed here.
	    selectedIndex--;
	}
    }

    /**
     * Stores the row selected in the subEditor table as the selected section's index, then scrolls
     * that table to its last row and refreshes the previews.
     */
    final void assignSelectedRow() {
	updateSelection(false);
	if (selectedIndex >= 0) {

	    int index = subEditor.table.getSelectedRow();
	    if (index >= subEditor.table.getRowCount())
		return;

	    ((ButtonPanelLayout) this.sections.get(selectedIndex))
		    .setIndex(index);

	    subEditor.table.repaint();
	    subEditor.table.revalidate();
	    scrollToLastRow();

	    refreshPreview();
	    subEditor.refresh();

	}
    }

    /**
     * Scrolls the subEditor table's last row into view and moves the selection model's anchor and
     * lead to it.
     */
    private void scrollToLastRow() {
	int lastRow = subEditor.table.getRowCount() - 1;
	subEditor.table.scrollRectToVisible(subEditor.table.getCellRect(
		lastRow, 0, false));
	subEditor.table.getSelectionModel().setAnchorSelectionIndex(lastRow);
	subEditor.table.getSelectionModel().setLeadSelectionIndex(lastRow);
	subEditor.table.repaint();
	subEditor.table.revalidate();
    }

    /**
     * Opens a ShortCutButtonEditor for the selected section at position columnCount minus one with
     * the flag true, so a section with 4 columns gets 3; unlike addItemBelow it ignores the
     * subEditor's selection.
     */
    final void addItemAbove() {
	updateSelection(false);
	if (selectedIndex >= 0) {

	    final int currentPageLength = ((ButtonPanelLayout) this.sections
		    .get(this.selectedIndex)).getColumnCount();
	    host.showTabDialog(new ShortCutButtonEditor(this, host,
		    ((ButtonPanelLayout) this.sections.get(this.selectedIndex)),
		    currentPageLength - 1, true), true);

	    subEditor.table.repaint();
	    subEditor.table.revalidate();
	    scrollToLastRow();

	    refreshPreview();
	    subEditor.refresh();
	    subEditor.updatePreview();
	}
    }

    /**
     * Needs both a selected section and a selected subEditor row; if either is missing it returns
     * before opening any dialog.
     */
    final void addItemBelow() {
	updateSelection(false);
	if (selectedIndex >= 0) {
	    int columnIndex = subEditor.table.getSelectedRow();
	    if (columnIndex >= subEditor.table.getRowCount())
		return;

	    if (columnIndex < 0)
		return;

	    host.showTabDialog(new ShortCutButtonEditor(this, host,
		    ((ButtonPanelLayout) this.sections.get(this.selectedIndex)),
		    columnIndex, false), true);

	    subEditor.table.repaint();
	    subEditor.table.revalidate();

	    refreshPreview();
	    subEditor.refresh();
	    subEditor.updatePreview();

	}
    }

    final void layoutInGrid(PanelProvider5 panel, int x) {
	// pads the panel with empty labels so the components fill whole rows
	INumber[] y = TNumbersFactory
		.createNumber(panel.getPanel().getComponentCount())
		.divideAndRemainder((TNumbersFactory.createNumber(x)));

	// Rows are the quotient, plus one when there is a remainder: 7 components with x set to 3 give
	// 2 remainder 1, so 2 labels are added and the grid becomes 3 rows of 3.
	if (!y[1].isZero()) {
	    for (int i = 0; i < (x - y[1].asInt()); i++) {
		panel.getPanel().add(new JLabel());
	    }
	    y[0] = y[0].add(TNumbersFactory.ONE);
	}
	SpringLayoutGrid.makeCompactGrid(panel.getPanel(), y[0].asInt(), x, 3, 3, 3,
		3);
    }

    /**
     * The modal flag is ignored: the dialog is closed if present, then forgotten, and key bindings
     * are reset.
     */
    @Override
    public void setModal(boolean modal) throws ProcessingException {
	if (this.dialog != null)
	    dialog.close();
	dialog = null;
	close();
    }

    @Override
    public void addListener(PanelView w) {
	this.dialog = w;

	// A new binding set for each dialog: every button below binds its key into it, and refresh
	// installs it on the host keyboard.
	toolbarModel = new ReceiptKeyBindings();
	
	JPanel p = new JPanel(new BorderLayout());

	this.topRightTitle = new String(MessagesBundle2.getInstance().getString(
	"TVEShortCutsEditor.Prawy_gorny_panel"));

	// kontrolki dolnego paska

	closeButton = host.createButton(IconRegistry.CLOSE,
		IconPosition.ICON_ON_LEFT);
	closeButton.bindKeys(PosKeyDefinitions.CLOSE.getKeyCode(),
		toolbarModel, PosKeyDefinitions.CLOSE.getModifiers());
	closeButton.setText(MessagesBundle2.getInstance().getString(
	"TVEShortCutsEditor.Zamknij"));
	closeButton.addActionListener(new CloseListener27(this));

	saveButton = host.createButton(IconRegistry.SAVE,
		IconPosition.ICON_ON_LEFT);
	saveButton.bindKeys(PosKeyDefinitions.SAVE.getKeyCode(),
		toolbarModel, PosKeyDefinitions.SAVE.getModifiers());
	// Unlike the other captions, this text is fixed in the code and not read from MessagesBundle2.
	saveButton.setText("Zapisz");
	saveButton.addActionListener(new SaveListener10(this));

	sectionSource = new SectionListProvider(this);
	String[] header = new String[] { MessagesBundle2.getInstance()
		.getString("TVEShortCutsEditor.Nazwa_sekcji") };

	// The model reads rows through sectionSource, so it shows the live sections list.
	this.table = new JTable(new ShortCutPageTableModel(this, header,
		sectionSource));

	table.setRowHeight(40);

	table.addMouseListener(new TableMouseListener5(this));
	table.addKeyListener(new TableKeyListener2(this));

	scrollPane = new JScrollPane(table);

	// cellSource has to exist before the ShortCutEditorPanel that receives it is built.
	this.cellSource = new ItemCellProvider(this);

	subEditor = new ShortCutEditorPanel(this, this.cellSource,
		new SelectedRowProvider(this), topRightTitle);

	this.addSectionButton = host.createButton(null, 
		IconPosition.ICON_ON_TOP);
	addSectionButton.bindKeys(PosKeyDefinitions.ADD_SECTION.getKeyCode(),
		toolbarModel, PosKeyDefinitions.ADD_SECTION.getModifiers());
	addSectionButton.setText(MessagesBundle2.getInstance().getString(
	"TVEShortCutsEditor.Dodaj_sekcje"));

	addSectionButton.addActionListener(new AddSectionListener(this));

	this.removeSectionButton = host.createButton(null, 
		IconPosition.ICON_ON_TOP);
	removeSectionButton.bindKeys(PosKeyDefinitions.REMOVE_SECTION.getKeyCode(),
		toolbarModel, PosKeyDefinitions.REMOVE_SECTION.getModifiers());
	removeSectionButton.setText(MessagesBundle2.getInstance().getString(
	"TVEShortCutsEditor.Usun_sekcje"));
	removeSectionButton.addActionListener(new RemoveSectionListener(this));

	previewLabel = new JLabel(MessagesBundle2.getInstance().getString(
	"TVEShortCutsEditor.Podglad_obrazka"));
	previewLabel.setVerticalTextPosition(SwingConstants.TOP);
	previewLabel.setHorizontalTextPosition(SwingConstants.CENTER);

	addButton = host.createButton(null, 
		IconPosition.ICON_ON_TOP);
	addButton.bindKeys(PosKeyDefinitions.ADD_IMAGE.getKeyCode(),
		toolbarModel, PosKeyDefinitions.ADD_IMAGE.getModifiers());
	addButton.setText(MessagesBundle2.getInstance().getString(
	"TVEShortCutsEditor.Dodaj"));

	deleteButton = host.createButton(null, 
		IconPosition.ICON_ON_TOP);
	deleteButton.bindKeys(PosKeyDefinitions.REMOVE_IMAGE
		.getKeyCode(), toolbarModel, PosKeyDefinitions.REMOVE_IMAGE.getModifiers());
	deleteButton.setText(MessagesBundle2.getInstance().getString(
	"TVEShortCutsEditor.Usun"));
	deleteButton.addActionListener(new ClearButtonListener(this));

	addButton.addActionListener(new OpenEditorListener(this));

	JPanel aux2 = new JPanel(new SpringLayout());
	aux2.add(addButton);
	aux2.add(deleteButton);

	SpringLayoutGrid.makeCompactGrid(aux2, 2, 1, 1, 1, 1, 1);
	Box auxBox = Box.createHorizontalBox();
	auxBox.add(previewLabel);
	auxBox.add(aux2);

	JPanel aux = new JPanel(new FlowLayout(FlowLayout.CENTER));
	aux.add(addSectionButton);
	aux.add(removeSectionButton);

	JPanel p0 = new JPanel(new SpringLayout());
	p0.add(scrollPane, BorderLayout.CENTER);
	p0.add(auxBox);
	p0.add(aux, BorderLayout.SOUTH);

	// Lays out p0's three children as one column, in the order they were added: table, preview
	// box, section buttons.
	SpringLayoutGrid.makeCompactGrid(p0, 3, 1, 1, 1, 1, 1);

	JPanel p1 = new JPanel(new SpringLayout());
	subEditor.getPanel().setPreferredSize(new Dimension(380, 420));
	p1.add(p0);
	p1.add(subEditor.getPanel());

	// The split pane holds p0 on one side and the subEditor panel on the other, with the divider
	// starting 250 pixels from the left.
	JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, p0, subEditor.getPanel());
	split.setOneTouchExpandable(true);
	split.setDividerLocation(250);
	Dimension minimumSize = new Dimension(800, 480);
	split.setPreferredSize(minimumSize);
	
	JPanel aux0 = new JPanel(new FlowLayout(FlowLayout.CENTER));
	// The save button appears only in editorMode; the close button is always shown.
	if (this.hasSaveButton)
		aux0.add(saveButton);
	aux0.add(closeButton);
	
	p.add(aux0, BorderLayout.SOUTH);
	p.add(split, BorderLayout.CENTER);

	// Fills the PanelView container handed to addListener rather than a window of this class's
	// own.
	this.dialog.getContainer().setSize(new Dimension(800, 600));
	this.dialog.getContainer().add(p);
	this.dialog.setTitle(windowTitle);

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
    public void setResizable2(boolean b) {
    }

    /**
     * Does nothing until addListener has created toolbarModel.
     */
    @Override
    public void refresh() {
	if (this.toolbarModel != null) {
	    host.getKeyboard().setDispatcher(this.toolbarModel);
	}

    }

    @Override
    public boolean isEnabled2() {
	return false;
    }

    @Override
    public void close() {
	// Drops any bindings that refresh had installed on the host keyboard.
	host.getKeyboard().reset();
    }

    @Override
    public Component getComponent2() {
	return null;
    }

    public boolean isSaved() {
	return saved;
    }

    CellSource cellSource;

}
