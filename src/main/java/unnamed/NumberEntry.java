/*
 * A dialog answer that pairs a result category with the entered text and the number parsed from
 * it; parsing happens once, in the constructor.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NumberEntry implements DialogAnswer2 {
		private final DialogResult5 category;
		private final String text;
		private INumber number;
		final PrepaidBillPanel dialog;

		NumberEntry(PrepaidBillPanel dialog, DialogResult5 category, String text){
			this.dialog = dialog;
			this.category = category;
			this.text = new String(text);
			
			// Text that TNumbersFactory rejects with NumberFormatException makes getNumber return
			// null, while getText still returns the raw string.
			try {
				number = TNumbersFactory.createNumber(text);
			}
			catch(NumberFormatException e) {
				number = null;				
			}
		}
		@Override
		public DialogResult5 getResult() {
			return category;
		}
		@Override
		public INumber getNumber() {
			return number;
		}

		@Override
		public String getText() {
			return text;
		}
}
