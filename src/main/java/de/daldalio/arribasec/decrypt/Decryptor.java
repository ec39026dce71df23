package de.daldalio.arribasec.decrypt;

import jakarta.xml.bind.DatatypeConverter;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Decrypts data that carries its own secret key, wrapped with the key of the
 * bundled certificate.
 *
 */
public class Decryptor {
    public byte[] decryptBase64(String base64CipherData){
        try {
            return decrypt(DatatypeConverter.parseBase64Binary(base64CipherData));
        } catch (NoSuchPaddingException | NoSuchAlgorithmException
                | IllegalBlockSizeException | InvalidKeyException
                | CertificateException | BadPaddingException
                | IllegalArgumentException | BufferUnderflowException e) {
            // Text that is no Base64 or too short for a key length is refused like a wrong key.
            throw new DecryptorException(e);
        }
    }

    public byte[] decrypt(byte[] cipherData) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException {

        ByteBuffer byteBuffer = ByteBuffer.wrap(cipherData);

        // first, read the secret key length as integer
        int wrappedSecretKeyLength = byteBuffer.getInt();
        if (wrappedSecretKeyLength < 0 || wrappedSecretKeyLength > byteBuffer.remaining()) {
            throw new IllegalBlockSizeException("Secret key length out of range: " + wrappedSecretKeyLength);
        }

        // second, read the secret key content
        byte[] wrappedSecretKey = new byte[wrappedSecretKeyLength];
        byteBuffer.get(wrappedSecretKey);

        // unwrap the secret key
        SecretKey secretKey = unwrapSecretKey(wrappedSecretKey);

        // initialize cipher for decryption
        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        // extract the cipher text
        byte[] cipherText = new byte[byteBuffer.remaining()];
        byteBuffer.get(cipherText);

        return cipher.doFinal(cipherText);
    }

    /**
     * Unwraps the secret key from its wrapped encoding.
     *
     * @param wrappedSecretKey the wrapped secret key
     * @return the secret key
     */
    public SecretKey unwrapSecretKey(byte[] wrappedSecretKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, CertificateException {
        PublicKey publicKey = getPublicKey();
        Cipher cipher = Cipher.getInstance(publicKey.getAlgorithm());
        cipher.init(Cipher.UNWRAP_MODE, publicKey);
        return (SecretKey) cipher.unwrap(wrappedSecretKey,
          "AES", Cipher.SECRET_KEY);
    }

    PublicKey getPublicKey() throws CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Certificate certificate = certificateFactory
          .generateCertificate(Decryptor.class.getResourceAsStream("arribaPubKey2016"));
        return certificate.getPublicKey();
    }
}
