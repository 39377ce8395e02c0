-- Stand-in of the PC Market 7.2 back-office database (another program): table RozPrtMag, the stock batches (TowId, PMId) that a document line (DokId, Kolejnosc) takes or gives.
create table RozPrtMag (
    DokId integer,
    Kolejnosc integer,
    TowId integer,
    PMId integer,
    Znaczenie integer,
    IloscPrt numeric(15,4),
    RegulaId integer,
    Dzien timestamp,
    CenaZak numeric(15,4),
    Stawka numeric(15,4)
);
