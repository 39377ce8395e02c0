package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_ChangeOperator button on the receipt screen: the main window changes the operator,
 * as SpecialButtonListener2 does for this button.
 */
public class ChangeOperatorAction implements ActionListener {

	final GastroReceiptPanel screen;

	public ChangeOperatorAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().changeOperator();
	}
}
