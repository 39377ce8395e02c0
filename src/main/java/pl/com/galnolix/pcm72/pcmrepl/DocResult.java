package pl.com.galnolix.pcm72.pcmrepl;

/**
 * Outcome of sending one document to the central server (ReplicationTask.saveDokument and
 * saveSklepDokument). A document refused for a missing dependency or settlement carries the id
 * of the document that must be sent first and is retried afterwards.
 */
class DocResult {

	final ReplicationTask task;
	boolean saved = false;
	boolean retry = false;
	Integer previousDokId = null;
	Integer settledDokId = null;
	Throwable error = null;

	DocResult(ReplicationTask task) {
		this.task = task;
	}
}
