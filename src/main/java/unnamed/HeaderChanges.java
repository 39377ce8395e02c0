/*
 * Works out how a stored document differs from the expected header, as five flags plus three tag
 * collections that updateHeader applies. All comparison happens in the constructor; afterwards the
 * fields are only read, and hasChanges reports whether any update is needed at all.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

class HeaderChanges
{
	boolean issueDateChanged = false;
	boolean issueDateTimeChanged = false;
	boolean paymentTermChanged = false;
	boolean payerChanged = false;
	boolean buyerChanged = false;
	HashSet removedTags = new HashSet();
	HashMap addedTags = new HashMap();
	HashMap changedTags = new HashMap();
	
	boolean hasChanges()
	{
		return issueDateChanged || payerChanged || buyerChanged ||
				issueDateTimeChanged || paymentTermChanged || removedTags.size() > 0 ||
				addedTags.size() > 0 || changedTags.size() > 0;
	}

	/**
	 * Dates are compared through toJavaDate with compareTo, so two objects holding the same
	 * instant count as unchanged.
	 */
	HeaderChanges(ReceiptInfo2 rh, DocumentHeader expected )
	{
		// stwierdz ktore pola wystawiania sie zmieniły
		if(rh.operationDate.toJavaDate().compareTo(expected.date.toJavaDate()) != 0)
			this.issueDateChanged = true;
		
		// The DocExt issue date and the payment term are checked only for type 31, and only when a
		// stored value exists. A missing stored value never raises either flag.
		if(rh.type == 31)
		{
			if(rh.docExtIssueDate != null && rh.docExtIssueDate.toJavaDate().compareTo(expected.date.toJavaDate()) != 0)
				this.issueDateTimeChanged = true;
			// czy zmieniono termin platnosci
			if(rh.docExtValue1 != null && rh.docExtValue1.intValue() != expected.terminPlat)
				this.paymentTermChanged = true;
		}
		// sprawdz czy zmienili sie kontrahenci
		this.payerChanged = !StringUtils.equal(rh.customerExternalId, expected.kontrExternalId);
		// The taxpayer is compared for type 31, or for type 14 when existPayIn is set. For any
		// other document buyerChanged stays false.
		if(rh.type == 31 || (rh.type == 14 && rh.existPayIn))
			this.buyerChanged = !StringUtils.equal(rh.taxPayerExternalId, expected.platnikExternalId);
		
		// dodatkowe
		Set resourceIds = DocumentHeaderUpdater.getDescriptionTypes(rh.type);
		for(Integer resourceId : (Set<Integer>)resourceIds)
		{
			// Each type is classified as removed, added or changed. Values equal apart from letter
			// case count as unchanged, so a stored 'abc' against an expected 'ABC' causes no
			// update.
			String oldValue = (String)rh.receiptDescriptions.get(resourceId);
			String newValue = (String)expected.texts.get(resourceId);
			
			if(oldValue == null && newValue == null)
				continue;
			
			// skasowano znacznik
			if(oldValue != null && newValue == null)
			{
				this.removedTags.add(resourceId);
				continue;
			}
			
			// nowy znacznik
			if(oldValue == null && newValue != null)
			{
				this.addedTags.put(resourceId, newValue);
				continue;	
			}
			
			if(!oldValue.equalsIgnoreCase(newValue))
			{
				this.changedTags.put(resourceId, newValue);
				continue;	
			}
				
		}
		
	}
	
	
}
