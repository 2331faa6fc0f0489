/*
 * Stand-in for the detector: not the device, only a plain simulation that lets the program run
 * without one. It answers the commands that the program sends over the serial line, computed from
 * its own simulated state. Run it with `java Detector.java PTY [options]` (see detector.sh).
 *
 * Options:
 *   --serial=TEXT         serial number (default 1234)
 *   --firmware=TEXT       firmware version (default 1.0)
 *   --speed=N             divides the integration time, so a 10 minute cycle lasts 600/N seconds
 *   --clock-offset=SECS   the clock starts off the computer's by this many seconds
 *   --accelerometer       the variant whose status has 18 fields, with altitude before
 *                         temperature in the record
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Detector {

    /** Coincidence mode tags, by the ordinal that the j command carries. */
    static final String[] MODES = {"A-B", "-A-", "-B-", "-C-", "A-C", "C-B", "ABC"};

    /** Integration time tags, by the ordinal that the J command carries. */
    static final String[] TIMES = {"0m", "10m", "30m", "1h", "2h", "4h", "6h", "12h", "18h", "24h", "DMP"};

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("d/M/yyyy H:m:s");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d/M/yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("H:m:s");
    static final DateTimeFormatter SET_CLOCK = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** Chance that a tile is hit in one 100 ms tick. */
    static final double HIT_CHANCE = 0.5;

    final Random random = new Random();
    final String serial;
    final String firmware;
    final double speed;
    final boolean accelerometer;

    Duration clockOffset;
    String mode = "ABC";
    String time = "30m";
    boolean running;
    int cycle;
    int ticks;
    int coincidences;
    final int[] counts = new int[3];
    double pressure = 1013.2, altitude = 120.0, temperature = 22.0, humidity = 45.0;
    String lastRecord;

    Detector(Map<String, String> options) {
        serial = options.getOrDefault("serial", "1234");
        firmware = options.getOrDefault("firmware", "1.0");
        speed = Double.parseDouble(options.getOrDefault("speed", "1"));
        accelerometer = options.containsKey("accelerometer");
        clockOffset = Duration.ofSeconds(Long.parseLong(options.getOrDefault("clock-offset", "0")));
        lastRecord = record();
    }

    LocalDateTime now() {
        return LocalDateTime.now().plus(clockOffset);
    }

    /** Length of the current cycle in real seconds; 0 when cycles never end. */
    double cycleLength() {
        if (time.equals("DMP")) return 1;
        int value = Integer.parseInt(time.substring(0, time.length() - 1));
        int seconds = time.endsWith("h") ? value * 3600 : value * 60;
        return seconds / speed;
    }

    double elapsed() {
        return ticks / 10.0;
    }

    /** One 100 ms step: the environment drifts, and while running the tiles are hit at random. */
    synchronized void tick() {
        pressure += (random.nextDouble() - 0.5) * 0.1;
        altitude += (random.nextDouble() - 0.5) * 0.2;
        temperature += (random.nextDouble() - 0.5) * 0.02;
        humidity += (random.nextDouble() - 0.5) * 0.05;
        if (!running) return;
        ticks++;
        boolean all = true;
        for (int tile = 0; tile < 3; tile++) {
            boolean hit = random.nextDouble() < HIT_CHANCE;
            if (hit) counts[tile]++;
            // The mode's tag names the tiles that must be hit together.
            if (mode.indexOf("ABC".charAt(tile)) >= 0) all &= hit;
        }
        if (all) coincidences++;
        double length = cycleLength();
        if (length > 0 && elapsed() >= length) {
            endCycle(cycle + 1);
        }
    }

    /** Keeps the record of the cycle in progress for D, and starts the next one from zero. */
    void endCycle(int next) {
        lastRecord = record();
        cycle = next;
        ticks = 0;
        coincidences = 0;
        counts[0] = counts[1] = counts[2] = 0;
    }

    String record() {
        LocalDateTime now = now();
        String environment = accelerometer
                ? join(fmt(pressure), fmt(altitude), fmt(temperature), fmt(humidity))
                : join(fmt(pressure), fmt(temperature), fmt(humidity), fmt(altitude));
        return join(serial, firmware, cycle, mode, DATE.format(now), TIME.format(now), 0,
                Math.round(elapsed()), counts[0], counts[1], counts[2], coincidences, environment);
    }

    String status() {
        double length = cycleLength();
        long remaining = length > 0 ? Math.max(0, (long) Math.ceil(length - elapsed())) : 0;
        double hitsPerMinute = elapsed() > 0 ? coincidences * 60 / elapsed() : 0;
        String status = join(serial, DATE_TIME.format(now()), running ? 1 : 0, coincidences,
                counts[0], counts[1], counts[2], remaining, cycle, fmt(hitsPerMinute), 0, 0, 0, 0,
                fmt(pressure), fmt(altitude), fmt(temperature), fmt(humidity));
        return accelerometer ? status : join(status, 0, mode, 0, time);
    }

    /** Answers one command, or null for a command that the program never sends. */
    synchronized String answer(char command, String argument) {
        switch (command) {
            case 'e':
                return "Coincidence " + mode + "\nIntegration Time " + time
                        + "\nFirmware version " + firmware + "\nSerial Number " + serial;
            case 'd':
                return status();
            case 'D':
                return lastRecord;
            case 's':
                running = true;
                return "START";
            case 'S':
                running = false;
                return "STOP";
            case 'r':
                // The reset ends the cycle in progress, which D then reads.
                endCycle(0);
                return "RESET";
            case 'j':
                mode = MODES[Integer.parseInt(argument)];
                return "ICoincStMachine : " + argument + " SET COINCIDENCE TYPE";
            case 'J':
                time = TIMES[Integer.parseInt(argument)];
                return "IRecStMachine : " + argument + " SET INTEGRATION TIME";
            case 'M':
                clockOffset = Duration.between(LocalDateTime.now(), LocalDateTime.parse(argument, SET_CLOCK));
                return argument + "\nChange RTC date and time -> " + DATE_TIME.format(now());
            default:
                return null;
        }
    }

    static String fmt(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static String join(Object... fields) {
        StringBuilder sb = new StringBuilder();
        for (Object field : fields) {
            sb.append(sb.length() == 0 ? "" : " ; ").append(field);
        }
        return sb.toString();
    }

    /**
     * Reads the digits that follow a command letter. Commands have no terminator, so the argument
     * ends when no further digit arrives within 50 ms, or at max digits.
     */
    static String digits(InputStream in, int max) throws IOException, InterruptedException {
        StringBuilder sb = new StringBuilder();
        sb.append((char) in.read());
        while (sb.length() < max) {
            long end = System.currentTimeMillis() + 50;
            while (in.available() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(2);
            }
            if (in.available() == 0) break;
            sb.append((char) in.read());
        }
        return sb.toString();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].replaceFirst("^--", "").split("=", 2);
            options.put(pair[0], pair.length > 1 ? pair[1] : "true");
        }
        Detector detector = new Detector(options);
        Executors.newSingleThreadScheduledExecutor()
                .scheduleAtFixedRate(detector::tick, 100, 100, TimeUnit.MILLISECONDS);

        try (InputStream in = new FileInputStream(args[0]); OutputStream out = new FileOutputStream(args[0])) {
            System.out.println("stand-in ready on " + args[0]);
            int c;
            while ((c = in.read()) >= 0) {
                String argument = switch (c) {
                    case 'j' -> digits(in, 1);
                    case 'J' -> digits(in, 2);
                    case 'M' -> digits(in, 14);
                    default -> "";
                };
                String answer = detector.answer((char) c, argument);
                if (answer != null) {
                    out.write((answer + "\n").getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
            }
        } catch (IOException closed) {
            // socat closed the pty pair
        }
        System.exit(0);
    }
}
