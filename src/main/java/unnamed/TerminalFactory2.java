package unnamed;

/**
 * Fabryka terminali pozwalających się podłączyć
 * 
 * 
 */
public class TerminalFactory2 {
	/**
	 * Tworzy nowy rejestr usług
	 * 
	 * @return rejestr usług
	 */
	public static ServiceRegistry createDriver() {
		// Each call returns a new registry.
		return new ServiceRegistryImpl();
	}
	
	/**
	 * Tworzy nowy terminal
	 * 
	 * @return terminal
	 */
	public static CardTerminal2 createTerminal() {
		// Each call builds a new SpoofGiftCardService.
		return new SpoofGiftCardService();
	}
}
