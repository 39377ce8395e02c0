package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Przechwytuje zmiane pierwszej sylekcji skladnika
 */
class FirstChoiceListener implements ActionListener {
	/**
	 * The combo index is used directly as the choice index, so the combo order must match the
	 * order of the choices.
	 */
	final GastroSetEditor owner;
	
	FirstChoiceListener(GastroSetEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JComboBox souce = (JComboBox)e.getSource();
		try {
			owner.article.getUnits().selectRow(souce.getSelectedIndex());
		} catch (MonitoringException ex) {
			ex.printStackTrace();
			// The set keeps its unit: the combo shows it again and the user is told.
			souce.removeActionListener(this);
			souce.setSelectedIndex(owner.article.getUnits().getSelectedIndex());
			souce.addActionListener(this);
			owner.context.showError(ProductMessages.getInstance().getString("TVEProduct.Blad"), ex.getMessage(), ex);
		}
	}
}
