package unnamed;

/**
 * Runnable that picks the first non-empty of its three texts, or "" when all three are empty,
 * passes it as the second value to the owner's keyHandler and optional entryModel, and then closes
 * the container if there is one.
 */
class ResultNotifier implements Runnable {
	final TextEntryScreen owner;

	final String primary;
	final String secondary;
	final String tertiary;

	ResultNotifier(TextEntryScreen owner, String primaryText, String secondaryText, String tertiaryText) {
		this.owner = owner;
		this.primary = primaryText;
		this.secondary = secondaryText;
		this.tertiary = tertiaryText;
	}

	public void run() {
		String resultText;
		// For example, with "", "7" and "9" the result is "7".
		if ((this.primary.length() != 0))
			resultText = this.primary; 
		else if ((this.secondary.length() != 0))
			resultText = this.secondary; 
		else if ((this.tertiary.length() != 0))
			resultText = this.tertiary; 
		else
			resultText = "";
		this.owner.keyHandler.accept("", resultText);
		if ((this.owner.entryModel != null)) {
			this.owner.entryModel.accept("", resultText);
		}
		if ((this.owner.container != null)) {
			this.owner.container.close();
		}
	}
}
