// The start of the Robolectric host: launches AndroidLauncher and runs the game at 60 frames a
// second in real time, printing the game's log, while it reads commands from standard input:
// wait SECONDS, tap X Y, drag X1 Y1 X2 Y2 [SECONDS], back, screen (screen pixels, y down).
package com.renvabex.candyland.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class Play {
    private static final String END = "";

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Play.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) commands.add(line.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            commands.add(END);
        });
        reader.setDaemon(true);
        reader.start();

        Device device = Device.launch();
        device.realTime = true;
        while (true) {
            String command = commands.poll();
            if (command == null) {
                device.frame();
                continue;
            }
            if (command == END) return;
            String[] word = command.split("\\s+");
            try {
                switch (word[0]) {
                    case "wait":
                        device.run(Float.parseFloat(word[1]));
                        break;
                    case "tap": device.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
                    case "drag":
                        device.drag(Float.parseFloat(word[1]), Float.parseFloat(word[2]), Float.parseFloat(word[3]), Float.parseFloat(word[4]),
                                word.length > 5 ? Float.parseFloat(word[5]) : 0.3f);
                        break;
                    case "back": device.back(); break;
                    case "screen":
                        System.out.println("--- screen ---");
                        device.screen().forEach(System.out::println);
                        System.out.println("--- end ---");
                        break;
                    case "": break;
                    default: System.out.println("unknown command: " + command);
                }
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                System.out.println("bad command: " + command + " (" + e + ")");
            }
        }
    }
}
