/*
 * Immutable StatusEvent whose getters return the constructor arguments unchanged. It is created
 * through ModelFactory.createStatusEvent.
 */
package unnamed;

final class StatusEventImpl implements StatusEvent
{
    private final DeviceType device;
    private final DeviceState2 state;
    private final PosStatusCode code;
    private final Severity severity;
    private final String message;


    /**
     * state may be null: ModelFactory.createStatusEvent always passes null for it.
     */
    StatusEventImpl(DeviceType device, DeviceState2 state, PosStatusCode code, Severity severity, String message)
    {
        this.device = device;
        this.state = state;
        this.code = code;
        this.severity = severity;
        this.message = message;

    }


    @Override
    public final PosStatusCode getCode()
    {
        return code;
    }


    @Override
    public final DeviceState2 getState()
    {
        return state;
    }


    @Override
    public final Severity getSeverity()
    {
        return severity;
    }


    @Override
    public final String getMessage()
    {
        return message;
    }


    @Override
    public final DeviceType getDevice()
    {
        return device;
    }

}
