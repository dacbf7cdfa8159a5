// Stands for one answer of the backend: an HTTP status and a JSON body in the envelope the app reads
// ("error", "code", "message", and "data" or a named payload).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Reply {

    final int status;
    final JsonObject body;

    private Reply(int status, JsonObject body) {
        this.status = status;
        this.body = body;
    }

    /** 200 with "error": false and the given fields. */
    static Reply ok(JsonObject fields) {
        JsonObject body = new JsonObject();
        body.addProperty("error", false);
        for (String key : fields.keySet()) {
            body.add(key, fields.get(key));
        }
        return new Reply(200, body);
    }

    /** 200 with "error": false and the payload under "data". */
    static Reply data(JsonElement data) {
        JsonObject fields = new JsonObject();
        fields.add("data", data);
        return ok(fields);
    }

    /** 200 with "error": false and a code (answers that report an outcome by code). */
    static Reply code(String code, String message) {
        JsonObject fields = new JsonObject();
        fields.addProperty("code", code);
        fields.addProperty("message", message);
        return ok(fields);
    }

    /** An error: "error": true with its code and message, under the given status. */
    static Reply error(int status, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", true);
        body.addProperty("code", code);
        body.addProperty("message", message);
        return new Reply(status, body);
    }

    /** An error that also carries a payload under "data". */
    static Reply error(int status, String code, String message, JsonElement data) {
        Reply reply = error(status, code, message);
        reply.body.add("data", data);
        return reply;
    }

    static Reply unauthorized() {
        return error(401, "unauthorized", "You need to sign in again.");
    }

    static Reply notFound(String path) {
        return error(404, "not_found", "No such endpoint: " + path);
    }
}
