package unnamed;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.unifiedpos.PosDeviceFactory;
import pl.com.galnolix.unifiedpos.UnifiedPosException;

/**
 * Tworzy odpowiedni obiekt display zgodnie z podanymi parametrami.
 */
public class DisplayFactory {

	/**
	 * Tworzy odpowiedni obiekt display zgodnie z podanymi parametrami.
	 * 
	 * @param model
	 *            model wyswietlacza
	 * @param settings
	 *            dodatkowe parametry portu dla wyswietlacza
	 * @param javaPosSettings
	 *            dodatkowe parametry dla wyswietlacza JavaPOS
	 * @param logger
	 *            obiekt loggera
	 * @param port
	 *            obiekt portu szeregowego
	 * @return zwraca nowy obiekt wyswietlacza
	 * @throws DisplayException
	 *             blad tworzenia obiektu wyswietlacza
	 */
	public static Display2 createDisplay(String model, SectionParams settings,
                                        SectionParams javaPosSettings, Logger2 logger,
                                        ISerialPort port) throws DisplayException {

	    Display2 result = null;

	    try {

			if (model.compareToIgnoreCase("IBMSurePOS500") == 0)
				result = new SurePosRawDisplay(settings, port);
			else if (model.equals("IBMSurePOSAPA"))
				result = new SurePosApaDisplay(settings, port);
			else if (model.equals(""))
				result = new SurePosClockDisplay(settings, port);
			else if (model.equals(""))
				result = new SurePosCharsetDisplay(settings, port);
			else if (model.equals("TECLiust51"))
				result = new TecliustDisplay(settings, port);
			else if (model.equals("JavaPOS"))
				result = PosDeviceFactory.createJavaDevices(javaPosSettings,
                        logger).getLineDisplay();
			else if (model.equals(""))
				result = new SurePos500Display(settings, port);
			else if (model.equals("Beetle4x20"))
				result = new SerialCustomerDisplay(settings, port);
			else if (model.equals("Xelis7303"))
				result = new Xelis7303Display(settings, port);
			else if (model.equals("Spoof"))
				result = new SpoofDisplay(settings);
			else
				throw new DisplayException("" + model);

		} catch (UnifiedPosException ex) {
			throw new DisplayException(ex.getMessage(), ex);
		}

		return result;
	}

	/**
	 * Tworzy nowy display "spoof"
	 * 
	 * @param settings
	 *            dodatkowe parametr wyswietlacza
	 * @return zwraca nowy display
	 */
	public static Display2 createSpoofDisplay(SectionParams settings) {
		return new SpoofDisplay(settings);
	}

}
