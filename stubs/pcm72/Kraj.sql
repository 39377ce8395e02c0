-- Stand-in of the PC Market 7.2 back-office database (another program): table Kraj, the countries.
create table Kraj (
    KrajId serial,
    WalId integer,
    Kod varchar(10),
    Nazwa varchar(60)
);
