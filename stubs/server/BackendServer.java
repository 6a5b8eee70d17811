/*
 * Every request goes through handle, which runs route under the server's lock and wraps the result
 * as JSON with "error" 0 and "data", or, when route throws Failure, with "error" set to its status
 * and a "message". reset rebuilds the state, and the constructor calls it before start lets any
 * request in. Generated items get ids of the form owner-cN, timestamps one minute apart going back
 * from the time of reset, and per-item tracking URLs. Sign-in answers with a token of the form
 * "token-" plus the user id, userOfToken maps the Authorization header back to that id, and paths
 * that pass through signedIn answer 401 without it. Related content returns at most 20 items per
 * page, each with a timestamp at or below fromTime and above toTime. Paths under /track/ are only
 * recorded as pings and are left out of getRequestCount.
 */
package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on 127.0.0.1 whose
 * state is seeded from backend-seed.json and kept in memory. It serves the template (its URLs pointing
 * back at this server), sign-in, users, follows, blocks, related content, content details, terms of
 * service, username checks, account updates, media uploads, reactions and flags, and records every
 * tracking ping. Every answer is computed from that state and the request. It never grants VIP.
 */
public final class BackendServer implements HttpHandler {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final int PAGE_SIZE = 20;

    private final HttpServer http;
    private final String baseUrl;
    private Map<String, Object> seed;
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> contentByOwner = new HashMap<>();
    private final Map<String, Map<String, Object>> contentById = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> reactionsByContent = new HashMap<>();
    private final Set<String> follows = new HashSet<>();
    private final Set<String> liked = new HashSet<>();
    private final List<String> blocked = new ArrayList<>();
    private final List<String> flagged = new ArrayList<>();
    private final List<String> pings = new ArrayList<>();
    private final Map<String, Integer> media = new HashMap<>();
    private int requestCount;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool());
        reset();
    }

    /** Starts a server on a free port. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http.start();
        return server;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** Puts the state back to the seed. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-seed.json")) {
            seed = JSON.readValue(in, Map.class);
        }
        users.clear();
        contentByOwner.clear();
        contentById.clear();
        reactionsByContent.clear();
        follows.clear();
        liked.clear();
        blocked.clear();
        flagged.clear();
        pings.clear();
        media.clear();
        requestCount = 0;
        for (Map<String, Object> user : (List<Map<String, Object>>) seed.get("users")) {
            users.put((String) user.get("id"), new LinkedHashMap<>(user));
        }
        long now = System.currentTimeMillis();
        for (Map<String, Object> rule : (List<Map<String, Object>>) seed.get("content")) {
            String owner = (String) rule.get("owner");
            List<Map<String, Object>> items = new ArrayList<>();
            for (int n = 1; n <= (Integer) rule.get("count"); n++) {
                String id = owner + "-c" + n;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", id);
                item.put("title", rule.get("title") + " #" + n);
                item.put("vip", n % (Integer) rule.get("vipEvery") == 0);
                item.put("timestamp", now - n * 60000L);
                Map<String, Object> tracking = new LinkedHashMap<>();
                tracking.put("cell_view", Collections.singletonList(baseUrl + "/track/cell_view?content=" + id));
                tracking.put("cell_click",
                        Collections.singletonList(baseUrl + "/track/cell_click?content=" + id + "&room=%%ROOM_ID%%"));
                item.put("tracking", tracking);
                items.add(item);
                contentById.put(id, item);
            }
            contentByOwner.put(owner, items);
        }
        Map<String, Object> rule = (Map<String, Object>) seed.get("reactions");
        List<String> engaging = (List<String>) rule.get("engagingUsers");
        List<Map<String, Object>> reactions = new ArrayList<>();
        for (int n = 1; n <= (Integer) rule.get("count"); n++) {
            reactions.add(reaction("r" + n, (String) rule.get("contentId"), engaging.get(n % engaging.size())));
        }
        reactionsByContent.put((String) rule.get("contentId"), reactions);
    }

    public synchronized List<String> getPings() {
        return new ArrayList<>(pings);
    }

    public synchronized List<String> getBlocked() {
        return new ArrayList<>(blocked);
    }

    public synchronized List<String> getFlagged() {
        return new ArrayList<>(flagged);
    }

    public synchronized boolean isFollowing(String userId, String followedId) {
        return follows.contains(userId + ">" + followedId);
    }

    public synchronized boolean isLiked(String reactionContentId) {
        return liked.contains(reactionContentId);
    }

    public synchronized Map<String, Object> getUser(String id) {
        return new LinkedHashMap<>(users.get(id));
    }

    public synchronized int getReactionCount(String contentId) {
        List<Map<String, Object>> reactions = reactionsByContent.get(contentId);
        return reactions == null ? 0 : reactions.size();
    }

    /** How many requests other than tracking pings have been answered. */
    public synchronized int getRequestCount() {
        return requestCount;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            synchronized (this) {
                answer = route(exchange);
            }
        } catch (Failure failure) {
            status = failure.status;
            answer = failure.getMessage();
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("error", status == 200 ? 0 : status);
        envelope.put(status == 200 ? "data" : "message", answer);
        byte[] body = JSON.writeValueAsBytes(envelope);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @SuppressWarnings("unchecked")
    private Object route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (path.startsWith("/track/")) {
            pings.add(path + (query == null ? "" : "?" + query));
            return Collections.emptyMap();
        }
        requestCount++;
        Map<String, String> params = params(query);
        String[] parts = path.substring(1).split("/");
        String self = userOfToken(exchange.getRequestHeaders().getFirst("Authorization"));
        switch (parts[0]) {
            case "init":
                return JSON.readValue(JSON.writeValueAsString(seed.get("template")).replace("%%BASE%%", baseUrl), Map.class);
            case "terms":
                return seed.get("terms");
            case "login":
                for (Map<String, Object> user : users.values()) {
                    if (user.get("username").equals(params.get("username"))) {
                        return account((String) user.get("id"));
                    }
                }
                throw new Failure(404, "No account has this username");
            case "account":
                return updateAccount(signedIn(self), JSON.readValue(body(exchange), Map.class));
            case "username":
                return Collections.singletonMap("success", !isTaken(params.get("username"), self));
            case "users":
                return users(parts, params, signedIn(self));
            case "content":
                if (parts.length > 1 && parts[1].equals("flag")) {
                    flagged.add(params.get("contentId"));
                    return Collections.singletonMap("flagged", params.get("contentId"));
                }
                return contentDetails(parts[1]);
            case "media":
                String mediaId = "m" + (media.size() + 1);
                media.put(mediaId, body(exchange).length);
                return mediaId;
            case "reactions":
                return reactions(parts.length > 1 ? parts[1] : "", params, signedIn(self));
            default:
                throw new Failure(404, "Not found: " + path);
        }
    }

    private Object users(String[] parts, Map<String, String> params, String self) {
        String action = parts.length > 1 ? parts[1] : "";
        String target = params.get("userId");
        switch (action) {
            case "follow":
            case "unfollow":
                knownUser(target);
                if (action.equals("follow")) {
                    follows.add(self + ">" + target);
                } else {
                    follows.remove(self + ">" + target);
                }
                return Collections.singletonMap("following", follows.contains(self + ">" + target));
            case "block":
                knownUser(target);
                blocked.add(target);
                return Collections.singletonMap("blocked", target);
            default:
                Map<String, Object> user = new LinkedHashMap<>(knownUser(action));
                user.put("following", follows.contains(self + ">" + action));
                if (parts.length > 2) {
                    return relatedContent(action, params);
                }
                return user;
        }
    }

    private Object relatedContent(String owner, Map<String, String> params) {
        long fromTime = Long.parseLong(params.get("fromTime"));
        long toTime = Long.parseLong(params.get("toTime"));
        List<Map<String, Object>> page = new ArrayList<>();
        List<Map<String, Object>> items = contentByOwner.get(owner);
        for (Map<String, Object> item : items == null ? new ArrayList<Map<String, Object>>() : items) {
            long timestamp = (Long) item.get("timestamp");
            if (timestamp <= fromTime && timestamp > toTime && page.size() < PAGE_SIZE) {
                page.add(item);
            }
        }
        return Collections.singletonMap("contentReferences", page);
    }

    private Object contentDetails(String id) {
        Map<String, Object> item = contentById.get(id);
        if (item == null) {
            throw new Failure(404, "No content " + id);
        }
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("id", id);
        details.put("title", item.get("title"));
        details.put("description", "Posted " + new java.util.Date((Long) item.get("timestamp")));
        details.put("creatorName", users.get(id.substring(0, id.indexOf("-c"))).get("username"));
        return details;
    }

    private Object reactions(String action, Map<String, String> params, String self) {
        String contentId = params.get("contentId");
        List<Map<String, Object>> reactions = reactionsByContent.get(contentId);
        if (reactions == null) {
            reactions = new ArrayList<>();
            reactionsByContent.put(contentId, reactions);
        }
        switch (action) {
            case "":
                int offset = Integer.parseInt(params.get("offset"));
                int limit = Integer.parseInt(params.get("limit"));
                List<Map<String, Object>> page = new ArrayList<>();
                for (int i = offset; i < Math.min(reactions.size(), offset + limit); i++) {
                    Map<String, Object> reaction = new LinkedHashMap<>(reactions.get(i));
                    reaction.put("liked", liked.contains(reaction.get("reactionContentId")));
                    page.add(reaction);
                }
                return page;
            case "create":
                if (!media.containsKey(params.get("mediaId"))) {
                    throw new Failure(404, "No media " + params.get("mediaId"));
                }
                Map<String, Object> created = reaction("r-" + params.get("mediaId"), contentId, self);
                reactions.add(0, created);
                return created;
            case "upvote":
                liked.add(params.get("reactionContentId"));
                return Collections.singletonMap("liked", true);
            case "unupvote":
                liked.remove(params.get("reactionContentId"));
                return Collections.singletonMap("liked", false);
            default:
                throw new Failure(404, "Not found: " + action);
        }
    }

    private Map<String, Object> reaction(String id, String contentId, String userId) {
        Map<String, Object> reaction = new LinkedHashMap<>();
        reaction.put("reactionContentId", id);
        reaction.put("contentId", contentId);
        reaction.put("engagingUserId", userId);
        reaction.put("engagingUserName", users.get(userId).get("username"));
        return reaction;
    }

    private Object updateAccount(String self, Map<String, Object> account) {
        String username = (String) account.get("username");
        if (isTaken(username, self)) {
            throw new Failure(409, "Username taken");
        }
        Map<String, Object> user = users.get(self);
        user.put("username", username);
        user.put("profileTagline", account.get("profileTagline"));
        user.put("preview", account.get("preview"));
        return account(self);
    }

    private boolean isTaken(String username, String self) {
        for (Map<String, Object> user : users.values()) {
            if (user.get("username").equals(username) && !user.get("id").equals(self)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> account(String id) {
        Map<String, Object> account = new LinkedHashMap<>(users.get(id));
        account.put("token", "token-" + id);
        return account;
    }

    private Map<String, Object> knownUser(String id) {
        Map<String, Object> user = users.get(id);
        if (user == null) {
            throw new Failure(404, "No user " + id);
        }
        return user;
    }

    private String userOfToken(String token) {
        return token != null && token.startsWith("token-") && users.containsKey(token.substring(6))
                ? token.substring(6) : null;
    }

    private static String signedIn(String self) {
        if (self == null) {
            throw new Failure(401, "Not signed in");
        }
        return self;
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        InputStream in = exchange.getRequestBody();
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static final class Failure extends RuntimeException {
        private final int status;

        private Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
