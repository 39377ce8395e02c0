package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

/**
 * Mutable index and label pair starting at 0 and an empty label.
 */
class SequenceState {

    //<editor-fold defaultstate="collapsed" desc=" Zmienne ">
    int sequenceIndex = 0;
    String sequenceLabel = "";
    //</editor-fold> 
}
