-- Local stand-in for the tracking server, for development and trying the app:
-- MariaDB schema with only the columns the app's SQL names, plus sample rows.
-- Sign in with cuenta 'demo', usuario 'admin', password '1234' (engine-stop pin '4321').
CREATE DATABASE IF NOT EXISTS visor CHARACTER SET utf8mb4;
USE visor;

DROP TABLE IF EXISTS mw2_usermovil, mw2_devicelist, mw2_eventdatalast, mw2_devicefilter,
    almacen_gps, almacen_sims, smscommands;

CREATE TABLE mw2_usermovil (
    iduser INT PRIMARY KEY,
    cuenta VARCHAR(64) NOT NULL,
    usuario VARCHAR(64) NOT NULL,
    password VARCHAR(64) NOT NULL,
    pwParoMotor VARCHAR(64)
);

CREATE TABLE mw2_devicelist (
    idUser INT PRIMARY KEY,
    idIMEI VARCHAR(32) NOT NULL,
    nameDevice VARCHAR(100),
    idGroup INT
);

CREATE TABLE mw2_eventdatalast (
    aliasMovil VARCHAR(32) PRIMARY KEY,
    lat DOUBLE,
    lon DOUBLE,
    street VARCHAR(255),
    speed VARCHAR(16),
    message VARCHAR(255),
    `timestamp` DATETIME,
    timestampRecibido DATETIME
);

CREATE TABLE mw2_devicefilter (
    idUserLogin INT NOT NULL,
    idUserDevice INT NOT NULL
);

CREATE TABLE almacen_gps (
    idGPS INT PRIMARY KEY,
    iconType VARCHAR(16),
    modeloGPS VARCHAR(32),
    idSim INT
);

CREATE TABLE almacen_sims (
    idSim INT PRIMARY KEY,
    numTelefono VARCHAR(20)
);

CREATE TABLE smscommands (
    id INT AUTO_INCREMENT PRIMARY KEY,
    model VARCHAR(32) NOT NULL,
    commandType VARCHAR(64),
    command VARCHAR(255)
);

INSERT INTO mw2_usermovil VALUES (1, 'demo', 'admin', '1234', '4321');

INSERT INTO mw2_devicelist VALUES
    (101, '359710000000001', 'Camioneta 1', 1),
    (102, '359710000000002', 'Moto 2', 1);

INSERT INTO mw2_eventdatalast VALUES
    ('359710000000001', 19.432608, -99.133209, 'Av. 5 de Mayo 10, Centro, CDMX', '45', 'Posicion',
     '2024-05-01 10:15:00', '2024-05-01 10:15:03'),
    ('359710000000002', 19.426700, -99.167500, 'Paseo de la Reforma 222, Juarez, CDMX', '0', 'Motor apagado',
     '2024-05-01 10:12:30', '2024-05-01 10:12:32');

INSERT INTO mw2_devicefilter VALUES (1, 101), (1, 102);

INSERT INTO almacen_sims VALUES (1, '5512345678'), (2, '5587654321');

INSERT INTO almacen_gps VALUES (101, '3', 'gt06', 1), (102, '7', 'gt06', 2);

INSERT INTO smscommands (model, commandType, command) VALUES
    ('GT06', 'Reiniciar', 'RESET#'),
    ('GT06', 'Intervalo', 'TIMER,|[segundos]|#');
