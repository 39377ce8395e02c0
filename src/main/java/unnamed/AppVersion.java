package unnamed;

/**
 * klasa przechowujaca numery wersji programu<br>
 *
 */
class AppVersion implements VersionInfo2
{
	private int		baseAppVersion		= 0;
	private int		majorVersion		= 0;
	private int		minorVersion		= 0;
	private int		patchVersion		= 0;
		

	/**
	 * tworzy wersję 0.0.0.0
	 * 
	 */
	AppVersion()
	{

	}
	
	/**
	 * tworzy wersję na podstawie konfiguracji
	 * 
	 * @param config -
	 * 		obiekt zawierający dane wersji
	 */
	AppVersion(FieldAccessor config) throws DataException
	{
		baseAppVersion = config.getInteger("baseAppVersion");
		majorVersion = config.getInteger("majorVersion");
		minorVersion = config.getInteger("minorVersion");
		patchVersion = config.getInteger("patchVersion");
	}
	
	AppVersion(int baseAppVersion, int majorVersion, int minorVersion, int patchVersion)
	{
		this.baseAppVersion = baseAppVersion;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.patchVersion = patchVersion;
	}
	
	public int getBaseAppVersion()
	{
		return baseAppVersion;
	}

	public int getMajorVersion()
	{
		return majorVersion;
	}

	public int getMinorVersion()
	{
		return minorVersion;
	}

	public int getPatchVersion()
	{
		return patchVersion;
	}
	
	public int compareVersion(VersionInfo2 va)
	{

		// Works on a copy so lastPatchOf can replace vb without changing this object's fields.
		AppVersion vb = new AppVersion(baseAppVersion, majorVersion, minorVersion, patchVersion);

		if (vb.patchVersion == 0 && va.hasPatchLevel())
		{
			va = lastPatchOf(va);
		}
		// This test reads the possibly replaced va, whose patch is then 256 and not 0, so at most
		// one side is ever rewritten.
		if (va.getPatchVersion() == 0 && vb.hasPatchLevel())
		{
			vb = lastPatchOf(vb);
		}

		if (vb.baseAppVersion < va.getBaseAppVersion())
		{
			return -1;
		}
		if (vb.baseAppVersion > va.getBaseAppVersion())
		{
			return 1;
		}
		if (vb.majorVersion < va.getMajorVersion())
		{
			return -1;
		}
		if (vb.majorVersion > va.getMajorVersion())
		{
			return 1;
		}
		if (vb.minorVersion < va.getMinorVersion())
		{
			return -1;
		}
		if (vb.minorVersion > va.getMinorVersion())
		{
			return 1;
		}
		if (vb.patchVersion < va.getPatchVersion())
		{
			return -1;
		}
		if (vb.patchVersion > va.getPatchVersion())
		{
			return 1;
		}
		return 0;
	}

	private AppVersion lastPatchOf(VersionInfo2 v)
	{
		// Can give a minor of -1 when v's minor is 0; patch 256 lies outside the 1..127 range
		// tested by hasPatchLevel.
		return new AppVersion(v.getBaseAppVersion(), v.getMajorVersion(), v.getMinorVersion() - 1, 256);
	}

	@Override
	public FieldAccessor toConfig()
	{
		FieldStruct cfg = new FieldStruct();
		cfg.setInteger("baseAppVersion", baseAppVersion);
		cfg.setInteger("majorVersion", majorVersion);
		cfg.setInteger("minorVersion", minorVersion);
		cfg.setInteger("patchVersion", patchVersion);

		return cfg;
	}
	
	@Override
	public boolean hasPatchLevel()
	{
		// True only for patches 1 through 127, so 0 and values of 128 or more count as having no
		// patch level.
		return patchVersion > 0 && patchVersion < 128;
	}
	
	@Override
	public String toVersionString()
	{
		return new Integer(baseAppVersion).toString() + "." + new Integer(majorVersion).toString() + "."
				+ new Integer(minorVersion).toString() + "." + new Integer(patchVersion);
	}
	
	public String toString()
	{
		return toVersionString();
	}

	@Override
	public int[] getParts()
	{
		int tmp[] = new int[4];
		tmp[0] = baseAppVersion;
		tmp[1] = majorVersion;
		tmp[2] = minorVersion;
		tmp[3] = patchVersion;

		return tmp;
	}

	@Override
	public int compareTo(Object other)
	{
		
		// Throws ClassCastException when other is not a VersionInfo2.
		return compareVersion((VersionInfo2) other);
	}

}
