package unnamed;

import javax.swing.JPanel;

/**
 * Customer-facing line display: shows, clears and restores its lines.
 */
public interface CustomerDisplay {

	void showLines(CustomerDisplayLine[] newLines) throws ConfigException7;

	void clear();

	void clearLine(int index);

	void close();

	JPanel getPanel();

	int getRowCount();

	DisplayState getState();

	void restoreState(DisplayState state);

	/**
	 * Display mode chosen by the cashier screen (its setDisplayMode).
	 */
	void setMode(int mode);
}
