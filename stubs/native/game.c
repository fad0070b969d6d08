/*
 * 替身：本地游戏库 libgame.so（Cocos2d-x 游戏本身不在此重建）。
 * 只实现平台层会调用的本地方法，每个调用通过 android.util.Log 记录下来。
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *msg) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, msg));
}

JNIEXPORT void JNICALL Java_com_ixnetra_linkgame_platformSDK_OnPayFinish(JNIEnv *env, jclass cls,
		jint nResult, jint idOrder, jstring strExOrderNo, jstring strWaresID) {
	const char *no = (*env)->GetStringUTFChars(env, strExOrderNo, NULL);
	const char *wares = (*env)->GetStringUTFChars(env, strWaresID, NULL);
	char msg[512];
	snprintf(msg, sizeof msg, "OnPayFinish(%d,%d,\"%s\",\"%s\")", nResult, idOrder, no, wares);
	(*env)->ReleaseStringUTFChars(env, strExOrderNo, no);
	(*env)->ReleaseStringUTFChars(env, strWaresID, wares);
	logCall(env, msg);
}

JNIEXPORT void JNICALL Java_com_ixnetra_linkgame_platformSDK_RequestAlipayData(JNIEnv *env, jclass cls,
		jint money, jint itemIndex, jint userId) {
	char msg[128];
	snprintf(msg, sizeof msg, "RequestAlipayData(%d,%d,%d)", money, itemIndex, userId);
	logCall(env, msg);
}
