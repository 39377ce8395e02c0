/*
 * Calls the native library directly on the main thread, without the service's worker, in the order
 * open, authorize, finalize, close, release. It prints each step's name before the call, and a
 * load failure prints its stack trace.
 */
package pl.aldelin.celto;

public class TCeltoDemo
{

    public static void main(String[] args)
    {
	new TCeltoDemo().run();
    }

    private void run()
    {
	try {
	    CeltoLib lib = CeltoLib.getInstance("C:\\!\\NovitusCelto");
	    lib.setLogger(new DemoLogger(this));
	    System.out.println("JNEFTOpen()");
	    lib.JNEFTOpen("");
	    System.out.println("JNEFTAuthorize()");
	    lib.JNEFTAuthorize(12345);
	    System.out.println("JNEFTFinalize()");
	    lib.JNEFTFinalize();
	    System.out.println("JNEFTClose()");
	    lib.JNEFTClose();
	    System.out.println("JNEFTRelease()");
	    lib.JNEFTRelease();
	} catch (CeltoException e) {
	    e.printStackTrace();
	}
    }

}
