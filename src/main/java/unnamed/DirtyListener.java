package unnamed;

/**
 * Interface dla powiadomienia o zmianie pozycji w listach edytowalnych.
 * 
 */
interface DirtyListener {
	
	/**
	 * Metoda wywoływana przez pozycję listy przy zmianie jej zawartości.
	 * 
	 */
	void onChanged();
	
}
