/*
 * Reacts to the turnover type combo. Index 0 sets the label from the Dostawca key, and any other
 * index from the Odbiorca key. Each branch converts the document number with the matching flag,
 * rebuilds the editor title as the parent title plus the new number, and sets auto-numbering to
 * the same flag; a failure shows an error message. The label's panel is then revalidated and
 * repainted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

class PartyToggleListener implements ActionListener {

	final ExternalDeliveryEditor3 owner;

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		if (owner.turnoverTypeCombo.getSelectedIndex() == 0) {
			label
					.setText((new StringBuilder())
							.append(
									DeliveryMessages2
											.getInstance()
											.getString(
													"TVEObrotOpakowaniami.Dostawca"))
							.append(": ").toString());
			try {
				// The flag passed to convertToOrderNumber matches the one passed to setAutoNumbering
				// below, so both stay consistent.
				String s = owner.getDocument().convertToOrderNumber(true);
				// No separator goes between the title and the number, whereas
				// DocumentNumberInputListener3 inserts a space.
				owner
						.setTitleText((new StringBuilder())
								.append(owner.parentModel.getTitle())
								.append(s).toString());
				// Auto-numbering is switched only after the conversion and title update succeed;
				// an exception skips it.
				owner.getDocument().setAutoNumbering(true);
			} catch (Exception exception) {
				owner
						.session
						.showInfo(
								DeliveryMessages2
										.getInstance()
										.getString(
												"ADeliveryVisualEditor.Blad"),
								DeliveryMessages2
										.getInstance()
										.getString(
												"TVEObrotOpakowaniami.Nie_mozna_ustawic_poprawnego_numeru_dokumentu"));
				// The label keeps its new text even when the number cannot be set.
				exception.printStackTrace();
			}
		} else {
			label
					.setText((new StringBuilder())
							.append(
									DeliveryMessages2
											.getInstance()
											.getString(
													"TVEObrotOpakowaniami.Odbiorca"))
							.append(": ").toString());
			try {
				// Same steps as the first branch, with false as the flag throughout.
				String s1 = owner.getDocument().convertToOrderNumber(false);
				owner.setTitleText((new StringBuilder())
						.append(owner.parentModel.getTitle()).append(s1)
						.toString());
				owner.getDocument().setAutoNumbering(false);
			} catch (Exception exception1) {
				owner
						.session
						.showInfo(
								DeliveryMessages2
										.getInstance()
										.getString(
												"ADeliveryVisualEditor.Blad"),
								DeliveryMessages2
										.getInstance()
										.getString(
												"TVEObrotOpakowaniami.Nie_mozna_ustawic_poprawnego_numeru_dokumentu"));
				exception1.printStackTrace();
			}
		}
		// validate lays out the panel again after the label text changed length, and repaint
		// redraws it.
		top.validate();
		top.repaint();
	}

	final JLabel label;
	final JPanel top;

	PartyToggleListener(ExternalDeliveryEditor3 mainpanel, JLabel jlabel,
			JPanel jpanel) {
		owner = mainpanel;
		label = jlabel;
		top = jpanel;
	}
}
