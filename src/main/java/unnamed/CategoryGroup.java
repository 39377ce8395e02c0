package unnamed;

/**
 * Product category group with a name, external id, identifier, deleted flag and read-only flag.
 */
class CategoryGroup implements DiscountInfo3
{

	/** Czy grupa oznaczona jako usunieta */
	private boolean deleted  = false;
	/** Czy grupa tylko do odczytu */
	private boolean readOnly = false;
	private String name;
	private String externalId;
	private Value2 groupId;

	/**
	 * Konstruktor domyslny. Tworzy pusta grupe.
	 */
	CategoryGroup()
	{
		super();

		name		= "";
		externalId	= "";
		// A new group gets a fresh identifier.
		groupId		= DataUtils.newIdentifier();
	}

	/**
	 * @param record
	 *            rekord ze wskazaniami do parametrow.
	 * @throws CategoryException
	 */
	CategoryGroup( FieldAccessor record ) throws CategoryException
	{
		super();

		try
		{
			/* identyfikator grupy: pole CatGroupIdExt albo CatGroupId */
			if(record.hasField("CatGroupIdExt"))
				groupId	= record.getValue("CatGroupIdExt");
			else
				groupId	= record.getValue("CatGroupId");
			// The deleted flag is read unconditionally; read-only and external id are read only on
			// their hasField branches.
			deleted		= record.getBoolean("IsDeleted");
			if( record.hasField("IsReadOnly") )
				readOnly	= record.getBoolean("IsReadOnly");
			name		= record.getString("Name");
			if( record.hasField("ExternalId") )
				externalId	= record.getString("ExternalId");
		}
		catch (DataException exception)
		{
			// Read failures become CategoryException with a translated message and the original
			// cause.
			throw new CategoryException(
			        MessageBundle10.getInstance().getString(
			                "TCategoryGroup.Blad_podczas_tworzenia_kategorii"),
			        exception);
		}
	}

	/**
	 * @see unnamed.DiscountInfo3#isDeleted()
	 */
	@Override
	public boolean isDeleted()
	{
		return deleted;
	}

	/**
	 * @see unnamed.DiscountInfo3#copy(boolean)
	 */
	@Override
	public DiscountInfo3 copy( boolean detached )
	{
		// The read-only flag is not copied, so a copy starts writable.
		CategoryGroup result = new CategoryGroup();

		result.deleted = deleted;
		result.name    = name;
		result.externalId = externalId;
		// Only a detached copy keeps the group id; otherwise the copy keeps the fresh id from the
		// default constructor.
		if(detached)
			result.groupId = groupId.copy();

		return result;
	}

	/**
	 * @see unnamed.DiscountInfo3#getLabel()
	 */
	@Override
	public String getLabel()
	{
		return new String( name );
	}

	/**
	 * @see unnamed.DiscountInfo3#getValue()
	 */
	@Override
	public Value2 getValue()
	{
		// A copy is returned, so callers cannot change the group's id.
		return groupId.copy();
	}
}
