/*
 * Payment device simulation with no hardware behind it. The constructor starts a DeviceSimulator
 * thread. start6 zeroes the deposited amount and sets a target, the simulator then moves the
 * amount toward that target and notifies listeners, and getRange ends the deposit. The state,
 * amounts, error text and listeners are shared with that thread and guarded by this object's
 * monitor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DemoPaymentDevice implements DeviceService
{
	final Logger2 context;
	/**
	 * Holds DispenserListener objects; the simulator iterates this list while holding this
	 * object's lock, so changes must go through the synchronized methods.
	 */
	ArrayList listeners = new ArrayList();
	ProcessState state = ProcessState.IDLE;
	INumber deposited = TNumbersFactory.ZERO;
	INumber target = TNumbersFactory.ZERO;
	String errorText = "";

	private final DeviceSimulator worker;
	private final Thread workerThread;

	DemoPaymentDevice( Logger2 aContext )
	{
		context = LoggerFactory.createChildLogger( "VPD", aContext );
		worker = new DeviceSimulator( this );
		workerThread = new Thread( worker, "TVPaymentDeviceDemo" );
		workerThread.start();
	}

	@Override
	public String getName()
	{
		return "DEMVPaymentDevice";
	}

	@Override
	public String getDescription()
	{
		return "Demo";
	}

	@Override
	public void close()
	{
		// The simulator checks this flag every 25 ms, so join returns soon after, once any cycle
		// already in progress completes.
		worker.stopRequested = true;

		try
		{
			workerThread.join();
		}
		catch ( InterruptedException ex )
		{
		}
	}

	@Override
	public synchronized void addListener( DispenserListener aListener )
	{
		listeners.add( aListener );
	}

	@Override
	public synchronized void setLabel( String aLabel )
	{
		// Matches are collected first and removed afterwards, so the list is never changed while
		// it is being scanned; every listener whose describe() equals the label goes.
		ArrayList toDel = new ArrayList();
		DispenserListener dl;
		// Znajduje listenery spelniajce kryterium
		for ( int i = 0; i < listeners.size(); i++ )
		{
			dl = (DispenserListener) listeners.get( i );
			if ( dl.describe().equals( aLabel ) )
				toDel.add( dl );
		}
		// Usuwa listenery spelniajce kryterium
		for ( int i = 0; i < toDel.size(); i++ )
			listeners.remove( toDel.get( i ) );
	}


	@Override
	public synchronized void start6( OperationMode2 aMode, INumber aTargetValue )
	{
		String s = String.format( "startDeposit(%s, %s)", aMode.toString(), aTargetValue.toStringFormatted( "0.00" ) );
		context.log( Level.INFO, s );

		target = aTargetValue;
		deposited = TNumbersFactory.ZERO;
		state = ProcessState.ACTIVE;
		errorText = "";
	}

	@Override
	public synchronized NumberRange getRange()
	{
		context.log( Level.INFO, "endDeposit()" );

		// Resetting only outside IDLE makes a repeated call harmless; the returned DepositResult
		// reads the device fields when it is queried, not at this point.
		if ( state != ProcessState.IDLE )
		{
			state = ProcessState.IDLE;
			deposited = TNumbersFactory.ZERO;
			target = TNumbersFactory.ZERO;
			errorText = "";
		}

		return new DepositResult( this );
	}

	@Override
	public void setAmount( INumber aAmount )
	{
		String s = String.format( "disposeCash(%s)", aAmount.toStringFormatted( "0.00" ) );
		context.log( Level.INFO, s );
	}


	@Override
	public synchronized ValueRecord getStatus2()
	{
		String[] warnings = { "Zasobnik banknotów niedługo się przepełni.", "Brak monet o nominale 1zł w zasobniku." };
		return new ValueRecord( state, deposited, errorText, warnings );
	}

	@Override
	public boolean isReady()
	{
		return false;
	}

	@Override
	public void setCallback( Operator2 aCallback )
	{

	}
}
