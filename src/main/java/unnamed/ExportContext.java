package unnamed;

import java.util.List;

/**
 * What a service export of receipts to the back office is given: the ExchangeEngine settings, the
 * logger, the progress shown to the user, where the result text goes and the documents chosen for
 * export.
 */
public interface ExportContext {

	/** The ExchangeEngine section of the configuration. */
	SectionParams getConfig();

	Logger2 getLogger();

	/** The logger that the export's own child logger is attached to. */
	Logger2 getLoggerName();

	EventQueueCallback getProgress();

	/** Receives the result text of the export (title, message). */
	KeyValueSink getNotifier();

	/** Ids of the receipts chosen for export. */
	List getPosDocuments();

	/** Ids of the fiscal daily reports chosen for export. */
	List getFiscalReports();

	/** Ids of the other shop documents chosen for export. */
	List getMmDocuments();
}
