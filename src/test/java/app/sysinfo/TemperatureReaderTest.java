/*
 * Tests TemperatureReader against sensor files written into the app's files directory. The path of
 * a working sensor is stored under "key_temperature_cpu", and readCpuTemperature reads from that
 * stored path. probeSensorList walks a list of paths, skips unusable ones, stores the first that
 * works and returns its reading.
 */
package app.sysinfo;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import app.imageutil.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class TemperatureReaderTest {
    File dir;

    @Before
    public void setUp() {
        // Cleared so a sensor path stored by another test does not carry over.
        PrefsHelper.instance = null;
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    /**
     * Writes the text as the whole content of a file and returns its absolute path.
     */
    String sensor(String name, String text) throws Exception {
        File file = new File(dir, name);
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void readsTheSavedSensorScaledToDegrees() throws Exception {
        // The file holds 47000 and the result is 47, a reading divided by 1000.
        PrefsHelper.getInstance().editor.putString("key_temperature_cpu", sensor("zone", "47000\n")).commit();
        assertEquals(47, TemperatureReader.readCpuTemperature(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void fixedSensorListSkipsBadEntriesAndRemembersTheOneThatWorks() throws Exception {
        String good = sensor("good", "9\n");
        // The missing file, the zero value and the non-numeric text are skipped, so "good" is the
        // first to be accepted. Its 9 yields 36, and "later" with 50 is never used.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(new File(dir, "missing").getAbsolutePath(),
                sensor("zero", "0\n"), sensor("text", "hot\n"), good, sensor("later", "50\n")));
        assertEquals(36, TemperatureReader.probeSensorList(list));
        assertEquals(good, PrefsHelper.getInstance().prefs.getString("key_temperature_cpu", ""));
        // Overwriting the stored file with 51000 gives 51, showing that readCpuTemperature reads
        // the remembered path rather than probing again.
        sensor("good", "51000\n");
        assertEquals(51, TemperatureReader.readCpuTemperature(RuntimeEnvironment.getApplication()));
    }
}
