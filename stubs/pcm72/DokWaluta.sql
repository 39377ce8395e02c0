-- Stand-in of the PC Market 7.2 back-office database (another program): table DokWaluta, the amounts of a document in a foreign currency.
create table DokWaluta (
    DokId integer not null,
    WalId integer not null,
    WalKwota numeric(15,4),
    Kurs numeric(15,4),
    DokKwota numeric(15,4)
);
