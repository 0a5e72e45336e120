/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server of the project's
 * own that keeps its state in memory, seeded from the JSON files in stubs/server/data. It listens
 * on 127.0.0.1 at the port given by the setting "matka.port" (default 8099) and answers the
 * app's form-encoded POST calls with JSON, checking tokens, balances and limits for real.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class MatkaServer {

    static final SimpleDateFormat STAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /** A seeded user and the wallet state the server keeps for them. */
    static class User {
        String mobile, password, name, email;
        long balance;
        JsonObject bank = new JsonObject();
        final List<JsonObject> statement = new ArrayList<>();
    }

    /** A recorded bid, settled when its game's result is declared. */
    static class Bid {
        String kind, gameId, gameName, game_type, session, open_digit, close_digit, open_pana, close_pana, bid_points;
        long points, winPoints;
        String biddedAt, wonAt, declearedAt;
        transient User user;
    }

    final List<Bid> bids = new ArrayList<>();
    final Map<String, User> usersByMobile = new LinkedHashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    final JsonObject games;
    private HttpServer http;

    public MatkaServer(Path dataDir) throws IOException {
        JsonArray users = JsonParser.parseString(Files.readString(dataDir.resolve("users.json"))).getAsJsonArray();
        for (JsonElement e : users) {
            User u = new Gson().fromJson(e, User.class);
            usersByMobile.put(u.mobile, u);
        }
        games = JsonParser.parseString(Files.readString(dataDir.resolve("games.json"))).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/server/data");
        int port = Integer.parseInt(System.getProperty("matka.port", "8099"));
        MatkaServer server = new MatkaServer(data);
        server.start(port);
        System.out.println("Matka stub server on http://127.0.0.1:" + server.port() + "/");
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        // One thread: every call sees the state the previous one left.
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply = route(ex.getRequestURI().getPath().replaceFirst("^/", ""), form);
        } catch (RuntimeException e) {
            reply = failure(e.getMessage());
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    public JsonObject route(String path, Map<String, String> form) {
        switch (path) {
            case "api/login": return login(form.get("mobile"), form.get("password"));
            case "api/app_info": return success(appInfo());
            case "api/how_to_play": return success(games.getAsJsonObject("appInfo").get("how_to_play"));
            case "admin/declare_result": return declare(form);
            default: break;
        }
        User user = usersByToken.get(form.get("token"));
        if (user == null) {
            JsonObject ended = failure("Your session has ended, please sign in again");
            ended.addProperty("code", "505");
            return ended;
        }
        switch (path) {
            case "api/user_info": return success(profile(user, null));
            case "api/status": return success(status(user));
            case "api/markets": return success(markets());
            case "api/game_rates": return success(rates("single_digit", "jodi_digit", "single_panna", "double_panna",
                    "triple_panna", "half_sangam", "full_sangam"));
            case "api/starline_games": return success(starline());
            case "api/desawar_games": return success(desawar());
            case "api/statement": return success(statement(user, false));
            case "api/withdraw_statement": return success(statement(user, true));
            case "api/add_points": return addPoints(user, form.get("amount"), form.get("status"), form.get("order_id"));
            case "api/withdraw": return withdraw(user, form.get("points"), form.get("method"));
            case "api/bank_details": return saveBank(user, form);
            case "api/place_bid": return placeBids(user, "main", form.get("game_id"), form.get("bids"));
            case "api/place_starline_bid": return placeBids(user, "starline", form.get("game_id"), form.get("bids"));
            case "api/place_desawar_bid": return placeBids(user, "desawar", form.get("game_id"), form.get("bids"));
            case "api/bid_history": return success(history(user, "main", form, false));
            case "api/win_history": return success(history(user, "main", form, true));
            case "api/starline_bid_history": return success(history(user, "starline", form, false));
            case "api/desawar_bid_history": return success(history(user, "desawar", form, false));
            default: return null;
        }
    }

    static JsonObject success(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", "success");
        o.add("data", data);
        return o;
    }

    static JsonObject success(JsonElement data, String message) {
        JsonObject o = success(data);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject failure(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "failure");
        o.addProperty("message", message);
        return o;
    }

    JsonObject login(String mobile, String password) {
        User user = mobile == null ? null : usersByMobile.get(mobile.trim());
        if (user == null || !user.password.equals(password)) {
            return failure("Invalid mobile number or password");
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        return success(profile(user, token), "Signed in");
    }

    JsonObject profile(User user, String token) {
        JsonObject d = user.bank.deepCopy();
        if (token != null) d.addProperty("token", token);
        d.addProperty("username", user.name);
        d.addProperty("mobile", user.mobile);
        d.addProperty("email", user.email);
        return d;
    }

    JsonObject status(User user) {
        JsonObject d = new JsonObject();
        d.addProperty("availablePoints", String.valueOf(user.balance));
        d.addProperty("upiPaymentId", games.getAsJsonObject("upi").get("id").getAsString());
        d.addProperty("upiName", games.getAsJsonObject("upi").get("name").getAsString());
        for (Map.Entry<String, JsonElement> limit : games.getAsJsonObject("limits").entrySet()) {
            d.addProperty(limit.getKey(), limit.getValue().getAsString());
        }
        return d;
    }

    long limit(String name) {
        return games.getAsJsonObject("limits").get(name).getAsLong();
    }

    JsonObject appInfo() {
        JsonObject info = games.getAsJsonObject("appInfo").deepCopy();
        info.remove("how_to_play");
        return info;
    }

    /** A time such as "09:30 PM", today. */
    static Calendar today(String time) throws java.text.ParseException {
        Calendar parsed = Calendar.getInstance();
        parsed.setTime(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(time));
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
        at.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    /** Whether a time such as "09:30 PM" has been reached today; an unreadable time never is. */
    static boolean isPast(String time) {
        try {
            return !Calendar.getInstance().before(today(time));
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    JsonArray markets() {
        JsonArray list = new JsonArray();
        for (JsonElement e : games.getAsJsonArray("markets")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("market_open", !isPast(m.get("close_time").getAsString()));
            m.addProperty("open", !isPast(m.get("open_time").getAsString()));
            list.add(m);
        }
        return list;
    }

    JsonArray rates(String... types) {
        JsonArray list = new JsonArray();
        for (String type : types) {
            JsonObject r = new JsonObject();
            r.addProperty("name", type);
            r.addProperty("rate", "10 ka " + Math.round(10 * games.getAsJsonObject("rates").get(type).getAsDouble()));
            list.add(r);
        }
        return list;
    }

    JsonObject starline() {
        JsonObject sl = games.getAsJsonObject("starline");
        JsonArray list = new JsonArray();
        for (JsonElement e : sl.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("play", !isPast(g.get("name").getAsString()));
            list.add(g);
        }
        JsonObject d = new JsonObject();
        d.add("starlineGame", list);
        d.add("starlineRates", rates("single_digit", "single_panna", "double_panna", "triple_panna"));
        d.addProperty("starlineChart", sl.get("chart").getAsString());
        return d;
    }

    JsonObject desawar() {
        JsonObject gd = games.getAsJsonObject("desawar");
        JsonArray list = new JsonArray();
        for (JsonElement e : gd.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("play", !isPast(g.get("time").getAsString()));
            list.add(g);
        }
        JsonObject d = new JsonObject();
        d.add("galiDesawarGame", list);
        d.add("galidesawarRates", rates("left_digit", "right_digit", "jodi_digit"));
        d.addProperty("gali_disawar_chart", gd.get("chart").getAsString());
        return d;
    }

    /** Adds a wallet entry, newest first, as the passbook reads them. */
    static void entry(User user, long points, String type, String message, String detail) {
        JsonObject s = new JsonObject();
        s.addProperty("points", String.valueOf(points));
        s.addProperty("transType", type);
        s.addProperty("transMsg", message);
        s.addProperty("transDet", detail);
        s.addProperty("status", "success");
        s.addProperty("createdAt", STAMP.format(new Date()));
        user.statement.add(0, s);
    }

    /**
     * The purse statement holds every entry but withdrawals, which the withdrawal statement holds,
     * so the passbook's combined view lists each entry once.
     */
    JsonObject statement(User user, boolean withdrawals) {
        JsonArray list = new JsonArray();
        for (JsonObject s : user.statement) {
            if (s.get("transMsg").getAsString().startsWith("Withdraw") == withdrawals) list.add(s);
        }
        JsonObject d = new JsonObject();
        d.addProperty("availablePoints", String.valueOf(user.balance));
        d.add("statement", list);
        return d;
    }

    static long amount(String value) {
        try {
            return Math.round(Double.parseDouble(value.trim()));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Enter a valid amount");
        }
    }

    JsonObject addPoints(User user, String amountText, String status, String orderId) {
        long amount = amount(amountText);
        if (!"successful".equals(status)) return failure("Payment was not successful");
        if (amount < limit("minimumDeposit") || amount > limit("maximumDeposit")) {
            return failure("Deposit must be between " + limit("minimumDeposit") + " and " + limit("maximumDeposit"));
        }
        user.balance += amount;
        entry(user, amount, "credit", "Added fund", "UPI " + orderId);
        return success(status(user), "Points added");
    }

    static final String[] BANK_FIELDS = {"account_holder_name", "bank_account_no", "ifsc_code", "bank_name",
            "branch_address", "paytm_mobile_no", "phonepe_mobile_no", "gpay_mobile_no"};

    JsonObject saveBank(User user, Map<String, String> form) {
        for (int i = 0; i < 4; i++) {
            String value = form.get(BANK_FIELDS[i]);
            if (value == null || value.isBlank()) return failure("Fill in " + BANK_FIELDS[i].replace('_', ' '));
        }
        for (String field : BANK_FIELDS) user.bank.addProperty(field, form.getOrDefault(field, "").trim());
        return success(profile(user, null), "Bank details saved");
    }

    JsonObject withdraw(User user, String pointsText, String method) {
        long points = amount(pointsText);
        if (points < limit("minimumWithdraw") || points > limit("maximumWithdraw")) {
            return failure("Withdrawal must be between " + limit("minimumWithdraw") + " and " + limit("maximumWithdraw"));
        }
        if (points > user.balance) return failure("Insufficient balance");
        user.balance -= points;
        entry(user, points, "debit", "Withdraw request", method);
        return success(status(user), "Withdrawal request received");
    }

    /** The pana's type, by the rules of the game: three ascending digits, 0 counting as 10. */
    static String panaType(String pana) {
        if (pana == null || !pana.matches("\\d{3}")) return null;
        int[] r = new int[3];
        for (int i = 0; i < 3; i++) r[i] = pana.charAt(i) == '0' ? 10 : pana.charAt(i) - '0';
        if (r[0] > r[1] || r[1] > r[2]) return null;
        long different = pana.chars().distinct().count();
        return different == 3 ? "single_panna" : different == 2 ? "double_panna" : "triple_panna";
    }

    static final Map<String, List<String>> TYPES = Map.of(
            "main", List.of("single_digit", "jodi_digit", "single_panna", "double_panna", "triple_panna", "half_sangam", "full_sangam"),
            "starline", List.of("single_digit", "single_panna", "double_panna", "triple_panna"),
            "desawar", List.of("left_digit", "right_digit", "jodi_digit"));

    static boolean digit(String d) {
        return d != null && d.matches("\\d");
    }

    /** Whether the bid's digits or panas fit its type and session. */
    static boolean validNumbers(Bid b) {
        boolean open = "open".equals(b.session);
        switch (b.game_type) {
            case "single_digit": return digit(open ? b.open_digit : b.close_digit);
            case "jodi_digit": return digit(b.open_digit) && digit(b.close_digit);
            case "left_digit": return digit(b.open_digit);
            case "right_digit": return digit(b.close_digit);
            case "half_sangam": return open ? panaType(b.open_pana) != null && digit(b.close_digit)
                    : digit(b.open_digit) && panaType(b.close_pana) != null;
            case "full_sangam": return panaType(b.open_pana) != null && panaType(b.close_pana) != null;
            default: return b.game_type.equals(panaType(open ? b.open_pana : b.close_pana));
        }
    }

    JsonObject game(String kind, String gameId) {
        JsonArray list = kind.equals("main") ? games.getAsJsonArray("markets") : games.getAsJsonObject(kind).getAsJsonArray("games");
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(gameId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Whether the game still takes this bid: its session's time (or the draw's) is not past. */
    static boolean stillOpen(String kind, JsonObject game, Bid b) {
        if (kind.equals("starline")) return !isPast(game.get("name").getAsString());
        if (kind.equals("desawar")) return !isPast(game.get("time").getAsString());
        boolean needsOpen = "open".equals(b.session) || !b.game_type.equals("single_digit") && !b.game_type.endsWith("panna");
        return !isPast(game.get("close_time").getAsString()) && !(needsOpen && isPast(game.get("open_time").getAsString()));
    }

    JsonObject placeBids(User user, String kind, String gameId, String json) {
        JsonObject game = game(kind, gameId);
        if (game == null) return failure("Unknown game");
        List<Bid> placed = new ArrayList<>();
        long total = 0;
        for (JsonElement e : JsonParser.parseString(json == null ? "[]" : json).getAsJsonArray()) {
            Bid b = new Gson().fromJson(e, Bid.class);
            if (b.game_type == null || !TYPES.get(kind).contains(b.game_type) || !validNumbers(b)) {
                return failure("Invalid number for " + b.game_type);
            }
            if (!stillOpen(kind, game, b)) return failure("Bidding for " + game.get("name").getAsString() + " is closed");
            b.points = amount(b.bid_points);
            if (b.points < limit("minimumBidAmount") || b.points > limit("maximumBidAmount")) {
                return failure("Bid points must be between " + limit("minimumBidAmount") + " and " + limit("maximumBidAmount"));
            }
            total += b.points;
            placed.add(b);
        }
        if (placed.isEmpty()) return failure("No bids");
        if (total > user.balance) return failure("Insufficient balance");
        user.balance -= total;
        for (Bid b : placed) {
            b.kind = kind;
            b.gameId = gameId;
            b.gameName = game.get("name").getAsString();
            b.user = user;
            b.biddedAt = STAMP.format(new Date());
            if (kind.equals("main")) b.declearedAt = resultTime(game.get("open".equals(b.session) ? "open_time" : "close_time").getAsString());
            bids.add(b);
            // A main-market bid's entry has no detail: the passbook lists those bids from the
            // bid history instead, so each shows once.
            entry(user, b.points, "debit", "Bid placed", kind.equals("main") ? "" : detail(b));
        }
        return success(status(user), "Bid placed successfully");
    }

    /** When a session's result is due: ten minutes after its time, today. */
    static String resultTime(String time) {
        try {
            Calendar at = today(time);
            at.add(Calendar.MINUTE, 10);
            return STAMP.format(at.getTime());
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    static String detail(Bid b) {
        String number = b.game_type.endsWith("panna") ? b.open_pana : b.game_type.equals("right_digit") ? b.close_digit
                : b.game_type.equals("jodi_digit") ? b.open_digit + b.close_digit : b.open_digit;
        return (b.kind.equals("starline") ? "Starline " : "Desawar ") + b.gameName.replace(':', '.') + " : " + b.game_type + " : " + number;
    }

    /** The user's bids of one kind (or only the won ones) placed within from_date..to_date. */
    JsonArray history(User user, String kind, Map<String, String> form, boolean wins) {
        String from = form.getOrDefault("from_date", ""), to = form.getOrDefault("to_date", "");
        JsonArray list = new JsonArray();
        for (int i = bids.size() - 1; i >= 0; i--) {
            Bid b = bids.get(i);
            if (b.user != user || !b.kind.equals(kind) || wins && b.winPoints <= 0) continue;
            if (!from.isEmpty() && b.biddedAt.compareTo(from) < 0 || !to.isEmpty() && b.biddedAt.compareTo(to) > 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("gameId", b.gameId);
            o.addProperty("gameName", b.gameName);
            o.addProperty("gameType", b.game_type);
            o.addProperty("session", b.session);
            o.addProperty("openDigit", b.open_digit);
            o.addProperty("closeDigit", b.close_digit);
            o.addProperty("openPana", b.open_pana);
            o.addProperty("closePana", b.close_pana);
            o.addProperty("digit", b.open_digit);
            o.addProperty("pana", b.open_pana);
            o.addProperty("left_digit", b.open_digit);
            o.addProperty("right_digit", b.close_digit);
            o.addProperty("bidPoints", String.valueOf(b.points));
            o.addProperty("winPoints", String.valueOf(b.winPoints));
            o.addProperty("biddedAt", b.biddedAt);
            o.addProperty("wonAt", b.wonAt);
            o.addProperty("declearedAt", b.declearedAt);
            list.add(o);
        }
        return list;
    }

    static String digitOf(String pana) {
        return String.valueOf(pana.chars().map(c -> c - '0').sum() % 10);
    }

    /** Whether the declared result wins the bid, or null while its outcome is not decided yet. */
    static Boolean outcome(Bid b, Map<String, String> result) {
        String pana = result.get("pana"), jodi = result.get("jodi"), openPana = result.get("open_pana");
        String closePana = result.getOrDefault("close_pana", "");
        switch (b.kind) {
            case "starline":
                return b.game_type.equals("single_digit") ? digitOf(pana).equals(b.open_digit) : pana.equals(b.open_pana);
            case "desawar":
                return b.game_type.equals("left_digit") ? jodi.substring(0, 1).equals(b.open_digit)
                        : b.game_type.equals("right_digit") ? jodi.substring(1).equals(b.close_digit)
                        : jodi.equals(b.open_digit + b.close_digit);
            default:
                boolean open = "open".equals(b.session), closed = !closePana.isEmpty();
                String openDigit = digitOf(openPana), closeDigit = closed ? digitOf(closePana) : null;
                if (b.game_type.equals("single_digit")) return open ? Boolean.valueOf(openDigit.equals(b.open_digit)) : closed ? Boolean.valueOf(closeDigit.equals(b.close_digit)) : null;
                if (b.game_type.endsWith("panna")) return open ? Boolean.valueOf(openPana.equals(b.open_pana)) : closed ? Boolean.valueOf(closePana.equals(b.close_pana)) : null;
                if (!closed) return null;
                switch (b.game_type) {
                    case "jodi_digit": return (openDigit + closeDigit).equals(b.open_digit + b.close_digit);
                    case "half_sangam": return open ? openPana.equals(b.open_pana) && closeDigit.equals(b.close_digit)
                            : openDigit.equals(b.open_digit) && closePana.equals(b.close_pana);
                    default: return openPana.equals(b.open_pana) && closePana.equals(b.close_pana);
                }
        }
    }

    /**
     * The admin's call (not the app's): declares a game's result (main market: open_pana and, once
     * known, close_pana; Starline: pana; Desawar: jodi) and settles the bids it decides, crediting
     * wins at the game rates.
     */
    JsonObject declare(Map<String, String> form) {
        String kind = form.getOrDefault("kind", "main");
        JsonObject game = TYPES.containsKey(kind) ? game(kind, form.get("game_id")) : null;
        if (game == null) return failure("Unknown game");
        String result;
        if (kind.equals("starline")) {
            if (panaType(form.get("pana")) == null) return failure("Give the pana");
            result = form.get("pana") + "-" + digitOf(form.get("pana"));
        } else if (kind.equals("desawar")) {
            if (form.get("jodi") == null || !form.get("jodi").matches("\\d{2}")) return failure("Give the jodi");
            result = form.get("jodi");
        } else {
            String open = form.get("open_pana"), close = form.getOrDefault("close_pana", "");
            if (panaType(open) == null || !close.isEmpty() && panaType(close) == null) return failure("Give the open pana and, once known, the close pana");
            result = open + "-" + digitOf(open) + (close.isEmpty() ? "*-***" : digitOf(close) + "-" + close);
        }
        game.addProperty("result", result);
        int settled = 0;
        for (Bid b : bids) {
            if (b.wonAt != null || !b.kind.equals(kind) || !b.gameId.equals(form.get("game_id"))) continue;
            Boolean won = outcome(b, form);
            if (won == null) continue;
            b.wonAt = b.declearedAt = STAMP.format(new Date());
            if (won) {
                b.winPoints = Math.round(b.points * games.getAsJsonObject("rates").get(b.game_type).getAsDouble());
                b.user.balance += b.winPoints;
                entry(b.user, b.winPoints, "credit", "Bid win", kind.equals("main") ? "" : detail(b));
            }
            settled++;
        }
        return success(new com.google.gson.JsonPrimitive(result), settled + " bids settled");
    }
}
