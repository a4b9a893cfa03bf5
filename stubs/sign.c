/*
 * Stand-in for the app's native signing library libsign (System.loadLibrary("sign") in
 * Midware/Libs/SignGenerator.java), which is not in the sources.
 * init(akInfo, n): takes the AKInfo.txt bytes (lines starting with # skipped, then a key id line and
 * a secret line; see stubs/files/README.md). getSign(content, n): returns
 * "OSS <id>:<base64 HMAC-SHA1(secret, content[0..n))>", the OSS Authorization value, no newline.
 * Self-contained SHA-1 (FIPS 180-1), HMAC (RFC 2104) and base64.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct { uint32_t h[5]; uint64_t len; uint8_t buf[64]; size_t used; } sha1_ctx;

#define ROL(x, n) (((x) << (n)) | ((x) >> (32 - (n))))

static void sha1_block(sha1_ctx *c, const uint8_t *p)
{
    uint32_t w[80], a = c->h[0], b = c->h[1], d = c->h[3], e = c->h[4], cc = c->h[2], f, k, t;
    int i;
    for (i = 0; i < 16; i++)
        w[i] = (uint32_t)p[4 * i] << 24 | (uint32_t)p[4 * i + 1] << 16 | (uint32_t)p[4 * i + 2] << 8 | p[4 * i + 3];
    for (; i < 80; i++)
        w[i] = ROL(w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16], 1);
    for (i = 0; i < 80; i++) {
        if (i < 20)      { f = (b & cc) | (~b & d);          k = 0x5A827999; }
        else if (i < 40) { f = b ^ cc ^ d;                   k = 0x6ED9EBA1; }
        else if (i < 60) { f = (b & cc) | (b & d) | (cc & d); k = 0x8F1BBCDC; }
        else             { f = b ^ cc ^ d;                   k = 0xCA62C1D6; }
        t = ROL(a, 5) + f + e + k + w[i];
        e = d; d = cc; cc = ROL(b, 30); b = a; a = t;
    }
    c->h[0] += a; c->h[1] += b; c->h[2] += cc; c->h[3] += d; c->h[4] += e;
}

static void sha1_init(sha1_ctx *c)
{
    static const uint32_t h0[5] = { 0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0 };
    memcpy(c->h, h0, sizeof h0);
    c->len = 0;
    c->used = 0;
}

static void sha1_update(sha1_ctx *c, const uint8_t *p, size_t n)
{
    c->len += n;
    while (n > 0) {
        size_t take = 64 - c->used < n ? 64 - c->used : n;
        memcpy(c->buf + c->used, p, take);
        c->used += take; p += take; n -= take;
        if (c->used == 64) { sha1_block(c, c->buf); c->used = 0; }
    }
}

static void sha1_final(sha1_ctx *c, uint8_t out[20])
{
    uint64_t bits = c->len * 8;
    uint8_t pad = 0x80, zero = 0, l[8];
    int i;
    sha1_update(c, &pad, 1);
    while (c->used != 56)
        sha1_update(c, &zero, 1);
    for (i = 0; i < 8; i++)
        l[i] = (uint8_t)(bits >> (56 - 8 * i));
    sha1_update(c, l, 8);
    for (i = 0; i < 20; i++)
        out[i] = (uint8_t)(c->h[i / 4] >> (24 - 8 * (i % 4)));
}

static void hmac_sha1(const uint8_t *key, size_t klen, const uint8_t *msg, size_t mlen, uint8_t out[20])
{
    uint8_t k[64] = { 0 }, pad[64], inner[20];
    sha1_ctx c;
    int i;
    if (klen > 64) { sha1_init(&c); sha1_update(&c, key, klen); sha1_final(&c, k); }
    else memcpy(k, key, klen);
    for (i = 0; i < 64; i++) pad[i] = k[i] ^ 0x36;
    sha1_init(&c); sha1_update(&c, pad, 64); sha1_update(&c, msg, mlen); sha1_final(&c, inner);
    for (i = 0; i < 64; i++) pad[i] = k[i] ^ 0x5c;
    sha1_init(&c); sha1_update(&c, pad, 64); sha1_update(&c, inner, 20); sha1_final(&c, out);
}

static void base64(const uint8_t *p, size_t n, char *out)
{
    static const char t[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    size_t i;
    for (i = 0; i + 2 < n; i += 3) {
        *out++ = t[p[i] >> 2];
        *out++ = t[(p[i] & 3) << 4 | p[i + 1] >> 4];
        *out++ = t[(p[i + 1] & 15) << 2 | p[i + 2] >> 6];
        *out++ = t[p[i + 2] & 63];
    }
    if (i < n) {
        *out++ = t[p[i] >> 2];
        *out++ = t[(p[i] & 3) << 4 | (i + 1 < n ? p[i + 1] >> 4 : 0)];
        *out++ = i + 1 < n ? t[(p[i + 1] & 15) << 2] : '=';
        *out++ = '=';
    }
    *out = 0;
}

static char *key_id, *key_secret;

static void clear_key(void)
{
    free(key_id); free(key_secret);
    key_id = key_secret = NULL;
}

JNIEXPORT jboolean JNICALL Java_com_lorsalix_accountbox_Midware_Libs_SignGenerator_init(JNIEnv *env, jobject self, jbyteArray info, jint n)
{
    jsize len;
    jbyte *b;
    char *text, *line, *next, *end;
    (void)self;
    clear_key();
    if (info == NULL) return JNI_FALSE;
    len = (*env)->GetArrayLength(env, info);
    if (n < 0 || n > len) n = len;
    text = malloc((size_t)n + 1);
    b = (*env)->GetByteArrayElements(env, info, NULL);
    memcpy(text, b, (size_t)n);
    (*env)->ReleaseByteArrayElements(env, info, b, JNI_ABORT);
    text[n] = 0;
    for (line = text; line != NULL && key_secret == NULL; line = next) {
        next = strchr(line, '\n');
        if (next) *next++ = 0;
        while (*line && (unsigned char)*line <= ' ') line++;          /* trim */
        end = line + strlen(line);
        while (end > line && (unsigned char)end[-1] <= ' ') *--end = 0;
        if (*line == 0 || *line == '#') continue;
        if (key_id == NULL) key_id = strdup(line);
        else key_secret = strdup(line);
    }
    free(text);
    if (key_secret == NULL) { clear_key(); return JNI_FALSE; }
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_lorsalix_accountbox_Midware_Libs_SignGenerator_getSign(JNIEnv *env, jobject self, jbyteArray content, jint n)
{
    uint8_t mac[20];
    char b64[29], *out;
    jsize len;
    jbyte *b;
    jstring result;
    (void)self;
    if (key_secret == NULL || content == NULL) return NULL;
    len = (*env)->GetArrayLength(env, content);
    if (n < 0 || n > len) n = len;
    b = (*env)->GetByteArrayElements(env, content, NULL);
    hmac_sha1((const uint8_t *)key_secret, strlen(key_secret), (const uint8_t *)b, (size_t)n, mac);
    (*env)->ReleaseByteArrayElements(env, content, b, JNI_ABORT);
    base64(mac, 20, b64);
    out = malloc(strlen(key_id) + sizeof b64 + 6);
    strcpy(out, "OSS ");
    strcat(out, key_id);
    strcat(out, ":");
    strcat(out, b64);
    result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

JNIEXPORT jboolean JNICALL Java_com_lorsalix_accountbox_Midware_Libs_SignGenerator_isInit(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    return key_secret != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_lorsalix_accountbox_Midware_Libs_SignGenerator_release(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    clear_key();
    return JNI_TRUE;
}
