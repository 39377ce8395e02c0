-- Stand-in of the PC Market 7.2 back-office database (another program): table Dostawca, the suppliers of the products.
create table Dostawca (
    KontrId integer,
    TowId integer,
    Zmiana timestamp
);
