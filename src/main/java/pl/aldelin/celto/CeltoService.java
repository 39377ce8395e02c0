/*
 * Runs the native library calls on one dedicated worker thread and makes each call look
 * synchronous to its caller. The constructor starts the thread and blocks until it has loaded the
 * library. Each operation then writes its arguments and command into the worker, switches its
 * state to tsWorking and polls until the worker is idle again. Only then does it read the boolean
 * result. One instance is held in a static field until release.
 */
package pl.aldelin.celto;

import java.util.logging.Level;

public class CeltoService
{

    private CeltoService(String codePage) throws CeltoException
    {
	this.path = codePage;
	worker = new CeltoWorker(this);
	workThread = new Thread(worker, "pl.aldelin.celto.TCeltoLibThread");
	workThread.start();
	// Blocks until run has set owner.lib and left tsWorking; a load failure surfaces here as a
	// CeltoException, so getInstance throws and instance stays null.
	worker.waitWhileWorking();
    }

    public static CeltoService getInstance(String codePage) throws CeltoException
    {
	if (instance == null) {
	    instance = new CeltoService(codePage);
	}
	return instance;
    }

    public boolean open(String filePath)
    {
	try {
	    // Arguments and command are set before the state, because the worker reads them only after
	    // it sees tsWorking.
	    worker.setOpenArgument(filePath);
	    worker.setCommand(CeltoCommand.ttOpen);
	    worker.setState(CeltoThreadState.tsWorking);
	    worker.waitWhileWorking();
	} catch (CeltoException e) {
	    // The logger is null until setLogger is called, so an error before that is not
	    // logged.
	    if (logger != null) {
		logger.log(Level.SEVERE, e.getMessage());
	    }
	    return false;
	}
	// Read only after the wait, once the worker has stored the native return value.
	return worker.getResult();
    }

    public void authorize(int code)
    {
	try {
	    worker.setAuthorizeCode(code);
	    worker.setCommand(CeltoCommand.ttAuthorize);
	    worker.setState(CeltoThreadState.tsWorking);
	    worker.waitWhileWorking();
	} catch (CeltoException e) {
	    logger.log(Level.SEVERE, e.getMessage());
	}
    }

    public void finalizeLib()
    {
	try {
	    worker.setCommand(CeltoCommand.ttFinalize);
	    worker.setState(CeltoThreadState.tsWorking);
	    worker.waitWhileWorking();
	} catch (CeltoException e) {
	    logger.log(Level.SEVERE, e.getMessage());
	}
    }

    public void release()
    {
	try {
	    worker.setCommand(CeltoCommand.ttRelease);
	    worker.setState(CeltoThreadState.tsWorking);
	    worker.waitWhileWorking();
	} catch (CeltoException e) {
	    logger.log(Level.SEVERE, e.getMessage());
	}
	// The worker thread ends after the release, so the next getInstance starts a new service.
	instance = null;
    }

    public boolean minimize()
    {
	try {
	    worker.setCommand(CeltoCommand.ttMinimize);
	    worker.setState(CeltoThreadState.tsWorking);
	    worker.waitWhileWorking();
	} catch (CeltoException e) {
	    logger.log(Level.SEVERE, e.getMessage());
	    return false;
	}
	return worker.getResult();
    }

    public void setLogger(CeltoLogger logger)
    {
	this.logger = logger;
	// lib is assigned on the worker thread before it goes idle, and the constructor waits for
	// that, so lib is already set here.
	lib.setLogger(logger);
    }

    private final CeltoWorker worker;
    private final Thread workThread;
    /**
     * Read by the worker thread in run as the directory that holds the DLL.
     */
    final String path;
    CeltoLib lib;
    private CeltoLogger logger = null;
    private static CeltoService instance;
}
