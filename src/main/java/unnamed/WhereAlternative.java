package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class around a "where alternative" object from a JSON response. Provides direct access to label,
 * latitude and longitude from the backing object.
 */
public final class WhereAlternative {
    private final JSONObject json;

    public WhereAlternative(final JSONObject json) {
        this.json = json;
    }

    public final String label() {
        String label = "";
        try {
            label = json.getString("label");
        }
        catch (JSONException ignore) {}

        return label;
    }

    /**
     * Coordinates come back as strings. A missing "locating_point" object or coordinate key yields
     * an empty string, not an exception.
     */
    public final String latitude() {
        String latitude = "";
        try {
            final JSONObject point = json.getJSONObject("locating_point");
            latitude = point.getString("geo_lat");
        }
        catch (JSONException ignore) {}

        return latitude;
    }

    /**
     * Same fallback as latitude: an empty string when either level is missing.
     */
    public final String longitude() {
        String longitude = "";
        try {
            final JSONObject point = json.getJSONObject("locating_point");
            longitude = point.getString("geo_long");
        }
        catch (JSONException ignore) {}

        return longitude;
    }

}
