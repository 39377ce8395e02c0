/*
 * Holds the configuration, logger, progress callback, result sink and the three document-id lists
 * for one service export, and hands them back through the ExportContext getters.
 */
package unnamed;

import java.util.List;

/**
 * The settings and document lists of one service export, as the export screen collected them.
 */
class ExchangeParams implements ExportContext {

	private final SectionParams config;
	private final Logger2 logger;
	private final EventQueueCallback progress;
	private final KeyValueSink notifier;
	private final List posDocuments;
	private final List mmDocuments;
	private final List fiscalReports;

	ExchangeParams(SectionParams config, Logger2 logger, EventQueueCallback progress, KeyValueSink notifier,
			List posDocuments, List mmDocuments, List fiscalReports) {
		this.config = config;
		this.logger = logger;
		this.progress = progress;
		this.notifier = notifier;
		// The lists are stored as passed, without a copy, so changes the caller makes afterwards
		// show through the getters.
		this.posDocuments = posDocuments;
		this.mmDocuments = mmDocuments;
		this.fiscalReports = fiscalReports;
	}

	@Override
	public SectionParams getConfig() {
		return config;
	}

	@Override
	public Logger2 getLogger() {
		return logger;
	}

	@Override
	public Logger2 getLoggerName() {
		// Returns the same logger as getLogger; no separate named logger is kept.
		return logger;
	}

	@Override
	public EventQueueCallback getProgress() {
		return progress;
	}

	@Override
	public KeyValueSink getNotifier() {
		return notifier;
	}

	@Override
	public List getPosDocuments() {
		return posDocuments;
	}

	@Override
	public List getFiscalReports() {
		return fiscalReports;
	}

	@Override
	public List getMmDocuments() {
		return mmDocuments;
	}
}
