/*
 * Maps one row of SklepStanPrtMag, a StanPrt value per shop, day, product and PMId, to typed
 * fields. It has no load or flag step, so its field set is fixed.
 */
package unnamed;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ShopPartStock extends ParamBase implements Cloneable
	{
	// pola do porownywania rekordow
	private String[] keyColumns = new String[] {"SklepId", "Dzien", "SklepTowId", "PMId"};
	// pola do uaktualniania jako puste
	private String[] emptyColumns = new String[] {};

	private String tableName = "SklepStanPrtMag";
	
	public ShopPartStock()
		{
		FieldStruct p = new FieldStruct();
		defineFields(p);
		}
	
	private void defineFields(FieldAccessor p)
		{
		params = new HashMap<>();
		
		defineInteger("SklepId", p);
		// Dzien is a timestamp and part of the record key, so two rows for the same product and
		// PMId differ by day.
		defineTimestamp("Dzien", p);
		defineInteger("SklepTowId", p);
		defineInteger("PMId", p);
		defineNumber("StanPrt", p);
		
		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		}

	@Override
	public Object clone()
		{
		ShopPartStock cl = new ShopPartStock();
		super.copyInto(cl.params);
		return cl;
		}
	}
