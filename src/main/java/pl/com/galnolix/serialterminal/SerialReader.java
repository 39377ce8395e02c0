/*
 * Background loop that reads the serial port byte by byte and shows each received byte in two text
 * areas, as a character and as two hex digits, until a port error ends it.
 */
package pl.com.galnolix.serialterminal;

import javax.swing.JTextArea;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

class SerialReader implements Runnable {

  final ISerialPort serialPort;
  final JTextArea   jTextAreaReceiver;
  final JTextArea   jTextAreaHex;
  
  SerialReader( ISerialPort serialPort, JTextArea jTextAreaReceiver, JTextArea jTextAreaHex ) {
    this.serialPort = serialPort;
    this.jTextAreaReceiver = jTextAreaReceiver;
    this.jTextAreaHex = jTextAreaHex; 
  }
  
  public void run() {
    while ( true ) {
      try {
        byte b = this.serialPort.readByte();
        // Skips reads that received no byte, so nothing is appended for them.
        if ( this.serialPort.getBytesReceived() != 0 ) {
          this.jTextAreaReceiver.append( new String( new byte[] { b } ) );
          // Masking drops the sign, so byte -1 prints as "FF".
          this.jTextAreaHex.append( String.format( "%02X ", b & 0xFF ) );
        }
      } catch ( ESerialPortException e ) {
        e.printStackTrace();
        this.jTextAreaReceiver.append( "\n" + e.getMessage() );
        return;
      }
    }
  }

}
