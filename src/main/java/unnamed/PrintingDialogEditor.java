/*
 * Dialog that edits one barcode entry of the product in ProductEditPanel: either the entry at a
 * given index or the list's current entry. addListener builds a form filled from the entry.
 * refresh installs the key bindings and registers this object as a MatchPredicate filter on the
 * parent callback, so scanned input arrives through matches and ends up in the code field via
 * BarcodeNotifier2. save writes the fields back and closes only when the multiplier and barcode
 * are accepted. setModal closes without writing. Both finish with close, which resets the keyboard
 * and clears the parent callback's buffer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PrintingDialogEditor
	implements WindowHandle,
	MatchPredicate {

	/**
	 * Holds pending BarcodeNotifier2 runnables: matches adds each one, and each removes itself in
	 * its finally block.
	 */
	protected RunnableListenerList queue;
	protected PaymentLine2 productCode;
	protected PanelView window = null;
	protected final PosWindow context;
	protected KeyboardButton saveButton = null;
	protected KeyboardButton cancelButton = null;
	protected JLabel codeLabel;
	protected JLabel multiplierLabel;
	protected JLabel defaultLabel;
	protected JLabel nameLabel;
	protected JLabel levelLabel;
	protected JTextField codeField;
	protected JTextField multiplierField;
	protected JTextField nameField;
	protected JCheckBox defaultCheckBox;
	protected ReceiptKeyBindings actionSet;
	protected JSpinner levelSpinner;
	/**
	 * Stays -1 when the second constructor is used; only the indexed constructor sets it.
	 */
	protected int productId = -1;
	final ProductEditPanel app;

	/**
	 * Edits the entry at position productId in the product's barcode list.
	 */
	public PrintingDialogEditor( final ProductEditPanel app1, final int productId, final PosWindow context )
		throws CategoryException {

		this.app = app1;
		this.queue = new RunnableListenerList( this.app );
		this.productId = productId;
		this.productCode = app1.product.getCodeData().getBarcodeList().getPaymentLine( productId );
		this.context = context;
	}

	/**
	 * Edits the barcode list's current entry.
	 */
	public PrintingDialogEditor( final ProductEditPanel app1, final PosWindow context )
		throws BarcodeFormatException {

		this.app = app1;
		this.queue = new RunnableListenerList( this.app );
		this.productCode = app1.product.getCodeData().getBarcodeList().getCurrent();
		this.context = context;
	}

	/**
	 * The flag is ignored. The entry is dropped without saving, and close then resets the keyboard
	 * and clears the callback buffer.
	 */
	@Override
	public void setModal( final boolean flag ) throws ProcessingException {

		if ( this.window != null ) {
			this.window.close();
		}

		this.productCode = null;
		this.window = null;
		this.close();
	}

	@Override
	public void close() {

		this.context.getKeyboard().reset();
		this.app.parentCallback.clearBuffer();
	}

	@Override
	public void addListener( final PanelView window )
		{

		this.window = window;

		window.getContainer().setLayout( new BorderLayout() );

		// The save button binds the key from app.keyboardName and the cancel button the key from
		// app.keyboardPriceMin, both into this set. refresh installs the set.
		this.actionSet = new ReceiptKeyBindings();

		final JPanel panel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
		this.saveButton = this.context.createButton( this.app.settings.getSubtitleStyle(), IconPosition.ICON_ON_LEFT );
		this.saveButton.bindKeys( this.app.keyboardName.getKeyCode(), this.actionSet, this.app.keyboardName.getModifiers() );
		this.saveButton.setText( ProductMessages.getInstance().getString( "TVEProduct.Zapisz" ) );
		this.saveButton.addActionListener( new SaveListener17( this ) );
		panel.add( this.saveButton );
		this.cancelButton = this.context.createButton( this.app.settings.getTitleStyle(), IconPosition.ICON_ON_LEFT );
		this.cancelButton.bindKeys( this.app.keyboardPriceMin.getKeyCode(), this.actionSet, this.app.keyboardPriceMin.getModifiers() );
		this.cancelButton.setText( ProductMessages.getInstance().getString( "TVEProduct.Anuluj" ) );
		this.cancelButton.addActionListener( new PrintingDialogCancelListener( this ) );
		panel.add( this.cancelButton );
		window.getContainer().add( panel, "South" );

		this.codeLabel = new JLabel( ProductMessages.getInstance().getString( "TVEProduct.Kod" ) );
		this.multiplierLabel = new JLabel( ProductMessages.getInstance().getString( "TVEProduct.Mnoznik" ) );
		this.defaultLabel = new JLabel( ProductMessages.getInstance().getString( "TVEProduct.Czy_domyslny" ) );
		this.nameLabel = new JLabel( ProductMessages.getInstance().getString( "TVEProduct.Nazwa" ) );
		this.levelLabel = new JLabel( ProductMessages.getInstance().getString( "TVEProduct.Poziom_Cen" ) );

		this.codeField = new JTextField();
		this.multiplierField = new JTextField();
		this.defaultCheckBox = new JCheckBox();
		this.nameField = new JTextField( "" );

		this.levelSpinner = new JSpinner();
		// Range 1 to 200 in steps of 1, starting at 1. The entry's length replaces the start value
		// below.
		final SpinnerNumberModel spinnerModel = new SpinnerNumberModel( 1, 1, 200, 1 );
		this.levelSpinner.setFont( this.app.settings.getMonoFont() );
		this.levelSpinner.setModel( spinnerModel );
		this.levelSpinner.setToolTipText( ProductMessages.getInstance().getString( "TVEProduct.HTML_Poziom_Cen" ) );

		// Mapping from entry to form: code to code, weight formatted without trailing zeros to
		// multiplier, isValid to the default box, suffix to name, length to level. save writes the
		// same pairs back.
		this.codeField.setText( this.productCode.getCode() );
		this.multiplierField.setText( this.productCode.getWeight().toStringFormattedNoTrailingZeros( 0 ) );
		this.defaultCheckBox.setSelected( this.productCode.isValid() );
		this.nameField.setText( this.productCode.getSuffix() );
		this.levelSpinner.setValue( new Integer( this.productCode.getLength() ) );

		final JPanel fieldPanel = new JPanel( new SpringLayout() );
		fieldPanel.add( this.codeLabel );
		fieldPanel.add( this.codeField );
		fieldPanel.add( this.multiplierLabel );
		fieldPanel.add( this.multiplierField );
		fieldPanel.add( this.defaultLabel );
		fieldPanel.add( this.defaultCheckBox );
		fieldPanel.add( this.nameLabel );
		fieldPanel.add( this.nameField );
		fieldPanel.add( this.levelLabel );
		fieldPanel.add( this.levelSpinner );
		// The ten components are laid out as 10 / 2 = 5 rows of label and field, with 10-pixel
		// padding and gaps.
		SpringLayoutGrid.makeCompactGrid( fieldPanel,
			fieldPanel.getComponentCount() / 2, 2, 10, 10, 10, 10 );
		window.getContainer().add( fieldPanel, "Center" );

		window.setTitle( ProductMessages.getInstance().getString( "TVEProduct.Edycja_kodu" ) );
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

		return false;
	}

	@Override
	public boolean isActive() {

		return false;
	}

	@Override
	public Dimension getSize2()
		{

		// The dialog always asks for a fixed 350 by 280 size.
		return new Dimension( 350, 280 );
	}

	@Override
	public void setResizable2( final boolean flag ) {

	}

	@Override
	public void refresh() {

		// The guard skips the dispatcher before addListener has built actionSet. The buffer is
		// still cleared, and this editor is still registered as a filter.
		if ( this.actionSet != null ) {
			this.context.getKeyboard().setDispatcher( this.actionSet );
		}

		this.app.parentCallback.clearBuffer();
		this.app.parentCallback.addFilter( (MatchPredicate) this );
	}

	protected void save()
		 {

		try {
			// Setters run in this order, so when the multiplier fails to parse, the code, suffix
			// and length have already been written to the entry.
			this.productCode.setCode( this.codeField.getText() );
			this.productCode.setSuffix( this.nameField.getText() );
			// The cast holds because the spinner uses a SpinnerNumberModel built from int values.
			this.productCode.setLength( (Integer) this.levelSpinner.getValue() );
			this.productCode.setWeight( TNumbersFactory.createNumber( this.multiplierField.getText() ) );

			// reset runs only when the default box is ticked; clear runs on every successful
			// write.
			if ( this.defaultCheckBox.isSelected() ) {
				this.productCode.reset();
			}

			this.productCode.clear();
		}
		catch ( final NumberFormatException se ) {
			this.context.showMessage(
				ProductMessages.getInstance().getString( "TVEProduct.Blad_przy_odczycie_mnoznika" ),
				ProductMessages.getInstance().getString( "TVEProduct.Mnoznik_powinien_byc_liczba" ) );

			// Returning keeps the dialog open so the multiplier can be corrected.
			return;
		}
		catch ( final BarcodeFormatException be ) {
			// The message quotes the code as typed, and the dialog stays open.
			this.context.showMessage( ProductMessages.getInstance().getString( "TVEProduct.Blad" ),
				ProductMessages.getInstance().getString( "TVEProduct.Blad_przy_tworzeniu_kodu_kreskowego_dla" )
					+ this.codeField.getText() );

			return;
		}

		// The success path closes the same way as setModal but keeps productCode.
		if ( this.window != null ) {
			this.window.close();
		}
		this.window = null;

		this.close();
	}

	@Override
	public boolean matches( final String matchString ) {

		// The callback is enabled only while a scan is pending; BarcodeNotifier2 disables it again
		// after filling the field. Returning true claims every string offered.
		this.app.parentCallback.setEnabled( true );

		final BarcodeNotifier2 notifier = new BarcodeNotifier2( this, matchString );

		this.queue.addListener( notifier );
		// Field updates are deferred to the event dispatch thread, which Swing components require.
		EventQueue.invokeLater( notifier );

		return true;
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
