/*
 * Stand-in for jRegistryKey.dll, the native half of the Windows registry library
 * (ca.beq.util.win32.registry) that the reader System.load()s. The Java stand-in in
 * stubs/java keeps the registry in java.util.prefs and calls nothing native, so this
 * compiles to an empty shared object under that file name:
 *   gcc -shared -fPIC -o target/app/jRegistryKey.dll stubs/native/jRegistryKey.c
 */
