-- Stand-in of the PC Market 7.2 back-office database (another program): table KursWaluty, the daily rates of a currency (the currency-rate import's).
create table KursWaluty (
    WalId integer,
    Data timestamp,
    KursZr numeric(18,4),
    Spread numeric(18,4),
    Kurs numeric(18,4),
    KursZakZr numeric(18,4),
    SpreadZak numeric(18,4),
    KursZak numeric(18,4),
    NrTabeli varchar(40),
    NrTabeliZak varchar(40)
);
