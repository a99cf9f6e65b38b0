/*
 * Stand-in for the outside signing library that the app imports (lib.signing.zip), which no
 * registry serves: it loads the named key from testkey.p12 beside it and hands the signing on to
 * the served apksig library.
 */
package lib.signing.zip;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;

/**
 * Signs an APK with a key of the bundled keystore.
 */
public class ApkSigner {

    private static final char[] PASSWORD = "android".toCharArray();

    private com.android.apksig.ApkSigner.SignerConfig signerConfig;

    public void setKeys(String name) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = ApkSigner.class.getResourceAsStream("testkey.p12")) {
            keyStore.load(in, PASSWORD);
        }
        PrivateKey key = (PrivateKey) keyStore.getKey(name, PASSWORD);
        X509Certificate certificate = (X509Certificate) keyStore.getCertificate(name);
        signerConfig = new com.android.apksig.ApkSigner.SignerConfig.Builder(name, key,
                Collections.singletonList(certificate)).build();
    }

    /** Signs the APK at in into out; both may be the same file. */
    public void signZip(String in, String out) throws Exception {
        File output = new File(out);
        File signed = File.createTempFile("signed", ".apk", output.getAbsoluteFile().getParentFile());
        try {
            new com.android.apksig.ApkSigner.Builder(Collections.singletonList(signerConfig))
                    .setInputApk(new File(in))
                    .setOutputApk(signed)
                    .build()
                    .sign();
            Files.move(signed.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            signed.delete();
        }
    }
}
