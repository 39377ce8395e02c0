/*
 * Picks File before the application is ready, SinglePrinter once it is ready, and PosGroup when it
 * is ready in the PosAdmin edition.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

class StorageTypeProvider implements OutputTarget {
	final ApplicationContext owner;

	StorageTypeProvider(ApplicationContext owner) {
		this.owner = owner;
	}

	@Override
	public OutputType getTarget() {
		OutputType type = OutputType.File;
		if (MainApplication.isReady()) {
			type = OutputType.SinglePrinter;
		}
		if ((MainApplication.isReady()) && (MainApplication.getAppMode() == ProgramEdition.PosAdmin)) {
			type = OutputType.PosGroup;
		}
		return type;
	}

	@Override
	public boolean isAvailable() {
		// Depends only on the edition, not on readiness, so it can be true while getTarget still
		// returns File.
		return MainApplication.getAppMode() == ProgramEdition.PosAdmin;
	}
}
