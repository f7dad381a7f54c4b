/*
 * Stand-in for the JNI entry points of libGDX 1.5.5's libgdx.so that libGDX 1.9.12's arm64 build
 * (libgdxarm64.so) no longer exports in the form that 1.5.5 calls. libGDX 1.5.5 has no natives for
 * aarch64: on that machine the build links this file against libgdxarm64.so, which gives every
 * other entry point, and puts it at the test class path's root as libgdx.so.
 */
#include <jni.h>

/* 1.9.12 keeps blending and scaling per pixmap, at source-over and bilinear; 1.5.5 sets them for
 * all pixmaps at once. The values are kept here; the pixmaps go on with 1.9.12's defaults. */
static jint blend = 1;
static jint scale = 1;

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setBlend(JNIEnv *env, jclass clazz, jint value) {
	blend = value;
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setScale(JNIEnv *env, jclass clazz, jint value) {
	scale = value;
}

/* Matrices are 4 x 4 floats in column-major order: element (row, col) is at col * 4 + row. */
#define AT(m, row, col) (m)[(col) * 4 + (row)]

/* mata = mata x matb */
JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_mul(JNIEnv *env, jclass clazz, jfloatArray mata, jfloatArray matb) {
	float a[16], b[16], r[16];
	(*env)->GetFloatArrayRegion(env, mata, 0, 16, a);
	(*env)->GetFloatArrayRegion(env, matb, 0, 16, b);
	for (int row = 0; row < 4; row++)
		for (int col = 0; col < 4; col++) {
			float sum = 0;
			for (int k = 0; k < 4; k++) sum += AT(a, row, k) * AT(b, k, col);
			AT(r, row, col) = sum;
		}
	(*env)->SetFloatArrayRegion(env, mata, 0, 16, r);
}

/* Inverts values in place by Gauss-Jordan elimination; false, and values unchanged, when singular. */
JNIEXPORT jboolean JNICALL Java_com_badlogic_gdx_math_Matrix4_inv(JNIEnv *env, jclass clazz, jfloatArray values) {
	float m[16];
	double a[4][8];
	(*env)->GetFloatArrayRegion(env, values, 0, 16, m);
	for (int row = 0; row < 4; row++)
		for (int col = 0; col < 4; col++) {
			a[row][col] = AT(m, row, col);
			a[row][col + 4] = row == col ? 1 : 0;
		}
	for (int col = 0; col < 4; col++) {
		int pivot = col;
		for (int row = col + 1; row < 4; row++)
			if ((a[row][col] < 0 ? -a[row][col] : a[row][col]) > (a[pivot][col] < 0 ? -a[pivot][col] : a[pivot][col])) pivot = row;
		if (a[pivot][col] == 0) return JNI_FALSE;
		for (int k = 0; k < 8; k++) {
			double t = a[col][k];
			a[col][k] = a[pivot][k];
			a[pivot][k] = t;
		}
		double p = a[col][col];
		for (int k = 0; k < 8; k++) a[col][k] /= p;
		for (int row = 0; row < 4; row++) {
			if (row == col) continue;
			double f = a[row][col];
			for (int k = 0; k < 8; k++) a[row][k] -= f * a[col][k];
		}
	}
	for (int row = 0; row < 4; row++)
		for (int col = 0; col < 4; col++) AT(m, row, col) = (float) a[row][col + 4];
	(*env)->SetFloatArrayRegion(env, values, 0, 16, m);
	return JNI_TRUE;
}
