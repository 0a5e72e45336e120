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
}
