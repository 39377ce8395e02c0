/*
 * Kitchen event listener for active kitchen communication. Errors are shown in an error dialog
 * with the cause attached, and messages are passed to the UI together with the port they came
 * from.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.KitchenEventListener;

class KitchenListener
	implements KitchenEventListener
{
	final KitchenPrinterHandler owner;

	KitchenListener( KitchenPrinterHandler owner )
	{
		this.owner = owner;
	}

	@Override
	public void onError( String portName, Throwable err )
	{
		MainApplication.getUiController().showError( MessagesBundle.getInstance().getString(
			"TApplication.Blad" ),
			MessagesBundle.getInstance().getString(
			"TApplication.Polaczenie_z_kuchnia" ),
			new Exception( err.getMessage(), err ) );
	}

	@Override
	public void onMessage( String portName, String error )
	{
		MainApplication.getUiController().showMessage( portName, error );
	}
}
