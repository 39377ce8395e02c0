package unnamed;

/**
 * Ustawienia kodu paskowego
 *
 */
public interface BarcodeConfig extends PrintElement
{
	/**
	 * Wyskość linii dla pojedynczego modułu (dla kodów dwuwymiarowych).
	 */
	public int getModuleHeight();
	
	/**
	 * Proporcja szerokości pasków dla kodu 39.
	 */
	public Code39Ratio getCode39Ratio();

	/**
	 * Skala dla kodów z grupy EAN.
	 */
	public EanScale getEanScale();
	
	
	/**
	 * Położenie czytelnego odczytu.
	 */
	public TextPosition getTextPosition();

	/**
	 * Położenie czytelnego odczytu dla kodu QR.
	 */
	public TextPosition getQrTextPosition();

	/**
	 * Obrót tekstu
	 */
	public Rotation getRotation();
}
