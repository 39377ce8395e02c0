package unnamed;

/**
 * One text line for the customer display: its row, alignment, and whether the display is cleared
 * first.
 */
public interface CustomerDisplayLine {

	TextAlign getAlignment();

	int getLineIndex();

	String getText();

	boolean isClearFirst();
}
