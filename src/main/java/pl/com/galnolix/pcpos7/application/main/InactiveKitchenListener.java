/*
 * Kitchen event listener for inactive kitchen communication. Errors are shown in an error dialog
 * with the cause attached, and every incoming message is replaced by a fixed localized warning
 * that ignores the port name and the text.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.KitchenEventListener;

class InactiveKitchenListener
	implements KitchenEventListener
{
	final KitchenPrinterHandler owner;

	InactiveKitchenListener( KitchenPrinterHandler owner )
	{
		this.owner = owner;
	}

	@Override
	public void onError( String portName, Throwable err )
	{
		// The throwable is wrapped in a new Exception that carries its message.
		MainApplication.getUiController().showError(
			MessagesBundle.getInstance().getString( "TApplication.Blad" ),
			MessagesBundle.getInstance().getString(
			"TApplication.Polaczenie_z_kuchnia" ),
			new Exception( err.getMessage(), err ) );
	}

	@Override
	public void onMessage( String portName, String error )
	{
		MainApplication.getUiController().showWarning(
			MessagesBundle.getInstance().getString(
			"TApplication.Zmien_konfiguracje" ),
			MessagesBundle.getInstance().getString(
			"TApplication.Klient_komunikacji_z_kuchnia_jest_nieaktywny" ) );
	}
}
