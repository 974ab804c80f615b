-- Prosody config for the app's chat server (XMPP): a local test server on 127.0.0.1:5222 with the
-- service name "localhost", so providers are <npi>@localhost. Started by chat/start.sh, which sets
-- CHAT_RUN_DIR to the temporary folder holding the pid file, the log and the account data.
-- No TLS: the app connects with SecurityMode.disabled and logs in with PLAIN or SCRAM.

local run_dir = ENV_CHAT_RUN_DIR or "/tmp/zalbetia-chat"

run_as_root = true
pidfile = run_dir .. "/prosody.pid"
data_path = run_dir .. "/data"
log = { info = run_dir .. "/prosody.log" }
certificates = run_dir

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
allow_registration = true

modules_enabled = {
	"roster";
	"saslauth";
	"disco";
	"register";
	"lastactivity";
	"presence";
	"ping";
	"groups";
}
-- Only local clients: no server-to-server port.
modules_disabled = { "s2s" }

-- Shared roster: every provider listed there sees the others (path relative to this file).
groups_file = "groups.txt"

VirtualHost "localhost"
