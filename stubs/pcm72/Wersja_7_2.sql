-- Stand-in of the PC Market 7.2 back-office database (another program): table Wersja_7_2, the structure upgrades applied to the database (Upgrade number, Status 1 when applied).
create table Wersja_7_2 (
    Upgrade integer not null,
    Status integer
);
