/*
 * Close listener registered on the resource server; when the server closes, it stops the
 * application's service through ImportKursowWalutApp.stopService.
 */
package pl.com.galnolix.ikw.main;

import unnamed.ServerCloseListener2;

class ServiceListener implements ServerCloseListener2 {
	
	final ImportKursowWalutApp outerApp;
	
	ServiceListener(ImportKursowWalutApp outer) {
		this.outerApp = outer;
	}
	
	@Override
	public void onClose() {
		ImportKursowWalutApp.stopService();
	}
}
