-- Stand-in of the PC Market 7.2 back-office database (another program): table KasPar, the parameters kept for each register (settings reload requests, register state).
create table KasPar (
    KasaId integer not null,
    ParNazwa varchar(80) not null,
    ParWartosc varchar(255)
);
