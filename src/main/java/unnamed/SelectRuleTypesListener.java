/*
 * Builds rows of rule codes taken from the filter, each paired with its name from RuleNames, sorts
 * them by name and shows them in a SelectionPanel with the filter's current codes preselected. If
 * the user changes the selection to a non-empty set, the chosen ids replace the filter codes. An
 * empty choice shows a message and returns without changing the filter or reloading. Otherwise the
 * labels are updated and the report reloaded, even when the dialog was left unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Shows a dialog for choosing rule types and applies the choice to the filter
 */
class SelectRuleTypesListener implements ActionListener
{
    final LoyaltyRuleReport owner;

    SelectRuleTypesListener( LoyaltyRuleReport owner1 )
    {
        this.owner = owner1;
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        ArrayList ruleIds = new ArrayList();
        ruleIds.add( Integer.valueOf( 1001 ) );
        ruleIds.add( Integer.valueOf( 1000 ) );
        ruleIds.add( Integer.valueOf( 1003 ) );
        ruleIds.add( Integer.valueOf( 1010 ) );
        ruleIds.add( Integer.valueOf( 1020 ) );
        ruleIds.add( Integer.valueOf( 1030 ) );
        ruleIds.add( Integer.valueOf( 1111 ) );
        ruleIds.add( Integer.valueOf( 1121 ) );
        ruleIds.add( Integer.valueOf( 2076 ) );
        ruleIds.add( Integer.valueOf( 2065 ) );
        ArrayList rows = new ArrayList();
        Iterator idIter = this.owner.filter.selectCodes().iterator();

        while ( idIter.hasNext() )
        {
            Integer ruleId = (Integer)idIter.next();
            // Each row is {id as text, name}; RuleTypeComparator2 sorts on the name at index 1.
            rows.add( new String[] { String.valueOf( ruleId ), RuleNames.getRuleNameById( ruleId.intValue() ) } );
        }

        Collections.sort( rows, new RuleTypeComparator2( this ) );
        // The sorted rows are copied into a two-column array, which is the form SelectionPanel
        // takes.
        String[][] allRules = new String[rows.size()][2];

        for ( int index = 0; index < rows.size(); ++index )
        {
            allRules[index] = ( String[] )rows.get( index );
        }

        // Current codes are turned into text with String.valueOf, the same form as the id column,
        // so they can be matched for preselection.
        String[] selectedIds = new String[this.owner.filter.getCodes().size()];

        for ( int index = 0; index < this.owner.filter.getCodes().size(); ++index )
        {
            selectedIds[index] = String.valueOf( this.owner.filter.getCodes().get( index ) );
        }

        SelectionPanel selectorPanel = new SelectionPanel( this.owner.dialogService, allRules, selectedIds, false, true,
                "Wybierz typy regu\u0142", "Regu\u0142y", PosKeyDefinitions.selectAllKey, PosKeyDefinitions.selectNoneKey, PosKeyDefinitions.okKey, PosKeyDefinitions.cancelKey, IconRegistry.add24, IconRegistry.clear24, IconRegistry.okIcon, IconRegistry.cancelIcon, true );
        selectorPanel.setShowDeselect( true );
        this.owner.dialogService.showTabDialog( selectorPanel, true );

        // When isChanged is false the filter stays as it was, but the labels and report are still
        // refreshed below.
        if ( selectorPanel.isChanged() )
        {
            // An empty selection is refused: a message is shown and the method returns before
            // updateLabels and refresh4, so the old codes stay in effect.
            if ( selectorPanel.getSelected().length == 0 )
            {
                this.owner.dialogService.showMessage( "Nie wybrano \u017cadnego typu regu\u0142y", "Nie wybrano \u017cadnego typu regu\u0142y" );
                return;
            }

            ArrayList newSelectedIds = new ArrayList();

            for ( int index = 0; index < selectorPanel.getSelected().length; ++index )
            {
                // Each selected entry is converted with Integer.valueOf before being stored as a
                // filter code.
                newSelectedIds.add( Integer.valueOf( selectorPanel.getSelected()[index] ) );
            }

            this.owner.filter.setCodes( newSelectedIds );
        }

        // Reached in every case except a refused empty selection, so the labels and report always
        // match the filter codes that are now in effect.
        this.owner.updateLabels();
        this.owner.refresh4();
    }
}
