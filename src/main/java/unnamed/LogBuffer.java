/*
 * Collects the bytes written by SOAPMessage.writeTo into a string, which the logging handler reads
 * and then clears with reset.
 */
package unnamed;

import java.io.OutputStream;

class LogBuffer extends OutputStream
{
    StringBuilder buffer = new StringBuilder();
    final SoapLoggingHandler handler;

    LogBuffer(SoapLoggingHandler handler)
    {
        super();
        this.handler = handler;
    }

    public void reset()
    {
        buffer.setLength( 0 );
    }

    public String getContents()
    {
        return buffer.toString();
    }

    @Override
    public void write( int oneByte )
    {
        // Each byte value from 0 to 255 is appended as the char with the same code.
        buffer.append( (char) oneByte );
    }
}
