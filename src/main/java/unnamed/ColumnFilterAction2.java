/*
 * On key release, shows a filter editor for column 2 of the amount table; other event ids are
 * ignored yet reported as handled.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import pl.com.galnolix.keyboard.KeyScope;

class ColumnFilterAction2 implements KeyScope{
	final GastroReceiptPanel window;
	final PosKeyboardHandler keyboard;

	ColumnFilterAction2(PosKeyboardHandler keyboard, GastroReceiptPanel window) {
		this.keyboard = keyboard;
		this.window = window;
	}

	@Override
	public boolean onKey(Component source, int id, KeyEvent event) {
		if(id == KeyEvent.KEY_RELEASED){
			// The title joins a localized prefix with column 2's header, and the trailing 2
			// selects the filtered column.
			ConditionsEditorPanel conPanel = 
				new ConditionsEditorPanel(keyboard.window,NonFoodMessages.getInstance().getString("TVEReceipt.Filtry_dla") + 
						keyboard.window.amountField.table.getColumnName(2),2);
			ApplicationContext.getMainWindow().showPanel(conPanel,true);
		}
		return true;
	}
}
