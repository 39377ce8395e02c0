package unnamed;

/**
 * Listener for unattended runs: declines every confirmation and ignores all messages.
 */
class SilentPrintListener implements ReceiptMarker2 {
	@Override
	public boolean confirm(String msg) {
		return false;
	}

	@Override
	public void message(String msg) {
	}

	@Override
	public void notice(String msg) {
	}
}
