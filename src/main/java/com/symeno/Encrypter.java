package com.symeno;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Encrypter {
    // the key argument is ignored; a fixed key is used
    static void fileProcessor(int cipherMode,String key,File inputFile,File outputFile){
        try {
            Key secretKey = new SecretKeySpec("YOUR_16_BYTE_KEY".getBytes(), "RC4");
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(cipherMode,secretKey);

            FileInputStream inputStream = null;
            byte[] inputBytes = new byte[0];
            try {
                inputStream = new FileInputStream(inputFile);
                inputBytes = new byte[(int) inputFile.length()];
                inputStream.read(inputBytes);
            } catch (IOException e) {
                e.printStackTrace();
            }

            byte[] outputBytes = cipher.doFinal(inputBytes);

            FileOutputStream outputStream = new FileOutputStream(outputFile);
            outputStream.write(outputBytes);

            if (inputStream != null) {
                inputStream.close();
            }
            outputStream.close();

        } catch (NoSuchPaddingException | NoSuchAlgorithmException
                | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException | IOException e) {
            e.printStackTrace();
        }

    }


    // the key argument is ignored; a fixed key is used
    static void decfileProcessor(int cipherMode,String key,File inputFile,File outputFile){
        try {
            Key secretKey = new SecretKeySpec("YOUR_16_BYTE_KEY".getBytes(), "RC4");
            Cipher cipher = Cipher.getInstance("RC4");

            cipher.init(cipherMode,secretKey);

            FileInputStream inputStream = null;
            byte[] inputBytes = new byte[0];
            try {
                inputStream = new FileInputStream(inputFile);
                inputBytes = new byte[(int) inputFile.length()];
                inputStream.read(inputBytes);
            } catch (IOException e) {
                e.printStackTrace();
            }

            byte[] outputBytes = cipher.doFinal(inputBytes);

            FileOutputStream outputStream = new FileOutputStream(outputFile);
            outputStream.write(outputBytes);

            if (inputStream != null) {
                inputStream.close();
            }
            outputStream.close();

        } catch (NoSuchPaddingException | NoSuchAlgorithmException
                | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException | IOException e) {
            e.printStackTrace();
        }

    }
}
