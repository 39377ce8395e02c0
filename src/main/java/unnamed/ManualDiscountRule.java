/*
 * Exposes the editor's discount as a NumericRule, reading discountValue through TNumbersFactory
 * and discountType once, when the rule is built, not on each getter call.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ManualDiscountRule implements NumericRule{
	final ReceiptEditor2 editor;
	DiscountMode type;
	INumber number;
	
	ManualDiscountRule(final ReceiptEditor2 editor){
		this.editor = editor;
		this.number = TNumbersFactory.createNumber(editor.discountValue);
		this.type  = editor.discountType;
	}

	@Override
	public INumber getNumber() {
		return number;
	}

	@Override
	public DiscountMode getType() {
		return this.type;
	}
}
