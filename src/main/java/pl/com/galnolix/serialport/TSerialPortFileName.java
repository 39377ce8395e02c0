package pl.com.galnolix.serialport;

/**
 * File names of the native serial port library for each system; TSerialPortNative loads the one
 * matching the running JVM from the configured directory.
 */
enum TSerialPortFileName {
  win_32("tserialport.dll"),
  win_64("tserialport64.dll"),
  linux_32("libtserialport.so"),
  linux_64("libtserialport64.so"),
  macosx("libtserialport.dylib");

  private final String fileName;

  TSerialPortFileName(String fileName) {
    this.fileName = fileName;
  }

  /** Nazwa pliku biblioteki. */
  String a() {
    return fileName;
  }
}
