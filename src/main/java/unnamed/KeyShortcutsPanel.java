/*
 * Window content for browsing and editing keyboard shortcuts: a two-column table of parameters, a
 * side column of search buttons and a close button. The constructor builds only the table model;
 * table, buttons and layout are created in addListener once the host supplies a view, so table and
 * view are null before that call. A search by name or by key asks a dialog for a term, filters the
 * model, then repaints and relayouts; show-all clears the filter. Closing goes through setModal,
 * which closes the view and resets the host keyboard, while refresh installs this panel's key
 * bindings as the keyboard dispatcher.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Lista skrotow klawiaturowych jako obiekt dialogu.
 *
 */
class KeyShortcutsPanel implements WindowHandle 
{
	/**
	 * Created in addListener; the listeners use it directly, so they can only run after that call.
	 */
	ShortcutTable table;
	/**
	 * Shared with the table and the name-column renderer, which both read row parameters through
	 * it.
	 */
	ShortcutTableModel model;
	private KeyboardButton closeButton;
	private KeyboardButton searchNameButton;
	private KeyboardButton searchKeyButton;
	private KeyboardButton showAllButton;
	private PanelView view = null;
	/**
	 * Key bindings for this window's buttons; created in addListener before createButtons binds
	 * keys into it.
	 */
	private ReceiptKeyBindings scope;
	/**
	 * Last search terms; each search resets the other, so at most one is non-empty, and searchKey
	 * is handed to the key dialog.
	 */
	private String searchName = "";
	private String searchKey = "";
	PosWindow host = null;
	ActionButtons registry;
	
	/**
	 * Konstruktor.
	 * @param shortcuts - wszystkie skroty bez rozroznienia tabow itd
	 */
	KeyShortcutsPanel(PosWindow host, ActionButtons registry, ArrayList shortcuts)
	{
		// The model makes one edit button per shortcut here, so the list must not grow later or
		// new rows would have no button.
		this.model = new ShortcutTableModel(this,shortcuts);
		this.registry = registry;
		this.host = host;
	}
	
	@Override
	public void refresh() {
        // Does nothing before addListener, since scope only exists from then on.
        if (scope != null) {
            host.getKeyboard().setDispatcher(scope);
        }
	}
	
	@Override
	public void close() {
		host.getKeyboard().reset();
	}

	
	@Override
	public void setModal(boolean enabled) throws ProcessingException
	{
		// The enabled flag is ignored: any call closes the view if one is open, then resets the
		// keyboard.
		if (view != null) {
			view.close();
		}
		
        // Cleared so a repeated call does not close the same view again.
        view = null;          
		close();
	}

	@Override
	public void addListener(PanelView view) 
	{
		
		// Kept before building, since the layout code below adds into this view's container.
		this.view = view; 
		// A fresh binding set per view; it must exist before createButtons binds keys into it.
		this.scope = new ReceiptKeyBindings();

		/*
		 *Panel dialogu. Tabela 
		 */
		
		this.table = new ShortcutTable(this,this.model);
		this.table.getTableHeader().setVisible(true);
		this.table.setRowHeight(28);
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.table.getTableHeader().setReorderingAllowed(false);
		// With auto resize off, 410 plus 210 gives 620 pixels of columns inside the 650-pixel
		// table panel, leaving room for insets and the scroll bar.
		this.table.getColumnModel().getColumn(0).setPreferredWidth(410);
		this.table.getColumnModel().getColumn(1).setPreferredWidth(210);
		
		//renderer do skrotow podstawowych
		this.table.getColumnModel().getColumn(0).setCellRenderer(new ShortcutCellRenderer(this));
		
		// Needs scope, set above, and must run before the sidebar and action bar add the buttons.
		createButtons();
		
		/*
		 * Panel z nagłówkiem
		 */
		JPanel headerPanel = new JPanel(new SpringLayout());
		
		JLabel header = new JLabel( MessagesBundle2.getInstance().getString("TParamBuffor.Konfiguracja_skrotow_klawiaturowych") );
		// Keeps the label's font face, switched to bold at 25 points.
		header.setFont(new java.awt.Font(header.getFont().getName(), Font.BOLD, 25));

		headerPanel.add(header);
		

        SpringLayoutGrid.makeCompactGrid(headerPanel,
                1, 1,
                140, 20,
                72, 10);	
	
	    /*  dodaj tabele z skrotami jako panel pod header a panel moze miec przycisk close jako panel
	     */
		
		JPanel tablePanel = new JPanel( new BorderLayout() );
		tablePanel.setPreferredSize(new Dimension(650, 550));
		
		tablePanel.add( headerPanel, BorderLayout.NORTH );
		
		JPanel contentPanel = new JPanel( new SpringLayout() );
				
		JScrollPane scroll = new JScrollPane( this.table );
		contentPanel.add( scroll );
		
		SpringLayoutGrid.makeCompactGrid(contentPanel,
                1, 1,
                5, 10,
                5, 10);
		contentPanel.setMaximumSize(new Dimension(650, 100));
		tablePanel.add( contentPanel, BorderLayout.CENTER );
		
		
		/*
		 * panel boczny z przyciskiem szukaj
		 */
		
		JPanel sidebarPanel = new JPanel( new SpringLayout() );
		
		sidebarPanel.add( this.searchKeyButton);
		sidebarPanel.add( this.searchNameButton);
		sidebarPanel.add( this.showAllButton);
		
		       
        // One column with as many rows as buttons, so a button added to the sidebar needs no
        // change here.
        SpringLayoutGrid.makeCompactGrid(sidebarPanel,
        		sidebarPanel.getComponentCount(), 1, 
                5, 5, 
                5, 5);
    	
    	// Wrapped in a scroll pane so the buttons stay reachable if the window is shorter than the
    	// column.
    	JScrollPane verticalScrollPanel = new JScrollPane(sidebarPanel); 

		JPanel mainPanel = new JPanel( new BorderLayout() );
		mainPanel.add(tablePanel, BorderLayout.CENTER);
		mainPanel.add(verticalScrollPanel, BorderLayout.EAST);
		
				
		JPanel bottomActionBar = new JPanel( new FlowLayout(FlowLayout.CENTER) );
		bottomActionBar.add( this.closeButton );	

        this.view.getContainer().add( mainPanel, BorderLayout.CENTER );
        this.view.getContainer().add ( bottomActionBar, BorderLayout.SOUTH );

        this.view.getContainer().setSize(new Dimension(800, 600));
        this.view.setTitle( MessagesBundle2.getInstance().getString("TParamBuffor.Konfiguracja_skrotow_klawiaturowych") );
	}
	
	private void createButtons()
	{
		/*
		 * button close
		 */
		
		closeButton = this.host.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
		
		// Binds the cancel key definition, with its modifiers, to the close button inside this
		// panel's scope.
		closeButton.bindKeys(PosKeyDefinitions.cancelKey.getKeyCode(), this.scope, PosKeyDefinitions.cancelKey.getModifiers());
		closeButton.setText( MessagesBundle2.getInstance().getString("TVEKeyShortCutsList.Zamknij") );
		
		//zamykanie
		closeButton.addActionListener(new CloseListener24(this));
		
		
		/*
		 * szukaj po nazwie
		 */
		searchNameButton = this.host.createActionButton(this.scope, this.registry.getSaveButton());
		// The HTML breaks split the caption into lines on the tall button.
		searchNameButton.setText("<HTML> <br> " + 
				MessagesBundle2.getInstance().getString("TVEParamConfig.Szukaj")	+ "<BR>wg nazwy");
		
		searchNameButton.addActionListener(new SearchByNameListener(this));	
		
		
		/*
		 * szukaj po klawiszu
		 */
		searchKeyButton =  this.host.createActionButton(this.scope, this.host.createAction(PosKeyDefinitions.findKey, IconRegistry.missingIcon24, true, 100, IconPosition.ICON_ON_TOP ) );
		
		searchKeyButton.bindKeys(PosKeyDefinitions.findKey.getKeyCode(), this.scope, PosKeyDefinitions.findKey.getModifiers());
		searchKeyButton.setText("<HTML> <br> " + 
				MessagesBundle2.getInstance().getString("TVEParamConfig.Szukaj")	+ "<BR>wg klawisza");
		
		searchKeyButton.addActionListener(new SearchByKeyListener(this));
		
		showAllButton = this.host.createActionButton(this.scope, this.registry.getResetButton());
		
		showAllButton.setText("<HTML> <br> " + MessagesBundle2.getInstance().getString("TVEParamConfig.Wszystkie") + 
		"</HTML>");
		showAllButton.addActionListener(new ShowAllListener(this));
		
	}
	
	/**
	 * The window methods from here return fixed values: no content component, no location, always
	 * visible and active, a fixed 800 by 700 size, and never enabled.
	 */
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
		return new Dimension( 800, 700 );
	}
	@Override
	public void setResizable2(boolean enabled) {
		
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
	 * Used by show-all to drop any filter; the search terms are kept. The model fires no change
	 * event, so the table is revalidated and repainted to pick up the new row count.
	 */
	public void refreshTable(){
		this.model.clearFilter();
		
		this.table.revalidate();
		this.table.repaint();
		this.view.getContainer().repaint();
		
	}
	
	public void searchByName(){
		// The result is read right after showTabDialog returns; null means the dialog was
		// cancelled, so the filter and search terms stay as they were.
		SearchDialog2 searchDialog = new SearchDialog2(this,host);
		
		
		host.showTabDialog(searchDialog, true);
		
		if(searchDialog.getSearchText() != null){
			
			// Surrounding spaces are dropped, so a text of only spaces clears the filter rather
			// than searching. Example: a text of space, pay, space searches for pay.
			String text = searchDialog.getSearchText().trim();
		
			if(text.length() != 0){
				this.model.filterByName(text);

				this.table.revalidate();
				this.table.repaint();
				this.view.getContainer().repaint();
				
			}else{
				//puste pole wyszukiwania
				this.model.clearFilter();
				this.table.revalidate();
				this.table.repaint();
				this.view.getContainer().repaint();
			}
			
			// The two searches exclude each other, so the key term is reset here.
			searchKey = "";
			searchName = text;
		}

		// Runs even after a cancel.
		if(this.view != null){
			this.view.relayout();
		}
	}
	public void searchByKey(){
		
		// The last key searched for goes into the slot EditShortcutListener fills with a
		// parameter's stored shortcut.
		ShortcutDialog dialog = new ShortcutDialog(host, this.searchKey,"Wybierz skót klawiszowy");
		host.showTabDialog(dialog, true);
		
		String key = dialog.getShortcut(); //key name
		// Unlike the name search there is no null check or trim: the dialog must return a non-null
		// key, and an empty one clears the filter.
		if(key.length() != 0){
			this.model.filterByKey(key);

			this.table.revalidate();
			this.table.repaint();
			this.view.getContainer().repaint();
				
		}else{
			//puste pole wyszukiwania
			this.model.clearFilter();
			this.table.revalidate();
			this.table.repaint();
			this.view.getContainer().repaint();
		}
			
		// Stored even when empty, so an empty key also resets the remembered key search.
		this.searchKey = key;
		this.searchName = "";
		
		if(view != null){
			view.relayout();
		}
	}
	
	
}
