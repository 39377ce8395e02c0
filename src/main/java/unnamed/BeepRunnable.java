package unnamed;

import java.awt.Toolkit;

/**
 * Runnable making three beeps with a pause of 250 between them
 */
class BeepRunnable implements Runnable
{
    final BeepStatusListener owner;
    BeepRunnable( BeepStatusListener owner
            )
    {
        super();
        this.owner = owner;
    }

    @Override
    public void run()
    {
       Toolkit.getDefaultToolkit().beep();
       // Pause in milliseconds between beeps, giving three beeps over about half a second.
       StringUtils.sleep(250);
       Toolkit.getDefaultToolkit().beep();
       StringUtils.sleep(250);
       Toolkit.getDefaultToolkit().beep();
    }
}
