// Stand-in for the app's server: the meeting SDK's auth service (always refuses: a licence check) and its operation log.
package stubserver;

import org.json.JSONObject;

import static stubserver.Store.put;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/** Point config.properties auto_workservice at BASE + "auth" and operation_log at BASE + "oplog". */
class MeetingSdkEndpoints implements StubServer.Endpoints {
    public void register(StubServer s) {
        // no channel is licensed here, so every auth is refused (status 100 would mean granted)
        s.on("auth", r -> put(put(fail("该渠道未获授权"), "status", 403), "message", "该渠道未获授权"));
        s.on("oplog", r -> {
            JSONObject entry = new JSONObject();
            for (String k : new String[] {"type", "channelId", "meetingNo", "userName", "userId", "authId", "uId",
                    "participantId"}) {
                put(entry, k, r.get(k));
            }
            s.store.add("oplog", entry);
            return put(put(ok("已记录"), "status", 100), "message", "已记录");
        });
    }
}
