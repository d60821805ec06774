/*
 * Checks PKCS7.decode and its _sun_decode and _openssl_decode variants. Each takes a PEM signed
 * message and the PEM certificate of the expected signer and returns the signed content. A
 * self-signed RSA certificate and a Bouncy Castle CMS generator that embeds the content are made
 * once, and signed() reuses that generator for further messages. The tests cover a plain round
 * trip, 380000 bytes of content through the OpenSSL variant, input with no PEM block, and a
 * certificate for a different key.
 */
package ru.seltevo.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.SignatureException;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;
import org.junit.BeforeClass;
import org.junit.Test;

public class PKCS7Test {

    private static final String CONTENT = "sum=100&contract=12";

    private static String certificate;
    private static String message;
    private static CMSSignedDataGenerator generator;

    @BeforeClass
    public static void sign() throws Exception {
        // Adds Bouncy Castle to the JCA providers for the rest of the JVM run, before any signer
        // or converter below is built.
        Security.addProvider(new BouncyCastleProvider());
        // A fresh key pair is generated on every run, so no key material is kept with the tests.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X509CertificateHolder cert = certificate(keys);
        certificate = pem("CERTIFICATE", cert.getEncoded());

        generator = new CMSSignedDataGenerator();
        // The signer info pairs SHA256withRSA and the private key with this same certificate, so
        // the message names this certificate as its signer.
        generator.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", keys.getPrivate(),
                new JcaX509CertificateConverter().getCertificate(cert)));
        // The message also carries the certificate, but the decoders are still handed the expected
        // signer certificate separately.
        generator.addCertificate(cert);
        message = signed(CONTENT);
    }

    private static String signed(String content) throws Exception {
        // true encapsulates the content in the SignedData, so the content can be returned from the
        // message alone. The DER bytes are then wrapped as a PKCS7 PEM block.
        return pem("PKCS7", generator.generate(new CMSProcessableByteArray(content.getBytes(StandardCharsets.UTF_8)), true).getEncoded());
    }

    private static X509CertificateHolder certificate(KeyPair keys) throws Exception {
        X500Name name = new X500Name("CN=Payment center");
        Date now = new Date();
        // Issuer and subject share one name, which makes the certificate self-signed. The serial
        // is the current time in milliseconds. Validity starts a minute back and runs a day ahead,
        // so it holds throughout the run.
        return new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now.getTime()), new Date(now.getTime() - 60000),
                new Date(now.getTime() + 86400000L), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()));
    }

    private static String pem(String type, byte[] content) throws Exception {
        StringWriter out = new StringWriter();
        try (PemWriter writer = new PemWriter(out)) {
            // PemWriter writes the BEGIN and END lines with the given type around the base64 body.
            // Closing it flushes everything into the StringWriter before toString is called.
            writer.writeObject(new PemObject(type, content));
        }
        return out.toString();
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void signedContentOfTheGivenSigner() throws Exception {
        assertEquals(CONTENT, new String(PKCS7.decode(stream(message), stream(certificate)), StandardCharsets.UTF_8));
        assertEquals(CONTENT, PKCS7._sun_decode(stream(message), stream(certificate)));
        assertEquals(CONTENT, PKCS7._openssl_decode(stream(message), stream(certificate)));
    }

    @Test(timeout = 30000)
    public void openSslOutputBeyondPipeBuffer() throws Exception {
        // 20000 copies of the 19-character content make 380000 bytes, signed with the same
        // generator and checked against the same certificate.
        String content = String.join("", Collections.nCopies(20000, CONTENT));
        assertEquals(content, PKCS7._openssl_decode(stream(signed(content)), stream(certificate)));
    }

    @Test
    public void inputWithoutPemRefused() throws Exception {
        try {
            // Text with no PEM block must fail with IOException, not with SignatureException or a
            // wrong result.
            PKCS7.decode(stream("no message"), stream(certificate));
            fail();
        } catch (IOException e) {
        }
        try {
            // The Sun variant refuses empty input the same way.
            PKCS7._sun_decode(stream(""), stream(certificate));
            fail();
        } catch (IOException e) {
        }
    }

    @Test
    public void otherCertificateRefused() throws Exception {
        // Only the key differs: the name and validity period are the same. So the rejection must
        // come from checking the signature against this certificate's public key.
        String other = pem("CERTIFICATE", certificate(KeyPairGenerator.getInstance("RSA").generateKeyPair()).getEncoded());
        try {
            PKCS7.decode(stream(message), stream(other));
            fail();
        } catch (SignatureException e) {
        }
        try {
            PKCS7._sun_decode(stream(message), stream(other));
            fail();
        } catch (SignatureException e) {
        }
    }
}
