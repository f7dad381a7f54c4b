/*
 * The README's start: runs MainActivity under Robolectric on the stand-in Device, with the upload
 * server stand-in, follows the play script named by -Dplay=FILE, and prints the game's log and,
 * after each step, what the screen shows.
 *
 * Steps, one a line (# starts a comment, also after a step): tap X Y | down POINTER X Y | up POINTER | type TEXT |
 * tilt X | back | frames N | pause | resume | recreate | click BUTTON TEXT
 */
package stubs;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        UploadServer server = UploadServer.forApp(RuntimeEnvironment.getApplication());
        Device device = Device.start();
        try {
            device.frames(5);
            System.out.println("== start\n" + device.describe());
            for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
                line = line.replaceAll("(^|\\s)#.*$", "").trim();
                if (line.isEmpty()) continue;
                step(device, line);
                System.out.println("== " + line + "\n" + device.describe());
            }
        } finally {
            device.stop();
            server.stop();
        }
    }

    private static void step(Device device, String line) {
        String[] words = line.split("\\s+");
        String rest = line.substring(words[0].length()).trim();
        switch (words[0]) {
            case "tap": device.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
            case "down": device.down(Integer.parseInt(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3])); break;
            case "up": device.up(Integer.parseInt(words[1])); break;
            case "type": device.type(rest); break;
            case "tilt": device.tilt(Float.parseFloat(words[1])); break;
            case "back": device.back(); break;
            case "frames": device.frames(Integer.parseInt(words[1])); break;
            case "pause": device.pause(); break;
            case "resume": device.resume(); break;
            case "recreate": device.recreate(); break;
            case "click": device.click(rest); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
    }
}
