/*
 * Static factories that build the MsrReader for each connection type: TCP/IP, serial track 2, USB
 * HID, serial, ISO serial, UnifiedPOS, or a reader that does nothing. The readers built here from
 * their own constructors do no reading until start is called. The UnifiedPOS reader is obtained
 * from PosDevices instead.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.unifiedpos.PosDeviceFactory;
import pl.com.galnolix.unifiedpos.PosDevices;
import pl.com.galnolix.unifiedpos.UnifiedPosException;
import pl.com.galnolix.usb.HidDevice;

public class MsrReaderFactory {
	public static MsrReader createTcpReader(Logger2 parentLogger) {
		return new TcpIpMsrReader(parentLogger);
	}

	public static MsrReader createSerialTrack2Reader(ISerialPort port, SectionParams params, Logger2 parentLogger) {
		return new SerialTrack2Reader(port, params, parentLogger);
	}

	public static MsrReader createUsbReader(HidDevice port, SectionParams params, Logger2 parentLogger) {
		return new UsbMsrReader(port, params, parentLogger);
	}

	public static MsrReader createSerialReader(ISerialPort port, SectionParams params, Logger2 parentLogger) {
		return new SerialMsrReader(port, params, parentLogger);
	}

	public static MsrReader createIsoSerialReader(ISerialPort port, SectionParams params, Logger2 parentLogger) {
		return new IsoSerialMsrReader(port, params, parentLogger);
	}

	/**
	 * Any UnifiedPosException raised while creating the devices is wrapped in an
	 * MsrReaderException that keeps its message and cause.
	 */
	public static MsrReader createUnifiedPosReader(SectionParams params, Logger2 parentLogger) throws MsrReaderException {
		try {
			PosDevices dFactory = PosDeviceFactory.createJavaDevices(params, parentLogger);
			return dFactory.getMsrReader();
		} catch (UnifiedPosException ex) {
			throw new MsrReaderException(ex.getMessage(), ex);
		}
	}

	/**
	 * Returns a reader whose methods all do nothing, so callers can start it, stop it and register
	 * listeners with no effect.
	 */
	public static MsrReader createNullReader() {
		return new NullMsrReader();
	}
}
