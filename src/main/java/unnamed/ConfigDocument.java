/*
 * Keeps a configuration as an ordered list of sections, each holding its parameters, and answers
 * lookups by scanning sections and then parameters in list order. Section names and keys are
 * matched ignoring case. New parameters go into the first section whose name matches; if none
 * matches, a new section is created and appended, so sections stay in the order they were first
 * used.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

class ConfigDocument
{
	private ArrayList sections;
	private HashMap sectionIndex;
	final FileConfig owner;

	ConfigDocument(FileConfig __owner)
	{
		owner = __owner;
		sections = new ArrayList();
		sectionIndex = new HashMap();
	}

	/**
	 * Goes through every section with a matching name, not just the first, so a key missing from
	 * one "Db" section can still be found in a later "Db" section. Comment entries are skipped.
	 * Returns a copy of the first matching value, or null when no section or key matches.
	 */
	String getValue(String section, String key)
	{
		for(int i = 0; i < sections.size(); i++)
		{
			if(((ConfigSection)sections.get(i)).getName().compareToIgnoreCase(section) != 0)
				continue;
			for(int ii = 0; ii < ((ConfigSection)sections.get(i)).parameters.size(); ii++)
			{
				if(((ConfigParameter2)((ConfigSection)sections.get(i)).parameters.get(ii)).comment)
					continue;
				if(((ConfigParameter2)((ConfigSection)sections.get(i)).parameters.get(ii)).key.compareToIgnoreCase(key) == 0)
					return new String(((ConfigParameter2)((ConfigSection)sections.get(i)).parameters.get(ii)).value);
			}

		}

		return null;
	}

	void addParameter(String section, ConfigParameter2 par)
	{
		for(int i = 0; i < sections.size(); i++)
		{
			if(((ConfigSection)sections.get(i)).getName().compareToIgnoreCase(section) != 0)
				continue;
			((ConfigSection)sections.get(i)).parameters.add(par);
			return;
		}

		ConfigSection sct = new ConfigSection(owner);
		sct.setName(section);
		sct.parameters.add(par);
		sections.add(sct);
		sectionIndex.put(section, sct);
	}

	/**
	 * Appends to the items list, not to parameters, of every section matching the name. When no
	 * section matches, nothing is added.
	 */
	void addParameters(ArrayList p, String section)
	{
		for(int i = 0; i < sections.size(); i++)
		{
			if(((ConfigSection)sections.get(i)).getName().compareToIgnoreCase(section) != 0)
				continue;
			for(int ii = 0; ii < p.size(); ii++)
			{
				((ConfigSection)sections.get(i)).items.add((ConfigParameter2)p.get(ii));
			}

		}

	}

	/**
	 * True only before any addParameter call, or after clear.
	 */
	boolean isEmpty()
	{
		if(sections.size() == 0)
			return true;
		else
			return false;
	}

	void clear()
	{
		sections.clear();
		sectionIndex.clear();
	}

	int getSectionCount()
	{
		return sections.size();
	}

	ConfigSection getSection(int index)
	{
		return (ConfigSection)sections.get(index);
	}
}
