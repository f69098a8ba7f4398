/* Stand-in for the native game (libcocos2dcpp): each JNI method that the Java side calls prints
 * what it got through System.out. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, text));
}

static void pay(JNIEnv *env, const char *name, jint rmb, jstring message)
{
	char line[1024];
	const char *text = (*env)->GetStringUTFChars(env, message, NULL);
	snprintf(line, sizeof line, "native %s(%d, %s)", name, (int) rmb, text);
	(*env)->ReleaseStringUTFChars(env, message, text);
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_game_hk_KongHong_gameendCallback(JNIEnv *env, jobject self)
{
	say(env, "native gameendCallback()");
}

JNIEXPORT void JNICALL Java_com_game_hk_KongHong_videoCallback(JNIEnv *env, jobject self)
{
	say(env, "native videoCallback()");
}

JNIEXPORT void JNICALL Java_channel_Pay_paymentSuccess(JNIEnv *env, jclass pay_class, jint rmb, jstring message)
{
	pay(env, "paymentSuccess", rmb, message);
}

JNIEXPORT void JNICALL Java_channel_Pay_paymentFailed(JNIEnv *env, jclass pay_class, jint rmb, jstring message)
{
	pay(env, "paymentFailed", rmb, message);
}
