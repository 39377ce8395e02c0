package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.FieldAccessor;
import unnamed.RefreshableView;

/**
 * Placeholder view: close does nothing, no model, never ready, empty title.
 */
class EmptyReport implements RefreshableView {
	final DbReportController owner;
	EmptyReport(DbReportController owner) {
		this.owner = owner;
	}
	@Override
	public void close() {
	}
	@Override
	public FieldAccessor getModel() {
		return null;
	}
	@Override
	public boolean next() {
		return false;
	}
	@Override
	public String getTitle() {
		return "";
	}

	
}
