/*
 * Keeps an ApiService and answers every reminder notification by doing nothing.
 */
package unnamed;

class CallbackAdapter2
implements pl.com.galnolix.pcpos7.application.main.ReminderListener
{
    final ApiService aS;
    CallbackAdapter2( ApiService s )
    {
        aS = s;
    }
    
    @Override
    public void onReminder()
    {
    }
}
