/*
 * Runs one test of a fiscal printer from the panel's current settings. It opens a serial or socket
 * port as the connection combo chooses, builds the printer from the stored primary section plus a
 * one-key map holding the port, then initializes it and asks whether it is ready. Each outcome
 * ends the progress callback and shows a message through the panel: an error for a creation or
 * communication failure, and a plain notice when both steps pass.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;

class PrinterTestRunnable implements Runnable
{
	final String portName;

	final String driverName;

	final AwaitableProgress callback;

	final String printerLabel;

	final FiscalPrinterConfigPanel owner;

	PrinterTestRunnable(FiscalPrinterConfigPanel owner, String portName, String driverName,
			AwaitableProgress awaitableProgress, String expCaption)
	{
		this.owner = owner;
		this.portName = portName;
		this.driverName = driverName;
		this.callback = awaitableProgress;
		this.printerLabel = expCaption;
	}

	public void run()
	{
		try
		{
			FiscalPrinter3 printer = null;
			try
			{
				ISerialPort port;
				// Index 0 opens a native port named by serialPortField; any other index opens a
				// socket port.
				if (this.owner.connectionModeCombo.getSelectedIndex() == 0)
					port = SerialPortFactory.createNativePort(this.owner.serialPortField.getText());
				else
					port = SerialPortFactory.createSocketPort();

				SectionParams mainParams = ConfigFactory.createSectionAccessor(
																				this.owner.parent.settings,
																				"PrimaryFiscalPrinterParams");

				// A separate in-memory store whose only key is Port, set to the portName given at
				// construction.
				ConfigStore5 configSaver = ConfigFactory.createMapConfig();

				configSaver.setString("PrimaryFiscalPrinterParams", "Port", this.portName);

				SectionParams portParams = ConfigFactory.createSectionAccessor(configSaver, "PrimaryFiscalPrinterParams");

				printer = PrinterFactory3.createPrinter(
														this.driverName,
														mainParams,
														portParams,
														this.owner.printerParams,
														port,
														false,
														null,
														false,
														null);
			}
			catch (Exception e)
			{
				this.callback.end();
				this.owner.showMessage(
										MessagesBundle2.getInstance().getString(
																				"TVELocalConfDialog." +
																						"Blad_tworzenia_obiektu_drukarki") +
																						this.printerLabel +
																						MessagesBundle2.getInstance().getString(
																																"TVELocalConfDialog." +
																																		"Komunikat_bledu2") +
																																		e.getMessage() +
																																		"\"", true);
				return;
			}
			try
			{
				// isPrinterReady's result is not checked; only a thrown ReceiptHandledException
				// counts as failure here.
				printer.initialize();
				printer.isPrinterReady();
			}
			catch (ReceiptHandledException ex)
			{
				this.callback.end();
				this.owner.showMessage(
										MessagesBundle2.getInstance().getString(
																				"TVELocalConfDialog." +
																						"Blad_komunikacji_z_drukarka") +
																						this.printerLabel +
																						MessagesBundle2.getInstance().getString(
																																"TVELocalConfDialog." +
																																		"Sprawdz_typ_drukarki_komunikat_bledu") +
																																		ex.getMessage() + "\"",
																																		true);
				return;
			}
			finally
			{
				// Disconnect runs on success and failure alike; other exception types from
				// initialize pass on after it.
				printer.disconnect();
			}

			// the success message is shown only after the printer has been disconnected
			this.callback.end();
			this.owner.showMessage(
									MessagesBundle2.getInstance().getString(
																			"TVELocalConfDialog." +
																					"Wyglada_na_to_ze_dziala"), false);
		}
		finally
		{
			// This runs on every path, including uncaught exceptions, so end can be called more
			// than once per run and has to accept that.
			this.callback.end();
		}
	}
}
