package core.object;

/**
 * Stand-in for the framework core's module property: a name, a default and the value set from the
 * UI file or the script. Values are kept as text, whatever their data type.
 */
public class DoProperty {
	public enum PropertyDataType {
		String, Number, Bool
	}

	private final String name;
	private final String defaultValue;
	private String value;

	public DoProperty(String _name, PropertyDataType _type, String _defaultValue, boolean _readOnly) {
		name = _name;
		defaultValue = _defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getValue() {
		return value == null ? defaultValue : value;
	}

	public void setValue(String _value) {
		value = _value;
	}
}
