/*
 * Holder of fourteen key bindings (letters A to N) and fifteen icon providers (A to O), filled
 * once by the constructor and read through one getter per field. No method changes them after
 * construction. Two extra getters give roles to letters: getCustomKey returns the same field as
 * getKeyG, and getFilterIcon the same as getIconI.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;

/**
 * Holds key bindings and icons by letter.
 */
public class KeyboardSettings
{
	/**
	 * Fields stay exactly as passed to the constructor, and getters return them unchanged, null
	 * included.
	 */
	private Key2 keyA = null;
	private Key2 keyB = null;
	private Key2 keyC = null;
	private Key2 keyD = null;
	private Key2 keyE = null;
	private Key2 keyF = null;
	private Key2 keyG = null;
	private Key2 keyH = null;
	private Key2 keyI = null;
	private Key2 keyJ = null;
	private Key2 keyK = null;
	private Key2 keyL = null;
	private Key2 keyM = null;
	private Key2 keyN = null;
	/**
	 * One more icon than keys: letter O has an icon but no key.
	 */
	private IconProvider iconA = null;
	private IconProvider iconB = null;
	private IconProvider iconC = null;
	private IconProvider iconD = null;
	private IconProvider iconE = null;
	private IconProvider iconF = null;
	private IconProvider iconG = null;
	private IconProvider iconH = null;
	private IconProvider iconI = null;
	private IconProvider iconJ = null;
	private IconProvider iconK = null;
	private IconProvider iconL = null;
	private IconProvider iconM = null;
	private IconProvider iconN = null;
	private IconProvider iconO = null;
	
	/**
	 * Arguments are positional and not all in letter order. Keys run A to J, then N, K, L, M.
	 * Icons run A to E, then J, F, I, G, H, then K to O. Each argument lands in the field of its
	 * own letter, so a caller listing keys alphabetically would have its K binding stored as keyN.
	 */
	public KeyboardSettings(Key2 keyA, Key2 keyB, Key2 keyC,
			Key2 keyD, Key2 keyE, Key2 keyF, Key2 keyG,
			Key2 keyH, Key2 keyI, Key2 keyJ, Key2 keyN,
			Key2 keyK, Key2 keyL, Key2 keyM, IconProvider iconA,
			IconProvider iconB, IconProvider iconC,
			IconProvider iconD, IconProvider iconE,
			IconProvider iconJ, IconProvider iconF,
			IconProvider iconI, IconProvider iconG,
			IconProvider iconH, IconProvider iconK,
			IconProvider iconL, IconProvider iconM,
			IconProvider iconN, IconProvider iconO) 
	{
		super();
		this.keyA = keyA;
		this.keyB = keyB;
		this.keyC = keyC;
		this.keyD = keyD;
		this.keyE = keyE;
		this.keyF = keyF;
		this.keyG = keyG;
		this.keyH = keyH;
		this.keyI = keyI;
		this.keyJ = keyJ;
		this.keyK = keyK;
		this.keyL = keyL;
		this.keyM = keyM;
		this.keyN = keyN;
		this.iconA = iconA;
		this.iconB = iconB;
		this.iconC = iconC;
		this.iconD = iconD;
		this.iconE = iconE;
		this.iconF = iconF;
		this.iconG = iconG;
		this.iconH = iconH;
		this.iconI = iconI;
		this.iconJ = iconJ;
		this.iconK = iconK;
		this.iconL = iconL;
		this.iconM = iconM;
		this.iconN = iconN;
		this.iconO = iconO;
	}
	
	public Key2 getKeyA() {
		return keyA;
	}

	public Key2 getKeyB() {
		return keyB;
	}

	public Key2 getKeyC() {
		return keyC;
	}

	public Key2 getKeyD() {
		return keyD;
	}

	public Key2 getKeyE() {
		return keyE;
	}

	public Key2 getKeyF() {
		return keyF;
	}

	public Key2 getKeyG() {
		return keyG;
	}

	public Key2 getKeyH() {
		return keyH;
	}

	public Key2 getKeyI() {
		return keyI;
	}

	public Key2 getKeyJ() {
		return keyJ;
	}

	public Key2 getKeyK() {
		return keyK;
	}

	public Key2 getKeyL() {
		return keyL;
	}

	public Key2 getKeyM() {
		return keyM;
	}

	public Key2 getKeyN() {
		return keyN;
	}

	/**
	 * The key of a screen's own (custom) button: key G, the one key of the set that no screen
	 * binds otherwise, paired with icon G that the custom button shows.
	 */
	public Key2 getCustomKey() {
		// Reads the same field as getKeyG, so both getters always agree.
		return keyG;
	}

	/**
	 * The icon of the filter button: icon I, which the document lists' set (ApplicationContext
	 * .createColorScheme) fills with the filter icon.
	 */
	public IconProvider getFilterIcon() {
		// Reads the same field as getIconI.
		return iconI;
	}

	public IconProvider getIconA() {
		return iconA;
	}

	public IconProvider getIconB() {
		return iconB;
	}

	public IconProvider getIconC() {
		return iconC;
	}

	public IconProvider getIconD() {
		return iconD;
	}

	public IconProvider getIconE() {
		return iconE;
	}

	public IconProvider getIconF() {
		return iconF;
	}

	public IconProvider getIconG() {
		return iconG;
	}

	public IconProvider getIconH() {
		return iconH;
	}

	public IconProvider getIconI() {
		return iconI;
	}

	public IconProvider getIconJ() {
		return iconJ;
	}

	public IconProvider getIconK() {
		return iconK;
	}

	public IconProvider getIconL() {
		return iconL;
	}

	public IconProvider getIconM() {
		return iconM;
	}

	public IconProvider getIconN() {
		return iconN;
	}

	public IconProvider getIconO() {
		return iconO;
	}
	
}
