/*
 * Identifies the device maker and its custom ROM from three sources: android.os.Build fields, the
 * getprop command through getSystemProperty, and a parsed build.prop file through BuildProperties.
 * Each nested vendor class holds static checks. Maker tests compare Build strings, and version
 * queries read properties, some through getprop and some through build.prop. Checks catch failures
 * and answer false, null or a fixed "unknown" string; only BuildProperties.load throws to its
 * caller.
 */
package com.dravilor.common.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * ROM 工具类
 */

public class RomUtils {

    /**
     * Runs "getprop <propName>" as a child process and returns its first output line. It returns
     * null if starting or reading the process fails, and readLine also yields null when nothing is
     * printed. The finally block closes the reader and destroys the process on every path, so a
     * failed read does not leave the child running.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (Exception ex) {
            Log.e("RomUtils", "Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("RomUtils", "Exception while closing InputStream", e);
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    /**
     * 读取 /system/build.prop 中的属性
     * */
    public static class BuildProperties {

        /**
         * Filled once by the constructor; every wrapper method below reads from it.
         */
        private final Properties properties;

        /**
         * Private, so instances come only from load(). Each load rereads the file with no caching.
         * An IOException from opening or parsing reaches the caller after the stream is closed in
         * finally.
         */
        private BuildProperties() throws IOException {
            properties = new Properties();
            FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }

        public boolean containsKey(final Object key) {
            return properties.containsKey(key);
        }

        public boolean containsValue(final Object value) {
            return properties.containsValue(value);
        }

        public Set<Map.Entry<Object, Object>> entrySet() {
            return properties.entrySet();
        }

        public String getProperty(final String name) {
            return properties.getProperty(name);
        }

        /**
         * With a null default, as MiuiRom passes, this returns null for a missing key, just like
         * getProperty.
         */
        public String getPropertyOrDefault(final String name, final String defaultVal) {
            return properties.getProperty(name, defaultVal);
        }

        public boolean isEmpty() {
            return properties.isEmpty();
        }

        public Enumeration<Object> keys() {
            return properties.keys();
        }

        public Set<Object> keySet() {
            return properties.keySet();
        }

        public int size() {
            return properties.size();
        }

        public Collection<Object> values() {
            return properties.values();
        }

        public static BuildProperties load() throws IOException {
            return new BuildProperties();
        }

    }

    public static final class OnePlusRom {
        private static final String otaProperty = "ro.build.version.ota";

        public static boolean isOnePlus() {
            return Build.MANUFACTURER.contains("OnePlus");
        }

        /**
         * Reads the OTA key from build.prop. A non-OnePlus device, an empty value or a read error
         * gives false; only a value containing "Hydrogen" gives true.
         */
        public static boolean isHydrogenOs() {
            if (!isOnePlus()) {
                return false;
            }
            try {
                final BuildProperties prop = BuildProperties.load();
                String version = prop.getProperty(otaProperty);
                if (TextUtils.isEmpty(version))
                    return false;
                return version.contains("Hydrogen");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Reads the same key through getprop instead. Non-OnePlus devices get the literal
         * "unKnown", while a getprop failure gives null, so callers must handle both results.
         */
        public static String getOtaVersion() {
            return isOnePlus() ? getSystemProperty(otaProperty) : "unKnown";
        }
    }

    public static final class GioneeRom {
        public static boolean isGionee() {
            return Build.MANUFACTURER.contains("GiONEE");
        }
    }

    public static final class LeRom {
        public static boolean isLeEco() {
            // "Le" or "leeco" anywhere in MODEL, or "Le" or "乐" anywhere in BRAND, counts. The
            // match is case-sensitive and not anchored to the start.
            return Build.MODEL.contains("Le") || Build.MODEL.contains("leeco") || Build.BRAND.contains("Le") || Build.BRAND.contains("乐");
        }
    }

    public static final class ZukRom {
        public static boolean isZuk() {
            return Build.MODEL.contains("ZUK") || Build.BRAND.contains("ZUK");
        }
    }

    public static final class VivoRom {
        private static final String vivoDisplayIdProperty = "ro.vivo.os.build.display.id";

        public static boolean isVivo() {
            return Build.MANUFACTURER.contains("Vivo") || Build.MANUFACTURER.contains("vivo");
        }

        public static String getVivoDisplayId() {
            return isVivo() ? getSystemProperty(vivoDisplayIdProperty) : "unKnown";
        }
    }

    public static final class MeizuRom {
        private static final String displayIdProperty = "ro.build.display.id";
        private static final String meizuName = "Meizu";

        public static boolean isMeizu() {
            // Uses exact, case-sensitive equality, unlike the substring tests in the other vendor
            // classes.
            return meizuName.equals(Build.MANUFACTURER) || meizuName.equals(Build.BRAND);
        }

        public static String getMeizuDisplayId() {
            // Returns "UnKnown" with a capital U, which differs from the "unKnown" that the
            // OnePlus and Vivo getters return.
            return isMeizu() ? getSystemProperty(displayIdProperty) : "UnKnown";
        }
    }

    public static final class HtcRom {
        public static boolean isHtc() {
            return Build.MODEL.contains("HTC");
        }
    }

    public static final class Qihoo360Rom {
        public static boolean is360() {
            return Build.MANUFACTURER.contains("360");
        }
    }

    public static final class EmuiRom {

        public static final String emuiProperty = "ro.build.version.emui";
        private static final String hwSystemVersionProperty = "ro.confg.hw_systemversion";

        public static boolean isEmui() {
            try {
                // getSystemProperty already returns null on failure, so a null or empty value
                // falls through to false.
                String version = getSystemProperty(emuiProperty);
                if (!TextUtils.isEmpty(version))
                    return version.contains("EmotionUI");
            } catch (final Exception ignored) {
            }
            return false;
        }

        public static boolean isEmui4() {
            try {
                String version = getSystemProperty(emuiProperty);
                // This is a substring match, so a value such as "EmotionUI_4.0.1" also counts as
                // EMUI 4.
                if (!TextUtils.isEmpty(version))
                    return version.contains("EmotionUI_4.0");
            } catch (final Exception ignored) {
            }
            return false;
        }
    }

    public static final class OppoRom {

        private static final String oppoRomProperty = "ro.build.version.opporom";

        public static boolean isOppo() {
            return Build.MANUFACTURER.contains("OPPO") || Build.MANUFACTURER.contains("alps");
        }

        public static String getOppoRomVersion() {
            // There is no isOppo check, so this returns whatever getprop yields on any device,
            // including null.
            return getSystemProperty(oppoRomProperty);
        }
    }

    public static final class MiuiRom {

        private static final String versionNameProperty = "ro.miui.ui.version.name";
        private static final String versionCodeProperty = "ro.miui.ui.version.code";
        private static final String storageProperty = "ro.miui.internal.storage";
        private static final String xiaomiName = "Xiaomi";

        public static boolean isXiaomi() {
            return xiaomiName.equals(Build.MANUFACTURER) || xiaomiName.equals(Build.BRAND) || Build.DISPLAY.contains("MIUI");
        }

        public static boolean isRedmi() {
            // Requires isXiaomi and a non-empty MODEL before any model test is made.
            if (!isXiaomi() || TextUtils.isEmpty(Build.MODEL)) {
                return false;
            }
            if (Build.MODEL.contains("Redmi")) {
                return true;
            }
            try {
                // A MODEL made only of digits, with an optional leading sign, parses and counts as
                // Redmi. A non-numeric model, or one too long for a long, throws and gives false.
                Long.parseLong(Build.MODEL);
                return true;
            } catch (Exception e) {
            }
            return false;
        }

        public static boolean isMiNote() {
            // There is no isXiaomi check; only the case-sensitive substring "MI NOTE" in MODEL
            // decides.
            return Build.MODEL.contains("MI NOTE");
        }

        // MIUI V5 判定
        public static boolean isMiuiV5() {
            boolean result = false;
            try {
                // Both the code "3" and the name "V5" must be present in build.prop. A non-Xiaomi
                // manufacturer, a missing key or a read error leaves result false.
                if (Build.MANUFACTURER.equals("Xiaomi")) {
                    final BuildProperties prop = BuildProperties.load();
                    String miuiVersionCode = prop.getPropertyOrDefault(versionCodeProperty, null);
                    String miuiVersionName = prop.getPropertyOrDefault(versionNameProperty, null);
                    if ("3".equals(miuiVersionCode) && "V5".equals(miuiVersionName)) {
                        result = true;
                    }
                }
            } catch (final Exception ignored) {
            }
            return result;
        }

        public static boolean isMiui() {
            boolean result = false;
            try {
                final BuildProperties prop = BuildProperties.load();
                // Any one of the three keys being present is enough, whatever the manufacturer.
                if (prop.getPropertyOrDefault(versionCodeProperty, null) != null ||
                        prop.getPropertyOrDefault(versionNameProperty, null) != null ||
                        prop.getPropertyOrDefault(storageProperty, null) != null)
                    result = true;
            } catch (final Exception ignored) {
            }
            return result;
        }

        public static String getMiuiVersionName() {
            // Returns null for non-Xiaomi devices, when build.prop cannot be read, or when the key
            // is absent.
            if (Build.MANUFACTURER.equals("Xiaomi")) {
                try {
                    final BuildProperties prop = BuildProperties.load();
                    return prop.getProperty(versionNameProperty);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
