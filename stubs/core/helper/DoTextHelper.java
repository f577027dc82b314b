package core.helper;

/**
 * Stand-in for the framework core's text helper.
 */
public class DoTextHelper {
	public static double strToDouble(String _text, double _default) {
		try {
			return Double.parseDouble(_text.trim());
		} catch (Exception e) {
			return _default;
		}
	}

	public static int strToInt(String _text, int _default) {
		try {
			return Integer.parseInt(_text.trim());
		} catch (Exception e) {
			return _default;
		}
	}

	/** "l,t,r,b" as four numbers; a missing or unreadable one is 0. */
	public static int[] split(String _text) {
		int[] _values = new int[4];
		String[] _parts = _text == null ? new String[0] : _text.split(",");
		for (int i = 0; i < _parts.length && i < 4; i++) {
			_values[i] = (int) strToDouble(_parts[i], 0);
		}
		return _values;
	}
}
