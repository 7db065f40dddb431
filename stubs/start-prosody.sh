#!/bin/bash
# Starts the chat server the app talks to: Prosody (Debian package `prosody`) with
# stubs/prosody/prosody.cfg.lua, on 127.0.0.1:5222. Data, pid and log go to $PROSODY_RUN_DIR
# (default /tmp/prosody-run). Usage: start-prosody.sh [--foreground]   (default: background,
# returns once port 5222 answers) | --stop. Stop by hand: kill "$(cat "$PROSODY_RUN_DIR/prosody.pid")".
# Works as root (run_as_root in the config) and as any other user.
[ -z "$BASH_VERSION" ] && exec bash "$0" "$@"
set -e
STUBS_DIR=$(cd "$(dirname "$0")" && pwd)/prosody
PROSODY_RUN_DIR=${PROSODY_RUN_DIR:-/tmp/prosody-run}
PROSODY_SERVER_HOST=${PROSODY_SERVER_HOST:-mob5.hosting.example}
export PROSODY_RUN_DIR PROSODY_SERVER_HOST
export PROSODY_STUBS_DIR="$STUBS_DIR"
mkdir -p "$PROSODY_RUN_DIR/data" "$PROSODY_RUN_DIR/certs"
CFG="$STUBS_DIR/prosody.cfg.lua"
if [ "$1" = "--stop" ]; then
	[ -f "$PROSODY_RUN_DIR/prosody.pid" ] && kill "$(cat "$PROSODY_RUN_DIR/prosody.pid")" 2>/dev/null || true
	exit 0
fi
if [ "$1" = "--foreground" ]; then
	exec prosody --config "$CFG" -F
fi
nohup prosody --config "$CFG" -F >"$PROSODY_RUN_DIR/stdout.log" 2>&1 &
echo $! >"$PROSODY_RUN_DIR/start.pid"
i=0
while [ $i -lt 50 ]; do
	if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
		echo "prosody listening on 127.0.0.1:5222 (run dir $PROSODY_RUN_DIR)"
		exit 0
	fi
	if ! kill -0 "$(cat "$PROSODY_RUN_DIR/start.pid")" 2>/dev/null; then
		echo "prosody exited; see $PROSODY_RUN_DIR/stdout.log and prosody.err" >&2
		cat "$PROSODY_RUN_DIR/stdout.log" >&2
		exit 1
	fi
	i=$((i + 1)); sleep 0.2
done
echo "prosody did not open 127.0.0.1:5222 in time" >&2
exit 1
