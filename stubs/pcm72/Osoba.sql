-- Stand-in of the PC Market 7.2 back-office database (another program): table Osoba, the persons (drivers) of a customer.
create table Osoba (
    KontrId integer not null,
    Nazwisko varchar(60)
);
