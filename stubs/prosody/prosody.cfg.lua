-- Chat server for the app: Prosody (Debian package), run by stubs/start-prosody.sh.
-- Listens on 127.0.0.1:5222 only, plain TCP (the client has no TLS), SASL PLAIN allowed.
-- The IM networks' gateway hosts (yahoo./msn./aim./gtalk.<server host>) stand in for outside
-- services that can't be had here: each is a Component answered by modules/mod_gateway_standin.lua.
-- Paths come from the environment the start script sets (PROSODY_RUN_DIR).

local run_dir = os.getenv("PROSODY_RUN_DIR") or "/tmp/prosody-run"
local server_host = os.getenv("PROSODY_SERVER_HOST") or "mob5.hosting.example"

data_path = run_dir .. "/data"
pidfile = run_dir .. "/prosody.pid"
log = { info = run_dir .. "/prosody.log"; error = run_dir .. "/prosody.err" }
plugin_paths = { (os.getenv("PROSODY_STUBS_DIR") or ".") .. "/modules" }
certificates = run_dir .. "/certs"

-- the start script runs as root in CI; Prosody's own switch of user is not wanted here
run_as_root = true
daemonize = false

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }

modules_enabled = {
	"roster"; "saslauth"; "legacyauth"; "disco"; "private"; "vcard"; "register";
	"offline"; "ping"; "time"; "version"; "uptime"; "posix";
}
modules_disabled = { "s2s"; "tls" }

c2s_require_encryption = false
s2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
min_seconds_between_registrations = 0
authentication = "internal_plain"
storage = "internal"

VirtualHost (server_host)

Component ("conference." .. server_host) "muc"
	name = "Chat rooms"
	modules_enabled = { "default_rooms" }
	default_rooms = { "lobby", "games", "friends" }
	restrict_room_creation = false
	muc_room_locking = false
	muc_room_default_public = true
	muc_room_default_persistent = true
	muc_room_default_allow_member_invites = true
	max_history_messages = 20

Component ("yahoo." .. server_host) "gateway_standin"
	gateway_name = "Yahoo"
Component ("msn." .. server_host) "gateway_standin"
	gateway_name = "MSN"
Component ("aim." .. server_host) "gateway_standin"
	gateway_name = "AIM"
Component ("gtalk." .. server_host) "gateway_standin"
	gateway_name = "GTalk"
