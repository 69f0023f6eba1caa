package com.mellelor.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the app's servers, for tests and runs on this machine: the SMS gateway.
 * It sends nothing; it keeps the last code "sent" to each mobile, for the server to check and for
 * a test or a run to read (GET /sms/last?mobile=... or Server.lastSmsCode).
 */
class SmsGateway {
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Sends a new six-digit code to the mobile. */
    void send(String mobile) {
        codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
    }

    String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Whether the code is the one last sent to the mobile. */
    boolean check(String mobile, String code) {
        return !code.isEmpty() && code.equals(codes.get(mobile));
    }

    /** Uses the code up once it has done its work. */
    void consume(String mobile) {
        codes.remove(mobile);
    }
}
