package unnamed;

// Rodzaje blokad marży

public enum MarginBlockMode {

	/**
	 * Value 0 and any unknown value map here.
	 */
	TylkoBlokujeMarze,
	BlokujeMarzeNarzucaCenySp
	
}
