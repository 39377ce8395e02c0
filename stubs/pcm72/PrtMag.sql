-- Stand-in of the PC Market 7.2 back-office database (another program): table PrtMag, the stock batches of a product in a warehouse (TowId, PMId).
create table PrtMag (
    TowId integer not null,
    PMId integer not null,
    MagId integer,
    Status integer,
    Data timestamp,
    KolejnyWDniu integer,
    NrDostawy varchar(40),
    NrPartii varchar(40),
    DataWazn timestamp,
    CenaZak numeric(15,4),
    Stawka integer,
    Dostarczono numeric(15,4),
    Pozostalo numeric(15,4),
    Zmiana timestamp
);
