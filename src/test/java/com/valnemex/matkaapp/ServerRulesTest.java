package com.valnemex.matkaapp;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.nio.file.Path;
import java.util.Map;

import stubserver.MatkaServer;

/** The stub server's own rules that sign-in and the session rest on. */
public class ServerRulesTest {

    @Test
    public void unknownTokenEndsSessionAndWrongPasswordIsRefused() throws Exception {
        MatkaServer server = new MatkaServer(Path.of("stubs/server/data"));
        JsonObject ended = server.route("api/status", Map.of("token", "nobody"));
        assertEquals("505", ended.get("code").getAsString());
        JsonObject refused = server.route("api/login", Map.of("mobile", "9876543210", "password", "ravi@124"));
        assertEquals("failure", refused.get("status").getAsString());
        assertEquals("Invalid mobile number or password", refused.get("message").getAsString());
    }

    @Test
    public void walletRefusesUnpaidDepositsAndOverdrafts() throws Exception {
        MatkaServer server = new MatkaServer(Path.of("stubs/server/data"));
        String token = server.route("api/login", Map.of("mobile", "9123456780", "password", "sita@123"))
                .getAsJsonObject("data").get("token").getAsString();
        assertEquals("Payment was not successful", server.route("api/add_points",
                Map.of("token", token, "amount", "500", "status", "failed", "order_id", "T")).get("message").getAsString());
        assertEquals("Deposit must be between 100 and 50000", server.route("api/add_points",
                Map.of("token", token, "amount", "99", "status", "successful", "order_id", "T")).get("message").getAsString());
        assertEquals("Insufficient balance", server.route("api/withdraw",
                Map.of("token", token, "points", "600", "method", "bank_account_no")).get("message").getAsString());
        assertEquals("50", server.route("api/status", Map.of("token", token)).getAsJsonObject("data")
                .get("availablePoints").getAsString());
    }

    @Test
    public void bidsRefusedWhenClosedMalformedOrOutsideLimits() throws Exception {
        MatkaServer server = new MatkaServer(Path.of("stubs/server/data"));
        String token = server.route("api/login", Map.of("mobile", "9876543210", "password", "ravi@123"))
                .getAsJsonObject("data").get("token").getAsString();
        String digit = "[{\"game_type\":\"single_digit\",\"session\":\"close\",\"close_digit\":\"4\",\"bid_points\":\"%s\"}]";
        java.util.function.BiFunction<String, String, String> bid = (game, bids) -> server.route("api/place_bid",
                Map.of("token", token, "game_id", game, "bids", bids)).get("message").getAsString();
        if (java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) * 60
                + java.util.Calendar.getInstance().get(java.util.Calendar.MINUTE) > 1) {
            assertEquals("Bidding for Milan Early is closed", bid.apply("2", String.format(digit, "100")));
        }
        assertEquals("Invalid number for double_panna", bid.apply("1",
                "[{\"game_type\":\"double_panna\",\"session\":\"open\",\"open_pana\":\"123\",\"bid_points\":\"100\"}]"));
        assertEquals("Bid points must be between 10 and 5000", bid.apply("1", String.format(digit, "5001")));
        assertEquals("Bid placed successfully", bid.apply("1", String.format(digit, "100")));
        assertEquals("900", server.route("api/status", Map.of("token", token)).getAsJsonObject("data")
                .get("availablePoints").getAsString());
    }
}
