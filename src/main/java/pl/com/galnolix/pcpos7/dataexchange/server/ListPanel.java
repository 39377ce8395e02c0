/*
 * Base panel that pairs a numeric spinner with a picker button. Subclasses supply the list of
 * items through loadItems, and bindAction wires the button to a ButtonAction for a given window.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

import unnamed.ShiftException;
import unnamed.DataExchangeException;
import unnamed.ConfigException2;
import unnamed.ConfigException6;

abstract class ListPanel extends JPanel
{
	private JButton button;
	JSpinner spinner;

	ListPanel()
	{
		super( new BorderLayout() );

		button = new JButton( IconRegistry.threeDots.getIcon( 20, false ) );
		// The spinner starts at 0 and steps by 1 between 0 and 1000.
		spinner = new JSpinner( new SpinnerNumberModel( 0, 0, 1000, 1));

		add( spinner, BorderLayout.CENTER );
		add( button, BorderLayout.EAST );
	}

	abstract List loadItems()
	throws ShiftException, DataExchangeException, ConfigException2, ConfigException6;

	/**
	 * Until this is called the button does nothing; each call adds another listener.
	 */
	public void bindAction( Window owner )
	{
		button.addActionListener( new ButtonAction(this, owner) );
	}

	public void setSpinnerValue( int value )
	{
		spinner.setValue(value);
	}

	public Object getSpinnerValue()
	{
		return spinner.getValue();
	}
}
