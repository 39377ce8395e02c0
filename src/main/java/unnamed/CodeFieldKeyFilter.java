/*
 * Key listener on the coupon code field; consuming a keyTyped event stops the field from inserting
 * that character.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CodeFieldKeyFilter extends KeyAdapter {
	final CouponDialog owner;

	CodeFieldKeyFilter(CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		if ((e.getKeyChar() == '.') | (e.getKeyChar() == ',')) {	//blokuje kropkę i przecinek w kodzie bonu
			e.consume();
		}
	}
}
