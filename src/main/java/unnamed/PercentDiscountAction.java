package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Button that puts a percentage discount or markup on the selected receipt line or on the whole
 * receipt, either a rate from the key arguments or one the cashier types in.
 */
class PercentDiscountAction implements ActionListener {

	final GastroReceiptPanel screen;
	private final String[] args;
	private final boolean discount;
	private final boolean item;

	PercentDiscountAction(GastroReceiptPanel screen, String[] args, boolean discount, boolean item) {
		this.screen = screen;
		this.args = args;
		this.discount = discount;
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		NumberAcceptCallback callback;
		if (item) {
			callback = new ItemRateListener(screen, screen.dialogManager.getTable().getSelectedRow(), discount);
		} else if (discount) {
			callback = new ReceiptDiscountListener(screen);
		} else {
			callback = new ReceiptMarkupListener(screen);
		}
		// Only args[0] is read, as in AmountDiscountAction; without arguments the cashier types the rate.
		if (args.length > 0) {
			callback.onNumberAccept(TNumbersFactory.createNumber(args[0]), "");
		} else {
			ApplicationContext.getInstance().getNumberInput(screen.dialogs, "",
					NonFoodMessages.getInstance().getString(discount ? "TVEReceipt.Rabat" : "TVEReceipt.Narzut"),
					TNumbersFactory.ZERO, callback, 0, 13, false, true, true, true, true);
		}
	}
}
