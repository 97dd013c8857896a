package ca.beq.util.win32.registry;

import java.util.NoSuchElementException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Stand-in for the key class of the Windows registry library (ca.beq.util.win32.registry). Keys
 * and values live in java.util.prefs under the user root, node /ca/beq/util/win32/registry, then
 * the root key name, then the key path with its backslashes as node separators; for example
 * HKEY_CLASSES_ROOT\.pdf is the node /ca/beq/util/win32/registry/HKEY_CLASSES_ROOT/.pdf. Every
 * change is flushed at once, so it survives a restart. As in the registry, a key exists only once
 * created; no key exists beforehand, so callers take their own path for a missing key. Failures
 * (a missing key or value, an unusable store) are unchecked exceptions.
 */
public class RegistryKey {

	private static final Preferences BASE = Preferences.userNodeForPackage(RegistryKey.class);

	private final String path;

	/**
	 * @param root
	 * @param name
	 *            the key path below the root, parts separated by backslashes
	 */
	public RegistryKey(RootKey root, String name) {
		StringBuilder sb = new StringBuilder(BASE.absolutePath()).append('/').append(root.name());
		for (String part : name.split("\\\\")) {
			if (part.length() > 0)
				sb.append('/').append(part);
		}
		path = sb.toString();
	}

	/**
	 * Kept for the callers; the store needs no setup.
	 */
	public static void initialize() {
	}

	public boolean exists() {
		try {
			return BASE.nodeExists(path);
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Creates the key and the keys above it.
	 */
	public void create() {
		flush(BASE.node(path));
	}

	/**
	 * Deletes the key, its values and its subkeys; throws when the key does not exist.
	 */
	public void delete() {
		Preferences node = existingNode();
		Preferences parent = node.parent();
		try {
			node.removeNode();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
		flush(parent);
	}

	/**
	 * Stores the value under its name (null data as ""); throws when the key does not exist.
	 */
	public void setValue(RegistryValue value) {
		Preferences node = existingNode();
		Object data = value.getData();
		node.put(value.getName(), data == null ? "" : data.toString());
		flush(node);
	}

	/**
	 * Throws when the key or the value does not exist.
	 */
	public RegistryValue getValue(String name) {
		String data = existingNode().get(name, null);
		if (data == null)
			throw new NoSuchElementException("No value \"" + name + "\" in " + path);
		return new RegistryValue(name, data);
	}

	/**
	 * Throws when the key or the value does not exist.
	 */
	public void deleteValue(String name) {
		Preferences node = existingNode();
		if (node.get(name, null) == null)
			throw new NoSuchElementException("No value \"" + name + "\" in " + path);
		node.remove(name);
		flush(node);
	}

	private Preferences existingNode() {
		if (!exists())
			throw new NoSuchElementException("No key " + path);
		return BASE.node(path);
	}

	private static void flush(Preferences node) {
		try {
			node.flush();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}
}
