/*
 * Checks a PEM-encoded PKCS7 signed message against one signer certificate, also given as PEM, and
 * returns the signed content. Three separate paths do the check: decode with Bouncy Castle,
 * _sun_decode with the JDK's internal PKCS7 classes, and _openssl_decode by piping the message
 * through the openssl command-line tool. The paths share no state. main registers the Bouncy
 * Castle provider, which decode needs, and then prints each path's result for one message and
 * certificate.
 */
package ru.seltevo.common.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.Iterator;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;

import sun.security.pkcs.SignerInfo;

import ru.seltevo.common.Utils;

/**
 * Утилита для верификации и расшифорки подписанных данных в формате PKCS7, закодированных в PEM.
 */
public class PKCS7 {
    /**
     * Parses the message, then verifies every signer with the given certificate, and returns the
     * signed bytes only if all signers pass. A message with no signers is rejected. Only the first
     * PEM object of each stream is read.
     */
    public static byte[] decode(InputStream input, InputStream certificate) throws SignatureException, IOException {
        CMSSignedData cms = null;
        try {
            PemReader pr = new PemReader(new InputStreamReader(input));
            PemObject po = pr.readPemObject();
            if (po == null) {
                throw new IOException("no PEM object found");
            }
            cms = new CMSSignedData(po.getContent());
        } catch (CMSException e) {
            // A malformed CMS structure comes out as IOException, while certificate and signature
            // problems come out as SignatureException.
            throw new IOException("error parse CMS signed data", e);
        }

        // The content is taken before verification but is returned only after every signer has
        // passed.
        byte[] content = (byte[]) cms.getSignedContent().getContent();

        try {
            PemReader certReader = new PemReader(new InputStreamReader(certificate));
            PemObject certObject = certReader.readPemObject();
            if (certObject == null) {
                throw new SignatureException("signer certificate not found");
            }
            X509CertificateHolder x509CertificateHolder = new X509CertificateHolder(certObject.getContent());

            Collection signerInfos = cms.getSignerInfos().getSigners();
            if (signerInfos.isEmpty()) {
                throw new SignatureException("no signers found");
            }
            for (Iterator signers = signerInfos.iterator(); signers.hasNext();)
            {
                // The provider name "BC" must already be registered with Security, as main does.
                // Otherwise building the verifier throws, and that is reported as a verification
                // error.
                SignerInformation signer = (SignerInformation) signers.next();
                // every signature is checked against the supplied certificate
                if (! signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(x509CertificateHolder))) {
                    throw new SignatureException("verification signature failed");
                }
            }
        } catch (Exception e) {
            // This catch also wraps the SignatureExceptions thrown inside the try, so callers see
            // those as the cause of a generic verification error.
            throw new SignatureException("error verification signature", e);
        }

        return content;
    }

    /**
     * The same check as decode, made with the JDK's own PKCS7 classes.
     */
    public static String _sun_decode(InputStream input, InputStream certificate) throws IOException, GeneralSecurityException {
        PemObject po = new PemReader(new InputStreamReader(input)).readPemObject();
        if (po == null) {
            throw new IOException("no PEM object found");
        }
        sun.security.pkcs.PKCS7 pkcs7 = new sun.security.pkcs.PKCS7(po.getContent());
        // The standard X.509 factory reads the certificate stream as either DER or Base64 PEM,
        // whereas decode accepts only PEM.
        Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(certificate);

        SignerInfo[] signerInfos = pkcs7.getSignerInfos();
        if (signerInfos.length == 0) {
            throw new SignatureException("no signers found");
        }
        for (SignerInfo signer : signerInfos) {
            // every signature must verify and be made with the supplied certificate
            if (pkcs7.verify(signer, null) == null || !cert.equals(signer.getCertificate(pkcs7))) {
                throw new SignatureException("verification signature failed");
            }
        }
        // The content bytes are decoded as UTF-8 text here, while decode returns the raw bytes.
        return new String(pkcs7.getContentInfo().getData(), "UTF-8");
    }

    /**
     * Writes the certificate to a temporary file and passes that file to openssl both as the
     * signer certificate source (with -nointern, so certificates inside the message are not used)
     * and as the trusted CA file. The verified content is read back from standard output.
     */
    protected static String _openssl_decode(InputStream input, InputStream certificate) throws IOException, InterruptedException {
        File certFile = File.createTempFile("bgbilling", String.valueOf(System.currentTimeMillis()));
        OutputStream out = new FileOutputStream(certFile);
        Utils.flush(certificate, out);
        out.close();

        String cmdstring = "/usr/bin/openssl smime -verify -inform PEM -nointern -certfile " + certFile.getAbsolutePath() + " -CAfile " + certFile.getAbsolutePath();

        Process cmd = Runtime.getRuntime().exec(cmdstring);

        // Closing the process's standard input after writing the message signals end of input, so
        // openssl can finish reading and produce its output.
        OutputStream outStream = cmd.getOutputStream();
        Utils.flush(input, outStream);
        outStream.close();

        InputStream in = cmd.getInputStream();
        // The output is read to its end before waiting, so openssl never blocks on a full pipe.
        // It is decoded with the platform default charset.
        String str = new String(Utils.readByBlock(in));
        in.close();
        cmd.waitFor();
        cmd.destroy();
        // The temporary certificate file is removed only after the process has exited.
        certFile.delete();
        return str;
    }

    /**
     * Runs all three checks on the same message and certificate files and prints each result with
     * a tag naming the path that produced it.
     */
    public static void main(String[] args) throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        System.out.println("sun:\t"+_sun_decode(new FileInputStream("/home/user/projects/yandex/request4.txt"), new FileInputStream("/home/user/projects/yandex/payment_center_2014.pem")));
        System.out.println("opnssl:\t"+_openssl_decode(new FileInputStream("/home/user/projects/yandex/request4.txt"), new FileInputStream("/home/user/projects/yandex/payment_center_2014.pem")));
        System.out.println("bc:\t"+new String(decode(new FileInputStream("/home/user/projects/yandex/request4.txt"), new FileInputStream("/home/user/projects/yandex/payment_center_2014.pem")), "UTF-8"));
    }
}
