package unnamed;

/**
 * Exhange types to exchange synchronously
 */
public enum ExchangeType {
    /**
     * Exchange modes passed to DeviceLifecycle.execute and DeviceController.exportDevices.
     */
    et_SendAll,         //send all data
    et_Exchange,        //bidirectional data exchange
    et_Update,          //update state
    et_ClearAll,        //clear all data
    et_ClearPosProductExport // wyczyszczenie eksportu produktów
}
