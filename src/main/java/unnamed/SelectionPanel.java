/*
 * Shows a list of named items in a window, lets the user tick them, and returns the ticked names
 * through getSelected. The constructor turns each allItems row into a TaskItem and marks the
 * starting selection. addListener later builds the layout, buttons and key bindings inside the
 * given view and then calls rebuildTable; rebuildTable, selectAll and selectNone must not run
 * before that, because listPanel is created there. Each item carries two flags: selected holds the
 * starting choice and active the current one, and addListener copies selected into active. refresh
 * pushes this panel's key bindings, while setModal and close pop them, so these calls are expected
 * to pair.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import pl.com.galnolix.keyboard.Key2;

/** Okno wyboru zadań dla zdefiniowanego parametru.
 */
public class SelectionPanel implements WindowHandle
{
	PosWindow dialogs = null;

	private PanelView window = null;
	private ReceiptKeyBindings keyboardPanel = null;

	/**
	 * One TaskItem per allItems row, in the same order; the table model and getSelected both read
	 * this list.
	 */
	List<TaskItem> items = null;
	private List excludedNames = null;

	JPanel listPanel = null;

	private String windowTitle = "";
	private String borderTitle = "";
	/**
	 * When true and no names are preselected, only the first item starts selected; the select-all
	 * button is then never offered, and the deselect-all button is offered only when showDeselect
	 * forces it.
	 */
	boolean singleSelect = false;
	boolean noDeselect = false;
	boolean changed = false;

	private Key2 selectAllKeys = null;
	private Key2 selectNoneKeys = null;
	private Key2 okKeys = null;
	private Key2 backKeys = null;

	private IconProvider selectAllIcon = null;
	private IconProvider selectNoneIcon = null;
	private IconProvider okIcon = null;
	private IconProvider backIcon = null;

	/**
	 * Decides whether the table accepts edits and whether the select-all, deselect-all and OK
	 * buttons are built; the back button is added either way.
	 */
	private boolean editable = false;
	
	/**
	 * Read only in addListener, so setShowDeselect has to be called before the window is built.
	 */
	private boolean showDeselect = false;
	
	/** Konstruktor rozszerzony o listę nazw elementów, które mają zostać ukryte.
	 *
	 * @param excludedNames - nazwy elementów ukrytych na liście
	 */
	public SelectionPanel(PosWindow dialogs,
			                    String[][] allItems,
			                    String[] selectedNames,
                          boolean singleSelect,
                          boolean noDeselect,
                          String windowTitle,
                          String borderTitle,
                          Key2 selectAllKeys,
                          Key2 selectNoneKeys,
                          Key2 okKeys,
                          Key2 backKeys,
                          IconProvider selectAllIcon,
                          IconProvider selectNoneIcon,
                          IconProvider okIcon,
                          IconProvider backIcon,
                          boolean editable,
                          List excludedNames)
	{
      // Delegates to the full constructor first, so items already exists when names are hidden.
      this(dialogs,allItems,selectedNames,singleSelect, noDeselect,windowTitle,borderTitle,  
          	selectAllKeys, selectNoneKeys, okKeys, backKeys, selectAllIcon, selectNoneIcon, okIcon, backIcon, editable) ;
		
		  this.excludedNames = excludedNames;
		
		  // For each excluded name, hides the first item whose name matches it ignoring case;
		  // excluding "b" hides an item named "B". A null list throws NullPointerException here.
		  for(String exlID : (List<String>)excludedNames)
		  {
			for(TaskItem ti: items){ 		
				if(ti.getName().equalsIgnoreCase(exlID)){
				ti.setVisible(false);
				break;
				}
			 }
		   }
		
	}

	public SelectionPanel(PosWindow dialogs,
			String[][] allItems,
			String[] selectedNames,
			boolean singleSelect,
			boolean noDeselect,
			String windowTitle,
			String borderTitle,
			Key2 selectAllKeys,
			Key2 selectNoneKeys,
			Key2 okKeys,
			Key2 backKeys,
			IconProvider selectAllIcon,
			IconProvider selectNoneIcon,
			IconProvider okIcon,
			IconProvider backIcon,
			boolean editable)
	{
		super();

		this.selectAllKeys = selectAllKeys;
		this.selectNoneKeys = selectNoneKeys;
		this.okKeys = okKeys;
		this.backKeys = backKeys;
		this.selectAllIcon = selectAllIcon;
		this.selectNoneIcon = selectNoneIcon;
		this.okIcon = okIcon;
		this.backIcon = backIcon;

		this.dialogs = dialogs;

		this.editable = editable;

		items = new ArrayList();

		// Every row needs at least two entries: column 0 and column 1 are passed to TaskItem in
		// that order, and a shorter row throws ArrayIndexOutOfBoundsException.
		for( int i = 0; i < allItems.length; i++ )
		{
			items.add(new TaskItem(this, allItems[i][0],allItems[i][1]));
		}

		this.singleSelect = singleSelect;
		this.noDeselect = noDeselect;

		this.windowTitle = windowTitle;
		this.borderTitle = borderTitle;

		// Given names only set the selected flag, and addListener later derives active from it.
		// Matching ignores case and stops at the first hit, so when item names are duplicated only
		// the first of them is marked.
		if( selectedNames != null )
		{
			// Zaznacz wybrane elementy listy.
			for( String sn : selectedNames )
			{
				for( TaskItem ti : items )
				{
					if( ti.getName().equalsIgnoreCase(sn) )
					{
						ti.setSelected(true);
						break;
					}
				}
			}
		}
		else
		{
			// With no names given, single-select mode starts with just the first item chosen; an
			// empty allItems then throws IndexOutOfBoundsException.
			if( singleSelect )
			{
				items.get(0).setSelected(true);
				items.get(0).setActive(true);
			}
			else
			{
				// Multi-select mode with no names given starts with every item chosen.
				for( int i = 0; i < allItems.length; i++ )
				{
					items.get(i).setSelected(true);
					items.get(i).setActive(true);
				}
			}
		}

	}

	protected JPanel buttonPanel = new JPanel();
	private JTable table = null;

	@SuppressWarnings("unchecked")
	@Override
	public void addListener(PanelView listener) throws ProcessingException
	{
		window = listener;
		window.getContainer().setLayout(new BorderLayout());

		KeyNavigable s = null;
		try
		{
			s = dialogs.createDocumentView(new SelectionKeyListener(this), null, false, false, false);
		}
		catch( PanelException e )
		{
			// On failure the error is logged and shown to the user, and setModal(true) closes the
			// view and pops the key bindings.
			dialogs.getLogger().log(Level.SEVERE,MessagesBundle.getInstance().getString("TSelectionWindowEditor.Blad_podczas_tworzenia_klawiatury_alfanumerycznej"), e);
			dialogs.showError(MessagesBundle.getInstance().getString("TSelectionWindowEditor.Blad"), MessagesBundle.getInstance().getString("TSelectionWindowEditor.Blad_podczast_tworzenia_klawiatury_alfanumerycznej"), e);
			
			setModal(true);
		}
		keyboardPanel = new ReceiptKeyBindings(s);

		listPanel = new JPanel();
		listPanel.setLayout(new BorderLayout());
		// The outer empty border is the margin, with a bottom gap of 10 only when editable; the
		// inner titled border shows borderTitle with 10 px of padding.
		listPanel.setBorder(BorderFactory.createCompoundBorder(
				//Margines
				BorderFactory.createEmptyBorder(10, 10, editable ? 10 : 0, 10),
				//Dodaj obwódkę
				BorderFactory.createCompoundBorder(
						//Ramka
						BorderFactory.createTitledBorder(borderTitle),
						//Odstęp wewnętrzny
						BorderFactory.createEmptyBorder(10, 10, 10, 10)
						)
				)
				);

		// Resets the current choice to the starting one each time the window is built, so
		// getSelected returns the constructor's selection until the user edits it.
		for( TaskItem ti : items )
		{
			if( ti.selected )
			{
				ti.setActive(true);
			}
			else
			{
				ti.setActive(false);
			}
		}

		window.getContainer().add(listPanel, BorderLayout.CENTER);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 15, 10));
		// Select all is offered only for an editable multi-select list.
		if( !singleSelect && editable )
		{
			KeyboardButton b = dialogs.createButton(selectAllIcon, IconPosition.ICON_ON_LEFT);
			b.setText(MessagesBundle.getInstance().getString("TSelectionWindowEditor.Zaznacz_wszytsko"));
			b.bindKeys(backKeys.keys(), keyboardPanel,backKeys.label());
			b.addActionListener(new ConfirmActionListener3(this));
			buttonPanel.add(b);
		}
		// Evaluates as showDeselect || (!noDeselect && !singleSelect && editable), so showDeselect
		// forces the button even for a read-only or single-select list.
		if( showDeselect || !noDeselect && !singleSelect && editable )
		{
			KeyboardButton b = dialogs.createButton(selectNoneIcon, IconPosition.ICON_ON_LEFT);
			b.setText(MessagesBundle.getInstance().getString("TSelectionWindowEditor.Odznacz_wszystko"));
			b.bindKeys(selectAllKeys.keys(), keyboardPanel,selectAllKeys.label());
			b.addActionListener(new ReportActionListener(this));
			buttonPanel.add(b);
		}
		// The strip is added only when it holds a button, so no blank row appears above OK and
		// back.
		if( buttonPanel.getComponentCount() > 0 )
		{
			panel.add(buttonPanel, BorderLayout.NORTH);
		}

		JPanel panel1 = new JPanel();
		// Only an editable list gets an OK button; the back button below is always added, so the
		// window can always be left.
		if( editable )
		{
			KeyboardButton b = dialogs.createButton(okIcon, IconPosition.ICON_ON_LEFT);
			b.setText(MessagesBundle.getInstance().getString("TSelectionWindowEditor.OK"));
			b.bindKeys(selectNoneKeys.keys(), keyboardPanel,selectNoneKeys.label());
			b.addActionListener(new SelectionApplyListener(this));
			panel1.add(b);
		}

		KeyboardButton b = dialogs.createButton(backIcon, IconPosition.ICON_ON_LEFT);
		b.setText(MessagesBundle.getInstance().getString("TSelectionWindowEditor.Wroc"));
		b.bindKeys(okKeys.keys(), keyboardPanel,okKeys.label());
		b.addActionListener(new SelectionWindowOkListener(this));
		panel1.add(b);
		panel.add(panel1, BorderLayout.SOUTH);

		window.getContainer().add(panel, BorderLayout.SOUTH);

		window.setTitle(windowTitle);
		window.getContainer().repaint();

		rebuildTable();
	}

	/**
	 * Odbudowuje tabelę elementów w panelu listy.
	 */
	private void rebuildTable()
	{
		// Drops the previous table so that repeated calls from selectAll and selectNone replace it
		// instead of stacking scroll panes.
		listPanel.removeAll();

		JTable table = new JTable(new SelectableItemTableModel(this));

		table.setEnabled(editable);

		// The first column is capped at 30 px wide, and every row is 30 px high.
		table.getColumnModel().getColumn(0).setMaxWidth(30);
		table.setRowHeight(30);
		table.addPropertyChangeListener(new SelectionWindowEditorListener(this));

		final ColoredCellRenderer coloredCellRenderer = new ColoredCellRenderer(this);

		// The colored renderer is applied only when the model reports a second column.
		if( table.getColumnCount() > 1 )
		{
			table.getColumnModel().getColumn(1).setCellRenderer(coloredCellRenderer);
		}

		final JScrollPane scrollPane = new JScrollPane(table);

		listPanel.add(scrollPane, BorderLayout.CENTER);

		// validate lays out the new scroll pane, which removeAll and add alone do not do for a
		// panel that is already showing.
		listPanel.validate();
	}

	/**
	 * Collects the names of items whose active flag is set, in list order; items A (active) and B
	 * (not) give {"A"}, and with none active the result is an empty array, not null.
	 */
	public String[] getSelected()
	{
		ArrayList al = new ArrayList();

		for( TaskItem ti : items )
		{
			if( ti.active )
			{
				al.add(ti.getName());
			}
		}
		return((String[])al.toArray(new String[0]));
	}

	public int getItemCount()
	{
		return items.size();
	}

	/**
	 * Sets every item active, hidden ones included, then redraws the table; addListener must have
	 * run first.
	 */
	final void selectAll()
	{
		for( TaskItem ti : items )
		{
			ti.setActive(true);
		}
		rebuildTable();
	}

	/**
	 * Clears the active flag on every item, hidden ones included, then redraws the table.
	 */
	final void selectNone()
	{
		for( TaskItem ti : items )
		{
			ti.setActive(false);
		}
		rebuildTable();
	}

	public boolean isChanged()
	{
		return changed;
	}

	boolean isEditable()
	{
		return editable;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	/**
	 * Ignores its argument. Closes the attached view once and clears the reference, so a second
	 * call skips that step, but close() still pops a binding set on every call.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException {
		if( window != null )
			window.close();
		window = null;
		close();
	}

	/**
	 * Makes this panel's key bindings the current ones; close() removes them again.
	 */
	@Override
	public void refresh() {
		dialogs.getKeyboard().pushBindings(keyboardPanel);
	}

	@Override
	public void close() {
		dialogs.getKeyboard().popBindings();
	}



	@Override
	public Dimension getSize2() {
		return new Dimension(500,500);
	}


	@Override
	public void setResizable2(boolean resizable) {

	}

	@Override
	public Component getContentComponent() {
		return null;
	}



	@Override
	public boolean isActive() {
		return false;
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
		return true;
	}

	public void setShowDeselect(boolean showDeselect) {
		this.showDeselect = showDeselect;
	}
}
