package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * License read from a serialization file. Known records set fields, and the rest become
 * properties, or parameters when they come in NAME and NAME_DataDemo pairs.
 */
public abstract class AbstractLicense implements LicenseInfo
{
	private String nip = "";
	private CalendarDate upgradeDate = DateFactory.now();
	private String serialNo = "";
	private LicenseKind demoStatus = LicenseKind.DEMO_NOT_SERIALIZED;
	private CalendarDate expiryDate = DateFactory.now();
	private CalendarDate expiryDateLite = DateFactory.now();
	private EditionType restrictions = EditionType.Brak;
	private CalendarDate serializationDate = DateFactory.now();
	private ArrayList properties = new ArrayList();
	private ArrayList parameters = new ArrayList();

	/**
	 * Lite editions use the Lite expiry date; otherwise the full one.
	 */
	@Override
	public CalendarDate getExpiryDate()
	{
		if(restrictions == EditionType.Brak)
			return expiryDate;
		else
			return expiryDateLite;
	}

	@Override
	public String getNip()
	{
		// An unserialized or lapsed demo reports "DEMO" in place of the stored NIP.
		if(getDemoStatus() == LicenseKind.DEMO_NOT_SERIALIZED)
			return "DEMO";
		else
			return nip;
	}

	@Override
	public String getSerialNo()
	{
		return serialNo;
	}

	/**
	 * A serialized demo is checked against its expiry date each call. It becomes not serialized
	 * once today is past the date or when no date exists; a null date comes from "18991230" or a
	 * blank value.
	 */
	@Override
	public LicenseKind getDemoStatus()
	{
		if(demoStatus == LicenseKind.DEMO_SERIALIZED)
		{
			if(getRestrictions() == EditionType.Brak)
			{
				if(expiryDate != null)
				{
					CalendarDate dataCzas = expiryDate.duplicate();
					// setYear(1) is applied only to a duplicate so the stored expiry stays
					// unchanged.
					dataCzas.setYear(1);
					if(DateFactory.now().compareDates(dataCzas) > 0)
						return LicenseKind.DEMO_NOT_SERIALIZED;
					else
						return LicenseKind.DEMO_SERIALIZED;
				}
				else
				{
					return LicenseKind.DEMO_NOT_SERIALIZED;
				}
			}
			else
			if(expiryDateLite != null)
			{
				CalendarDate dataCzas = expiryDateLite.duplicate();
				dataCzas.setYear(1);
				if(DateFactory.now().compareDates(dataCzas) > 0)
					return LicenseKind.DEMO_NOT_SERIALIZED;
				else
					return LicenseKind.DEMO_SERIALIZED;
			} else
			{
				return LicenseKind.DEMO_NOT_SERIALIZED;
			}
		} else
		{
			return demoStatus;
		}
	}

	/**
	 * Pobiera date przeprowadzonego upgredu
	 */
	@Override
	public CalendarDate getUpgradeDate()
	{
		return upgradeDate;
	}

	/**
	 * Pobiera ograniczenia aplikacji
	 */
	@Override
	public EditionType getRestrictions()
	{
		return restrictions;
	}

	/**
	 * Decrypts a file using the license password into a collection.
	 * All the known parameters are parsed and set, so long as they are located
	 * in the decrypted file.
	 * Non-recognizable properties are compared one against another and propely set if applicable.
	 * Example
	 * 	<code>
	 * 		EPOS_Menu=0
	 * 		EPOS_Menu_DataDemo=0
	 *
	 * 		gives parameter
	 * 			EPOS_Menu
	 * 			...which isn't restricted
	 *
	 * 	</code>
	 */

	protected void load(String f, Logger2 log)
	{
		String demoString = "0";
		String demoLiteString = "0";
		try
		{
			if(new File(f).exists())
			{
				DataRecord2[] elements = Crypto.readRecords(f, "CHANGE_ME");
				DataRecord2 element = null;

				ArrayList names = new ArrayList();
				for(int i = 0; i < elements.length; i++)
				{
					element = elements[i];

					if(element.getName().compareToIgnoreCase("DataSerializacji") == 0)
						serializationDate = parseDate(element.getSurname());
					else if(element.getName().compareToIgnoreCase("SerialNo") == 0)
						serialNo = new String(element.getSurname());
					else if(element.getName().compareToIgnoreCase("Ograniczenia") == 0)
					{
						if(element.getSurname().equalsIgnoreCase("brak"))
						{
							restrictions = EditionType.Brak;
						}
						else
						{
							restrictions = EditionType.Lite;
						}
					} else if(element.getName().compareToIgnoreCase("DataExpDemo") == 0)
						expiryDate = parseDate(element.getSurname());
					else if(element.getName().compareToIgnoreCase("DataExpDemoLite") == 0)
						expiryDateLite = parseDate(element.getSurname());
					else if(element.getName().compareToIgnoreCase("CzyDemo") == 0)
						demoString = element.getSurname();
					else if(element.getName().compareToIgnoreCase("CzyDemoLite") == 0)
						demoLiteString = element.getSurname();
					else if(element.getName().compareToIgnoreCase("NIP") == 0)
						nip = new String(element.getSurname());
					else if(element.getName().compareToIgnoreCase("DataUpgrade") == 0)
						upgradeDate = parseDate(element.getSurname());
					else
						names.add(element);
				}

				// Ustalenie wstepnie statusu wersji (czy demo czy normalna):
				if((restrictions == EditionType.Brak))
				{//Jesli nie ma ograniczen!
					// Only the literal "0" means not a demo; any other value, including an empty
					// one, counts as a demo.
					if(demoString.equalsIgnoreCase("0"))
						demoStatus = LicenseKind.NORMAL_SERIALIZED;
					else
					{
						demoStatus = LicenseKind.DEMO_SERIALIZED;
					}
				} else if(demoLiteString.equalsIgnoreCase("0"))
					demoStatus = LicenseKind.NORMAL_SERIALIZED;
				else
					demoStatus = LicenseKind.DEMO_SERIALIZED;
				// Each pass removes one or two entries, so the loop always ends.
				while(names.size() > 0)
				{
					DataRecord2 p = (DataRecord2)names.get(0);
					String pname = p.getName();

					if(pname.endsWith("_DataDemo"))
					{
						// 9 is the length of "_DataDemo", so "MENU_DataDemo" yields "MENU".
						String p0name = pname.substring(0, pname.length() - 9);
						int k = indexOfEntry(p0name, names);
						if(k == -1)
						{
							names.remove(0);
							continue;
						}
						DataRecord2 p0 = (DataRecord2)names.get(k);
						parameters.add(buildParameter(p0, p));
						// k is removed before 0; k is always greater than 0 here, so index 0 still
						// holds the current entry.
						names.remove(k);
						names.remove(0);
						continue;
					} else
					{
						int k = indexOfEntry(pname + "_DataDemo", names);
						if(k == -1)
						{
							properties.add(new LicenseProperty(((DataRecord2)(DataRecord2)names.get(0)).getName(), ((DataRecord2)(DataRecord2)names.get(0)).getSurname()));
							names.remove(0);
							continue;
						}
						DataRecord2 p0 = (DataRecord2)names.get(k);
						parameters.add(buildParameter(p, p0));
						names.remove(k);
						names.remove(0);
						continue;
					}
				}

			}
			else
			{
				log.log(Level.SEVERE, "Brak pliku serializacyjnego: " + f);
				// Fields set before a failure are kept, except those that reset restores.
				reset();
			}
		}
		catch(DateException de)
		{
			log.log(Level.SEVERE, "Błąd odczytu danych o serializacji", de);
			reset();
		}
		catch(CodecException ce)
		{
			log.log(Level.SEVERE, "Błąd odczytu danych o serializacji", ce);
			reset();
		}
		catch(NumberFormatException ne)
		{
			log.log(Level.SEVERE, "Błąd odczytu danych o serializacji", ne);
			reset();
		}
	}

	/**
	 * Restrictions, properties, parameters and the serialization date are left as they are.
	 */
	protected void reset()
	{
		serialNo = "";
		demoStatus = LicenseKind.DEMO_NOT_SERIALIZED;
		expiryDate = DateFactory.now();
		expiryDateLite = DateFactory.now();
		nip = "DEMO";
		upgradeDate = DateFactory.now();
	}

	/**
	 * Finds the property about name given as a parametr.
	 * Search is performed case insensitive manner.
	 */
	protected LicenseProperty findProperty(String name)
	{
		try
		{
			for(int i = 0; i < properties.size(); i++)
			{
				if(((LicenseProperty)properties.get(i)).getName().equalsIgnoreCase(name))
					return (LicenseProperty)properties.get(i);
			}

			throw new Exception("Nie znaleziono własności o nazwie: " + name);
		}
		catch(Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	/**
	 * Finds the parameter about name given as a parametr.
	 * Search is performed case insensitive manner.
	 */
	protected License findParameter(String name)
	{
		try
		{
			for(int i = 0; i < parameters.size(); i++)
			{
				String keyname = ((License)parameters.get(i)).getKey();
				if(keyname.equalsIgnoreCase(name))
				{
					return (License)parameters.get(i);
				}

			}

			throw new Exception("Nie znaleziono parametru o nazwie: " + name);
		}
		catch(Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	protected License createEmptyParameter()
	{
		return new License(false, false, null, "");
	}

	protected License createEmptyMarkedParameter()
	{
		return new License(true, false, null, "");
	}

	/**
	 * Reads only the first 8 characters in yyyyMMdd form. "18991230" and blank mean no date, and
	 * null is returned.
	 */
	private CalendarDate parseDate(String date) throws DateException
	{
		if(date.length() > 8)
			date = date.substring(0, 8);
		if(date.compareToIgnoreCase("18991230") == 0)
			return null;
		else if(date.trim().length() == 0)
			return null;
		else
			return DateFactory.parseWithPattern("yyyyMMdd", date);
	}

	/**
	 * Tworzy strukture License cechy [nazwy] oraz jej daty
	 * obowiazywania. Cecha [_DataDemo] zwykle zawiera date
	 * obowiazywania ograniczen lub same ograniczenia.
	 * 		MENU_NAME=1
	 * 		MENU_NAME_DataDemo=20100430
	 * powyzszy przyklad definiuje ze parametr MENU_NAME ma status
	 * wymagajaca specjalnego podejscia (zaznaczony) az do dnia 30.04.2010
	 * poza tym dniem parametr MENU_NAME odzyska wartosc domyslna
	 * W tym kodzie tworzony jest parametr (moze to byc parametr zwyczajny
	 * albo wymagajacy osobnej obslugi)
	 */
	private License buildParameter(DataRecord2 elem, DataRecord2 elemdemo) throws DateException, CodecException
	{
		boolean marked = false;
		CalendarDate d = null;
		License param = null;

		if(elem.getSurname().compareTo("1") == 0)
			marked = true;
		d = parseDate(elemdemo.getSurname());
		if(marked)
		{//Znacznik
			if(d == null)
				param = new License(true, false, null, elem.getName());
			else
				param = new License(true, true, d, elem.getName());
		} else
		{//Brak znacznika
			if(d != null)
				param = new License(true, true, d, elem.getName());
			else
				param = new License(false, false, null, elem.getName());
		}

		return param;
	}

	/**
	 * Search for the entry name given as parameter in the list of
	 * collection elements. Names compared case insensitive.
	 */
	private int indexOfEntry(String entry, ArrayList elements)
	{
		int index = -1;
		for(int i = 0; i < elements.size(); i++)
		{
			DataRecord2 elem = (DataRecord2)elements.get(i);
			if(elem.getName().equalsIgnoreCase(entry))
			{
				return i;
			}
		}

		return index;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}

}
