// Working replacement of the app's backend (part of backend.BackendServer): one API request, its
// query parameters and body, and the caller's session check (userId + token).
package backend;

import java.util.List;
import java.util.Map;

final class Req {
    final String method;
    final String path;
    final Map<String, String> q;
    final String body;
    final Map<String, List<String>> headers;
    final Store db;

    Req(String method, String path, Map<String, String> q, String body, Map<String, List<String>> headers, Store db) {
        this.method = method;
        this.path = path;
        this.q = q;
        this.body = body;
        this.headers = headers;
        this.db = db;
    }

    String route() {
        return method + " " + path;
    }

    /** A query value, or null when absent or empty. */
    String s(String k) {
        String v = q.get(k);
        return v == null || v.isEmpty() ? null : v;
    }

    String need(String k, String what) {
        String v = s(k);
        if (v == null || v.trim().isEmpty()) {
            throw new Store.ApiError(what);
        }
        return v.trim();
    }

    int i(String k, int def) {
        String v = s(k);
        return v == null ? def : (int) Store.parseLong(v, def);
    }

    long l(String k, long def) {
        return Store.parseLong(s(k), def);
    }

    /** The caller from userId + token (query, else headers); 101/102 when the session is gone. */
    Store.User me() {
        String uid = s("userId");
        String token = s("token");
        if (uid == null || token == null) {
            uid = header("userId");
            token = header("token");
        }
        if (uid == null || token == null) {
            throw new Store.ApiError(101, "登录已失效，请重新登录");
        }
        Store.User u = db.users.get(Store.parseLong(uid, -1));
        if (u == null || u.deleted) {
            throw new Store.ApiError(102, "账号不存在或已注销，请重新登录");
        }
        if (!token.equals(u.token)) {
            throw new Store.ApiError(101, "登录已失效，请重新登录");
        }
        return u;
    }

    /** The caller when the request carries a valid session, else null. */
    Store.User meOrNull() {
        try {
            return me();
        } catch (Store.ApiError e) {
            return null;
        }
    }

    private String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                String v = e.getValue().get(0);
                return v == null || v.isEmpty() ? null : v;
            }
        }
        return null;
    }
}
