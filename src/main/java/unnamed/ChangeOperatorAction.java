package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_ChangeOperator button on the receipt screen: the same main-window operation that RecordActionThreeListener runs for
 * this button on the gastro main panel.
 */
public class ChangeOperatorAction implements ActionListener {

	final GastroReceiptPanel screen;

	public ChangeOperatorAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().recordActionThree();
	}
}
