/*
 * Pairs a station id with a group id. It is either read from a record's posid and GroupId fields,
 * or created with new identifiers and then filled through the setters, as WorkstationList.fillMap
 * does.
 */
package unnamed;

class WorkstationGroupLink implements DbIdPair {

	private Value2 posId;
	private Value2 groupId;
	
	WorkstationGroupLink( FieldAccessor accessor) throws DataException {
		posId = accessor.getValue( "posid");
		groupId = accessor.getValue( "GroupId");
	}

	WorkstationGroupLink() {
		this.posId = DataUtils.newIdentifier();
		this.groupId = DataUtils.newIdentifier();
	}
	
	@Override
	public Value2 getFirstId() {
		return posId;
	}

	public void setPosId( Value2 id) {
		posId = id;
	}

	@Override
	public Value2 getSecondId() {
		return groupId;
	}

	public void setGroupId( Value2 id) {
		groupId = id;
	}
}
