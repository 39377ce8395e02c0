/*
 * Maps DialogResult6 constants to fixed case numbers so a switch can branch on them.
 */
package unnamed;

class SwitchMapHolder4 {

	/**
	 * Indexed by ordinal: Ok maps to 1, Cancel to 2, and any other constant stays 0.
	 */
	final static int[] $SwitchMap$unnamed$DialogResult;

	static {
		$SwitchMap$unnamed$DialogResult = new int[DialogResult6.values().length];
		try {
			// NoSuchFieldError arises if the constant is absent at run time; the catch leaves that
			// slot at 0.
			$SwitchMap$unnamed$DialogResult[DialogResult6.Ok.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$DialogResult[DialogResult6.Cancel.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
	}

}
