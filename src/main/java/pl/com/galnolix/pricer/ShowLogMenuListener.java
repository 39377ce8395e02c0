package pl.com.galnolix.pricer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Menu "Pokaz log": duze okno pokazuje log pod polami kodu i etykiety, male go chowa.
 */
class ShowLogMenuListener implements ActionListener {
	final LabelLinkerFrame owner;
	final JCheckBoxMenuItem item;

	ShowLogMenuListener(LabelLinkerFrame owner, JCheckBoxMenuItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Dimension size = item.isSelected() ? owner.m_windowBigSize : owner.m_windowSmallSize;
		owner.setSize(size.width, size.height);
	}
}
