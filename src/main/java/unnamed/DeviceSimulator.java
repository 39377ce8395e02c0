/*
 * Background loop that drives DemoPaymentDevice. Each cycle sleeps 100 times 25 ms, about 2.5 s,
 * checking stopRequested between sleeps. It then takes the device lock, steps the deposited amount
 * while the device is ACTIVE, and notifies listeners when the status differs from the one last
 * sent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DeviceSimulator implements Runnable
// --------------------------------------------------------------------------------
{
	boolean stopRequested;
	private ValueRecord lastStatus;
	final DemoPaymentDevice device;

	DeviceSimulator( DemoPaymentDevice aObj )
	{
		device = aObj;
		stopRequested = false;
		lastStatus = null;
	}

	public void run()
	{
		do
		{
			try
			{
				for ( int i = 0; i < 100; i++ )
				{
					StringUtils.sleep( 25 );

					if ( stopRequested )
						return;
				}

				synchronized ( device )
				{
					if ( device.state == ProcessState.ACTIVE )
					{
						// At or below the target it adds TEN. Above it, it steps back by m, a
						// fifth of the target, and snaps to the target once within m. For a target
						// of 25 (m is 5) the amount goes 0, 10, 20, 30, then 25, and the state
						// becomes FINISHED.
						INumber diff = device.target.subtract( device.deposited );
						INumber m = device.target.divideStd( TNumbersFactory.createNumber( 5 ), 2 );
						if ( !diff.isNegative() )
							device.deposited = device.deposited.add( TNumbersFactory.TEN );
						else if ( diff.abs().compareTo( m ) <= 0 )
							device.deposited = device.target;
						else
						{
							device.deposited = device.deposited.subtract( m );
							if ( device.deposited.compareTo( device.target ) < 0 )
								device.deposited = device.target;
						}

						if ( device.target.compareTo( device.deposited ) == 0 )
							device.state = ProcessState.FINISHED;

						// This runs after the FINISHED test, so ERROR can replace FINISHED in the
						// same cycle.
						if ( StringUtils.randomInt( 20 ) == 0 )
						{ // ERR rzadko b.
							device.state = ProcessState.ERROR;
							device.errorText = "Zacięty mechanizm przyjmowania banknotów";

						}
					}

					ValueRecord vr = device.getStatus2();

					if ( (lastStatus == null) || !vr.equals( lastStatus ) )
					{
						if ( device.listeners.size() != 0 )
						{

							String s = String.format( "onStatusChanged(%s)", vr.toString() );
							device.context.log( Level.INFO, s );
						}

						DispenserListener dl;
						// Listeners run on this thread with the device lock held. A listener that
						// adds or removes listeners here breaks the iteration, and the exception
						// lands in the catch below.
						for ( Iterator itr = device.listeners.iterator(); itr.hasNext(); )
						{
							dl = (DispenserListener) itr.next();
							dl.onStatusChanged( vr );
						}
					}
					lastStatus = vr;
				}
			}
			catch ( Throwable t )
			{

				t.printStackTrace();
			}
		}
		while ( !stopRequested );
	}
}
