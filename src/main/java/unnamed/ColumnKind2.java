/*
 * Column kinds a cashier table slot can hold; NONE fills unused slots.
 */
package unnamed;

enum ColumnKind2 {
            
            NONE,
            NAME, 
            OPEN_OF_DAY, 
            END_OF_DAY, 
            CASH, 
            BILANS
    
        };
