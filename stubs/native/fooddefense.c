/*
 * Stand-in for the game's native library libfooddefense (the Cocos2d-x game in C++), not the game: it holds the
 * natives that the Java side declares, FoodJni's five and SDKCallBackInterface.callbackJNI. Each logs its call
 * and arguments through android.util.Log (tag "fooddefense"); getFullVITNeedTimeInSecond answers 0, VIT full.
 */
#include <jni.h>
#include <stdio.h>

static jstring concat(JNIEnv *env, jstring head, const char *middle, jstring tail) {
	jclass string = (*env)->GetObjectClass(env, head);
	jmethodID concatId = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring text = (*env)->CallObjectMethod(env, head, concatId, (*env)->NewStringUTF(env, middle));
	return tail == NULL ? text : (*env)->CallObjectMethod(env, text, concatId, tail);
}

static void logCall(JNIEnv *env, jstring message) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "fooddefense"), message);
}

JNIEXPORT void JNICALL Java_com_brarator_foodDefense_FoodJni_setStrValueToAppInfo(JNIEnv *env, jclass cls,
		jstring key, jstring value) {
	logCall(env, concat(env, concat(env, (*env)->NewStringUTF(env, "setStrValueToAppInfo"), " ", key), "=", value));
}

JNIEXPORT void JNICALL Java_com_brarator_foodDefense_FoodJni_setIntValueToAppInfo(JNIEnv *env, jclass cls,
		jstring key, jint value) {
	char number[16];
	snprintf(number, sizeof number, "%d", (int) value);
	logCall(env, concat(env, concat(env, (*env)->NewStringUTF(env, "setIntValueToAppInfo"), " ", key), "=",
			(*env)->NewStringUTF(env, number)));
}

JNIEXPORT void JNICALL Java_com_brarator_foodDefense_FoodJni_onPause(JNIEnv *env, jclass cls) {
	logCall(env, (*env)->NewStringUTF(env, "onPause"));
}

JNIEXPORT void JNICALL Java_com_brarator_foodDefense_FoodJni_onResume(JNIEnv *env, jclass cls) {
	logCall(env, (*env)->NewStringUTF(env, "onResume"));
}

JNIEXPORT jint JNICALL Java_com_brarator_foodDefense_FoodJni_getFullVITNeedTimeInSecond(JNIEnv *env, jclass cls) {
	logCall(env, (*env)->NewStringUTF(env, "getFullVITNeedTimeInSecond 0"));
	return 0;
}

JNIEXPORT void JNICALL Java_com_brarator_foodDefense_SDKCallBackInterface_callbackJNI(JNIEnv *env, jobject self,
		jstring info) {
	logCall(env, concat(env, (*env)->NewStringUTF(env, "callbackJNI"), " ", info));
}
