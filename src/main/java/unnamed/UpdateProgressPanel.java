/*
 * Shows an update-in-progress notice: a bold, underlined title with a message line and a detail
 * line stacked below it in white text. Every background is a fully transparent colour, so whatever
 * lies behind the panel shows through. Progress and message changes are queued to the event thread
 * as separate tasks.
 */
package unnamed;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * przezroczysty panel z komunikatem o trwajacej aktualizacji danych
 * 
 */
class UpdateProgressPanel extends JPanel
{
	private JLabel	messageLabel	= new JLabel();
	private JLabel	detailLabel		= new JLabel();
	final DocumentsPanel owner;
	
	/** Utwórz UpdateProgressPanel */
	UpdateProgressPanel(
		DocumentsPanel owner) 
	{
		super();
		this.owner = owner;
		JLabel titleLabel;

		setLayout(new FlowLayout(FlowLayout.CENTER, 20, 20));

		setOpaque(true);
		// Opaque is set to true, but the colour has alpha 0, so the background that gets filled in
		// is invisible.
		setBackground(new Color(0, 0, 0, 0));

		titleLabel = new JLabel("<html><b><u>Trwa aktualizacja danych</u></b></html>");
		titleLabel.setOpaque(true);
		titleLabel.setBackground(new Color(0, 0, 0, 0));
		titleLabel.setForeground(Color.WHITE);
		titleLabel.setFont(titleLabel.getFont().deriveFont(20.0f));

		JPanel contents = new JPanel(new GridBagLayout());		
		contents.setOpaque(true);
		contents.setBackground(new Color(0, 0, 0, 0));
		contents.add(titleLabel, new GridBagConstraints());

		messageLabel.setOpaque(true);
		messageLabel.setBackground(new Color(0, 0, 0, 0));
		messageLabel.setForeground(Color.WHITE);
		// Derived from the title font after it was set to 20 pt, so the message keeps the title's
		// face at 14 pt.
		messageLabel.setFont(titleLabel.getFont().deriveFont(14.0f));
		GridBagConstraints gbc = new GridBagConstraints();
		// Rows 0, 1 and 2 hold the title, message and detail labels, from top to bottom.
		gbc.gridy = 1;
		contents.add(messageLabel, gbc);

		detailLabel.setOpaque(true);
		detailLabel.setBackground(new Color(0, 0, 0, 0));
		detailLabel.setForeground(Color.WHITE);
		detailLabel.setFont(titleLabel.getFont().deriveFont(14.0f));
		gbc = new GridBagConstraints();
		gbc.gridy = 2;
		contents.add(detailLabel, gbc);

		add(contents);
	}

	private void scheduleProgress(int percent) 
	{
		// Queues a ProgressStartTask on the event thread through WindowPlacement.
		WindowPlacement.runOnEventThread(new ProgressStartTask(this));
	}

	private void scheduleMessage(String mesg) 
	{
		WindowPlacement.runOnEventThread(new ProgressEndTask(this));
	}
}
