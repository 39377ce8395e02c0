/*
 * Hands the owner's *.i1 directory field to ConfigFrame.browseDirectory when the button fires, as
 * the M1 and R7 buttons do with theirs.
 */
package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk wyboru katalogu plikow *.i1.
 */
class BrowseI1Listener implements ActionListener {
	final ConfigFrame owner;

	BrowseI1Listener(ConfigFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.browseDirectory(owner.i1DirField);
	}
}
