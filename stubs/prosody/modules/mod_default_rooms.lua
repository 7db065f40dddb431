-- Loaded on the room service (conference.<server host>): makes sure the public rooms named by the
-- option default_rooms exist (public, persistent), so the app's room list is not empty on a new
-- server. Rooms that already exist are left as they are.
local muc = module:depends("muc");
local rooms = module:get_option_array("default_rooms", {});

module:hook_global("server-started", function()
	for _, name in ipairs(rooms) do
		local room_jid = name .. "@" .. module.host;
		if not muc.get_room_from_jid(room_jid) then
			local room = muc.create_room(room_jid);
			room:set_public(true);
			room:set_persistent(true);
			room:set_name(name);
			room:save(true);
		end
	end
end);
