-- Stand-in of the PC Market 7.2 back-office database (another program): table IsTw, the stock of a product in a warehouse.
create table IsTw (
    TowId integer not null,
    MagId integer not null,
    StanMag numeric(15,4) default 0,
    BlokadaMag numeric(15,4) default 0,
    CenaMag numeric(15,4) default 0,
    StanMin numeric(15,4) default 0,
    StanMax numeric(15,4) default 0
);
