/*
 * Loads a platform native library for the drawer from a given directory and exposes a
 * TOPOSCashDrawer whose open call runs in that library. The file name is built from the directory,
 * a fixed base name and an extension chosen from the os.name property. The getters return what the
 * constructor built or throw UnifiedPosException.
 */
package pl.com.galnolix.unifiedpos;

import java.io.File;

import unnamed.Display2;
import unnamed.MsrReader;
import unnamed.SectionParams;

/**
 * Obsługa podłączonych urządzeń przez natywną bibliotekę TOPOS
 */
class NativePosDevices implements PosDevices {

    private CashDrawerDevice drawerDevice = null;
    private MsrReader msrDevice = null;
    private String libraryPath = null;

    NativePosDevices(String libraryPath, SectionParams params) throws UnifiedPosException {
        this.libraryPath = new String(libraryPath);
        String systemName = System.getProperty("os.name");
        String libraryExtension;

        String path_to_cashdraw_dll = null;
        String path_to_msrreader_dll = null;

        // Matching is by substring: "Windows 10" picks .dll and "Linux" picks .so, while any other
        // system, such as macOS, aborts construction.
        if (systemName.contains("Windows")) {
            libraryExtension = ".dll";
 
        } else if (systemName.contains("Linux")) {
            libraryExtension = ".so";

        } else {
            throw new UnifiedPosException("Niezdefiniowana nazwa biblioteki dla systemu: " + systemName);
        }

        // Adds a trailing separator if it is absent, so "/opt/pos" on Linux becomes
        // "/opt/pos/UnifiedCashDrawer.so".
        if (!this.libraryPath.endsWith(File.separator)) {
            this.libraryPath = this.libraryPath + File.separator;
        }
        path_to_cashdraw_dll = this.libraryPath + "UnifiedCashDrawer" + libraryExtension;
        path_to_msrreader_dll = this.libraryPath + "UnifiedMsrReader" + libraryExtension;
                
        try {
            // wczytanie biblioteki szuflady
            System.load(path_to_cashdraw_dll);
            
         } catch (Exception ex) {
            throw new UnifiedPosException("Błąd podczas ładowania biblioteki " + path_to_cashdraw_dll, ex);
            
         } catch (Throwable ex) {
            throw new UnifiedPosException("Błąd podczas ładowania biblioteki " + path_to_cashdraw_dll, ex);
        }
        // Created only after the load succeeds, so its native method can be bound.
        drawerDevice = new TOPOSCashDrawer(params);
    }


    // metody interfejsu
    @Override
    public CashDrawerDevice getDrawer() throws UnifiedPosException {
        if (null == drawerDevice) {
            throw new UnifiedPosException("Szuflada niedostępna lub niezainicjowana");
        }
        return drawerDevice;
    }


    @Override
    public MsrReader getMsrReader() throws UnifiedPosException {
        if (null == msrDevice) {
            throw new UnifiedPosException("Czytnik MSR niedostępny");
        }
        return msrDevice;
    }


    @Override
    public Display2 getLineDisplay() throws UnifiedPosException {
        throw new UnifiedPosException("Wyświetlacz klienta niedostępny");
    }

}
