package unnamed;

/**
 * Dummy implementation, which do nothing on status update
 */

class NullStatusListener implements SoundEventHandler
{
    @Override
    public void handleEvent( SoundEvent statusEvent)
    {
    }
}
