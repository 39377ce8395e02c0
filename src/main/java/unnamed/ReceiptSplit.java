package unnamed;

import java.util.ArrayList;

/**
 * Owner of a ReceiptLineProxy: the slots registered for the delegate's lines and the lines the
 * last addition touched.
 */
class ReceiptSplit {

	final ReceiptEditor2 editor;
	final ArrayList<PaymentSlot> slots = new ArrayList<PaymentSlot>();
	final ArrayList<TreeNode2> lines = new ArrayList<TreeNode2>();

	ReceiptSplit(final ReceiptEditor2 editor){
		this.editor = editor;
	}

	PaymentSlot getSlot(int number) throws ReceiptEditingException {
		if(number < 0 || number >= slots.size()){
			throw new ReceiptEditingException(ReceiptError.ITEM_NUMER_OUT_OF_RANGE);
		}
		return slots.get(number);
	}
}
