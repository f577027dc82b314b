package core.object;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the framework core's result of a method call or an event: text, a JSON node or a
 * JSON array, for the module at the given address.
 */
public class DoInvokeResult {
	private final String address;
	private Object result;

	public DoInvokeResult(String _address) {
		address = _address;
	}

	public void setResultText(String _text) {
		result = _text;
	}

	public void setResultNode(JSONObject _node) {
		result = _node;
	}

	public void setResultArray(JSONArray _array) {
		result = _array;
	}

	public Object getResult() {
		return result;
	}
}
