// Stand-in for the native library behind com.yy.only.utils.NativeUtil.encrypt, which is not in the
// repo. It is NOT the real cipher: encrypt hands the bytes back unchanged.
package stubs.jni;

public final class NativeCipher {
    public static byte[] encrypt(byte[] data) {
        return data;
    }
}
