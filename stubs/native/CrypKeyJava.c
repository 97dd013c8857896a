/*
 * Stand-in for the native library CrypKeyJava (libCrypKeyJava.so), the CrypKey licence library
 * behind jck.crypkey.CrypKey. It grants no licence: getSiteCode names this computer by its host
 * name, every other call returns its failure code, explainErr gives a text for the code, and
 * killLicense returns LMReturn.createFail. No key is read or accepted. Only the native methods
 * that the jck.crypkey dialogs and the example call are here.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *        -o libCrypKeyJava.so CrypKeyJava.c
 */
#include <jni.h>
#include <stdio.h>
#include <unistd.h>

/* Values of the constants of the same names in CrypKey.java. */
#define EXP_SAVE_SITEKEY_ERR              3
#define EXP_REG_ERR                       4
#define EXP_TO_ERR                        5
#define EXP_TI_ERR                        6
#define EXP_DT_ERR                        7
#define EXP_KL_ERR                        10

#define AUTH_NOT_PRESENT                  -4
#define SITE_KEY_ENTRY_CHECK_FAIL         -1
#define REG_COULDNOT_OPEN_TARGET_REGFILE  -2
#define TO_THIS_NOT_AUTHORIZED            -1
#define TI_SOURCE_HAS_NO_LICENSE          -8
#define DT_THIS_NOT_AUTHORIZED            -1
#define KL_CRYPKEY_NOT_AUTHORIZED         -2

static const char *explain(int category, int code)
{
	switch (category) {
	case EXP_SAVE_SITEKEY_ERR:
		if (code == SITE_KEY_ENTRY_CHECK_FAIL)
			return "The Site Key is not valid for this Site Code.";
		break;
	case EXP_REG_ERR:
		if (code == REG_COULDNOT_OPEN_TARGET_REGFILE)
			return "Could not open the registration file at the given path.";
		break;
	case EXP_TO_ERR:
		if (code == TO_THIS_NOT_AUTHORIZED)
			return "This copy of the program is not licensed, so it has no licence to transfer.";
		break;
	case EXP_DT_ERR:
		if (code == DT_THIS_NOT_AUTHORIZED)
			return "This copy of the program is not licensed, so it has no licence to transfer.";
		break;
	case EXP_TI_ERR:
		if (code == TI_SOURCE_HAS_NO_LICENSE)
			return "The source holds no licence to transfer in.";
		break;
	case EXP_KL_ERR:
		if (code == KL_CRYPKEY_NOT_AUTHORIZED)
			return "This copy of the program is not licensed, so there is no licence to kill.";
		break;
	}
	return "Unknown licensing error.";
}

JNIEXPORT jint JNICALL Java_jck_crypkey_CrypKey_getAuthorization(JNIEnv *env, jclass cls, jint licMode)
{
	return AUTH_NOT_PRESENT;
}

JNIEXPORT jstring JNICALL Java_jck_crypkey_CrypKey_getSiteCode(JNIEnv *env, jclass cls)
{
	/* Identifies this computer: an FNV-1a hash of its host name, in four groups of four hex digits. */
	char host[256] = "", code[20];
	unsigned long long hash = 14695981039346656037ULL;
	const char *c;

	gethostname(host, sizeof host - 1);
	for (c = host; *c; c++)
		hash = (hash ^ (unsigned char) *c) * 1099511628211ULL;
	snprintf(code, sizeof code, "%04llX-%04llX-%04llX-%04llX", hash >> 48, (hash >> 32) & 0xFFFF,
		(hash >> 16) & 0xFFFF, hash & 0xFFFF);
	return (*env)->NewStringUTF(env, code);
}

JNIEXPORT jint JNICALL Java_jck_crypkey_CrypKey_saveSiteKey(JNIEnv *env, jclass cls, jstring siteKey)
{
	return SITE_KEY_ENTRY_CHECK_FAIL;
}

JNIEXPORT jstring JNICALL Java_jck_crypkey_CrypKey_explainErr(JNIEnv *env, jclass cls,
	jint inSubParm, jint errorCode)
{
	return (*env)->NewStringUTF(env, explain(inSubParm, errorCode));
}

JNIEXPORT jint JNICALL Java_jck_crypkey_CrypKey_directTransfer(JNIEnv *env, jclass cls, jstring targetPath)
{
	return DT_THIS_NOT_AUTHORIZED;
}

JNIEXPORT jint JNICALL Java_jck_crypkey_CrypKey_transferOut(JNIEnv *env, jclass cls, jstring toPath)
{
	return TO_THIS_NOT_AUTHORIZED;
}

JNIEXPORT jint JNICALL Java_jck_crypkey_CrypKey_registerTransfer(JNIEnv *env, jclass cls, jstring targetPath)
{
	return REG_COULDNOT_OPEN_TARGET_REGFILE;
}

JNIEXPORT jint JNICALL Java_jck_crypkey_CrypKey_transferIn(JNIEnv *env, jclass cls, jstring fromPath)
{
	return TI_SOURCE_HAS_NO_LICENSE;
}

JNIEXPORT jobject JNICALL Java_jck_crypkey_CrypKey_killLicense(JNIEnv *env, jclass cls)
{
	jclass lmReturn = (*env)->FindClass(env, "jck/crypkey/LMReturn");
	jmethodID createFail;

	if (lmReturn == NULL)
		return NULL; /* NoClassDefFoundError is pending */
	createFail = (*env)->GetStaticMethodID(env, lmReturn, "createFail",
		"(ILjava/lang/String;)Ljck/crypkey/LMReturn;");
	if (createFail == NULL)
		return NULL; /* NoSuchMethodError is pending */
	return (*env)->CallStaticObjectMethod(env, lmReturn, createFail, KL_CRYPKEY_NOT_AUTHORIZED,
		(*env)->NewStringUTF(env, explain(EXP_KL_ERR, KL_CRYPKEY_NOT_AUTHORIZED)));
}
