package unnamed;

/**
* TextLabelElement is a text element with a fixed text
*/
public interface TextLabelElement extends PrintElement {
	/**
	 * Unlike TextElement, the text is fixed and needs no resolver.
	 */
	FontStyle getFont();
	int getMaxLength();
	boolean isMultiline();
	String getText();
}
