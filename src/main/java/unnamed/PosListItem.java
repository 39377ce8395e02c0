/*
 * Decides whether one position row stays visible in the selection list. It applies the list's text
 * conditions first, then its group combo, then the base item's own filter, and the first test that
 * fails hides the row. Each condition is searched case-insensitively across every value of the
 * row.
 */
package unnamed;

import java.util.List;

public class PosListItem extends SelectionItem {

	private String groupName = null;
	final PosSelectionList parent;
	
	public PosListItem( final PosSelectionList table, final Value2 id, final String name, final String groupName, final boolean active, final Object[] values ) {
		super( table, id, name, active, values );
		this.parent = table;
		this.groupName = groupName;
	}
	
	@Override
	public boolean matchesFilter() {
	
		boolean matches = false;		
		
		// In OR mode, the first condition found in any cell is enough, and with no conditions the
		// row passes this test.
		if( parent.filterMode == ConditionOperator.OR ) {
			for( String filterText : ( List<String> )parent.filterTexts ) {
				for( int i=0; i < values.length; i++ ) {
					if( ( ( String )values[i] ).toLowerCase().contains( filterText.toLowerCase() ) ) {
						matches = true;
						break;
					}
				}
				if( matches )
					break;
			}
			if( ( parent.filterTexts.size() > 0 ) && !matches )
				return false;
		} else if( parent.filterMode == ConditionOperator.AND ) {
			// AND mode counts the conditions found in at least one cell. With conditions "a" and
			// "b", cells "ab" and "x" match 2 of 2 and pass, while cells "a" and "x" match 1 of 2
			// and fail.
			int andFilters = 0;
			int matchedFilters = 0;
			andFilters = parent.filterTexts.size();
			for( String filterText : ( List<String> )parent.filterTexts ) {
				for( int i=0; i < values.length; i++ ) {
					if( ( ( String )values[i] ).toLowerCase().contains( filterText.toLowerCase() ) ) {
						matchedFilters++;
						break;
					}
				}			
			}
			if( ( parent.filterTexts.size() > 0 ) && ( matchedFilters != andFilters ) )
				return false;
		}								
		
		if( parent.groups != null ) {
		
			final int i = parent.posCombo.getSelectedIndex();

			// Index 0 is the all-groups entry added first to the list's groups, so only a later
			// choice filters by an exact group name.
			if( i > 0 ) {
				if( !groupName.equals( parent.groups.get( i ) ) )
					return false;
			}
		}
		
		return super.matchesFilter();
	}
}
