#!/bin/bash
# Starts the chat server (prosody, chat/prosody.cfg.lua) on 127.0.0.1:5222 in the background and
# prints its pid, once the port answers, as the only output on stdout. Stop it with: kill <pid>.
# Its pid file, log and data go to $CHAT_RUN_DIR, or a new temporary folder when that is unset.
set -euo pipefail
cd "$(dirname "$0")"

CHAT_RUN_DIR="${CHAT_RUN_DIR:-$(mktemp -d)}"
export CHAT_RUN_DIR
mkdir -p "$CHAT_RUN_DIR/data"

port_answers() {
	(exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null
}

if port_answers; then
	echo "chat/start.sh: port 5222 is already in use" >&2
	exit 1
fi

prosody -F --config "$PWD/prosody.cfg.lua" </dev/null >"$CHAT_RUN_DIR/prosody.out" 2>&1 &
pid=$!

for _ in $(seq 1 100); do
	if ! kill -0 "$pid" 2>/dev/null; then
		echo "chat/start.sh: prosody exited; output in $CHAT_RUN_DIR:" >&2
		cat "$CHAT_RUN_DIR/prosody.out" "$CHAT_RUN_DIR/prosody.log" >&2 2>/dev/null || true
		exit 1
	fi
	if port_answers; then
		echo "$pid"
		exit 0
	fi
	sleep 0.2
done

echo "chat/start.sh: port 5222 did not answer; log in $CHAT_RUN_DIR" >&2
kill "$pid" 2>/dev/null || true
exit 1
