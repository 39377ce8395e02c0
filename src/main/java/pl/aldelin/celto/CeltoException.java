/*
 * Checked exception for a failed native library load, carrying a message and cause.
 */
package pl.aldelin.celto;

public class CeltoException extends Exception
{

    CeltoException(String s, Throwable th)
    {
	super(s, th);
    }

}
