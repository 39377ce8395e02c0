-- Stand-in of the PC Market 7.2 back-office database (another program) on MariaDB, where table names are case-sensitive: the given SQL names table Jm also `JM` (UnitOfMeasure, UnitQueries), so JM is a plain view over it (it takes INSERT, UPDATE and DELETE).
create view JM as select * from Jm;
