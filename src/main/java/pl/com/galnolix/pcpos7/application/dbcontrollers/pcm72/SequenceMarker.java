package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

/**
 * Mutable marker index and label with the same defaults.
 */
class SequenceMarker {

    //<editor-fold defaultstate="collapsed" desc=" Zmienne ">
    int markerIndex = 0;
    String markerLabel = "";
    //</editor-fold>
}
