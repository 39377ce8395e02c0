/*
 * Relays each action event to the held panel's selectNextRow call, without reading the event's
 * details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener {

	final CouponCodesPanel panel;

	ActionDelegate(final CouponCodesPanel panelParam) {
		this.panel = panelParam;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.selectNextRow();
	}
}
