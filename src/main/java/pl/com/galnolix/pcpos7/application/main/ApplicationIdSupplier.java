/*
 * Implements Describable by returning the version string from MainApplication.getVersion; the
 * owner passed in is only stored.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Describable;

class ApplicationIdSupplier implements Describable {

	final MainApplication owner;

	ApplicationIdSupplier(MainApplication owner) {
		this.owner = owner;
	}

	@Override
	public String describe() {
		return MainApplication.getVersion();
	}

}
