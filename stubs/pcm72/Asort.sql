-- Stand-in of the PC Market 7.2 back-office database (another program): table Asort, the product groups (assortments).
create table Asort (
    AsId serial,
    Nazwa varchar(40)
);
