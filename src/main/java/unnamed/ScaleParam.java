package unnamed;

/**
 * Wyliczenie parametrów wagi CAS CL 5000.
 */
enum ScaleParam {
	/**
	 * Medium komunikacyjne.
	 */
	Medium,
	/**
	 * Adres TCP/IP.
	 */
	TCPIP_Address,
	/**
	 * Port TCP/IP.
	 */
	TCPIP_Port,
	/**
	 * Port RS232.
	 */
	RS232_Port,
	/**
	 * Prędkość transmisji do wagi przez RS232.
	 */
	RS232_BaudRate,
	/**
	 * Czas oczekiwania na odpowiedź wagi.
	 */
	Timeout,
	/**
	 * Ilość prób nawiązania połączenia.
	 */
	Retry,
	/**
	 * Typ elektronicznej wagi.
	 */
	Type,
	/**
	 * Submodel wagi.
	 */
	Subtype,
	/**
	 * Czy wyświetlać wiadomości.
	 */
	DebugMess,
	/**
	 * Czy sterownik posiada pasek postępu.
	 */
	Progress,
	/**
	 * Ścięzka do katalogu z plikiem wykonywalnym sterownika wagi.
	 */
	CascalePath,
	/**
	 * Sposób tworzenia numerów PLU.
	 */
	PluCreateMethod,
	/**
	 * Rodzaj kodu ważonego.
	 */
	PluWhatIsWeighed,
	/**
	 * Numer PLU odniesienia.
	 */
	PluStart,
	/**
	 * Numer PLU odniesienia końcowego.
	 */
	PluEnd,
	/**
	 * Nazwa wagi.
	 */
	Name
}
