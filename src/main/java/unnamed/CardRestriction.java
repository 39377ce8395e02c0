/*
 * Pairs a level string with an array of RestrictionGroup objects and exposes them through
 * ProductGroup, where getName returns the level and getProducts the groups. The constructor routes
 * every DiscountInfo through RestrictionGroup.copyOf, so entries already of that class are reused
 * and others are converted; fromXml reads the level attribute and one RestrictionGroup per child
 * of the groups node.
 */
package unnamed;

import java.util.ArrayList;

public class CardRestriction implements ProductGroup {

	private String level;
	private RestrictionGroup[] groups;
	
	public CardRestriction(String level, DiscountInfo[] groups)
	{
		this.level = level;
		
		RestrictionGroup[] array = new RestrictionGroup[groups.length];
		for (int i = 0; i < array.length; i++) 
			array[i] = RestrictionGroup.copyOf(groups[i]);
		
		this.groups = array;
	}
	
	static CardRestriction copyOf(ProductGroup source)
	{
		if (source instanceof CardRestriction) return (CardRestriction) source;
		
		return new CardRestriction(source.getName(), source.getProducts());
	}
	
	static CardRestriction fromXml(XmlNode2 node) throws NoSuchFieldException
	{
		String level = node.getAttribute("level");
		
		ArrayList<RestrictionGroup> groupsList = new ArrayList<RestrictionGroup>();
		// A child that RestrictionGroup.fromXml cannot parse makes it throw NoSuchFieldException,
		// which ends this whole parse.
		for (XmlNode2 group: node.getChild("groups").getChildren())
			groupsList.add(RestrictionGroup.fromXml(group));
		
		RestrictionGroup[] groups = groupsList.toArray(new RestrictionGroup[groupsList.size()]);
		
		return new CardRestriction(level, groups);
	}
	
	XmlElement toXml() {
		XmlElement xml = new XmlElement("restriction", "");
		xml.createChild("level", level);
	
		XmlElement groupsElement = new XmlElement("groups", "");
		for (RestrictionGroup group : groups) {
			XmlElement el = group.toXml();
			groupsElement.addChild(el);
		}
				
		xml.addChild(groupsElement);
			
		return xml;
	}
	
	@Override
	public String getName() {
		return level;
	}

	@Override
	public DiscountInfo[] getProducts() {
		return groups;
	}
}
