#!/usr/bin/env bash
# One entry point for the servers the app needs, its tests and the app itself.
#   bash run.sh servers   start the chat server (Prosody) and the portal stand-in, on 127.0.0.1
#   bash run.sh test      start the servers, build the app and run its tests
#   bash run.sh app       start the servers, build the app and open it from its JAD in
#                         MicroEmulator's window (set DISPLAY, or it starts on a new Xvfb :99)
set -e
cd "$(dirname "$0")"
PORTAL_PORT=${PORTAL_PORT:-8089}
RUN_DIR=${RUN_DIR:-/tmp/praaat-run}

servers() {
    mkdir -p "$RUN_DIR"
    PROSODY_RUN_DIR="$RUN_DIR/prosody" bash stubs/start-prosody.sh
    if ! (exec 3<>/dev/tcp/127.0.0.1/$PORTAL_PORT) 2>/dev/null; then
        nohup java stubs/portal/PortalServer.java "$PORTAL_PORT" stubs/portal/data \
            >"$RUN_DIR/portal.log" 2>&1 &
        for i in $(seq 1 100); do
            (exec 3<>/dev/tcp/127.0.0.1/$PORTAL_PORT) 2>/dev/null && break
            sleep 0.2
        done
    fi
    echo "portal stand-in on 127.0.0.1:$PORTAL_PORT (log $RUN_DIR/portal.log)"
}

case "$1" in
servers)
    servers ;;
test)
    servers
    mvn -B -ntp -Dportal.port="$PORTAL_PORT" verify ;;
app)
    servers
    mvn -B -q -DskipITs package
    if [ -z "$DISPLAY" ]; then
        Xvfb :99 -screen 0 1024x768x24 >/dev/null 2>&1 &
        export DISPLAY=:99
        sleep 1
    fi
    mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/host.cp
    CP=target/praaat-devices.jar:$(cat target/host.cp)
    exec java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORTAL_PORT" $APP_JVM_OPTS \
        -cp "$CP" org.microemu.app.Main "file://$PWD/target/praaat.jad" ;;
*)
    echo "usage: bash run.sh servers|test|app" >&2; exit 2 ;;
esac
