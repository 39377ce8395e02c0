-- Stand-in of the PC Market 7.2 back-office database (another program): table Waluta, the currencies (Spread, SpreadZak, KursZak: the currency-rate import's).
create table Waluta (
    WalId serial,
    Kod varchar(10),
    Nazwa varchar(40),
    Kurs numeric(18,4),
    Znaczenie integer,
    Aktywny integer,
    CentrWalId integer,
    Spread numeric(18,4),
    SpreadZak numeric(18,4),
    KursZak numeric(18,4)
);
