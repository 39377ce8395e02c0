package unnamed;

/**
 * How BufferControlThread handles a failed packet export: retry it later, discard it to errors, or
 * abort the pass.
 */
public enum ExportErrorKind {
	ueRetry, ueFail, ueAbort		
}
