/*
 * Loads the native CeltoLib library and exposes its JNI entry points as native methods, keeping
 * one instance in a static field. getInstance builds that instance on the first call. The
 * constructor tries the DLL in the given directory first and then the library search path. The
 * native methods can be called only after that load has succeeded.
 */
package pl.aldelin.celto;

public class CeltoLib
{
    private static CeltoLib instance = null;
    private CeltoLogger logger = null;

    static private final String charTables[][] = {
	    {
		"\u0104", "\u0106", "\u0118", "\u0141", "\u0143", "\u00d3", "\u015a", "\u017b", "\u0179",
		"\u0105", "\u0107", "\u0119", "\u0142", "\u0144", "\u00f3", "\u015b", "\u017c", "\u017a"
	    },
	    {
		"\u00a5", "\u00c6", "\u00ca", "\u00a3", "\u00d1", "\u00d3", "\u008c", "\u00af", "\u008f",
		"\u00b9", "\u00e6", "\u00ea", "\u00b3", "\u00f1", "\u00f3", "\u009c", "\u00bf", "\u009f"
	    }
	};

    private CeltoLib(String codePage) throws CeltoException
    {
	String tmp = codePage;
	// Adds a separator only when it is missing, so both "C:\dir" and "C:\dir\" give
	// "C:\dir\CeltoLib.dll".
	if (!tmp.endsWith("\\")) {
	    tmp = tmp + "\\";
	}
	tmp = tmp + "CeltoLib.dll";

	try {
	    System.load(tmp);
	} catch (UnsatisfiedLinkError e) {
	    // próba załadowania biblioteki ze ścieżki systemowej
	    try {
		System.loadLibrary("CeltoLib");
	    } catch (UnsatisfiedLinkError e2) {
		// The reported cause is the first failure, for the full path, not the failure from the
		// search path.
		throw new CeltoException("Błąd ładowania biblioteki CeltoLib.dll: " + tmp, e);
	    } catch (Throwable t) {
		throw new CeltoException("Błąd typu \"throwable\" podczas ładowania biblioteki CeltoLib.dll: " + tmp, t);
	    }
	}
    }

    public static CeltoLib getInstance(String codePage) throws CeltoException
    {
	// Only the first call's codePage is used, and later calls return the existing instance
	// whatever they pass; a failed load leaves instance null, so the next call tries again.
	if (instance == null) {
	    instance = new CeltoLib(codePage);
	}
	return instance;
    }

    public native boolean JNEFTOpen(String filePath);

    public native boolean JNEFTMinimize();

    public native boolean JNEFTRestore();

    public native void JNEFTAuthorize(int code);

    public native void JNEFTFinalize();

    public native boolean JNEFTClose();

    public native boolean JNEFTRelease();

    public void setLogger(CeltoLogger logger)
    {
	this.logger = logger;
    }

}
