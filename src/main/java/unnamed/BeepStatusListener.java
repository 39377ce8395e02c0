package unnamed;

/**
 * Implementation giving a beep on status update
 */

class BeepStatusListener implements SoundEventHandler
{
    @Override
    public void handleEvent( SoundEvent statusEvent)
    {
        // Beeping runs on a new thread so the caller is not blocked by the pauses between beeps.
        new Thread( new BeepRunnable( this)).start();
    }
}
