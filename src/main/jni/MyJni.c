/*
 * libMyJni: the native half of clean.boost.app.junk.util.Assistant.
 *
 * getrule(path)     returns the text of the junk rule file at path (the asset "private" that
 *                   CacheLoadTask copies to files/rule_db/ruleDir), or "" when it cannot be read.
 * getpathsize(path) returns the size in KB (bytes / 1024) of the file or of everything under the
 *                   directory at path; links are counted as links and not followed.
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

static long long path_bytes(const char *path)
{
    struct stat st;
    if (lstat(path, &st) != 0) {
        return 0;
    }
    if (!S_ISDIR(st.st_mode)) {
        return (long long) st.st_size;
    }
    long long total = 0;
    DIR *dir = opendir(path);
    if (dir == NULL) {
        return 0;
    }
    struct dirent *entry;
    while ((entry = readdir(dir)) != NULL) {
        if (strcmp(entry->d_name, ".") == 0 || strcmp(entry->d_name, "..") == 0) {
            continue;
        }
        size_t len = strlen(path) + strlen(entry->d_name) + 2;
        char *child = malloc(len);
        if (child == NULL) {
            break;
        }
        snprintf(child, len, "%s/%s", path, entry->d_name);
        total += path_bytes(child);
        free(child);
    }
    closedir(dir);
    return total;
}

JNIEXPORT jlong JNICALL
Java_clean_boost_app_junk_util_Assistant_getpathsize(JNIEnv *env, jobject thiz, jstring jpath)
{
    if (jpath == NULL) {
        return 0;
    }
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (path == NULL) {
        return 0;
    }
    long long bytes = path_bytes(path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return (jlong) (bytes / 1024);
}

JNIEXPORT jstring JNICALL
Java_clean_boost_app_junk_util_Assistant_getrule(JNIEnv *env, jobject thiz, jstring jpath)
{
    if (jpath == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (path == NULL) {
        return NULL;
    }
    FILE *file = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (file == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    size_t cap = 4096;
    size_t len = 0;
    char *text = malloc(cap);
    size_t n;
    while (text != NULL && (n = fread(text + len, 1, cap - len - 1, file)) > 0) {
        len += n;
        if (cap - len - 1 == 0) {
            char *bigger = realloc(text, cap * 2);
            if (bigger == NULL) {
                free(text);
                text = NULL;
                break;
            }
            text = bigger;
            cap *= 2;
        }
    }
    fclose(file);
    if (text == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    text[len] = '\0';
    jstring result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}
