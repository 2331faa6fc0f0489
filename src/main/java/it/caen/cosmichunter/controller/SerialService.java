/*
 * Talks to the detector over a serial port with text commands. connect opens and configures the
 * named port, sendAndReceive writes a command and reads back a set number of lines, and disconnect
 * closes the port. A connected or disconnected strategy object decides which of these calls is
 * allowed, and the others throw IllegalStateException. The public methods are synchronized, so
 * only one exchange uses the shared port at a time. Command pairs each command letter with the
 * reply expected from the device, given as plain text or a regular expression, and with how many
 * lines that reply spans.
 */
package it.caen.cosmichunter.controller;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SerialService {
    private static final Logger log = LoggerFactory.getLogger(SerialService.class);

    private SerialPort serial;

    public enum Command {
        START("s", "START"),
        STOP("S", "STOP"),
        RESET("r", "RESET"),
        DECREASE_INTEGRATION_TIME("t", " DECREASE INTEGRATION TIME"),
        INCREASE_INTEGRATION_TIME("T", " INCREASE INTEGRATION TIME"),
        DECREASE_COINCIDENCE_MODE("c", " DECREASE COINCIDENCE TYPE"),
        INCREASE_COINCIDENCE_MODE("C", " INCREASE COINCIDENCE TYPE"),
        /**
         * Replies written this way are regular expressions whose groups capture the values the
         * device reports, here the coincidence mode digit.
         */
        SET_COINCIDENCE_MODE("j", "ICoincStMachine : ([0-6]) SET COINCIDENCE TYPE"),
        SET_INTEGRATION_TIME("J", "IRecStMachine : ([0-9]{1,2}) SET INTEGRATION TIME"),
        RECORD_DATA_ON_MICRO_SD("R", "RECORD DATA"),
        DUMP_DATA_ON_USB("d", "(\\d+) ; ([0-9:\\/ ]+) ; (\\d+) ; (\\d+) ; (\\d+) ; (\\d+) ; " +
                "(\\d+) ; (\\d+) ; (\\d+) ; (\\d+) ; ([-0-9.]+) ; ([-0-9.]+) ; ([-0-9.]+) ; " +
                "([-0-9.]+) ; ([-0-9.]+) ; ([-0-9.]+) ; ([-0-9.]+) ; ([-0-9.]+) ; ([-0-9.]) ; " +
                "(\\w+) ; ([-0-9.]) ; (\\w+)"),
        READ_LAST_ACQUISITION("D", ".*"),
        READ_CONFIGURATION_FROM_EEPROM("e", "\\s?Coincidence\\s+([ABC-]{1,3})\\r?\\n" +
                "Integration Time\\s+([0-9mhDMP]{1,3})\\r?\\n" +
                "Firmware version\\s+(.+)\\r?\\n" +
                "Serial Number\\s+(.+)\\r?\\n?", 4),

        CHANGE_DATE_AND_TIME("M",
                "\\s?[0-9]+\\r?\\n\\s*Change RTC date and time -> .+",
                2);

        /**
         * Used to append the current date and time to the M command as 14 digits.
         */
        public static final DateTimeFormatter CHANGE_DATE_TIME_FORMATTER = DateTimeFormatter
                .ofPattern("yyyyMMddHHmmss");

        private final String command;
        private final String answer;
        private final int answerLineCount;


        public String getCommand() {
            return command;
        }

        public String getAnswer() {
            return answer;
        }

        public int getAnswerLineCount() {
            return answerLineCount;
        }

        /**
         * Exact string comparison with the stored answer, e.g. START accepts only the trimmed
         * reply START; it does not evaluate the answers written as regular expressions.
         */
        public boolean isValidAnswer(String str) {
            return Objects.equals(str, answer);
        }

        Command(String command) {
            this(command, null, 1);
        }

        Command(String command, String answer) {
            this(command, answer, 1);
        }

        Command(String command, String answer, int answerLineCount) {
            this.command = command;
            this.answer = answer;
            this.answerLineCount = answerLineCount;
        }
    }

    private Strategy disconnected = new Disconnected();
    private Strategy connected = new Connected();
    private Strategy current = disconnected;

    public synchronized void connect(String portName) {
        current.connect(portName);
    }

    public synchronized void disconnect() {
        current.disconnect();
    }

    public synchronized String sendAndReceive(String command, int lineCount) {
        return current.sendAndReceive(command, lineCount);
    }

    /**
     * The defaults reject every call, and each state overrides only the calls valid in it, so
     * connecting twice or disconnecting while disconnected throws.
     */
    private interface Strategy {
        default void connect(String portName) {
            throw new IllegalStateException("illegal state");
        }

        default void disconnect() {
            throw new IllegalStateException("illegal state");
        }

        default String sendAndReceive(String command, int lineCount) {
            throw new IllegalStateException("illegal state");
        }
    }

    private class Disconnected implements Strategy {
        @Override
        public void connect(String portName) {
            try {
                CommPortIdentifier identifier = CommPortIdentifier.getPortIdentifier(portName);
                // Waits up to 5000 ms for the port to become free before failing with
                // PortInUseException.
                serial = identifier.open(getClass().getName(), 5000);
                serial.disableReceiveTimeout();
                // Reads block at most 10000 ms waiting for device data.
                serial.enableReceiveTimeout(10000);
                // Sets 115200 baud, 8 data bits, 1 stop bit, no parity, and no flow control.
                serial.setSerialPortParams(115200, SerialPort.DATABITS_8,
                        SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                serial.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);

                try (DataInputStream dis = new DataInputStream(serial.getInputStream())) {
                    // Bytes already waiting on the line are discarded so they cannot be taken as
                    // the reply to the first command.
                    trashData(dis, true);
                }

                // The state changes only after every step succeeded; on any failure the service
                // stays disconnected.
                current = connected;
            } catch (PortInUseException ex) {
                throw new RuntimeException("port is already in use");
            } catch (UnsupportedCommOperationException ex) {
                // Closed here because the port was opened; in the port-in-use and no-such-port
                // cases it never was.
                serial.close();
                throw new RuntimeException("connection error", ex);
            } catch (NoSuchPortException ex) {
                throw new RuntimeException("port " + portName + " does not exists");
            } catch (IOException ex) {
                serial.close();
                throw new RuntimeException("i/o error", ex);
            }
        }
    }

    private class Connected implements Strategy {
        @Override
        public void disconnect() {
            serial.close();
            current = disconnected;
        }

        @Override
        public String sendAndReceive(String command, int lineCount) {
            log.debug("TX: {}", command);

            try (DataOutputStream dos = new DataOutputStream(serial.getOutputStream());
                    DataInputStream dis = new DataInputStream(serial.getInputStream())) {
                // Leftover output is dropped first, so the reply read next belongs to this
                // command.
                trashData(dis, true);

                dos.write(command.getBytes());

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte b;
                do {
                    b = dis.readByte();
                    baos.write(b);
                } while (b != '\n' || --lineCount > 0);

                // Trimming removes the final line break and surrounding whitespace, so single-line
                // replies compare exactly with the Command answers.
                String rx = baos.toString().trim();
                log.debug("RX: {}", rx);

                return rx;
            } catch (IOException ex) {
                throw new RuntimeException("i/o error", ex);
            }
        }
    }

    /**
     * Drains the bytes available without blocking, drops carriage returns, optionally logs what
     * was drained, and returns false when nothing was waiting.
     */
    private static boolean trashData(DataInputStream dis, boolean verbose) throws IOException {
        if (dis.available() == 0) {
            return false;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        do {
            int b = dis.read();
            // cut-out CR from trashed data
            if (b != '\r') {
                baos.write(b);
            }
        } while (dis.available() > 0);

        if (verbose) {
            String text = baos.toString();
            if (!text.isEmpty()) {
                log.warn("trashed data: {}", text);
            }
        }

        return true;
    }
}
