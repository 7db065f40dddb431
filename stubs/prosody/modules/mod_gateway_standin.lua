-- Stand-in for an IM network's gateway (Yahoo, MSN, AIM, GTalk transports, XEP-0100), which are
-- outside services that can't be had here. It answers what the client sends a gateway:
-- registration (jabber:iq:register get/set: the gateway login), presence to the gateway (sign in,
-- and unavailable: sign out), subscription requests to the gateway or to name@gateway (add an IM
-- friend: answered "subscribed" and the friend shown online), and disco#info. Logins are kept in
-- this module's storage. Messages to IM friends are not delivered anywhere.
local st = require "util.stanza";
local jid_bare, jid_split = require "util.jid".bare, require "util.jid".split;

local host = module.host;
local gateway_name = module:get_option_string("gateway_name", host);
local logins = module:open_store("logins");
local online = {};

module:hook("iq-get/host/http://jabber.org/protocol/disco#info:query", function(event)
	local reply = st.reply(event.stanza):query("http://jabber.org/protocol/disco#info")
		:tag("identity", { category = "gateway", type = gateway_name:lower(), name = gateway_name }):up()
		:tag("feature", { var = "jabber:iq:register" }):up()
		:tag("feature", { var = "jabber:iq:gateway" }):up();
	event.origin.send(reply);
	return true;
end);

module:hook("iq-get/host/jabber:iq:register:query", function(event)
	local user = jid_split(event.stanza.attr.from);
	local stored = logins:get(user);
	local reply = st.reply(event.stanza):query("jabber:iq:register")
		:text_tag("instructions", "Enter your " .. gateway_name .. " user name and password.");
	if stored then
		reply:tag("registered"):up():text_tag("username", stored.username):tag("password"):up();
	else
		reply:tag("username"):up():tag("password"):up();
	end
	event.origin.send(reply);
	return true;
end);

module:hook("iq-set/host/jabber:iq:register:query", function(event)
	local stanza, user = event.stanza, jid_split(event.stanza.attr.from);
	local query = stanza.tags[1];
	if query:get_child("remove") then
		logins:set(user, nil);
		event.origin.send(st.reply(stanza));
		return true;
	end
	local username, password = query:get_child_text("username"), query:get_child_text("password");
	if not username or username == "" or not password or password == "" then
		event.origin.send(st.error_reply(stanza, "modify", "not-acceptable", "User name and password are required"));
		return true;
	end
	logins:set(user, { username = username });
	event.origin.send(st.reply(stanza));
	return true;
end);

local function presence_from(from, to, type)
	module:send(st.presence({ from = from, to = to, type = type }));
end

local function handle_presence(event)
	local stanza = event.stanza;
	local from, to, type = stanza.attr.from, stanza.attr.to, stanza.attr.type;
	local user, bare = jid_split(from), jid_bare(from);
	if type == "subscribe" then
		presence_from(jid_bare(to), jid_bare(from), "subscribed");
		if online[bare] or jid_bare(to) == host then presence_from(jid_bare(to), bare, nil); end
	elseif type == "unsubscribe" then
		presence_from(jid_bare(to), jid_bare(from), "unsubscribed");
	elseif type == "subscribed" or type == "unsubscribed" or type == "probe" then
		if type == "probe" and online[bare] then presence_from(jid_bare(to), bare, nil); end
	elseif type == "unavailable" then
		if jid_bare(to) == host then
			online[bare] = nil;
			presence_from(host, from, "unavailable");
		end
	elseif type == nil and jid_bare(to) == host then
		if logins:get(user) then
			online[bare] = true;
			presence_from(host, from, nil);
		else
			module:send(st.error_reply(stanza, "auth", "registration-required"));
		end
	end
	return true;
end
module:hook("presence/host", handle_presence);
module:hook("presence/bare", handle_presence);
module:hook("presence/full", handle_presence);
