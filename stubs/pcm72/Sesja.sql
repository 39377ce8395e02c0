-- Stand-in of the PC Market 7.2 back-office database (another program): table Sesja, the work sessions of the operators at the stations.
create table Sesja (
    SesjaId serial,
    UzId integer,
    Stanowisko varchar(40),
    TypAplikacji integer,
    Wersja varchar(20)
);
