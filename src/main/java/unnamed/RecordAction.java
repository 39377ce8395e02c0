package unnamed;

/**
 * można wykonać akcję dla danego rekordu
 */
public interface RecordAction
{
	/**
	 * wykonuje akcje dla rekordu
	 * 
	 * @param rv
	 *            rekord z którym ma być pracowane
	 */
	public void perform(Value2 rv) throws RecordActionException;
}
