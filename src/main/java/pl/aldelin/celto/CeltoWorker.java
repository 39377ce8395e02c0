/*
 * Owns the thread on which the native library is loaded and every command in the switch runs.
 * State, command, arguments and result are shared with the calling thread through synchronized
 * accessors on this object. The caller sets the arguments and the command, then tsWorking. The
 * loop wakes every 50 ms, runs the command, stores any boolean result and returns to tsIdle. A
 * release command also ends the loop.
 */
package pl.aldelin.celto;

class CeltoWorker implements Runnable
{

    CeltoWorker(CeltoService owner)
    {
	this.owner = owner;
	// Starting in tsWorking makes the service constructor's first wait block until run has loaded
	// the library.
	state = CeltoThreadState.tsWorking;
	error = null;
	result = false;
	stopRequested = false;
    }

    @Override
    public void run()
    {
	try {
	    owner.lib = CeltoLib.getInstance(owner.path);
	} catch (CeltoException e) {
	    // The error is stored before the state, so a waiter that sees tsExceptionOccured finds it;
	    // run then returns, and the state is never reset.
	    setError(e);
	    setState(CeltoThreadState.tsExceptionOccured);
	    return;
	}

	setState(CeltoThreadState.tsIdle);
	for (;;) {
	    try {
		// An interrupt only cuts the sleep short, and the loop keeps running.
		Thread.sleep(50);
	    } catch (InterruptedException e) {
	    }
	    if (getState() == CeltoThreadState.tsWorking) {
		switch (getCommand()) {
		case ttOpen:
		    setResult(owner.lib.JNEFTOpen(getOpenArgument()));
		    break;

		case ttAuthorize:
		    // Authorize and finalize store no result, so getResult still holds the previous
		    // command's value.
		    owner.lib.JNEFTAuthorize(getAuthorizeCode());
		    break;

		case ttFinalize:
		    owner.lib.JNEFTFinalize();
		    break;

		case ttClose:
		    setResult(owner.lib.JNEFTClose());
		    break;

		case ttRelease:
		    setResult(owner.lib.JNEFTRelease());
		    synchronized (this) {
			// The loop ends only after the state is set to tsIdle below, so the waiting caller is
			// released first.
			stopRequested = true;
		    }
		    break;

		case ttMinimize:
		    setResult(owner.lib.JNEFTMinimize());
		    break;

		case ttRestore:
		    setResult(owner.lib.JNEFTRestore());
		    break;
		}
		setState(CeltoThreadState.tsIdle);
	    }
	    if (isStopped()) {
		break;
	    }
	}

    }

    /**
     * Polls every 20 ms while the state is tsWorking and throws when it is tsExceptionOccured; an
     * interrupt ends the wait with the state still tsWorking, and the method then returns without
     * throwing.
     */
    void waitWhileWorking() throws CeltoException
    {
	CeltoThreadState state;
	for (;;) {
	    state = getState();
	    if (state == CeltoThreadState.tsWorking) {
		try {
		    Thread.sleep(20);
		} catch (InterruptedException e) {
		    break;
		}
	    } else {
		break;
	    }
	}
	if (state == CeltoThreadState.tsExceptionOccured) {
	    // The new exception keeps the load error's message and uses the error itself as its cause.
	    throw new CeltoException(getError().getMessage(), getError());
	}
    }

    /**
     * Every accessor locks this object, so a write made on one thread is visible to the other.
     */
    synchronized void setState(CeltoThreadState state)
    {
	this.state = state;
    }

    synchronized CeltoThreadState getState()
    {
	return state;
    }

    synchronized void setError(Throwable throwable)
    {
	error = throwable;
    }

    synchronized Throwable getError()
    {
	return error;
    }

    synchronized boolean isStopped()
    {
	return stopRequested;
    }

    synchronized void setCommand(CeltoCommand command)
    {
	this.command = command;
    }

    synchronized CeltoCommand getCommand()
    {
	return command;
    }

    synchronized void setResult(boolean result)
    {
	this.result = result;
    }

    synchronized boolean getResult()
    {
	return result;
    }

    synchronized void setOpenArgument(String str)
    {
	openArgument = str;
    }

    synchronized String getOpenArgument()
    {
	return openArgument;
    }

    synchronized void setAuthorizeCode(int code)
    {
	authorizeCode = code;
    }

    synchronized int getAuthorizeCode()
    {
	return authorizeCode;
    }

    /**
     * Pole przechowuje aktualny stan kodu podrzędnego wątku (vide:
     * CeltoThreadState)
     */
    private CeltoThreadState state;

    /**
     * Pole przechowuje ostatnio zarejestrowany wyjątek
     */
    private Throwable error;

    /**
     * Pole przechowuje ostatnio zarejestrowaną wartość logiczną
     */
    private boolean result;

    /**
     * Pole przechowuje bieżące polecenie wykonywane przez podrzędny wątek
     */
    private CeltoCommand command;

    // przekazywane argumenty
    private String openArgument;
    private int authorizeCode;

    /**
     * Pole przechowuje bieżącą wartość flagi, która informuje, czy wymagane jest
     * zakończenie pętli przetwarzającej w kodzie podrzędnego wątku
     */
    private boolean stopRequested;

    /**
     * Through owner the worker reads path and writes lib.
     */
    final CeltoService owner;
}
