/*
 * String helpers for JSON values.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonUtils {

	public static boolean isNullOrEmpty(String string) {
		//JsonString null or empty
		return string.length() == 0 || "null".equals(string);
	}

	/**
	 * Returns the text after the first colon of the first entry that starts with the prefix. For
	 * example, "stop:123" with prefix "stop" gives "123". An entry with no colon is returned
	 * whole, since indexOf gives -1. No match gives "".
	 */
	public static String findPrefixedValue(JSONArray array, String prefix) throws JSONException {
		String result = "";
		final int length = array.length();
		for (int i = 0; i < length; i++) {
			final String value = array.getString(i);
			if (value.startsWith(prefix)) {
				result = value.substring(value.indexOf(':') + 1);
				break;
			}
		}
		return result;
	}

}
