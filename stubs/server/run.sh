#!/usr/bin/env bash
# Local stand-in for the tracking server, for development and trying the app.
# Installs and starts MariaDB if needed, loads schema.sql, then runs the stub server
# (HTTP + WebSocket on one port: PORT env or first argument, default 8080). Run as root.
set -e
cd "$(dirname "$0")"
PORT="${1:-${PORT:-8080}}"

if ! command -v mysqld >/dev/null 2>&1 && ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mysqladmin ping --silent >/dev/null 2>&1; then
    service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
    for _ in $(seq 1 60); do
        mysqladmin ping --silent >/dev/null 2>&1 && break
        sleep 1
    done
    mysqladmin ping --silent >/dev/null
fi

mysql -u root <<'SQL'
CREATE DATABASE IF NOT EXISTS visor CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'visor'@'localhost' IDENTIFIED BY 'visor';
CREATE USER IF NOT EXISTS 'visor'@'127.0.0.1' IDENTIFIED BY 'visor';
GRANT ALL PRIVILEGES ON visor.* TO 'visor'@'localhost';
GRANT ALL PRIVILEGES ON visor.* TO 'visor'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
mysql -u root < schema.sql

export PORT
exec mvn -q -f pom.xml compile exec:java -Dexec.args="$PORT"
