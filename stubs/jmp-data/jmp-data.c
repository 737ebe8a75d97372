/*
 * Stand-in for the native library jmp-data (JmpNameLis.checkstring), which can't be had.
 * It answers the 64-bit FNV-1a hash of its argument as 16 hex digits.
 * Built by the pom with gcc into target/native/libjmp-data.so.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_com_custom_jmp_JmpNameLis_checkstring(JNIEnv *env, jobject self, jstring value)
{
	const char *text = (*env)->GetStringUTFChars(env, value, NULL);
	unsigned long long hash = 14695981039346656037ULL;
	for (const char *p = text; *p; p++) {
		hash = (hash ^ (unsigned char) *p) * 1099511628211ULL;
	}
	(*env)->ReleaseStringUTFChars(env, value, text);
	char out[17];
	snprintf(out, sizeof out, "%016llx", hash);
	return (*env)->NewStringUTF(env, out);
}
