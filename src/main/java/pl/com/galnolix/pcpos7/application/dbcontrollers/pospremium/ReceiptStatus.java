/*
 * Mutable set of flags that tracks a receipt's progress (opened, started, closed, printed, signed,
 * sent, confirmed), together with a locked flag, a product id and a note, exposed read-only
 * through ReceiptFlags3. The package mark methods only ever set flags to true and none clears
 * them; setLocked alone takes either value. Success is the inverse of the failed flag, so a new
 * status reads as successful until markFailed is called.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ReceiptFlags3;
import unnamed.Value2;
import unnamed.SqlParseException;

class ReceiptStatus implements ReceiptFlags3
{
	private boolean started = false;

	private boolean closed = false;

	private boolean opened = false;

	private boolean printed;

	private boolean signed;

	private boolean sent;

	private boolean confirmed;

	private Value2 product = null;

	private String note = "";

	private boolean locked = false;

	private boolean failed = false;

	ReceiptStatus()
	{
		this.printed = false;
		this.signed = false;
		this.sent = false;
		this.confirmed = false;
	}

	void markOpened()
	{
		this.opened = true;
	}

	void markStarted()
	{
		this.started = true;
	}

	/**
	 * markClosed declares SqlParseException even though setting the flag cannot raise it, so
	 * callers must still catch or declare it.
	 */
	void markClosed() throws SqlParseException
	{
		this.closed = true;
	}

	void markPrinted()
	{
		this.printed = true;
	}

	void markSigned()
	{
		this.signed = true;
	}

	void markSent()
	{
		this.sent = true;
	}

	void markConfirmed()
	{
		this.confirmed = true;
	}

	/**
	 * Sets printed, signed, sent and confirmed together; opened, started and closed keep their
	 * current values.
	 */
	void markAllDone()
	{
		this.printed = true;
		this.signed = true;
		this.sent = true;
		this.confirmed = true;
	}

	/**
	 * The write was abandoned and rolled back.
	 */
	void markFailed()
	{
		this.failed = true;
	}

	void setProduct(Value2 aProduct)
	{
		this.product = aProduct;
	}

	void setNote(String aNote)
	{
		this.note = aNote;
	}

	@Override
	public boolean isStarted()
	{
		return this.started;
	}

	@Override
	public boolean isClosed()
	{
		return this.closed;
	}

	@Override
	public boolean isOpened()
	{
		return this.opened;
	}

	@Override
	public boolean isPrinted()
	{
		return this.printed;
	}

	@Override
	public boolean isSigned()
	{
		return this.signed;
	}

	@Override
	public boolean isSent()
	{
		return this.sent;
	}

	@Override
	public boolean isConfirmed()
	{
		return this.confirmed;
	}

	@Override
	public String getNote()
	{
		return this.note;
	}

	@Override
	public boolean isLocked()
	{
		return this.locked;
	}

	void setLocked(boolean aLocked)
	{
		this.locked = aLocked;
	}

	@Override
	public boolean isSuccess()
	{
		return !this.failed;
	}
}
