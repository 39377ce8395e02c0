/*
 * Passes every action event on to saveDecisions of the owning ConsentDialog, without reading the
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener10 implements ActionListener {
	RefreshListener10(ConsentDialog owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.saveDecisions();
	}
	final ConsentDialog owner;

}
