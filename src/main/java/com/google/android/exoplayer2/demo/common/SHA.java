/*
 * Hashes bytes or strings with java.security.MessageDigest and returns the digest as lowercase hex
 * or as raw bytes. Each method falls back to MD5 when the algorithm name is null or empty. The hex
 * forms are built by bytes2Hex.
 */
package com.google.android.exoplayer2.demo.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA {
    public SHA(){

    }
    public String EncryptByte(byte[] bt, String encName) {
        MessageDigest md = null;
        String strDes = null;

        try {
            /**
             * 判断算法规则
             */
            if (encName == null || encName.equals("")) {
                encName = "MD5";
            }
            // An unknown algorithm name throws NoSuchAlgorithmException, which is printed and
            // turned into a null result.
            md = MessageDigest.getInstance(encName);
            md.update(bt);
            strDes = bytes2Hex(md.digest()); // to HexString
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Invalid algorithm.");
            return null;
        }
        return strDes;
    }
    public String Encrypt(String strSrc, String encName) {
        MessageDigest md = null;
        String strDes = null;

        // getBytes uses the platform default charset, so non-ASCII text can hash differently under
        // another default.
        byte[] bt = strSrc.getBytes();
        try {
            /**
             * 判断算法规则
             */
            if (encName == null || encName.equals("")) {
                encName = "MD5";
            }
            md = MessageDigest.getInstance(encName);
            md.update(bt);

            strDes = bytes2Hex(md.digest()); // to HexString
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Invalid algorithm.");
            return null;
        }
        return strDes;
    }

    public String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {

             // & 0xFF turns a negative byte into 0..255, so -1 gives "ff" and not a sign-extended
             // "ffffffff".
             tmp = (Integer.toHexString(bts[i] & 0xFF));
            // A single digit gets a leading zero, so 10 becomes "0a" and every byte takes two
            // characters.
            if(tmp.length()==1){             //so we get 0 ~ f here
                des +="0";
            }
            des += tmp;
        }
        return des;
    }

    /**
     * Hashes the same way as EncryptByte but returns the raw digest, whose length depends on the
     * algorithm (16 bytes for MD5).
     */
    public byte[] EncryptByteBin(byte[] bt, String encName){
        MessageDigest md = null;
        try {
            /**
             * 判断算法规则
             */
            if (encName == null || encName.equals("")) {
                encName = "MD5";
            }
            md = MessageDigest.getInstance(encName);
            md.update(bt);
            return md.digest();
        }catch (Exception e){

        }
        return md.digest();
    }

}
