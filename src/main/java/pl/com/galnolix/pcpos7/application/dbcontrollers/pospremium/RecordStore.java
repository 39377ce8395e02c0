/*
 * Defines a store that lists, saves and deletes Value2 records and can also save a record together
 * with a text.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.List;

import unnamed.DetailedException;
import unnamed.Value2;

/**
 * Magazyn rekordów
 */
interface RecordStore {
	
    // Odczytaj listę elementów
    public List findAll() throws DetailedException;
    
    // Zapisz elment
    public void save(Value2 record) throws DetailedException;
    
    // Usuń element
    public void delete(Value2 record) throws DetailedException;

	public void saveWithName(Value2 current, String text) throws DetailedException;
}
