/*
 * Static entry points that hand out the grouped reader built from configuration and the barcode
 * monitoring module.
 */
package unnamed;

public class BarcodeReaderFactory {
	public static BarcodeReader createReader(final ReaderConfig[] cfg, final Logger2 logger ) throws ScannerException {
	        return new BarcodeReaderGroup(cfg, logger);
	}
	
	
	public static ModuleListAccessor createModule() {
		return new BarcodeModule();
	}
	
}
