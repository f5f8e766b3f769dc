package com.branoro.air.ui.lua.zone;

import java.util.List;

/** The cloud's answer to a zone data query: each entry's body is the JSON text of one list. */
public class ZoneQueryDataResponse {

    private List<QueryData> data;

    public List<QueryData> getData() {
        return data;
    }

    public static class QueryData {
        private String body;

        public String getBody() {
            return body;
        }
    }
}
