/*
 * Hands the owner's *.r7 directory field to ConfigFrame.browseDirectory when the button fires, as
 * the I1 and M1 buttons do with theirs.
 */
package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk wyboru katalogu plikow *.r7.
 */
class BrowseR7Listener implements ActionListener {
	final ConfigFrame owner;

	BrowseR7Listener(ConfigFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.browseDirectory(owner.r7DirField);
	}
}
