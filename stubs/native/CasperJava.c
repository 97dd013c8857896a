/*
 * Stand-in for the native library CasperJava (libCasperJava.so), the purchase wizard behind
 * jck.casper.Casper. Nothing is bought or sent: the wizard shows nothing and answers
 * CASPER_USER_CANCELED, leaving the purchase unpaid. Only the native methods that the example
 * calls are here.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *        -o libCasperJava.so CasperJava.c
 */
#include <jni.h>

/* Value of Casper.CASPER_USER_CANCELED. */
#define CASPER_USER_CANCELED 0

JNIEXPORT jboolean JNICALL Java_jck_casper_Casper_loadCasper(JNIEnv *env, jclass cls)
{
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_jck_casper_Casper_freeCasper(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_jck_casper_Casper_CasperLoadDefaultStrings(JNIEnv *env, jclass cls,
	jint languageId)
{
}

JNIEXPORT void JNICALL Java_jck_casper_Casper_CasperAddProduct(JNIEnv *env, jclass cls,
	jstring productCode, jstring description, jstring price, jstring shippingCost)
{
}

JNIEXPORT jint JNICALL Java_jck_casper_Casper_CasperWizard(JNIEnv *env, jclass cls,
	jobject purchase, jobject wizardOptions)
{
	return CASPER_USER_CANCELED;
}
