#!/bin/bash
# Starts the chat server and, under Robolectric, the app's launcher activity against the stub backend
# (started in-process on loopback), prints the screen it reaches, then stops what it started.
set -euo pipefail
cd "$(dirname "$0")"
CHAT_PID=$(bash chat/start.sh)
trap 'kill "$CHAT_PID" 2>/dev/null || true' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=true
