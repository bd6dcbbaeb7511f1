/*
 * Reads and writes device keys through a sysfs key interface, and builds and checks a Base64
 * identifier derived from a MAC address. Each key access takes two steps: first the key name is
 * written to /sys/class/unifykeys/name, then the value is written to the write node or read from
 * the read node. MakeSecureIdByMac joins a fixed prefix, the MAC without colons, the current date
 * and a double CRC32 of the MAC with underscores. verify decodes such a string and compares its
 * MAC and CRC fields.
 */
package com.google.android.exoplayer2.demo.vod;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.CRC32;

public class systemSetting {

    public systemSetting() {

    }

    /**
     * Returns the whole file as one string, read in 1024-char chunks, or null if any IOException
     * occurs.
     */
    public String readFile(String filePath) {
        try {
            StringBuffer sb = new StringBuffer(1000);
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            char[] buffer = new char[1024];
            int sz = -1;
            while ((sz = reader.read(buffer)) != -1) {
                sb.append(String.valueOf(buffer, 0, sz));
            }
            reader.close();
            return sb.toString();
        }
        catch (IOException e) {
        }
        return null;
    }

    /**
     * Replaces the file contents with words; IO errors are ignored, so the caller gets no sign
     * that a write failed.
     */
    public void writeFile(String filePath, String words) {
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(filePath), 32);
            out.write(words);
            out.flush();
        } catch (IOException e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void setNetSn(String usid) {
        // The name must be selected before the value is written, or the value goes to whichever
        // key was selected before.
        writeFile("/sys/class/unifykeys/name", "deviceid");
        writeFile("/sys/class/unifykeys/write", usid);

    }

    public String getNetSn() {
        // Selecting the name first decides which key the following read returns.
        writeFile("/sys/class/unifykeys/name", "deviceid");
        return readFile("/sys/class/unifykeys/read");
    }

     public void setKey(String name, String usid) {
        writeFile("/sys/class/unifykeys/name", name);
        writeFile("/sys/class/unifykeys/write", usid);

    }

    public String readKey(String name) {
        writeFile("/sys/class/unifykeys/name", name);
        return readFile("/sys/class/unifykeys/read");
    }

    public String MakeSecureIdByMac(String mac) {
        mac = mac.replace(":", "");
        // CRC32 is applied twice: first to the MAC, then to the decimal string of that first
        // checksum.
        String crc = crc32(crc32(mac));
        // For a MAC "AA:BB", this gives "AIR_AABB_<ddMMyyyy>_<crc>".
        String data = "AIR" + "_" + mac + "_" + getTimeNYR() + "_" + crc;
        // Base64.DEFAULT wraps long output with newlines, so they are removed to keep a
        // single-line id.
        String encoded = base64Encode(data).replace("\n", "");

        Log.e("stb", data + " " + encoded);
        return encoded;
    }

    public boolean verify(String mac, String data) {
        String dataModel;
        String dataMac;
        String dataTime;
        String dataCrc;
        try {
            if (data.isEmpty() || mac.isEmpty()) {
                Log.e("stb", " verify mac failed  data is empty");
                return false;
            }
            mac = mac.replace(":", "");
            String crc = crc32(crc32(mac));
            String[] dataArray;
            // A decode failure yields "", and splitting that gives one element, so dataArray[1]
            // throws and the catch returns false.
            String datatmp = base64Decode(data);
            dataArray = datatmp.split("_");
            dataModel = dataArray[0];
            dataMac = dataArray[1];
            dataTime = dataArray[2];

            dataCrc = dataArray[3];
            // The date field is only logged; only the MAC and CRC decide the result.
            if (dataMac.equals(mac)) {
                 if (dataCrc.equals(crc)) {
                    Log.e("stb", " Model " + dataModel + " Mac " + dataMac + " Date " + dataTime + " Crc " + dataCrc+" verify  ok");
                     return true;
                } else {
                    Log.e("stb", " Model " + dataModel + " Mac " + dataMac + " Date " + dataTime + " Crc " + dataCrc+" verify crc failed");
                }
            } else {
                Log.e("stb", " Model " + dataModel + " Mac " + dataMac + " Date " + dataTime + " Crc " + dataCrc+" verify mac failed");
            }
        } catch (Exception e) {

            e.printStackTrace();
            Log.e("stb", " verify  failed data format error");
            return false;

        }

        Log.e("stb", " Model " + dataModel + " Mac " + dataMac + " Date " + dataTime + " Crc " + dataCrc + " verify  failed");
        return false;
    }

    public String crc32(String str) {
        CRC32 crc = new CRC32();
        crc.update(str.getBytes());
        // getValue is an unsigned 32-bit checksum, so the string is a non-negative decimal of at
        // most ten digits.
        return String.valueOf(crc.getValue());
    }

    public String base64Encode(String original) {
        try {
            String encoded = Base64.encodeToString(original.getBytes("utf-8"),Base64.DEFAULT);

            return encoded;

        } catch (Exception e) {

            // On an encoding failure, the input is returned unencoded.
            return original;
        }

    }

    public String base64Decode(String decoder) {
        try {
            byte[] asBytes = Base64.decode(decoder, Base64.DEFAULT);
            return new String(asBytes, "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public String getTimeNYR() {
        // Day, month and four-digit year with no separators, which gives eight digits.
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

}
