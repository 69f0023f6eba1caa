package com.mellelor.server;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's servers: the mother-and-baby notes of the app's own server
 * (api/), the babies' vaccinations (Vaccines) and the memos (Memos).
 */
class Notes implements Server.Area {
    private final Vaccines vaccines;
    private final Memos memos;

    Notes(JsonObject data, Accounts accounts) {
        vaccines = new Vaccines(data, accounts);
        memos = new Memos(accounts);
    }

    @Override
    public JsonObject handle(Request r) {
        JsonObject reply = vaccines.handle(r);
        return reply != null ? reply : memos.handle(r);
    }
}
