package unnamed;

import java.util.ArrayList;

/**
 * Steps over the editor's lines, each marked hidden when copied; next must return true before
 * getModel is called.
 */
class PaymentFormIterator implements RefreshableView {

	ArrayList receiptLines = new ArrayList();
	int position = -1;

	public PaymentFormIterator( ReceiptEditor4 rec ){

		PaymentForm3[] ps = rec.getLines();
		for( int i=0; i<ps.length; i++ ){
			PaymentForm3 p = ps[i].setHidden(true);
			receiptLines.add(p);
		}
	}

	@Override
	public void close() {

	}

	@Override
	public FieldAccessor getModel() {

		// Before the first successful next, position is -1 and get throws
		// IndexOutOfBoundsException.
		return (( PaymentForm3 ) receiptLines.get( position )).getCurrency();
	}

	@Override
	public boolean next() {

		// Advances one line per call and returns false once the last line has been passed, leaving
		// the position there.
		if( position < receiptLines.size()-1 ){
			position++;
			return true;
		}
		else return false;
	}

	@Override
	public String getTitle() {
		return "";
	}
};
