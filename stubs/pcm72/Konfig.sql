-- Stand-in of the PC Market 7.2 back-office database (another program): table Konfig, the settings kept in groups.
create table Konfig (
    ParGrupa varchar(40) not null,
    ParNazwa varchar(80) not null,
    ParWartosc varchar(255)
);
