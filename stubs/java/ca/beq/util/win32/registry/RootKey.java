package ca.beq.util.win32.registry;

/**
 * Stand-in for the root keys of the Windows registry library (ca.beq.util.win32.registry):
 * only the two roots the reader opens. Each root is a child node of the stand-in's
 * java.util.prefs node, see RegistryKey.
 */
public enum RootKey {
	HKEY_CLASSES_ROOT,
	HKEY_CURRENT_USER
}
