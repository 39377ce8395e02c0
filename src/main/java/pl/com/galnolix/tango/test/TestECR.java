/*
 * Sets up a fiscal session test. It opens COM1 through a native library at 9600 baud with 8 data
 * bits, 1 stop bit and no parity, and opens a socket server on port 5001. It then fills an FTP
 * configuration with an all-day transfer window and bits 20 and 24 set. Last, it runs a Session3
 * that logs to the console and works in a local folder.
 */
package pl.com.galnolix.tango.test;

import java.util.BitSet;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;

import unnamed.FtpConfig;
import unnamed.Session3;

public class TestECR {

	public static void main( String[] args ) {
		try {
			ISerialPort serialPort, socketPort;
      serialPort = SerialPortFactory.createNativePort( "C:\\Program Files\\Vendor\\PC-Petrol\\pcpetrolpos\\TNativeSerialPort.dll" );
      serialPort.open( "COM1", ISerialPort.ESpeed.BR__9600, ISerialPort.EDataBits.DATABITS_8, ISerialPort.EStopBits.STOPBITS_1, ISerialPort.EParity.PARITY_NONE );
      socketPort = SerialPortFactory.createSocketServerPort();
      // A socket server is opened from the port string alone; the line settings are passed as
      // null.
      socketPort.open( "5001", null, null, null, null );
      FtpConfig c = new FtpConfig();
      // Server, port and local folder can be pointed elsewhere (for a run on this machine) with
      // -Dtango.ftp.host, -Dtango.ftp.port and -Dtango.dir.
      c.host = System.getProperty( "tango.ftp.host", "ftp.company.example" );
      c.port = Integer.getInteger( "tango.ftp.port", 21 );
      c.login = "test";
      c.password = "<PASSWORD>";
      c.remoteDirectory = "K-17/K-17";
      c.enabled = true;
      c.passive = true;
      c.transferMode = 1;
      c.transferTimeStart = "00:00";
      c.transferTimeFinish = "23:59";
      
      BitSet bs = new BitSet();
      bs.set(24);
      bs.set(20);
      // The same BitSet object serves as both transfer and enabled days, so a change to one is
      // seen by the other.
      c.transferDays = bs;
      c.enabledDays = bs;
      FiscalMessageHandler messageHandler = new FiscalMessageHandler();
      ConsoleLogger consoleLogger = new ConsoleLogger();
      Session3 session3 = new Session3( messageHandler, consoleLogger, consoleLogger,
    		  c, System.getProperty( "tango.dir", "D:\\K-17\\" ) );  
      session3.execute();
		} catch ( Exception t ) {
			t.printStackTrace();
		}
	}

	
}
