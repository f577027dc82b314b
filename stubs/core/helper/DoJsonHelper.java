package core.helper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the framework core's JSON helper.
 */
public class DoJsonHelper {
	public static String getString(JSONObject _json, String _key, String _default) {
		if (_json == null || _json.isNull(_key)) {
			return _default;
		}
		return _json.optString(_key, _default);
	}

	public static int getInt(JSONObject _json, String _key, int _default) {
		return _json == null ? _default : _json.optInt(_key, _default);
	}

	/** A JSON value as text; null and JSON null give the default. */
	public static String getText(Object _value, String _default) {
		return _value == null || JSONObject.NULL.equals(_value) ? _default : _value.toString();
	}

	public static JSONArray getJSONArray(JSONObject _json, String _key) {
		return _json == null ? null : _json.optJSONArray(_key);
	}
}
