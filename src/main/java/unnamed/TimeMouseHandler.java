package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * A click on the panel's information line shows the whole text: the second information line and
 * the footer, under the panel's caption.
 */
class TimeMouseHandler extends MouseAdapter {

	final ClockPanel owner;

	TimeMouseHandler(ClockPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		String text = owner.line2.trim();
		if (owner.footer.trim().length() > 0)
			text = text + "\n" + owner.footer.trim();
		JOptionPane.showMessageDialog(owner, text, owner.caption, JOptionPane.INFORMATION_MESSAGE);
	}
}
