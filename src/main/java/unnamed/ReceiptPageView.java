package unnamed;

/**
 * A receipt page shown in the main window (GastroReceiptPanel), with the lines of its receipt.
 */
public interface ReceiptPageView {

	ReceiptPageLines getItemList();
}
