/*
 * Shows a grid of buttons, one per report, inside a panel view, and opens the matching report
 * dialog when a button is pressed. addListener stores the panel, creates ten report objects with a
 * button each, then lays them out. The column count is derived from the container's width at
 * layout time. refresh gives keyBindings to the window keyboard, close resets the keyboard, and
 * setModal closes the panel as well. The remaining WindowHandle queries return fixed values.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

public class ReportsPanel implements WindowHandle {
	
	PosWindow window = null;
	private PanelView panel = null;
	private ReceiptKeyBindings keyBindings = null;
	private Font font = null;
	private JPanel contentPanel = null;
	private List buttons = null;		
	private boolean byCashier = false;
	
	public ReportsPanel( final PosWindow window, final Font font, boolean byCashier ) {
		this.window = window;
		this.font = font;
		this.byCashier = byCashier;
	}
	
	@Override
	public Dimension getSize2() {
		return( new Dimension( 300, 200 ));
	}

	@Override
	public Point getLocation() {
		// No location or component is offered; getContentComponent returns the button grid
		// instead.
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

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getContentComponent() {
		// It is null until addListener has laid out the buttons, and each layout replaces it with
		// a new panel.
		return( contentPanel );
	}

	@Override
	public void refresh() {
		window.getKeyboard().setDispatcher( keyBindings );		
	}

	@Override
	public void close() {
		window.getKeyboard().reset();		
	}

	@Override
	public void setResizable2( boolean b ) {
		return;
	}

	/**
	 * Closing closes the owning panel, drops the reference and clears the key bindings, so
	 * setModal works only as a close.
	 */
	@Override
	public void setModal( boolean flag ) {
		if( panel != null )
			panel.close();
		
		panel = null;
		
		close();
	}
	
	/**
	 * Sets entry screen panel associated with this list.
	 * 
	 * @param panel Panel view
	 */
	@Override
	public void addListener( final PanelView panel ) throws ProcessingException {

		this.panel = panel;
		// FlowLayout keeps the grid panel at its preferred size at the top left instead of
		// stretching it over the container.
		this.panel.getContainer().setLayout( new FlowLayout( FlowLayout.LEFT ) );

		try {
			buttons = new ArrayList();
			// Each report object is built here, one per button, with this panel's font and
			// byCashier flag. A ShiftException from any constructor becomes a ProcessingException,
			// leaves buttons partly filled and skips the layout.
			buttons.add( createButton( IconRegistry.reportsFromDb, "Dziennik kasy", new CashJournalReport( window, font, byCashier ) ) );
			buttons.add( createButton( IconRegistry.reportsFromDb, "Dziennik promocji", new PromotionJournalPanel( window, font, byCashier ) ) );						
			buttons.add( createButton( IconRegistry.reportsFromDb, "Obroty wg stawek VAT", new VatTurnoverReport( window, font, byCashier ) ) );
			buttons.add( createButton( IconRegistry.reportsFromDb, "Podsumowanie sprzeda\u017cy", new SalesSummaryReport( window, font, byCashier ) ) );
			buttons.add( createButton( IconRegistry.reportsFromDb, "R\u00f3\u017cnice kasjerskie", new CashierDifferencesReport( window, font, byCashier ) ) );
			buttons.add( createButton( IconRegistry.reportsFromDb, "Sprzeda\u017c wg handlowc\u00f3w", new SalesByCashierReport( window, font, byCashier ) ) );
			buttons.add( createButton( IconRegistry.reportsFromDb, "P\u0142atno\u015bci kasjer\u00f3w", new CashierPaymentReport( window, font, byCashier ) ) );
			buttons.add( createButton( IconRegistry.reportsFromDb, "Statystyki kasjer\u00f3w", new CashierStatisticsReport( window, font, byCashier ) ) );
			buttons.add( createButton( IconRegistry.reportsFromDb, "Raport filii", new CashierReport( window, font, byCashier ) ) );
			buttons.add( createButton( IconRegistry.reportsFromDb, ReportMessages.getInstance().getString( "TReportGodzinowyKas.Raport_godzinowy_kas" ), new HourlyCashReport( window, font, byCashier ) ) );
		}
		catch( ShiftException se ) {
			throw new ProcessingException( "B\u0142\u0105d", "B\u0142\u0105d podczas tworzenia przycisk\u00f3w raport\u00f3w: " + se.getMessage(), se );
		}
		
		layoutButtons();		
		
	}
	
	private KeyboardButton createButton( IconProvider icon, String name, WindowHandle handle ) {
		KeyboardButton button = window.createButton( icon, IconPosition.ICON_ON_LEFT );

		button.setText( name );
		button.setFont( font );
		button.addActionListener( new OpenDialogListener( this, handle ) );
		
		return( button );		
	}
	
	/**
	 * Performs buttons layout according to appropriate number of columns and rows.
	 */
	private void layoutButtons() {
		// Remove previous one.
		panel.getContainer().removeAll();

		// The width is read at layout time; before the container has been sized it is 0, which
		// yields the single column ensured below.
		int providedWidth = panel.getContainer().getSize().width;

		int maxWidth = -1;
		int maxHeight = -1;

		for( KeyboardButton button : ( List<KeyboardButton> )buttons ) {
			// Every button is then given the widest and tallest preferred size, so all grid cells
			// match.
			if( button.getPreferredSize().width > maxWidth )
				maxWidth = button.getPreferredSize().width;

			if( button.getPreferredSize().height > maxHeight )
				maxHeight = button.getPreferredSize().height;
		}

		int itemGap = 20;

		// Set maximum size for all buttons.
		for( KeyboardButton button : ( List<KeyboardButton> )buttons ) 
			button.setPreferredSize(new Dimension( maxWidth, maxHeight ) );

		// With a container 700 wide and a widest button of 160, columns = 700 / (160 + 20) = 3.
		// GridLayout(0, columns) adds rows as needed, so ten buttons fill four rows.
		int columns = providedWidth / ( maxWidth + itemGap );
		// Ensure at least one column.
		if( columns == 0 )
			columns = 1;

		contentPanel = new JPanel();
		contentPanel.setLayout( new GridLayout( 0, columns, itemGap, itemGap ) );

		for( KeyboardButton button : ( List<KeyboardButton> )buttons )
			contentPanel.add( button );

		panel.getContainer().add( contentPanel );
		panel.getContainer().repaint();
	}	
	
	/**
	 * Recomputes the grid from the container's current width; addListener must have set the panel
	 * first.
	 */
	public void refreshLayout() {
		layoutButtons();
	}	

}
