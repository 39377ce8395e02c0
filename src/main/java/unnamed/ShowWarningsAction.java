/*
 * Shows the given warning strings in one message dialog under a fixed title, one warning per line.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowWarningsAction implements ActionListener {
	private final String[] warnings;
	final GastroReceiptPanel owner;

	
	public ShowWarningsAction(final GastroReceiptPanel owner, final String[] warnings) {
		super();
		this.owner = owner;
		this.warnings = warnings;
	}

	
	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		final StringBuilder sb = new StringBuilder();
		for (final String s : this.warnings) {
			sb.append(s);
			sb.append("\n");
		}
		// Drops the trailing newline, so warnings "a" and "b" show as two lines with no blank line
		// at the end; an empty array gives an empty message.
		if (sb.toString().endsWith("\n")) {
			sb.deleteCharAt(sb.length() - 1);
		}
		this.owner.dialogs.showMessage("Ostrze\u017cenia op\u0142atomatu", sb.toString());
	}
}
