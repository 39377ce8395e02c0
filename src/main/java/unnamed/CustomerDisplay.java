package unnamed;

import javax.swing.JPanel;

/**
 * Customer-facing line display: shows, clears and restores its lines.
 */
public interface CustomerDisplay {

	void showLines(CustomerDisplayLine[] newLines);

	void clear();

	void clearLine(int index);

	void close();

	JPanel getPanel();

	int getRowCount();

	DisplayState getState();

	void restoreState(DisplayState state);
}
