/*
 * Builds a dialog saying a product cannot be saved because some of its barcodes already exist, in
 * the remote or local database depending on the flag, with the conflicts in a table and one close
 * button. The constructor only stores its arguments. The Swing content and the key bindings are
 * built when addListener receives the PanelView, so refresh, which installs those bindings as the
 * keyboard dispatcher, only has bindings to install after addListener. The close button goes
 * through CloseListener31 to setModal, which closes the window, drops it and resets the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.table.TableColumn;

class BarcodeConflictPanel implements WindowHandle {

	private PosWindow context;
	private PanelView window;
	private ReceiptKeyBindings actionSet;
	private UiConfiguration product = null;
	List conflicts;
	/**
	 * Picks the header sentence in createHeader: true shows the remote-database text, false the
	 * local one.
	 */
	boolean remote = false;

	public BarcodeConflictPanel( final PosWindow context, final List conflicts, final UiConfiguration product,
		final boolean remote ) throws CategoryException, DataExchangeException, ProductQueryException {

		this.context = context;
		this.conflicts = conflicts;
		this.product = product;
		this.remote = remote;
	}

	@Override
	public void addListener( final PanelView panel )
		 {

		this.window = panel;

		this.window.setTitle(
			"Nie mo\u017cna zapisa\u0107 produktu" );

		// A fresh binding set on each addListener call. The close button binds its key into it,
		// and refresh later hands it to the keyboard.
		this.actionSet = new ReceiptKeyBindings();

		// Header goes north, conflict table in the centre, close button south.
		this.window.getContainer().setLayout( new BorderLayout() );

		this.window.getContainer().add( "North", this.createHeader() );
		this.window.getContainer().add( "Center", this.createTable() );
		this.window.getContainer().add( "South", this.createButtons() );
	}

	private Component createHeader() {

		JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );

		// The FlowLayout passed to the constructor is replaced at once by a vertical BoxLayout, so
		// the red title row and the explanation line stack one above the other.
		panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );

		JPanel titlePanel = new JPanel( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
		JLabel label = new JLabel( "Nie mo\u017cna zapisa\u0107 produktu. " );
		label.setForeground( Color.RED );
		titlePanel.add( label );
		panel.add( titlePanel );

		String text = "";

		if ( this.remote ) {
			text = "W bazie zdalnej istniej\u0105 ju\u017c nast\u0119puj\u0105ce kody kreskowe:";
		}
		else {
			text = "W bazie lokalnej istniej\u0105 ju\u017c nast\u0119puj\u0105ce kody kreskowe:";
		}

		panel.add( new JLabel( text ) );
		panel.setBorder( BorderFactory.createEmptyBorder( 7, 10, 7, 0 ) );

		return panel;
	}

	private JPanel createTable() {

		GroupedTable table = new GroupedTable( null, 0 );

		ProductTableModel10 conflictModel = new ProductTableModel10( this );

		table.setModel( conflictModel );

		// Every column takes its preferred width from the model and gets its own
		// ColumnAlignRenderer, which applies the model's alignment for that column.
		for ( int i = 0; i < table.getColumnCount(); i++ ) {
			TableColumn column = table.getColumnModel().getColumn( i );
			column.setPreferredWidth( conflictModel.getColumnWidth( i ) );
			column.setCellRenderer( new ColumnAlignRenderer( this, conflictModel ) );
		}

		JScrollPane tableScrollPane = new JScrollPane( (Component) table );

		// The scroll pane height is the model's preferred height plus 22 pixels, so a model height
		// of 100 gives 122.
		tableScrollPane.setPreferredSize( new Dimension(
			conflictModel.getPreferredWidth(), 22 + conflictModel.getPreferredHeight() ) );

		tableScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		tableScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

		JPanel layourPanel = new JPanel( new SpringLayout() );
		layourPanel.add( (Component) tableScrollPane );
		// One column with as many rows as the panel has components (here one, the scroll pane),
		// and no padding.
		SpringLayoutGrid.makeCompactGrid( layourPanel,
			layourPanel.getComponentCount(), 1, 0, 0, 0, 0 );

		// Left-aligned, so the table keeps its preferred size.
		JPanel resultPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		// The left-aligned FlowLayout leaves the grid at its preferred size instead of stretching
		// it over the centre area.
		resultPanel.add( layourPanel );
		return resultPanel;
	}

	private JPanel createButtons() {

		final JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
		buttonPanel.setBorder( BorderFactory.createEmptyBorder( 10, 0, 5, 0 ) );

		// Style comes from the configuration's title style, and the key code and modifiers from
		// getPanelText. The key is bound into actionSet, so it only works after refresh installs
		// that set.
		final KeyboardButton button = this.context.createButton( this.product.getTitleStyle(),
			IconPosition.ICON_ON_LEFT );
		button.bindKeys( this.product.getPanelText().getKeyCode(), this.actionSet, this.product.getPanelText().getModifiers() );
		button.setText( "Zamknij" );

		// The listener calls setModal(false), which is the only path in this file that closes the
		// window.
		button.addActionListener( new CloseListener31( this ) );

		buttonPanel.add( button );

		return buttonPanel;
	}

	/**
	 * The size, location and component getters return null and the state queries return false; the
	 * panel supplies no values of its own for them.
	 */
	@Override
	public Dimension getSize2() {

		return null;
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

		return false;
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

		return null;
	}

	@Override
	public void refresh() {

		// actionSet is null until addListener has run.
		this.context.getKeyboard().setDispatcher( this.actionSet );
	}

	@Override
	public void close() {

		this.context.getKeyboard().reset();
	}

	@Override
	public void setResizable2( final boolean resizable ) {

		return;
	}

	/**
	 * The argument is ignored. Clearing window after closing it means a second call skips
	 * window.close but still resets the keyboard through close.
	 */
	@Override
	public void setModal( final boolean modal ) throws ProcessingException {

		if ( this.window != null ) {
			this.window.close();
		}

		this.window = null;

		this.close();
	}
}
