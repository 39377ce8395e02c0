package unnamed;

/**
 * A receipt page shown in the main window (GastroReceiptPanel), with its product list.
 */
public interface ReceiptPageView {

	ReceiptPageLines getItemList();
}
