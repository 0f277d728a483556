/*
 * m3dfast.c - a plain stand-in for the game's native renderer (libm3dfast),
 * drawing nothing, for running the client on a host.
 *
 * It implements every native of engine.graphics.M3DFast with the JNI types
 * of its Java declaration. It links against libc only, uses no GL and never
 * assumes a GL context, and may be called from any thread.
 *
 *   jniEnoughMemory  -> true
 *   jniBmpToTexture  -> a fresh unique handle >= 0
 *   jniLoadFromFile  -> a fresh unique handle if the file opens for reading, else -1
 *   jniGetTextureId  -> non-zero (handle + 1)
 *   jniGoATick       -> -1 (nothing to release; any other constant makes the
 *                       Java loop `while (ri != -1)` spin forever)
 *   void natives     -> do nothing
 *
 * Text and image handles come from one counter, so they are unique across both.
 *
 * Build (host):
 *   gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       -o libm3dfast.so m3dfast.c
 */
#include <jni.h>
#include <stdio.h>

/* One counter for all handles; atomic, so concurrent callers get distinct values. */
static volatile unsigned int next_handle = 0;

static jint new_handle(void)
{
    unsigned int n = __sync_fetch_and_add(&next_handle, 1u);
    /* Keep it >= 0 and leave room for handle + 1 in jniGetTextureId. */
    return (jint)(n & 0x3fffffffu);
}

JNIEXPORT void JNICALL Java_engine_graphics_M3DFast_jniDrawImageEx(
    JNIEnv *env, jobject self, jint dx, jint dy, jint texture, jint sx,
    jint sy, jint w, jint h, jint ab, jfloat sw, jfloat sh, jint ra,
    jint ratx, jint raty, jint sec)
{
    (void)env; (void)self; (void)dx; (void)dy; (void)texture; (void)sx;
    (void)sy; (void)w; (void)h; (void)ab; (void)sw; (void)sh; (void)ra;
    (void)ratx; (void)raty; (void)sec;
}

JNIEXPORT jint JNICALL Java_engine_graphics_M3DFast_jniBmpToTexture(
    JNIEnv *env, jobject self, jobject bmp, jboolean istext,
    jboolean islow, jint sec)
{
    (void)env; (void)self; (void)bmp; (void)istext; (void)islow; (void)sec;
    return new_handle();
}

JNIEXPORT jboolean JNICALL Java_engine_graphics_M3DFast_jniEnoughMemory(
    JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_engine_graphics_M3DFast_jniGetTextureId(
    JNIEnv *env, jobject self, jint texture, jint sec)
{
    (void)env; (void)self; (void)sec;
    /* Handles are 0..0x3fffffff, so this is non-zero for every handle given out. */
    return texture + 1;
}

JNIEXPORT jint JNICALL Java_engine_graphics_M3DFast_jniGoATick(
    JNIEnv *env, jobject self, jint memused, jint sec, jint buf, jint ilow)
{
    (void)env; (void)self; (void)memused; (void)sec; (void)buf; (void)ilow;
    return -1; /* nothing to release; ends the Java loop */
}

JNIEXPORT jint JNICALL Java_engine_graphics_M3DFast_jniLoadFromFile(
    JNIEnv *env, jobject self, jstring fn, jboolean islow, jint sec)
{
    const char *path;
    FILE *f;
    (void)self; (void)islow; (void)sec;

    if (fn == NULL)
        return -1;
    path = (*env)->GetStringUTFChars(env, fn, NULL);
    if (path == NULL)
        return -1; /* OutOfMemoryError is pending */
    f = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, fn, path);
    if (f == NULL)
        return -1;
    fclose(f);
    return new_handle();
}

JNIEXPORT void JNICALL Java_engine_graphics_M3DFast_jniRenderBuffer(
    JNIEnv *env, jobject self)
{
    (void)env; (void)self;
}

JNIEXPORT void JNICALL Java_engine_graphics_M3DFast_jniReleaseTexture(
    JNIEnv *env, jobject self, jint index)
{
    (void)env; (void)self; (void)index;
}

JNIEXPORT void JNICALL Java_engine_graphics_M3DFast_jniResetBuffer(
    JNIEnv *env, jobject self)
{
    (void)env; (void)self;
}

JNIEXPORT void JNICALL Java_engine_graphics_M3DFast_jniInit(
    JNIEnv *env, jobject self)
{
    (void)env; (void)self;
}

JNIEXPORT void JNICALL Java_engine_graphics_M3DFast_jniSetScreenMode(
    JNIEnv *env, jobject self, jint sysw, jint sysh, jint scrw, jint scrh,
    jint offx, jint offy, jint nvpw, jint nvph, jint realw, jint realh)
{
    (void)env; (void)self; (void)sysw; (void)sysh; (void)scrw; (void)scrh;
    (void)offx; (void)offy; (void)nvpw; (void)nvph; (void)realw; (void)realh;
}

JNIEXPORT void JNICALL Java_engine_graphics_M3DFast_jniLookAt(
    JNIEnv *env, jobject self, jfloat sx, jfloat sy, jfloat sz,
    jfloat dx, jfloat dy, jfloat dz, jfloat rot)
{
    (void)env; (void)self; (void)sx; (void)sy; (void)sz;
    (void)dx; (void)dy; (void)dz; (void)rot;
}

JNIEXPORT void JNICALL Java_engine_graphics_M3DFast_jniSetViewClip(
    JNIEnv *env, jobject self, jint sx, jint sy, jint dx, jint dy)
{
    (void)env; (void)self; (void)sx; (void)sy; (void)dx; (void)dy;
}

JNIEXPORT void JNICALL Java_engine_graphics_M3DFast_jniNoClip(
    JNIEnv *env, jobject self)
{
    (void)env; (void)self;
}

JNIEXPORT void JNICALL Java_engine_graphics_M3DFast_jniFillRect(
    JNIEnv *env, jobject self, jint x1, jint y1, jint x2, jint y2,
    jint c1, jint c2, jint c3, jint c4)
{
    (void)env; (void)self; (void)x1; (void)y1; (void)x2; (void)y2;
    (void)c1; (void)c2; (void)c3; (void)c4;
}
