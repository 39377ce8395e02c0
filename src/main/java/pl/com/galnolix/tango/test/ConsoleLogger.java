/*
 * Logger2 that prints each message to standard output as a millisecond timestamp, the level and
 * the text. The overloads taking a timestamp flag, a throwable or a byte array drop that extra
 * argument, and the error handler is ignored.
 */
package pl.com.galnolix.tango.test;

import java.util.logging.Level;

import unnamed.DateFactory;
import unnamed.LogErrorHandler;
import unnamed.Logger2;

public class ConsoleLogger implements Logger2 {

  @Override
  public void log( Level level, String message ) {
    System.out.println( DateFactory.now().format( "yyyy-MM-dd HH:mm:ss.SSS" ) + " " + level.toString() + " " + message );
  }

  @Override
  public void log( Level level, String message, boolean logWithTimeStamp ) {
    log( level, message );
  }

  @Override
  public void log( Level level, String message, Throwable e ) {
    log( level, message );
  }

  @Override
  public void log( Level level, String message, byte[] data ) {
    log( level, message );
  }

  @Override
  public void setErrorHandler( LogErrorHandler logErrorHandler ) {
    //do nothing
  }
  


}
