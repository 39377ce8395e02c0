/*
 * Hands the owner's *.m1 directory field to ConfigFrame.browseDirectory when the button fires, as
 * the I1 and R7 buttons do with theirs.
 */
package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk wyboru katalogu plikow *.m1.
 */
class BrowseM1Listener implements ActionListener {
	final ConfigFrame owner;

	BrowseM1Listener(ConfigFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.browseDirectory(owner.m1DirField);
	}
}
