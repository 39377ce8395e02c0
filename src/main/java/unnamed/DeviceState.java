package unnamed;

/**
 * State of device manager
 */
public enum DeviceState {
    /**
     * States reported by DeviceController.getState.
     */
    st_Idle,            //No request 
    st_IdleContinous,        //paused continous update
    st_RunningContinous,     //performing asynchronous exchange
    st_RunningSingle,        //performing synchronous update or exchange
    st_StoppingContinous     //stopping asynchronous exchange
}
