/*
 * Connects the port contract to a native library. The constructor loads a platform-specific
 * library file, open stores the integer handle that TNativeSerialPort returns, and every later
 * call passes that handle back to it. Enum settings are turned into plain integers before crossing
 * into native code. Calls made before open or after close pass the handle -1.
 */
package pl.com.galnolix.serialport;

import java.io.File;

import unnamed.StringUtils;

public class TSerialPortNative extends ASerialPort implements ISerialPort {

  /**
   * Native port handle, which is -1 while no port is open and is reset to -1 by close.
   */
  int handle = -1;

  /**
   * fileName may be a library file, in which case its directory is used, or it may be the
   * directory itself. The library is then looked up by platform name in that directory.
   */
  TSerialPortNative(String fileName) throws ESerialPortException {
    final String pathName;

    if (fileName.toLowerCase().endsWith(".so") || fileName.toLowerCase().endsWith(".dll") || fileName.toLowerCase().endsWith(".dylib")) {
	    pathName = new File(fileName).getParent();
    } else {
    	pathName = new File(fileName).getAbsolutePath();
    }
    File libraryFile = new File(pathName, getLibraryFileName());
    try {
    	System.load(libraryFile.getAbsolutePath());
    } catch (Throwable e) {
    	// If the default library fails to load, a 64-bit variant is tried where one exists. Only
    	// if both fail is the error thrown, and it carries the first failure as its cause.
    	String file64BitName = get64BitLibraryFileName();
    	if (file64BitName != null) {
    		try {
    			System.load(new File(pathName, file64BitName).getAbsolutePath());
    			return;
    		} catch (Throwable e2) {
    			// ignored, the first loading error is reported below
    		}
    	}
      throw new ESerialPortException("Błąd ładowania biblioteki do obsługi portu szeregowego: " + libraryFile.getAbsolutePath(), e);
    }

  }

  /**
   * Chooses the library name from the os.name property. Names containing "linux" or "mac" pick
   * their own entry, and any other system falls back to the Windows one.
   */
  private String getLibraryFileName() {
    String fileName;
    String osName;
    osName = System.getProperty("os.name");

    if (osName.toLowerCase().contains("linux")) {
      fileName = TSerialPortFileName.linux_32.a();
    } else if (osName.toLowerCase().contains("mac")) {
        fileName = TSerialPortFileName.macosx.a();
    } else {
      fileName = TSerialPortFileName.win_32.a();
    }
    return fileName;
  }

  private String get64BitLibraryFileName() {
	String osName = System.getProperty("os.name");
	// A 64-bit variant is offered only on a 64-bit JVM running Linux or Windows. macOS and every
	// other system get null, so the constructor reports the first error.
	if (!System.getProperty("sun.arch.data.model").contains("64")){
		return null;
	}
	final TSerialPortFileName fileName;
	if (osName.toLowerCase().contains("linux")) {
		fileName = TSerialPortFileName.linux_64;
	} else if (osName.toLowerCase().contains("win")) {
		fileName = TSerialPortFileName.win_64;
	} else {
		return null;
	}
	return fileName.a();
	}
  
  /**
   * The returned handle overwrites the field, and an earlier handle is not closed here.
   */
  @Override
  public void open(String portConfig, ESpeed speed, EDataBits dataBits, EStopBits stopBits, EParity parity) {
    // Otwórz port
    handle = TNativeSerialPort.open(portConfig, toBaudRate(speed), toDataBitsCode(dataBits), toStopBitsCode(stopBits), toParityCode(parity));
  }

  @Override
  public void close() {
    TNativeSerialPort.close(handle);
    handle = -1;
  }

  @Override
  public void writeByte(byte c, boolean flushBuffer) {
    TNativeSerialPort.put(handle, c, flushBuffer);
  }

  @Override
  public byte readByte() {
    return TNativeSerialPort.get(handle);
  }

  @Override
  public int getBytesReceived() {
    return TNativeSerialPort.bytesReceived(handle);
  }

  @Override
  public void writeBytes(byte[] b, boolean flushBuffer) {
    TNativeSerialPort.write(handle, b, flushBuffer);
  }

  @Override
  public void writeString(String s, boolean flushBuffer) {
    TNativeSerialPort.write(handle, StringUtils.toBytes(s), flushBuffer);
  }

  @Override
  public byte[] readBytes(int timeout) {
    return TNativeSerialPort.readBytes(handle, timeout);
  }

  @Override
  public String readString(int timeout) {
    byte[] b;

    b = TNativeSerialPort.readBytes(handle, timeout);
    // Decodes with the platform default charset, while writeString encodes through
    // StringUtils.toBytes.
    return new String(b);
  }

  @Override
  public boolean isOpen() {
    // Native errors are printed and reported as a closed port rather than thrown.
    try {
      return TNativeSerialPort.isActive(handle);
    } catch (ESerialPortException e) {
      e.printStackTrace();
      return false;
    }
  }
  
  @Override
  public void setTimeout(int timeout){
    try {
      TNativeSerialPort.setTimeout(handle,timeout);
    } catch (ESerialPortException e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public int getTimeout(){
    try {
      return TNativeSerialPort.getTimeout(handle);
    } catch (ESerialPortException e) {
      e.printStackTrace();
    }
    // -1 signals that the native call failed.
    return -1;
  }

  /**
   * Converts the enum to its numeric baud rate, so BR_19200 gives 19200. Every constant has its
   * own case.
   */
  private int toBaudRate(ESpeed speed) {
    switch (speed) {
      case BR___110:
        return 110;
      case BR___300:
        return 300;
      case BR___600:
        return 600;
      case BR__1200:
        return 1200;
      case BR__2400:
        return 2400;
      case BR__4800:
        return 4800;
      case BR__9600:
        return 9600;
      case BR_14400:
        return 14400;
      case BR_19200:
        return 19200;
      case BR_38400:
        return 38400;
      case BR_56000:
        return 56000;
      case BR_57600:
        return 57600;
      case BR115200:
        return 115200;
      case BR128000:
        return 128000;
      case BR256000:
        return 256000;
      default:
        return 96000;
    }
  }

  /**
   * Data bits 5 to 8 become codes 0 to 3. The trailing return is reached by no current constant
   * and falls back to 8 bits.
   */
  private int toDataBitsCode(EDataBits dataBits) {
    switch (dataBits) {
      case DATABITS_5:
        return 0;
      case DATABITS_6:
        return 1;
      case DATABITS_7:
        return 2;
      case DATABITS_8:
        return 3;
    }
    return 3;
  }

  private int toStopBitsCode(EStopBits stopBits) {
    switch (stopBits) {
      case STOPBITS_1:
        return 0;
      case STOPBITS_1_5:
        return 1;
      case STOPBITS_2:
        return 2;
    }
    return 0;
  }

  /**
   * Parity codes follow declaration order, so PARITY_NONE is 2, which is also the fallback.
   */
  private int toParityCode(EParity parity) {
    switch (parity) {
      case PARITY_EVEN:
        return 0;
      case PARITY_MARK:
        return 1;
      case PARITY_NONE:
        return 2;
      case PARITY_ODD:
        return 3;
      case PARITY_SPACE:
        return 4;
    }
    return 2;
  }
  
  @Override
  public void setRts(boolean rtsState){
    TNativeSerialPort.setRTS(handle, rtsState);
  }
  
  @Override
  public void setDtr(boolean dtrState){
    TNativeSerialPort.setDTR(handle, dtrState);
  }
  
  @Override
  public boolean isCts(){
    return TNativeSerialPort.isCTSHigh(handle);  
  }
}
