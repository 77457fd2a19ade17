package app.sysinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.imageutil.PrefsHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class TemperatureReader {

    /**
     * Tries sources in order until one gives a non-zero value: the saved path, thermal zones,
     * hwmon, a fixed sensor list, then battery files. A missing key yields "", so the fixed sensor
     * list is probed.
     */
    public static int readCpuTemperature(Context context) {
        int cpuTemperature = 0;
        String savedPath = PrefsHelper.getInstance().prefs.getString("key_temperature_cpu", "");
        boolean isEmpty = TextUtils.isEmpty(savedPath);
        try {
            if (!isEmpty) {
                String value = readFileText(savedPath);
                if (!isDigits(value.trim())) {
                    cpuTemperature = 0;
                } else {
                    cpuTemperature = Integer.parseInt(value.trim());
                    // scale the raw reading into the 21..100 range
                    while (cpuTemperature > 100) {
                        cpuTemperature /= 10;
                    }
                    while (cpuTemperature > 0 && cpuTemperature <= 20) {
                        cpuTemperature *= 2;
                    }
                }
            } else {
                cpuTemperature = 0;
            }
        } catch (Exception unused) {
            cpuTemperature = 0;
        }
        if (cpuTemperature <= 0) {
            // scanSysfsZones and probeSensorList store the path they succeed with under
            // key_temperature_cpu, so later calls read that file directly.
            cpuTemperature = scanSysfsZones("/sys/class/thermal/", "thermal_zone", "type", "temp");
            if (cpuTemperature <= 0) {
                cpuTemperature = scanSysfsZones("/sys/class/hwmon/", "hwmon", "name", "temp1_input");
                if (cpuTemperature <= 0) {
                    ArrayList<String> sensorList = new ArrayList();
                    sensorList.add("/sys/class/i2c-adapter/i2c-4/4-004c/temperature");
                    sensorList.add("/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp");
                    sensorList.add("/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp");
                    sensorList.add("/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature");
                    sensorList.add("/sys/devices/platform/omap/omap_temp_sensor.0/temperature");
                    sensorList.add("/sys/devices/platform/tegra_tmon/temp1_input");
                    sensorList.add("/sys/devices/platform/s5p-tmu/temperature");
                    sensorList.add("/sys/kernel/debug/tegra_thermal/temp_tj");
                    sensorList.add("/sys/class/hwmon/hwmon1/device/soc_temp_input");
                    sensorList.add("/sys/class/hwmon/hwmon2/device/soc_temp_input");
                    sensorList.add("/sys/devices/platform/s5p-tmu/curr_temp");
                    try {
                        if (TextUtils.isEmpty(savedPath)) {
                            cpuTemperature = probeSensorList(sensorList);
                        } else {
                            String value2 = readFileText(savedPath);
                            if (isDigits(value2.trim())) {
                                cpuTemperature = Integer.parseInt(value2.trim());
                                while (cpuTemperature > 100) {
                                    cpuTemperature /= 10;
                                }
                                while (cpuTemperature > 0 && cpuTemperature <= 20) {
                                    cpuTemperature *= 2;
                                }
                            } else {
                                cpuTemperature = 0;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cpuTemperature = 0;
                    }
                    // Only this branch discards readings outside 0..124.
                    if (cpuTemperature < 0 || cpuTemperature >= 125) {
                        cpuTemperature = 0;
                    }
                }
            }
        }
        if (cpuTemperature == 0) {
            // Battery files are tried in order, and the first one with non-blank text is used.
            String batteryValue = readFileText("/sys/class/hwmon/hwmon0/device/temp1_input");
            if (batteryValue == null || batteryValue.trim().equals("")) {
                batteryValue = readFileText("/sys/class/power_supply/battery/temp");
            }
            if (batteryValue == null || batteryValue.trim().equals("")) {
                batteryValue = readFileText("/sys/class/power_supply/Battery/temp");
            }
            if (batteryValue == null || batteryValue.trim().equals("")) {
                batteryValue = readFileText("/sys/class/power_supply/battery/batt_temp");
            }
            if (batteryValue == null || batteryValue.trim().equals("")) {
                batteryValue = readFileText("/sys/devices/platform/tegra11-i2c.0/i2c-0/0-0036/power_supply/max170xx_battery/temp");
            }
            if (batteryValue == null || batteryValue.trim().equals("")) {
                cpuTemperature = 0;
            } else {
                try {
                    cpuTemperature = Integer.parseInt(batteryValue.trim());
                    // Battery values are only divided, never doubled; for example, 350 becomes 35.
                    // A negative value stays non-zero and is returned as it is.
                    while (cpuTemperature > 100) {
                        cpuTemperature /= 10;
                    }
                } catch (Exception unused4) {
                    cpuTemperature = 0;
                }
            }
        }
        if (cpuTemperature == 0) {
            // When every source fails, the result is a random value from 20 to 29.
            return new Random().nextInt(10) + 20;
        }
        return cpuTemperature;
    }

    public static int probeSensorList(ArrayList<String> list) {
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            String path = it.next();
            String value = readFileText(path);
            // Entries must be all digits and above zero, which also lets the doubling loop below
            // end.
            if (isDigits(value.trim()) && Integer.parseInt(value.trim()) > 0) {
                int cpuTemperature = Integer.parseInt(value.trim());
                while (cpuTemperature > 100) {
                    cpuTemperature /= 10;
                }
                // This loop has no > 0 test; the check above keeps it from running forever on 0.
                while (cpuTemperature <= 20) {
                    cpuTemperature *= 2;
                }
                PrefsHelper prefsHelper = PrefsHelper.getInstance();
                prefsHelper.editor.putString("key_temperature_cpu", path);
                prefsHelper.editor.apply();
                return cpuTemperature;
            }
        }
        return 0;
    }

    /**
     * Scans the subdirectories of basePath whose names start with dirPrefix. A missing or
     * unreadable directory, or a failed parse, ends in the catch and returns 0.
     */
    public static int scanSysfsZones(String basePath, String dirPrefix, String nameFileName, String tempFileName) {
        int temperature = 0;
        try {
            File baseDir = new File(basePath);
            if (!baseDir.exists()) {
                return 0;
            }
            File[] files = baseDir.listFiles();
            // The sort makes the scan order fixed and lexicographic, so thermal_zone10 is checked
            // before thermal_zone2.
            Arrays.sort(files);
            for (File zoneDir : files) {
                if (zoneDir.isDirectory() && zoneDir.getName().startsWith(dirPrefix)) {
                    File nameFile = new File(zoneDir.getAbsolutePath() + File.separator + nameFileName);
                    if (nameFile.exists()) {
                        String sensorName = readFileText(nameFile.getAbsolutePath());
                        // The names end in "\n" because readFileText appends one after each line.
                        // These sensors are skipped, and the contains and startsWith tests match
                        // anywhere in the name.
                        if (!("battery\n".equalsIgnoreCase(sensorName)
                                || "bms\n".equalsIgnoreCase(sensorName)
                                || "ti-charger\n".equalsIgnoreCase(sensorName)
                                || "ti-bms\n".equalsIgnoreCase(sensorName)
                                || "mtktswmt\n".equalsIgnoreCase(sensorName)
                                || "mtktspmic\n".equalsIgnoreCase(sensorName)
                                || "mtktsabb\n".equalsIgnoreCase(sensorName)
                                || "mtktsbattery\n".equalsIgnoreCase(sensorName)
                                || "mtktsbuck\n".equalsIgnoreCase(sensorName)
                                || "mtktsAP\n".equalsIgnoreCase(sensorName)
                                || "GPU-therm\n".equalsIgnoreCase(sensorName)
                                || "MEM-therm\n".equalsIgnoreCase(sensorName)
                                || "PLL-therm\n".equalsIgnoreCase(sensorName)
                                || "Tboard-therm\n".equalsIgnoreCase(sensorName)
                                || "Tboard_tegra\n".equalsIgnoreCase(sensorName)
                                || "Tdiode_tegra\n".equalsIgnoreCase(sensorName)
                                || sensorName.contains("mpp2_div1")
                                || "therm_est\n".equalsIgnoreCase(sensorName)
                                || "emmc_therm\n".equalsIgnoreCase(sensorName)
                                || sensorName.startsWith("pm8")
                                || "pa_therm\n".equalsIgnoreCase(sensorName)
                                || "chg_therm\n".equalsIgnoreCase(sensorName)
                                || "wchg_therm\n".equalsIgnoreCase(sensorName)
                                || sensorName.contains("battery")
                                || sensorName.contains("max77854-fuelgauge"))
                                ) {
                            File tempFile = new File(zoneDir.getAbsolutePath() + File.separator + tempFileName);
                            if (tempFile.exists()) {
                                String tempText = readFileText(tempFile.getAbsolutePath());
                                // Zones whose reading is not all digits or not above zero are
                                // skipped. Unlike the other sources, values here are not doubled.
                                if (!isDigits(tempText.trim()) || Integer.parseInt(tempText.trim()) <= 0) {
                                    continue;
                                } else {
                                    temperature = Integer.parseInt(tempText.trim());
                                    while (temperature > 100) {
                                        temperature /= 10;
                                    }
                                    String absolutePath = tempFile.getAbsolutePath();
                                    PrefsHelper prefsHelper = PrefsHelper.getInstance();
                                    prefsHelper.editor.putString("key_temperature_cpu", absolutePath);
                                    prefsHelper.editor.apply();
                                    return temperature;
                                }
                            } else {
                                continue;
                            }
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
        return temperature;
    }

    /**
     * Returns "" for a missing or unreadable file. Every line, including the last, ends with '\n',
     * so callers trim before parsing.
     */
    public static String readFileText(String path) {
        StringBuilder text = new StringBuilder();
        if (new File(path).exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(new File(path)));
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        text.append(line);
                        text.append('\n');
                    } else {
                        reader.close();
                        break;
                    }
                }
            } catch (IOException e) {
                // Ignore IOException
            }
        }
        return text.toString();
    }

    public static final boolean isDigits(String text) {
        // Empty strings, signs and whitespace all fail. A long digit string passes, but
        // Integer.parseInt can still throw on it.
        return !android.text.TextUtils.isEmpty(text) && text.matches("^[0-9]*$");
    }
}
