/*
 * Builds pieces of SQL text from selections and value lists and splits date ranges into begin and
 * end dates. The clause builders only produce text with numbered named parameters. Callers must
 * bind values under matching names and join the clause into their own WHERE condition.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DateRange3;
import unnamed.DateRangeType;
import unnamed.ItemSelection;
import unnamed.SelectionItem2;
import unnamed.StringUtils;

class PremiumSqlUtils {
	
	/**
	 * An ALL scope returns null, meaning no filter, and a NONE scope returns an empty list. Any
	 * other scope parses each name as an int, with unparsable names becoming 0. For example, names
	 * "4" and "x" give [4, 0].
	 */
	private static ArrayList toIntList(final SelectionItem2 selection) {
		final ArrayList list = new ArrayList();
			if(selection.getFilter().getScope() == ItemSelection.ALL) {
				return null;
			}else if(selection.getFilter().getScope() == ItemSelection.NONE) {
				return list;
			}
		for(final String str : (Collection<String>) selection.getFilter().getNames()) {
			list.add(Integer.valueOf(StringUtils.toInt(str, 0)));
		}
		return list;
	}
	
	/**
	 * Appends text only when not is true and values is non-empty. With and true it builds an
	 * exclusion, for example "(GroupId <> :GroupId0 AND GroupId <> :GroupId1)"; with and false it
	 * builds "(GroupId = :GroupId0 OR GroupId = :GroupId1)". No leading space or connector is
	 * added, so sql must already end where the clause belongs.
	 */
	static String appendParamClause(final boolean not, final boolean and, final List values, String sql, final String paramName) {
		final String sep = (and ? " AND ":" OR ");
		final String eq = (and ? " <> ":" = ");
		if(not && values != null) {
            if(values.size() > 0) {
                String expression = "(";
                for(int i=0 ; i < values.size(); ++i) {
                	expression += ((i > 0 ? sep : "")+paramName+eq+":"+paramName+String.valueOf(i));
                }
                expression = expression+")";
                sql = sql+expression;
            }
        }
        return sql;
	}
	
	/**
	 * Produces exactly the same text as appendParamClause for the same arguments.
	 */
	static String appendParamClauseCopy(final boolean not, final boolean and, final List values, String sql, final String paramName) {
		final String sep = (and ? " AND ":" OR ");
		final String eq = (and ? " <> ":" = ");
		if(not && values != null) {
            if(values.size() > 0) {
                String expression = "(";
                for(int i=0 ; i < values.size(); ++i) {
                	expression += ((i > 0 ? sep : "")+paramName+eq+":"+paramName+String.valueOf(i));
                }
                expression = expression+")";
                sql = sql+expression;
            }
        }
        return sql;
	}
	
	/**
	 * Values must be Integers. A value equal to nullValue adds an IS NULL test joined with the
	 * same separator. For example, and false, values [5, 0] and nullValue 0 with name G give "(G =
	 * :G0 OR G = :G1 OR G IS NULL )".
	 */
	static String appendNullableParamClause(final boolean not, final boolean and, final List values, String sql, final String paramName, final int nullValue) {
		final String sep = (and ? " AND ":" OR ");
		final String eq = (and ? " <> ":" = ");
		if(not && values != null) {
            if(values.size() > 0) {
                String expression = "(";
                for(int i=0 ; i < values.size(); ++i) {
                	expression += ((i > 0 ? sep : "")+paramName+eq+":"+paramName+String.valueOf(i));
                	final int val = ((Integer)values.get(i)).intValue();
                	if(val == nullValue) {
                		expression += (sep+paramName+" IS NULL ");
                	}
                }
                expression = expression+")";
                sql = sql+expression;
            }
        }
        return sql;
	}
	
	/**
	 * ranges[0] always holds the resolved begin. ranges[1] is set only for BEGIN_AND_END ranges
	 * and stays null for every other type. Its year is set to 1 after the copy is made, so the
	 * change does not reach the range's own end value.
	 */
	static CalendarDate[] buildRanges(final DateRange3 range) {
		final CalendarDate[] ranges = new CalendarDate[2];
		ranges[0] = DateFactory.copyOf(range.resolveBegin());
		if(range.getType() == DateRangeType.BEGIN_AND_END) {
			ranges[1] = DateFactory.copyOf(range.resolveEnd());
			ranges[1].setYear(1);
		}
		return ranges;
	}

}
