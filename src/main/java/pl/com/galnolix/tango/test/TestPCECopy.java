/*
 * Console test that connects to a socket port on the local host, sends one ESC-framed command,
 * then reads and logs ten replies. Each reply is a run of frames that ends with the first frame
 * not starting with a tab (WACK). A frame's first byte picks how it is read: STX and ESC start
 * longer frames, and any other byte is a one-byte frame. All traffic is printed with a time and a
 * direction arrow, control bytes shown by name, and any failure is printed and stops the remaining
 * reads.
 */
package pl.com.galnolix.tango.test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;

import unnamed.DateFactory;
import unnamed.ServiceException7;
import unnamed.StringUtils;

public class TestPCECopy {

  /**
   * Shared by main and the read helpers; set once in main.
   */
  static ISerialPort port = null;
  /**
   * Most recent frame sent or received; receiveFrames tests its first byte.
   */
  private static byte[] lastFrame = null;
  
  public static void main( String[] args ) {
      port = SerialPortFactory.createSocketPort();
      
      try {
        // Address and port are packed into one string separated by ';', and the line settings are
        // passed as null.
        port.open("127.0.0.1;5001", null, null, null, null);
        // If opening fails, the stack trace is printed and the program ends.
        port.setTimeout( 5000 );
      } catch ( ESerialPortException e ) {
        e.printStackTrace();
        return;
      }
      
      
    try {
      lastFrame = frameCommand( "test" );
      logFrame( lastFrame, false );
      // Sent before any read, so the first reply read is taken as the answer to this command.
      port.writeBytes( lastFrame, true );
      receiveFrames();
      receiveFrames();
      receiveFrames();
      receiveFrames();
      receiveFrames();
      receiveFrames();
      receiveFrames();
      receiveFrames();
      receiveFrames();
      receiveFrames();
      
      } catch ( IOException e ) {
        e.printStackTrace();
      } catch ( ServiceException7 e ) {
        e.printStackTrace();
      } catch ( TimeoutException e ) {
        e.printStackTrace();
      } catch ( ESerialPortException e ) {
        e.printStackTrace();
      } catch(Exception e){
        e.printStackTrace();
      }  
  }
  
  // reads frames until one that does not start with WACK
  private static void receiveFrames() throws Exception {
    do{
      lastFrame = readFrame();
      logFrame( lastFrame, true );
    } while(lastFrame[0] == '\t');
  }
  
  // STX frames end on a control byte, or on ETX/ETB followed by 4 check bytes;
  // ESC frames end on the next ESC followed by one byte
  private static byte[] readFrame() throws Exception {
    boolean endReached = false;
    List<Byte> receivedAnswerList = new ArrayList<Byte>();
    byte data = 0;
    data = readByte();
    receivedAnswerList.add( data );
    if ( data == 2 ) {
      do{
          data = readByte();
          receivedAnswerList.add( data );
          // Bytes 5, 6, 21, 4, 9 and '@' end the frame at once; logFrame names them ENQ, ACK, NAK,
          // EOT, WACK and RVI.
          if(data == 5 || data == 6 || data == 21 || data == 4 || data == '\t' || data == '@'){
            endReached = true;
          } else if(data == 3 || data == 0x17){
            byte[] LRC = null;
            try {
              LRC = readBlock( 4 );
            } catch ( ESerialPortException e1 ) {
              // NAK (21) is sent when the four check bytes cannot be read, and the error is passed on.
              byte[] bytes = new byte[]{ 21 };
              port.writeBytes( bytes, true );
              throw e1;
            }
            for(byte b : LRC){
              receivedAnswerList.add( b );
            }
           endReached = true;
          }
      }while(!endReached);
    } else if(data == 27){
      do {
          data = readByte();
          receivedAnswerList.add( data );
          if(data == 27){
            endReached = true;
            // The byte after the closing ESC also belongs to the frame, as in ESC test ESC \ built
            // by frameCommand.
            data = readByte();
            receivedAnswerList.add( data );          
          }
      }while(!endReached);
    }
    // Copies the boxed list into a byte array of the same length, in order.
    byte[] result = new byte[receivedAnswerList.size()];
    for(int i=0; i<result.length; i++){
      result[i] = receivedAnswerList.get( i );
    }
    return result;
  }
  
  private static byte readByte() throws Exception {
    try {
    if ( !port.isOpen() ) {
      throw new Exception( "Pr\u00f3ba odczytu znaku z nieotwartego portu." ); //$NON-NLS-1$
    }
    byte b = port.readByte();
    // A read that got no byte is raised as TimeoutException, which ends the run in main.
    if ( port.getBytesReceived() == 0 ) {
      throw new TimeoutException( "Terminal nie odpowiada." ); //$NON-NLS-1$
    }
    return b;
  } catch ( ESerialPortException e ) {
    throw e;
  }
  }
  
  private static byte[] readBlock( int size ) throws ESerialPortException {

    try {
    if ( !port.isOpen() ) {
      throw new ESerialPortException( "Pr\u00f3ba odczytu danych z nieotwartego portu." ); //$NON-NLS-1$
    }
    byte[] data = port.readBytes( size );
    // An empty read fails with ESerialPortException, which readFrame answers with NAK.
    if ( port.getBytesReceived() == 0 ) {
      throw new ESerialPortException( "Urz\u0105dzenie nie odpowiada." ); //$NON-NLS-1$
    }
    return data;
  } catch ( ESerialPortException ex ) {
    throw ex;
  }
  }

  public static byte[] frameCommand(String s) {
    // Wraps the text as ESC, text, ESC, backslash; for "test" that is 7 characters.
    return StringUtils.stringToBytes( new StringBuilder().append( "\033" ).append( s ).append( "\033" ).append( "\\" ).toString() );
  }
  public static void logFrame(byte[] frame, boolean sent){
    String str;
    // Octal escapes: \011 is 9 (tab), \025 is 21 and \027 is 23 (0x17), the same values readFrame
    // tests.
    str = StringUtils.bytesToString( frame ).replaceAll( "\002", "[STX]" ).replaceAll( "\003", "[ETX]" ).replaceAll( "\004", "[EOT]" ).replaceAll( "\005", "[ENQ]" ).replaceAll( "\006", "[ACK]" ).replaceAll( "\011", "[WACK]" ).replaceAll( "\025", "[NAK]" ).replaceAll( "\027", "[ETB]" ).replaceAll( "@", "[RVI]" ).replaceAll( "\033", "[ESC]" );
    // The command is logged with sent false and so shows "->"; received frames pass true and show
    // "<-".
    System.out.println( new StringBuilder().append( DateFactory.now().format( "HH:mm:ss.SSS" ) ).append( ( sent ? " <- " : " -> " ) ).append( str ).toString() );
  } 
}
