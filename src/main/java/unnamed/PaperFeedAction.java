package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The paper feed button on the receipt screen (RcptOperType_PaperFeed and SpecBtn_PaperFeed): the
 * main window feeds the printer paper, as SpecialButtonListener2 does for SpecBtn_PaperFeed.
 */
public class PaperFeedAction implements ActionListener {

	final GastroReceiptPanel screen;

	public PaperFeedAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().feedPaper();
	}
}
