package unnamed;

import java.io.File;
import java.util.ArrayList;

import pl.com.galnolix.configurable.IConfigEditor;
import pl.com.galnolix.configurable.ISingleParamDef;

/**
 * Podstawowa implementacji urządzenia wspomagającego przenoszenie danych
 * magazynowych z użyciem urządzeń zewnętrznych
 *
 */
public abstract class AbstractDevice implements Device {

	/** domyślne strony kodowe znaków */
	protected static String defaultCharset = "windows-1250";

	/** plik do zapisu danych */
	protected File dataFile;
	
	/** scieżka dostępu do plików danych */
	protected String basePath;
	
	/** obiekt logowania */
	protected Logger2 owner;
		
	/** tryb eksportu kodów ważonych */
	protected WeightedCodeExportMode handler = null;
	
	/** etykieta urządzenia */
	protected String name = "";
	
	/** rodzaj urządzenia */
	protected DeviceType3 type = null;

	/** lista parametrów konfiguracyjnych urządzenia */
	protected ArrayList<ISingleParamDef> configParams = new ArrayList<>();

	/** parametry ustawień urządzenia */
	protected SectionParams settings = null;
	
	/**
	 * Zwróć etykietę urządzenia
	 * 
	 * @return etykieta
	 */
	@Override
	public String getLabel() {
		return name;
	}
	
	/**
	 * Zwróć typ urządzenia
	 * 
	 * @return typ
	 */
	@Override
	public DeviceType3 getType() {
		return type;
	}
	
	/**
	 * Edycja konfiguracji urządzenia
	 * 
	 * @param paramEditor obiekt edycji parametrów
	 * @return funkcja zwraca prawdę, jeżeli dokonano zmian
	 * @throws ConfigException2
	 */
	@Override
	public boolean configure(IConfigEditor paramEditor) throws ConfigException2 {
		// Editing works on duplicates, so a cancelled editor leaves configParams untouched.
		ISingleParamDef[] clones = new ISingleParamDef[configParams.size()];
		for ( int i = 0 ; i < configParams.size(); i++ )
			clones[i] = configParams.get( i ).duplicate();

		boolean r = paramEditor.editConfig( clones );
		
		if ( r ) {
			// Edited copies replace the originals only when the editor reports a change.
			configParams.clear();
			
			for ( int i = 0 ; i < clones.length; i++ ) {
				configParams.add( clones[i] );

				String shortName = clones[i].getShortName();
				// Price type parameters are stored by their selected index; all others are stored
				// as their text value.
				if (shortName.equalsIgnoreCase("WinCEPriceType") ||
						shortName.equalsIgnoreCase("ArgoxPA20PriceType")     ||
						shortName.equalsIgnoreCase("CipherLab8300PriceType") || 
						shortName.equalsIgnoreCase("CPL8300AG_PriceType")    ||
						shortName.equalsIgnoreCase("ZebexZ9000PriceType")) 
				{

				    settings.setInt( shortName, clones[i].getValueIndex() );
				}
				else
				{
	                settings.setString( shortName, clones[i].getValue() );
				}
					
			}
		}

		return r;
	}
	
	
	/**
	 * Pobierz nazwę urządzenia
	 * 
	 * @return nazwa
	 */
	@Override
	public String getName() {
		return name;
	}
		
    /**
     * Inicjalizacja
     */
    protected AbstractDevice(String name, DeviceType3 type, SectionParams settings) {
    	this.name = name;
    	this.type = type;
    	this.settings = settings;
    }
    
    
	/**
	 * Sprawdź, czy plik istenieje w ścieżce docelowej
	 * 
	 * @param fileName nazwa pliku
	 * @return wartość prawda, jeżeli plik istnieje
	 */
	protected boolean fileExists( String fileName ) {
		// basePath is joined without a separator, so it must end with one; a null basePath gives
		// the prefix "null".
		File file = new File( this.basePath + fileName);
		return ( file.exists() && file.isFile() );
	}
	
	/**
	 * Konwertuj kod błędu na komunikat
	 * 
	 * @param errorNr kod błędu
	 * @return komunikat błędu
	 */
	protected IllegalStateException createErrorException(int errorNr) {
		// Zero means success and gives null, so callers must check before throwing.
		if ( errorNr == 0 ) // 0 oznacza sukces
			return null;
		
		String sError = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nie_rozpoznany_numer_bledu");
		// The message ignores which code it was apart from the number; all nonzero codes get the
		// same text.
		return new IllegalStateException(
				MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Numer_bledu")
				+ errorNr + "] = " + sError);
	}
	
	
	/**
	 * Uzupełnij wartość podanym znakiem do podanej liczby znaków
	 * 
	 * @param value wartość źródłowa
	 * @param padChar wypełniacz
	 * @param padCount docelowa liczba znaków
	 * @param leftSide strona wyrównania wartości
	 * 
	 * @return wypełniona wartość
	 */
	protected String pad(String value, char padChar, int padCount, boolean leftSide ) {
		String result = value;
		int multiplier = value.length();
		
		// The missing length is counted once; e.g. "42" padded to 5 with '0' on the left gives
		// "00042". Longer values are returned untouched.
		for ( int i = 0; i < padCount - multiplier; i++ )
			if ( leftSide )
				result = padChar + result;
			else
				result = result + padChar;
		
		return result;
	}

}
