#!/bin/sh
# Starts the app: the game's server stand-in (stubs/server) on the port of SERVER_URL, then the app
# under Robolectric on the actions file given (sample-actions.txt by default).
set -e
cd "$(dirname "$0")"
actions=$(realpath "${1:-sample-actions.txt}")
port=$(sed -n 's/^SERVER_URL=.*:\([0-9][0-9]*\).*/\1/p' src/main/assets/GalleFenConfig.properties)
mvn -q test-compile
java -cp target/classes server.GameServer "$port" stubs/server &
server=$!
trap "kill $server 2>/dev/null" EXIT
mvn -q surefire:test -Dtest=AppRun -Dactions="$actions" -Dsurefire.failIfNoSpecifiedTests=false
