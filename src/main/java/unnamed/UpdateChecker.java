/*
 * Compares a file's version either with a required version or with the version of a file at an
 * HTTP URL, reading versions through DynaVerCheck, and reports the outcome as a VersionStatus.
 * Each check calls setStatus with two version arrays, which notifies every registered listener at
 * once, and returns a RowDataSet of status, text and versions. Exceptions also reach listeners
 * through onError. runCheck picks the local check when no URL was given, and start runs it on a
 * new thread after announcing STATUS_INI.
 */
package unnamed;

import eu.galnolix.verupdate.dynavercheck.DynaVerCheck;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class UpdateChecker implements Runnable 
{
	private URL sourceUrl;
	private File targetFile;	
	private File targetDir;
	/**
	 * Status and the two version fields are written together by setStatus; the version fields hold
	 * the last pair passed there, in whatever order that call passes them.
	 */
	private volatile VersionStatus status = null;
	private int[] localVersion=null;
	private int[] remoteVersion=null;
	private int[] requiredVersion = null;
	private volatile Exception error;
	/**
	 * When set, a comparison result of zero or more reports STATUS_VERSIONNEWER; otherwise only a
	 * zero result reports STATUS_VERSIONSEQUAL.
	 */
	private volatile boolean forceNewer = false;
	/**
	 * Raw list of ResponseListener objects; addListener refuses one already present.
	 */
	ArrayList listeners;
	private Thread worker;
	/**
	 * Never changed in this class, so getFullVersion is always the call used.
	 */
	private boolean useFullVersion = true;
	
	public UpdateChecker(String sourceURLPath, String targetDirPath, int[] requiredVersion) throws VersionSyncException 
	{
		this.requiredVersion= requiredVersion;
		
		String httpPrefix = "http://";		
		String urlPath = null;
		if (!sourceURLPath.startsWith(httpPrefix))
		{
			urlPath = httpPrefix + sourceURLPath;
		}
		else
		{
			urlPath = sourceURLPath;
		}
		try 
		{
			sourceUrl = new URL(urlPath);
		} 
		catch (MalformedURLException e) 
		{
			throw new VersionSyncException("Niepoprawny url pliku do pobrania", e); //$NON-NLS-1$
		}
		// new File throws NullPointerException only for a null path, which is turned into
		// VersionSyncException.
		try
		{
			targetDir = new File(targetDirPath);
		}
		catch(NullPointerException e)
		{
			throw new VersionSyncException("Niepoprawny katalog składowania", e); //$NON-NLS-1$
		}
		try
		{
			// The target keeps the URL's last path segment: URL path "/dir/app.jar" with directory
			// "lib" gives "lib/app.jar".
			File f = new File(sourceUrl.getPath());
			targetFile = new File(targetDir,f.getName());
		}
		catch(NullPointerException e)
		{
			throw new VersionSyncException("Niepoprawna specyfikacja pliku składowania", e); //$NON-NLS-1$
		}
		listeners = new ArrayList();
	}

	
	/**
	 * Local-only form: with no URL, runCheck compares this file against requiredVersion.
	 */
	public UpdateChecker(String localFilePath, int[] requiredVersion) throws VersionSyncException
	{
		this.requiredVersion= requiredVersion;
		
		this.sourceUrl = null;
		try
		{
			targetFile = new File(localFilePath);
		}
		catch(NullPointerException e)
		{
			throw new VersionSyncException("Niepoprawna specyfikacja pliku składowania", e); //$NON-NLS-1$
		}
		listeners = new ArrayList();
	}

	
	public void addListener(ResponseListener listener) 
	{
		if (listeners.contains(listener))
			return;
		listeners.add(listener);
		// A new listener gets the current result replayed only when both version arrays are
		// non-null, so STATUS_INI, with null versions, is never replayed.
		if ((status!=null)&&
			(localVersion!=null)&&
			(remoteVersion!=null))
		{
			listener.onResult(getStatus(),getStatusText(), localVersion,remoteVersion);			
		}
	}
	
	/**
	 * Runs inside synchronized setStatus, so listeners execute on the thread that set the status
	 * and while holding this object's lock.
	 */
	private void notifyListeners(VersionStatus status, String statusText, int[] localVersion, int[] remoteVersion)
	{
		if (listeners.size()>0) {
			for (int i =0; i<listeners.size(); i++)				
			{
				((ResponseListener)listeners.get(i)).onResult(status, statusText,localVersion,remoteVersion);
			}
		}  		
	}
	
	private void notifyError(Exception e)
	{
		if (listeners.size()>0) {
			for (int i =0; i<listeners.size(); i++)				
			{
				((ResponseListener)listeners.get(i)).onError(e);
			}
		}
	}
	
	public synchronized VersionStatus getStatus() {
		return status;
	}

	public synchronized void setStatus(VersionStatus status, int[] localVersion, int[] remoteVersion) {
		this.status = status;
		this.localVersion = localVersion;
		this.remoteVersion = remoteVersion;
		notifyListeners(status, getStatusText(), localVersion,remoteVersion);		
	}

	/**
	 * Fixed Polish message per status; a status without a case gives an empty string, and a null
	 * status makes the switch throw NullPointerException.
	 */
	public static String textFor(VersionStatus status) 
	{
		switch (status)
		{
			case  STATUS_INI:
					return "Gotowy do uruchomienia"; //$NON-NLS-1$
			case STATUS_VERSIONSEQUAL:
				return "Wersje są jednakowe"; //$NON-NLS-1$
			case STATUS_VERSIONNEWER:
				return "Wersja bieżąca jest nowsza"; //$NON-NLS-1$
			case STATUS_SOURCEINVALID:
				return "Brak poprawnego pliku w lokacji url"; //$NON-NLS-1$
			case STATUS_TARGETEMPTY:
				return "Brak pliku w katalogu składowania"; //$NON-NLS-1$
			case STATUS_TARGETINVALID:
				return "Niepoprawny plik w katalogu składowania"; //$NON-NLS-1$
			case STATUS_VERSIONSDIFFERENT:
				return "Wersje są różne"; //$NON-NLS-1$
			case STATUS_ERROR:
				return "Wystąpił błąd"; //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}
	
	public String getStatusText() 
	{
		return textFor(getStatus()); 
	}

	public synchronized void setError(Exception error) {
		this.error = error;
		notifyError(error);
	}
	
	public void start()
	{
		// STATUS_INI is published to listeners on the caller's thread before the worker starts;
		// each call creates and starts another thread.
		worker = new Thread(this); 
		setStatus(VersionStatus.STATUS_INI,null,null);
		worker.start();
	}
	/**
	 * 
	 * @return - wersja zastana w katalogu docelowym
	 */
	private TableDataSource checkLocalFile()
	{
		int [] tver = null;
		
		try
		{
			// A missing file ends the check as STATUS_TARGETEMPTY.
			if (!targetFile.exists()) 
			{
				setStatus(VersionStatus.STATUS_TARGETEMPTY, requiredVersion, tver);
				return new RowDataSet(getStatus(),getStatusText(),requiredVersion,tver);
			}
			try
			{
				// A failed version read is treated as an unreadable file by leaving tver null.
				if (useFullVersion)
					tver = DynaVerCheck.getFullVersion("file",targetFile.toString()); //$NON-NLS-1$
				else
					tver = DynaVerCheck.getVersion("file",targetFile.toString()); //$NON-NLS-1$
			}
			catch (Exception e)
			{
				tver = null;
			}
			if (requiredVersion!=null)
			{
				// With an unreadable file, tver is null and this comparison throws, so the outer
				// catch reports STATUS_ERROR. Example: required {1,2,0} against found {1,1,9}
				// gives 1, which is STATUS_VERSIONNEWER only with forceNewer; otherwise it falls
				// through.
				int comparison = compareVersions(requiredVersion, tver);
				if (forceNewer)
				{
					if (comparison>=0)
					{
						setStatus(VersionStatus.STATUS_VERSIONNEWER, tver, requiredVersion);
						return new RowDataSet(getStatus(),getStatusText(),tver,requiredVersion);
					}
				}
				else if (comparison==0)
				{
					setStatus(VersionStatus.STATUS_VERSIONSEQUAL, tver, requiredVersion);
					return new RowDataSet(getStatus(),getStatusText(),tver,requiredVersion);
				}
			}
			// Reached with a required version only after the first comparison did not match; when
			// requiredVersion is null, the length check below throws and the result becomes
			// STATUS_ERROR.
			if(tver==null)
			{
				setStatus(VersionStatus.STATUS_TARGETINVALID, tver, requiredVersion);
				return new RowDataSet(getStatus(),getStatusText(),tver,requiredVersion);
			}
			else if (tver.length==requiredVersion.length)
			{
				int comparison = compareVersions(requiredVersion, tver);
				if (forceNewer)
				{
					if (comparison>=0)
					{
						setStatus(VersionStatus.STATUS_VERSIONNEWER, tver, requiredVersion);
						return new RowDataSet(getStatus(),getStatusText(),tver,requiredVersion);
					}
				}
				else if (comparison==0)
				{
					setStatus(VersionStatus.STATUS_VERSIONSEQUAL, tver, requiredVersion);
					return new RowDataSet(getStatus(),getStatusText(),tver,requiredVersion);
				}
			} 
			setStatus(VersionStatus.STATUS_VERSIONSDIFFERENT, tver, requiredVersion);
			return new RowDataSet(getStatus(),getStatusText(),tver,requiredVersion);
		}
		catch(Exception e)
		{
			setStatus(VersionStatus.STATUS_ERROR, tver, requiredVersion);
			setError(e);
			return new RowDataSet(getStatus(),getStatusText(),tver,requiredVersion);
		}
		
	}

	private TableDataSource checkRemoteFile()
	{
		int[] sver=null;
		int[] tver=null;
		try
		{
			// A failed or null remote read gives STATUS_SOURCEINVALID before the target file is
			// looked at.
			try
			{
				if (useFullVersion)
					sver = DynaVerCheck.getFullVersion("http",sourceUrl.toString()); //$NON-NLS-1$
				else
					sver = DynaVerCheck.getVersion("http",sourceUrl.toString()); //$NON-NLS-1$
			}
			catch (Exception e)
			{
				setStatus(VersionStatus.STATUS_SOURCEINVALID, sver, tver);
				// setStatus has just stored sver and tver in localVersion and remoteVersion, so
				// the row carries that pair.
				return new RowDataSet(getStatus(),getStatusText(),localVersion,remoteVersion);
			}
			if (sver==null)
			{
				setStatus(VersionStatus.STATUS_SOURCEINVALID, sver, tver);
				return new RowDataSet(getStatus(),getStatusText(),localVersion,remoteVersion);
			}
			else if (!targetFile.exists()) 
			{
				setStatus(VersionStatus.STATUS_TARGETEMPTY, sver, tver);
				return new RowDataSet(getStatus(),getStatusText(),localVersion,remoteVersion);
			}
			try
			{
				if (useFullVersion)
					tver = DynaVerCheck.getFullVersion("file",targetFile.toString()); //$NON-NLS-1$
				else
					tver = DynaVerCheck.getVersion("file",targetFile.toString()); //$NON-NLS-1$
			}
			catch (Exception e)
			{
				tver = null;
			}
			if (requiredVersion!=null)
			{
				// The remote version is compared with the required one first; a match ends the
				// check, reporting sver with requiredVersion.
				int comparison = compareVersions(requiredVersion, sver);
				if (forceNewer)
				{
					if (comparison>=0)
					{
						setStatus(VersionStatus.STATUS_VERSIONNEWER, sver, requiredVersion);
						return new RowDataSet(getStatus(),getStatusText(),localVersion,requiredVersion);
					}
				}
				else if (comparison==0)
				{
					setStatus(VersionStatus.STATUS_VERSIONSEQUAL, sver, requiredVersion);
					return new RowDataSet(getStatus(),getStatusText(),localVersion,requiredVersion);
				}
			}
			// An unreadable local file gives STATUS_TARGETINVALID.
			if(tver==null)
			{
				setStatus(VersionStatus.STATUS_TARGETINVALID, sver, tver);
				return new RowDataSet(getStatus(),getStatusText(),localVersion,remoteVersion);
			}
			else if (tver.length==sver.length)
			{
				// Local is compared against remote: local {1,4} and remote {1,3} give 1, which is
				// STATUS_VERSIONNEWER with forceNewer. Otherwise only equality gives
				// STATUS_VERSIONSEQUAL, and everything else, including different lengths, gives
				// STATUS_VERSIONSDIFFERENT.
				int comparison = compareVersions(tver, sver);
				if (forceNewer)
				{
					if (comparison>=0)
					{
						setStatus(VersionStatus.STATUS_VERSIONNEWER, sver, tver);
						return new RowDataSet(getStatus(),getStatusText(),localVersion,remoteVersion);
					}
				}
				else if (comparison==0)
				{
					setStatus(VersionStatus.STATUS_VERSIONSEQUAL, sver, tver);
					return new RowDataSet(getStatus(),getStatusText(),localVersion,remoteVersion);
				}
			} 
			setStatus(VersionStatus.STATUS_VERSIONSDIFFERENT, sver, tver);
			return new RowDataSet(getStatus(),getStatusText(),localVersion,remoteVersion);
		}
		catch(Exception e)
		{
			setStatus(VersionStatus.STATUS_ERROR, sver, sver);
			setError(e);
			return new RowDataSet(getStatus(),getStatusText(),localVersion,remoteVersion);
		}
	}
	
	/**
	 * A longer array counts as greater whatever its values, so {2} is less than {1,0}. Equal
	 * lengths compare element by element from the first, so {1,2,3} against {1,3,0} gives -1. A
	 * null array throws NullPointerException.
	 */
	private int compareVersions(int[] a, int[] b)
	{
		if (a.length < b.length)
			return -1;
		if (a.length > b.length)
			return 1;
		for (int i =0; i<a.length; i++)
		{
			if (a[i] < b[i])
				return -1;
			if (a[i] > b[i])
				return 1;			
		}
		return 0;
	}
	
	/**
	 * Synchronous: runs on the caller's thread and returns the row, while run calls it on the
	 * worker thread and discards the row.
	 */
	public TableDataSource runCheck()
	{
		if (this.sourceUrl==null) {
			return checkLocalFile();
		}
		return checkRemoteFile();
	}

	@Override
	public void run() 
	{
		runCheck();
	}

	/**
	 * volatile, so a worker thread already running sees the change.
	 */
	public void setForceNewer(boolean forceNewer) 
	{
		this.forceNewer = forceNewer;		
	}

}
