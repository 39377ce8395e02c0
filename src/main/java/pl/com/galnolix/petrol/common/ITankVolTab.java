package pl.com.galnolix.petrol.common;

/**
 * Volume table of one tank: points of height in mm and volume, in ascending height.
 */
public interface ITankVolTab {

	public int getNumber();

	public ITankVolTabItem[] getTable();

}
