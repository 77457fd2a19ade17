package app.sysinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.imageutil.PrefsHelper;

import ads.EventLogger;
import ads.PacketBuffer;
import ads.SampleOutput;
import ads.ServiceRequest;
import ads.ServiceResponse;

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
     * hwmon, a fixed sensor list, then battery files. A missing key yields "none", which is not
     * empty, so it is read as a path.
     */
    public static int readCpuTemperature(Context context) {
        int cpuTemperature = 0;
        String savedPath = PrefsHelper.getInstance().prefs.getString("key_temperature_cpu", "none");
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
            String as = it.next();
            String value = readFileText(as);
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
                prefsHelper.editor.putString("key_temperature_cpu", as);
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
     * Parameter i is not passed on; the request is built with 1 in its place.
     */
    public static ServiceResponse fetchResponse(Context context, int i, int i2, String str, String str2, EventLogger eventLogger) {
        ServiceRequest request = new ServiceRequest(context, 1, i2, str, str2, eventLogger);
        ServiceResponse response;
        try {
            // Waits at most 50 seconds; a timeout leaves response null.
            response = request.responses.poll(50000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            request.logEvent(2009, request.startTime, e);
            response = null;
        }
        // Logged whether or not a response arrived.
        request.logEvent(3004, request.startTime, null);
        if (response != null) {
            int statusCode = response.statusCode;
            int state = 2;
            if (statusCode == 7) {
                state = 3;
            }
            // EventLogger.state is set to 3 for status 7 and to 2 for any other status, and is
            // left unchanged when there is no response.
            EventLogger.state = state;
        }
        ServiceResponse result = response;
        if (response == null) {
            // Callers never receive null; a missing response becomes
            // ServiceRequest.emptyResponse().
            result = ServiceRequest.emptyResponse();
        }
        return result;
    }

    /**
     * Returns "" for a missing or unreadable file. Every line, including the last, ends with '\n',
     * so callers trim before parsing.
     */
    public static String readFileText(String path) {
        StringBuilder text = new StringBuilder();
        if (new File(path).exists()) {
            try {
                BufferedReader inputStream = new BufferedReader(new FileReader(new File(path)));
                while (true) {
                    String line = inputStream.readLine();
                    if (line != null) {
                        text.append(line);
                        text.append('\n');
                    } else {
                        inputStream.close();
                        break;
                    }
                }
            } catch (IOException e) {
                // Ignore IOException
            }
        }
        return text.toString();
    }

    public static final boolean isDigits(String str) {
        // Empty strings, signs and whitespace all fail. A long digit string passes, but
        // Integer.parseInt can still throw on it.
        return !android.text.TextUtils.isEmpty(str) && str.matches("^[0-9]*$");
    }

    public static int checkElementIndex(int i, int i2) {
        // Throws IndexOutOfBoundsException unless 0 <= i < i2.
        if (i >= 0 && i < i2) {
            return 0;
        }
        throw new IndexOutOfBoundsException();
    }

    public static void parseCeaMessages(long timeUs, PacketBuffer payload, SampleOutput[] outputs) {
        // Each message needs at least a type byte and a size byte, so a single trailing byte is
        // not parsed.
        while (payload.bytesLeft() > 1) {
            int payloadType = readVariableLength(payload);
            int payloadSize = readVariableLength(payload);
            // The position is taken before the checks, so a message that reads fewer bytes than
            // its size still ends at the next message.
            int nextPosition = payload.getPosition() + payloadSize;
            // A size of -1 means the input ran out while the size was being read. Either case
            // jumps to the limit, which ends the loop.
            if (payloadSize == -1 || payloadSize > payload.bytesLeft()) {
                Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                nextPosition = payload.limit();
            } else if (payloadType == 4 && payloadSize >= 8) {
                int countryCode = payload.readUnsignedByte();
                int providerCode = payload.readUnsignedShort();
                boolean identifierMatches = providerCode == 49 ? payload.readInt() == 1195456820 : false;
                int userDataType = payload.readUnsignedByte();
                if (providerCode == 47) {
                    // Provider 47 carries one extra byte here before the cc data, and provider 49
                    // carries a 4-byte identifier instead.
                    payload.skipBytes(1);
                }
                boolean isCeaMessage = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataType == 3;
                if (providerCode == 49) {
                    isCeaMessage &= identifierMatches;
                }
                if (isCeaMessage) {
                    handleCeaPayload(timeUs, payload, outputs);
                }
            }
            payload.setPosition(nextPosition);
        }
    }

    public static void handleCeaPayload(long timeUs, PacketBuffer payload, SampleOutput[] outputs) {
        int ccFlags = payload.readUnsignedByte();
        // cc data is handled only when bit 64 is set. The low 5 bits count 3-byte entries; for
        // example, flags 0x45 give 5 entries, or 15 bytes.
        if ((ccFlags & 64) != 0) {
            payload.skipBytes(1);
            int i = (ccFlags & 31) * 3;
            int position = payload.getPosition();
            for (SampleOutput outputProcessor : outputs) {
                // Rewinding before each output gives every output the same bytes.
                payload.setPosition(position);
                outputProcessor.sampleData(payload, i);
                // Metadata is skipped when timeUs equals this value.
                if (timeUs != -9223372036854775807L) {
                    outputProcessor.sampleMetadata(timeUs, 1, i, 0, null);
                }
            }
        }
    }

    public static boolean isAospVendor() {
        return "The Android Project".equals(System.getProperty("java.vendor"));
    }

    /**
     * Sums bytes while each one is 255; for example, 255, 255, 10 gives 520. Returns -1 if the
     * input ends first.
     */
    public static int readVariableLength(PacketBuffer payload) {
        int i = 0;
        while (true) {
            if (payload.bytesLeft() == 0) {
                return -1;
            }
            int value = payload.readUnsignedByte();
            i += value;
            if (value != 255) {
                return i;
            }
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean z, Object obj) {
        if (!z) {
            // obj must be a String or null, or the cast throws ClassCastException; the same holds
            // in checkState below.
            throw new IllegalArgumentException((String) obj);
        }
    }

    public static void checkState(boolean v) {
        if (!v) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean z, Object obj) {
        if (!z) {
            throw new IllegalStateException((String) obj);
        }
    }
}
