-- Stand-in of the PC Market 7.2 back-office database (another program): table TowWartosc, the parameter values of a product.
create table TowWartosc (
    TowId integer not null,
    ParId integer,
    Wartosc integer
);
