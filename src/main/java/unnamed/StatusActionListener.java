/*
 * Action handler that saves the editor's comment, depending on the editor's price mode.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusActionListener implements ActionListener {

	final InternalDeliveryReturnEditor form;

	StatusActionListener(InternalDeliveryReturnEditor form) {
		this.form = form;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// AVAILABLE saves at once; modes other than AVAILABLE and AUTORIZATION do nothing.
		switch (form.priceMode) {
			default:
				break;
			case AVAILABLE:
				form.saveComment();
				break;
			case AUTORIZATION:
				// The privilege prompt appears until it succeeds once. The flag stays on the form,
				// so later actions save without asking again.
				if (!form.looseReturnConfirmed) {
					form.looseReturnConfirmed = ApplicationContext.getMainWindow().checkPrivilege(
						pl.com.galnolix.pcpos7.application.main.PrivilegeController.tworzenieLuznychZwrotow,
						DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Czy_tworzyc_luzny_zwrot"));
				}
				if (form.looseReturnConfirmed) {
					form.saveComment();
				}
				break;
		}
	}
}
