/*
 * A stop record with six string fields that start out empty, filled from either an org.json object
 * or a Jackson streaming parser. Each field is read on its own, so a missing or malformed field
 * simply stays "". Equality and hashing use only detailsId.
 */
package com.teldera.busyork.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

import unnamed.JsonUtils;

public class BusStop implements Serializable {
    private static final long serialVersionUID = 2L;

    private String detailsId = "";
    private String name = "";
    private String atco = "";
    private String naptan = "";
    private String latitude = "";
    private String longitude = "";


    public BusStop(final JSONObject busStop) {
        try {
            detailsId = busStop.getString("details_id");
        }
        catch (final Exception e) { }

        try {
            name = busStop.getString("label");
        }
        catch (final Exception e) { }

        try {
            // The attributes array is searched twice, once per key, and a failure in either search
            // leaves only that field empty.
            atco = JsonUtils.findPrefixedValue(busStop.getJSONArray("attributes"), "atco");
        }
        catch (final Exception e) { }

        try {
            naptan = JsonUtils.findPrefixedValue(busStop.getJSONArray("attributes"), "naptan");
        }
        catch (final Exception e) { }

        try {
            longitude = busStop.getString("geo_long");
        }
        catch (final Exception e) { }

        try {
            latitude = busStop.getString("geo_lat");
        }
        catch (final Exception e) { }
    }


    /**
     * The parser must be positioned just inside the stop's object, because the loop stops at the
     * first END_OBJECT seen at depth 0. parents counts the nested objects opened since then.
     */
    public BusStop(final JsonParser jp) throws IOException {
        int parents = 0;

        while (true) {
            jp.nextToken();
            if (jp.currentToken() == JsonToken.END_OBJECT) {
                if (parents == 0) {
                    break;
                }
                else {
                    parents--;
                }
            }
            else if (jp.currentToken() == JsonToken.START_OBJECT) {
                parents++;
            }

            try {
                final String name = jp.currentName();
                // Names are compared by reference, so a key matches only when the parser returns
                // the same interned string as the literal. On a FIELD_NAME token getText returns
                // the key itself, so each field is first set to its own key and then overwritten
                // by the value token that follows.
                if (name == "details_id") {
                    detailsId = jp.getText();
                }
                else if (name == "label") {
                    this.name = jp.getText();
                }
                else if (name == "geo_long") {
                    longitude = jp.getText();
                }
                else if (name == "geo_lat") {
                    latitude = jp.getText();
                }
                else if (name == "attributes") {
                    // Consumes the whole attributes array here, so the outer loop resumes after
                    // its closing bracket.
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        final String value = jp.getText();
                        if (value.contains("atco")) {
                            // Keeps the text after the first colon, so "atco:x" gives "x". With no
                            // colon, indexOf returns -1, the substring starts at 0, and the whole
                            // value is kept.
                            atco = value.substring(value.indexOf(":") + 1);
                        }
                        else if (value.contains("naptan")) {
                            naptan = value.substring(value.indexOf(":") + 1);
                        }
                    }
                }
            }
            catch (final Exception e) { }
        }
    }


    public final String getDetailsId() {
        return detailsId;
    }


    public final String getName() {
        return name;
    }


    public final String getNaptan() {
        return naptan;
    }


    public final String getAtco() {
        return atco;
    }


    @Override
    public boolean equals(final Object o) {
        // A stop whose detailsId is still the default literal equals nothing, not even itself. Any
        // other stop equals a stop with the same detailsId string.
        return ((o instanceof BusStop) && (detailsId != "") && detailsId.equals(((BusStop) o).detailsId));
    }


    @Override
    public int hashCode() {
        // Equal stops share a detailsId, so they also share this hash.
        return detailsId.hashCode();
    }


    public final String getLatitude() {
        return latitude;
    }


    public final String getLongitude() {
        return longitude;
    }
}
