package ca.beq.util.win32.registry;

/**
 * Stand-in for the value class of the Windows registry library (ca.beq.util.win32.registry):
 * a name and its data. The name "" is the key's default value. Data is kept as text.
 */
public class RegistryValue {

	private String name;

	private Object data;

	/**
	 * A value with no name (the default value) and no data.
	 */
	public RegistryValue() {
		this("", null);
	}

	/**
	 * A value with the given name and no data; set on a key it is stored as "".
	 */
	public RegistryValue(String name) {
		this(name, null);
	}

	public RegistryValue(String name, Object data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A value read from a key always holds a String, never null.
	 */
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
