/*
 * Builds the window that lists price plans and handles the user's actions in it. The constructor
 * stores the plan collection and the PricePlanCallback and merges the saved and default column
 * definitions into calendar. addListener later builds the whole UI into the PanelView it receives.
 * A combo box switches views: ViewModeListener3 flips showActive and refreshes the data, and
 * ScheduleOpenListener opens the selected plan in a new tab. table, both models and keyBindings
 * stay null until addListener runs; refresh installs keyBindings on the keypad, and close resets
 * it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Okno tabelaryczne zawierajace liste promocji (planow cen).
 */
public class PricePlanListDialog implements WindowHandle
{
	/**
	 * Shared with the listeners, which use the table's row index directly as the item index in
	 * this collection.
	 */
	ItemCollection2 pricePlans;
	/**
	 * May be null; setModal then sends no onChanged notification.
	 */
	PricePlanCallback listener;

	// kontrolki
	PosWindow buttonFactory;
	/**
	 * Key that triggers the exit button, taken from PosKeyDefinitions.exitKey in the constructor.
	 */
	private Key2 keyboard = null;
	private KeyboardButton exitButton = null;
	/**
	 * Set in addListener; ExitButtonListener5 closes it and sets it back to null.
	 */
	PanelView window;

	// skróty klawiszowe
	private ReceiptKeyBindings keyBindings = null;

	// modele tabel
	AbstractTableModel activeModel;
	/**
	 * Built from the merged calendar columns; ScheduleOpenListener checks its row count and hands
	 * it to the schedule screen.
	 */
	AbstractTableModel inactiveModel;

	// rodzaj widoku
	JTable table;
	private JLabel listLabel;
	JComboBox viewSelector;

	/**
	 * True while combo index 0 is selected; written by ViewModeListener3 and read by
	 * ScheduleOpenListener to choose between getItem and getItemOrNull.
	 */
	boolean showActive;
	/**
	 * Combo items: index 0 sets showActive and index 1 clears it. The selected label is passed on
	 * to PromoListScreen.
	 */
	String[] viewOptions = {NonFoodMessages.getInstance().getString( "TVEPricePlan.Aktywne_Przyszle" ),NonFoodMessages.getInstance().getString( "TVEPricePlan.Nieaktualne" )};

	// parametery widoku
	private Font tableFont = null;
	/**
	 * Added to the table font size to get the row height; for example, a font of size 12 gives
	 * rows 17 high.
	 */
	private int rowPadding = 5;

	//rodzaj wyswietlanych wartosci
	NodeTree calendar;

	/**
	 * Column settings stored under key "HZC"; when getLines() is not null, its lines become the
	 * saved column option list.
	 */
	DocumentNumberStore settings = null;

	public PricePlanListDialog( PosWindow buttonFactory, ItemCollection2 pricePlans, PricePlanCallback listener ) throws ShiftException
	{
		this.pricePlans = pricePlans;
		this.listener = listener;
		this.buttonFactory = buttonFactory;
		this.keyboard = PosKeyDefinitions.exitKey;
		tableFont = ApplicationContext.getSettings().getTableFont();

		showActive = true;


		// Stays null when getLines() returns null, and mergeColumnDefinitions then receives null
		// as its first argument.
		NodeTree calendarVisibleColumns = null;
		settings = new DocumentNumberStore( "HZC" );

		String[] calendarVisibleKeys = settings.getLines();

		if( calendarVisibleKeys != null )
		{
			calendarVisibleColumns = VisualElementsFactory.createOptionList( "HZC", calendarVisibleKeys );
		}

		// Default option list built from the price column specs and the menu configuration.
		NodeTree temp = VisualElementsFactory.createOptionList( "HZC", DocumentViewFactory.getPriceColumnSpecs(), AppSettings.getMenuConfig() );

		// The merged definitions are passed to inactiveModel in addListener.
		calendar = DocumentViewFactory.mergeColumnDefinitions( calendarVisibleColumns, temp );

	}

	@Override
	public void setModal( boolean modal )
	{
		// Only the callback is notified; the modal argument is not used.
		if( listener != null )
		{
			listener.onChanged();
		}

	}

	@Override
	public void close()
	{
		MainApplication.getKeypad().reset();
	}

	@Override
	public void addListener( PanelView panelView )
	{
		this.window = panelView;

		window.setTitle( NonFoodMessages.getInstance().getString("TVEPricePlan.Lista_promocji") );

		// A new binding set on each build. The exit key is bound into it below, and refresh hands
		// it to the keypad.
		keyBindings = new ReceiptKeyBindings();

		// widok
		viewSelector = new JComboBox( viewOptions );

		window.getContainer().setLayout( new BorderLayout() );

		exitButton = this.buttonFactory.createButton( IconRegistry.cancel, IconPosition.ICON_ON_LEFT );
		exitButton.setText( NonFoodMessages.getInstance().getString("TVEPricePlan.Wyjscie") );
		exitButton.bindKeys( keyboard.getKeyCode(), keyBindings, keyboard.getModifiers() );

		// obsluga przycisku Exit
		exitButton.addActionListener( new ExitButtonListener5(this) );

		// adaptery
		activeModel = new PricePlanTableModel2(this);
		// Both models are created here, after the constructor has built calendar.
		inactiveModel = new ProductTableModel7(this, calendar);

		listLabel = new JLabel( NonFoodMessages.getInstance().getString("TVEPricePlan.Lista_promocji") + ": " );
		listLabel.setFont( ApplicationContext.getSettings().getLabelFont() );

		// tabela
		table = new JTable( activeModel );

		// The table starts on activeModel, and ViewModeListener3 fires data changes on whichever
		// model the table holds. Auto-resize is off, so the preferred widths below are kept.
		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// Two selection listeners are registered: this empty one and ScheduleOpenListener below.
		table.getSelectionModel().addListSelectionListener( new EmptySelectionListener(this) );

		// Widths are set for columns 0 to 3, so activeModel needs at least four columns or
		// getColumn throws.
		table.getColumnModel().getColumn( 0 ).setPreferredWidth( 170 );
		table.getColumnModel().getColumn( 1 ).setPreferredWidth( 200 );
		table.getColumnModel().getColumn( 2 ).setPreferredWidth( 200 );
		table.getColumnModel().getColumn( 3 ).setPreferredWidth( 100 );

		table.getSelectionModel().addListSelectionListener( new ScheduleOpenListener(this) );

		table.setFont( tableFont );

		table.setRowHeight( tableFont.getSize() + rowPadding );

		// The table asks for a 690 by 300 viewport, and the scroll pane scrolls vertically beyond
		// that.
		this.table.setPreferredScrollableViewportSize( new Dimension( 690, 300 ) );

		// okno: naglowek
		JScrollPane scrollPane = new JScrollPane( table );
		scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );

		JPanel panel = new JPanel( new BorderLayout() );
		JPanel centralPanel = new JPanel( new FlowLayout() );

		JPanel checkBoxPanel = new JPanel( new FlowLayout() );
		JPanel labelPanel = new JPanel( new SpringLayout() );

		labelPanel.add( listLabel );
		labelPanel.add( viewSelector );
		// The two components, label and selector, form one row of two cells.
		SpringLayoutGrid.makeCompactGrid( labelPanel, 1, 2, 2, 2, 2, 2 );

		JPanel tablePanel = new JPanel( new SpringLayout() );
		tablePanel.add( labelPanel );
		tablePanel.add( scrollPane );
		tablePanel.add( checkBoxPanel );

		// Three stacked rows: the label row, the scrolling table, and checkBoxPanel, which has no
		// components.
		SpringLayoutGrid.makeCompactGrid( tablePanel, 3, 1, 2, 2, 2, 2 );

		centralPanel.add( tablePanel );

		panel.add( centralPanel, BorderLayout.CENTER );

		this.window.getContainer().add( panel, BorderLayout.CENTER );

		// stopka
		JPanel buttonPanel = new JPanel( new FlowLayout() );
		buttonPanel.add( exitButton );

		this.window.getContainer().add( buttonPanel, BorderLayout.SOUTH );

		// Registered last, after table and viewSelector exist, because ViewModeListener3 reads
		// both.
		viewSelector.addActionListener( new ViewModeListener3(this) );

	}

	@Override
	public Component getContentComponent()
	{
		return null;
	}

	@Override
	public Point getLocation()
	{
		return null;
	}

	@Override
	public boolean isVisibleOnScreen()
	{
		return false;
	}

	@Override
	public boolean isActive()
	{

		return false;
	}

	@Override
	public Dimension getSize2()
	{
		// Fixed size reported to the host; the other WindowHandle queries here return null or
		// false.
		return new Dimension( 800, 500 );
	}

	@Override
	public Component getComponent2()
	{
		return null;
	}

	@Override
	public boolean isEnabled2()
	{
		return false;
	}

	@Override
	public void setResizable2( boolean resizable )
	{}

	@Override
	public void refresh()
	{
		// The keypad is reset before keyBindings is installed as its dispatcher; keyBindings is
		// null if addListener has not run.
		MainApplication.getKeypad().reset();
		MainApplication.getKeypad().setDispatcher( keyBindings );
	}
}
