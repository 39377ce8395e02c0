/*
 * Receives version-check results, stores the status, both version arrays and any exception, and
 * writes a one-line summary into the frame's version area. Nothing is drawn until frame is
 * assigned.
 */
package eu.galnolix.updatesimul;

import unnamed.ResponseListener;
import unnamed.UpdateChecker;
import unnamed.VersionStatus;

public class StateReporter implements ResponseListener {
	public  UpdateSimulFrame 	frame 		= null;
	VersionStatus				state		= VersionStatus.STATUS_INI;
	String						stateLabel	= UpdateChecker.textFor(state);
	int[]						fromVersion = null;
	int[]						toVersion	= null;
	Exception					error		= null;
	
	/**
	 * Joins components with dots, e.g. {1, 4, 2} gives "1.4.2"; null gives an empty string, and a
	 * non-null array must have at least one element.
	 */
	private String printVer(int[] ver)
	{
		String retVal = "";
		
		if (ver == null)
			return retVal;
		
		for (int i = 0; i < ver.length-1; i++)
			retVal += ver[i] + ".";
		retVal += ver[ver.length-1];
		return retVal;
	}
	
	private void refreshView() {
		String from = printVer(fromVersion);
		String to 	= printVer(toVersion);
		
		// In the error state the area is rewritten only once an exception has been stored, showing
		// the state text followed by the concatenated cause chain.
		if (state == VersionStatus.STATUS_ERROR) 
		{
			if (error != null)
			{
				Throwable err 		= error;
				String errStr 		= "";
				
				while (err != null)
				{
					errStr += err.toString();
					err = err.getCause();
				}
				frame.versionArea.setText( UpdateChecker.textFor(state) + " : " + errStr );
			}
		}
		else
		{
			frame.versionArea.setText( 
					UpdateChecker.textFor(state) + " " + from + " " + to);
		}
	}

	@Override
	public void onResult(VersionStatus state, String stateLabel, 
			int[] fromVersion, int[] toVersion)  {
		this.state 			= state;
		this.stateLabel 	= stateLabel;
		this.fromVersion 	= fromVersion;
		this.toVersion 		= toVersion;
		if (frame != null)
			refreshView();
	}

	@Override
	public void onError(Exception err)
	{
		error = err;
		if (frame != null)
			refreshView();
	}
}
