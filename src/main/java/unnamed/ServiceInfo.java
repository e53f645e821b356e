/*
 * Reads the departure time, destination and service ID of one service from a wrapped JSON object,
 * each when asked rather than up front.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class around data for service information. Provides the departure time, destination and service ID from
 * the backing object.
 */
public final class ServiceInfo {
    private final JSONObject json;

    public ServiceInfo(final JSONObject json) {
        this.json = json;
    }

    /**
     * Each accessor returns an empty string when its key is absent or unreadable, so an absent
     * value looks the same as an empty one to callers.
     */
    public final String departureTime() {
        String departureTime = "";
        try {
            departureTime = json.getString("departure_time");
        }
        catch (JSONException ignored) {}

        return departureTime;
    }

    public final String destination() {
        String destination = "";
        try {
            destination = json.getString("destination");
        }
        catch (JSONException ignored) {}

        return destination;
    }

    public final String serviceId() {
        String serviceId = "";
        try {
            serviceId = json.getString("serviceid");
        }
        catch (JSONException ignored) {}

        return serviceId;
    }

}
