-- Stand-in of the PC Market 7.2 back-office database (another program): table Magazyn, the warehouses.
create table Magazyn (
    MagId serial,
    Nazwa varchar(40),
    Numer integer
);
