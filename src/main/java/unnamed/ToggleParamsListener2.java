/*
 * Toggles the filter panel on the report frame. Hiding removes the panel and gives the table the
 * taller paramsHiddenSize; showing adds it back at North with the smaller size. The button label
 * flips to match and keeps the line-break prefix chosen when the button was made.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleParamsListener2 implements ActionListener {
	final KeyboardButton toggleButton;
	final String hiddenPrefix;
	/**
	 * False while the panel is shown; it starts false because the panel is built visible.
	 */
	boolean expanded;
	final LoyaltyRuleReport owner;

	ToggleParamsListener2(LoyaltyRuleReport owner, KeyboardButton toggleButton, String hiddenPrefix) {
		this.owner = owner;
		this.toggleButton = toggleButton;
		this.hiddenPrefix = hiddenPrefix;
		this.expanded = false;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (!expanded) {
			owner.frame.getContainer().remove(owner.filterPanel);
			owner.reportTable.setPreferredSize(owner.paramsHiddenSize);
			toggleButton.setText("<HTML>" + hiddenPrefix + "Pokaż<BR>parametry");
		} else {
			owner.frame.getContainer().add("North", owner.filterPanel);
			owner.reportTable.setPreferredSize(owner.paramsVisibleSize);
			toggleButton.setText("<HTML>" + hiddenPrefix + "Ukryj<BR>parametry");
		}

		expanded = !expanded;

		owner.frame.getContainer().repaint();
		owner.frame.getContainer().revalidate();
	}
}
