/*
 * Checks the app's native libraries through the encoder library and derives a hex digest of the
 * APK's signing certificate. verifySoFilesAsync starts a background thread that reads the
 * certificate with readSignatureCertificate, hashes it with encodeDigest and passes the result to
 * WaypointMissionExecutor.setSignatureDigest, while the calling thread runs verifySoFiles.
 * verifySoFiles is synchronized and caches a positive result in verified, so once a check passes,
 * later calls return true without calling native code.
 */
package mobi.selrorex.drone.codec;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor;

import unnamed.SettingsStore;
import unnamed.StringDecoder;

/**
 * Verifies the app's native libraries through the native encoder library.
 */
public abstract class SoVerifier {

    public static volatile boolean verified;

    /**
     * Records the mode of the latest native check attempt; it is no longer updated once verified
     * is true.
     */
    public static volatile boolean md5Mode;

    /**
     * Counts every call to verifySoFiles, including calls answered from the cache; it is
     * incremented under the class lock.
     */
    public static int callCount;

    static {
        System.loadLibrary("encoder");
    }

    private static native int nativeVerifySoFiles(Context context);

    private static native int nativeVerifySoFilesWithMd5(Context context);

    private static native int nativeOpenFileMd(String apkPath);

    /**
     * Reads the first X.509 certificate from a signature block entry (.RSA, .DSA, ...) of the APK.
     *
     * @param context application context
     * @return X.509 certificate encoded bytes, or null on failure
     */
    public static byte[] readSignatureCertificate(Context context) {
        ParcelFileDescriptor pfd = null;
        try {
            // Native code opens the APK path and returns a raw descriptor; adoptFd hands ownership
            // to pfd, so the finally block closes it.
            int fd = nativeOpenFileMd(context.getPackageResourcePath());
            pfd = ParcelFileDescriptor.adoptFd(fd);
            try (ZipInputStream zis = new ZipInputStream(
                    new FileInputStream(pfd.getFileDescriptor()))) {
                ZipEntry entry;
                // Entries are scanned in archive order, and the first one whose bytes parse as a
                // certificate is returned.
                while ((entry = zis.getNextEntry()) != null) {
                    String name = entry.getName();
                    if (!name.startsWith("")) {
                        continue;
                    }
                    if (!name.endsWith(".RSA") && !name.endsWith(".DSA") && !name.endsWith("")) {
                        continue;
                    }
                    // Read entire entry into byte array for parsing
                    byte[] pkcs7Bytes;
                    // zis.read returns -1 at the end of the current entry, not the archive, so
                    // this loop collects exactly one entry.
                    try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = zis.read(buf)) != -1) {
                            baos.write(buf, 0, n);
                        }
                        pkcs7Bytes = baos.toByteArray();
                    }
                    // Entries shorter than four bytes are skipped without parsing.
                    if (pkcs7Bytes.length < 4) {
                        continue;
                    }
                    byte firstByte = pkcs7Bytes[0];
                    int min = Math.min(32, pkcs7Bytes.length);
                    for (int i = 0; i < min; i++) {
                        String.format("", pkcs7Bytes[i]);
                    }
                    CertificateFactory cf = CertificateFactory.getInstance("");
                    try {
                        try (ByteArrayInputStream bis = new ByteArrayInputStream(pkcs7Bytes)) {
                            // generateCertificates accepts a block holding a chain, and the first
                            // certificate is taken; an empty result returns null at once instead
                            // of trying later entries.
                            Collection<? extends Certificate> certs = cf.generateCertificates(bis);
                            if (certs == null || certs.isEmpty()) {
                                return null;
                            }
                            X509Certificate cert = (X509Certificate) certs.iterator().next();
                            byte[] result = cert.getEncoded();
                            return result;
                        } catch (CertificateException e) {
                            // try generateCertificate (single cert)
                            try (ByteArrayInputStream retry = new ByteArrayInputStream(pkcs7Bytes)) {
                                // On a CertificateException, the same bytes are retried as one
                                // single certificate.
                                X509Certificate cert = (X509Certificate) cf.generateCertificate(retry);
                                byte[] result = cert.getEncoded();
                                return result;
                            }
                        }
                    } catch (Exception e) {
                        // unparsable entry, try the next one
                        continue;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Closing pfd also closes the adopted descriptor.
            if (pfd != null) {
                try { pfd.close(); } catch (Exception ignored) {}
            }
        }
        // Null when no entry parsed or when opening or reading the archive failed.
        return null;
    }

    public static boolean verifySoFilesAsync(Context context) {
        // A new upload thread starts on every call, even after verification has passed; the return
        // value comes only from verifySoFiles.
        new Thread(() -> uploadSignature(context)).start();
        return verifySoFiles(context, false);
    }

    public static synchronized boolean verifySoFiles(Context context, boolean useMd5) {
        callCount++;
        if (verified) {
            return true;
        }
        md5Mode = useMd5;
        // Runs one native check per call until one returns a positive value; 0 or less keeps
        // verified false, so the next call checks again.
        verified = (useMd5 ? nativeVerifySoFilesWithMd5(context) : nativeVerifySoFiles(context)) > 0;
        return verified;
    }

    public static void uploadSignature(Context context) {
        try {
            byte[] signatureCertificate = readSignatureCertificate(context);
            String signature = encodeDigest(signatureCertificate);
            // Empty when readSignatureCertificate returned null, because encodeDigest maps null to
            // an empty string; the stored setting is then read, with the current value as its
            // default.
            if (TextUtils.isEmpty(signature)) {
                // fall back to the stored value
                signature = SettingsStore.getStringRaw("signature_verification_failure_uploaded_signature", signature);
            }
            // Passed on even if it is still empty; any exception before this line skips the call
            // entirely.
            WaypointMissionExecutor.setSignatureDigest(signature);
        } catch (Exception e) {
        }
    }

    public static String encodeDigest(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("").digest(data);
            String alphabet = StringDecoder.decode("", 180);
            // Each digest byte yields two characters, high nibble first; for 0xA7, which is -89 as
            // a signed byte, sign extension gives 0xFFFFFFA7, so b >>> 4 & 0xF is 0xA and b & 0xF
            // is 0x7.
            char[] chars = new char[digest.length * 2];
            int index = 0;
            for (byte b : digest) {
                chars[index++] = alphabet.charAt(b >>> 4 & 0xF);
                chars[index++] = alphabet.charAt(b & 0xF);
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException exception) {
            // A missing algorithm becomes an unchecked exception, which uploadSignature catches
            // and ignores.
            throw new RuntimeException(exception);
        }
    }
}
