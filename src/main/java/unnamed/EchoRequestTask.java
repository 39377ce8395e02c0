/*
 * Runs one echo round trip on a RemoteChannel and leaves the outcome in fields that the caller
 * reads after run returns. The caller fills request, and optionally progress, before running it,
 * then checks error first and response second. Progress moves to 50 before sending and to 100 on a
 * successful reply, and it is ended in every case.
 */
package unnamed;

import java.util.logging.Level;

class EchoRequestTask implements Runnable {
			
		private RemoteChannel session;
		private Logger2 logger;
		FieldAccessor request = null;
		FieldAccessor response = null;
		RemoteException error = null;
		
		
		AwaitableProgress progress = null;
			
		public EchoRequestTask(RemoteChannel session, Logger2 logger) {
			super();
			this.session = session;
			this.logger = logger;
		}
			
		public void run() {
			try {
				FieldStruct req = RemoteProtocol.createRequest(RemoteFunction.echo);
				req.setStruct("Params", request); //$NON-NLS-1$
				if (progress != null) {
					progress.setProgress(ProgressUnit.PERCENT, 50);
				}
				FieldAccessor res = session.sendRequest(req);
				if (!RemoteProtocol.isSuccess(res)) {
					// If the failed reply has no Message, nothing is thrown here, so response and
					// error both stay null.
					RemoteProtocol.throwIfError(res);
				} else {
					response = res.getStruct("Return"); //$NON-NLS-1$
					if (progress != null) { 
						progress.setProgress(ProgressUnit.PERCENT, 100);
					}
				}
			} catch (RemoteException e) {
				if (logger != null) {
					logger.log(Level.SEVERE, "B\u0142\u0105d przy pobieraniu informacji z serwera",e); //$NON-NLS-1$
				}
				error = e;
			} catch (DataException2 | DataException e) {
				if (logger != null) {
					logger.log(Level.SEVERE, "B\u0142\u0105d przy pobieraniu informacji z serwera",e); //$NON-NLS-1$
				}
				error = new RemoteException("B\u0142\u0105d przy pobieraniu informacji z serwera",e); //$NON-NLS-1$
			} finally {
				if (progress != null) {
					progress.end();
				}
			}
			
		}
	}
