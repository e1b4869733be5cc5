/*
 * Signs text with an RSA private key and checks such signatures with the matching public key, both
 * using SHA1WithRSA over the UTF-8 bytes of the content. Keys and signatures travel as Base64
 * strings through the project's Base64 helper, and each method catches its own failures and
 * reports them through its return value.
 */
package com.vallalia.dangdi.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import com.vallalia.sight.utils.pay.Base64;

public class Rsa
{

    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    public static boolean doCheck(String content, String sign, String publicKey)
    {
        boolean verfiy = false;
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            byte[] encodePublicKey = Base64.decode(publicKey);

            // The public key must be a Base64 X.509 encoding; any decoding, key or verification
            // error lands in the catch below and yields false instead of an exception.
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodePublicKey));

            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));

            verfiy = signature.verify(Base64.decode(sign));
        } catch (Exception e)
        {

            e.printStackTrace();
            return false;
        }

        return verfiy;
    }

    public static String sign(String content, String privateKey)
    {
        String signes = null;

        try
        {
            // Expects a Base64 PKCS#8 private key; on any exception the stack trace is printed and
            // null is returned.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));

            KeyFactory keyf = KeyFactory.getInstance("RSA");

            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);

            signature.initSign(priKey);

            signature.update(content.getBytes("utf-8"));

            byte[] signed = signature.sign();

            String lastSigned = Base64.encode(signed);

            signes = lastSigned;

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return signes;

    }

}
