/*
 * Polls the connected device for its status every half second while the model reports a
 * connection. It copies the device's coincidence mode, integration time and running flag into the
 * model, and fetches a finished acquisition when the reported cycle number changes. The listener
 * reacts to connectionStatus changes by starting or cancelling one repeating task on its own
 * single-thread scheduler. The inner service runs on that thread and does all serial exchanges
 * through the controller. The task handle is checked, so a start while a loop is live does
 * nothing.
 */
package it.caen.cosmichunter.controller;

import it.caen.cosmichunter.model.IntegrationTime;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatusListener implements PropertyChangeListener {
    private static final Logger log = LoggerFactory.getLogger(StatusListener.class);
    static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH/mm/ss");
    static final Pattern PATTERN = Pattern.compile(SerialService.Command.DUMP_DATA_ON_USB.getAnswer());
    /**
     * Handle of the polling task: null before the first start and done once cancelled, which is
     * what lets start run again after a disconnect.
     */
    private Future future;
    private final ScheduledExecutorService executor;
    private final ApplicationController controller;
    private final AcquisitionService daq;

    public StatusListener(ApplicationController controller) {
        daq = new AcquisitionServiceImpl(controller);
        this.controller = controller;
        this.controller.getModel().addPropertyChangeListener("connectionStatus", this);
        executor = Executors.newSingleThreadScheduledExecutor();
        // Applies the current connection state at once, so a listener built while already
        // connected starts polling without waiting for an event.
        setConnected(this.controller.getModel().isConnected());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event's values are ignored and the model is re-read, so every connectionStatus
        // change maps to start or stop by isConnected alone.
        setConnected(controller.getModel().isConnected());
    }

    private void setConnected(boolean connected) {
        if (connected) {
            start();
        } else {
            stop();
        }
    }

    private void start() {
        // A live task means polling already runs, so repeated connected events neither stack a
        // second loop nor clear the data again.
        if (future != null && !future.isDone()) {
            return;
        }
        // Data is cleared and the start time stamped only when a new loop begins, so data from a
        // previous connection is dropped on reconnect.
        controller.getModel().clearData();
        controller.getModel().setStartTime(Instant.now());
        // With a fixed delay, the first poll runs 500 ms after scheduling and each next one 500 ms
        // after the previous finished. A slow serial exchange therefore delays the schedule
        // instead of queuing polls.
        future = executor.scheduleWithFixedDelay(() -> {
            // Exceptions are caught inside the task because one escaping a periodic task
            // suppresses all its later runs.
            try {
                daq.acquire();
            } catch (Exception e) {
                log.error("acquisition error", e);
            }
        }, 500, 500, TimeUnit.MILLISECONDS);
        log.info("Acquisition started");
    }

    private void stop() {
        if (future != null && !future.isDone()) {
            // cancel(true) interrupts a poll in progress; the future then reports done, so a later
            // start is allowed.
            future.cancel(true);
            log.info("Acquisition stopped");
        }
    }

    private interface AcquisitionService {
        void acquire() throws Exception;
    }

    private class AcquisitionServiceImpl implements AcquisitionService {
        private final ApplicationController controller;

        public AcquisitionServiceImpl(ApplicationController controller) {
            this.controller = controller;
        }

        @Override
        public void acquire() throws Exception {
            String answer = controller.sendAndReceive(SerialService.Command.DUMP_DATA_ON_USB.getCommand());
            var status = controller.getAcquisitionDataFactory().ofStatus(controller.getModel(), answer);
            // A null parse result ends the poll with the model untouched.
            if (status == null) {
                return;
            }
            // Read before the new status is stored, since the cycle comparison below needs the
            // prior one.
            var previous = controller.getModel().getAcquisitionStatus();
            // An invalid status is logged and dropped. The stored status stays the last valid one,
            // so the next valid poll compares against it.
            if (!status.isValid()) {
                log.warn("invalid data: " + status.getRawData());
                return;
            }
            // Each setting is written only when it differs, so the model follows settings changed
            // on the device itself.
            if (!controller.getModel().getCoincidenceMode().equals(status.getCoincidenceMode())) {
                controller.getModel().setCoincidenceMode(status.getCoincidenceMode());
            }
            if (!controller.getModel().getIntegrationTime().equals(status.getIntegrationTime())) {
                controller.getModel().setIntegrationTime(status.getIntegrationTime());
            }
            if (controller.getModel().isRunning() != status.getRunning()) {
                controller.getModel().setRunning(status.getRunning());
            }
            controller.getModel().setAcquisitionStatus(status);
            // No cycle check on the first valid status after start (previous is null) or when the
            // integration time is NO_INTEGRATION.
            if (previous == null || IntegrationTime.NO_INTEGRATION.equals(controller.getModel().getIntegrationTime())) {
                return;
            }
            // a change of cycle means the previous acquisition is complete
            if (previous.getCycle() != status.getCycle()) {
                log.info("cycle {} ended", previous.getCycle());
                onAcquisitionComplete();
            }
        }

        private void onAcquisitionComplete() throws Exception {
            // Any exception here goes up through acquire to the task's catch, which logs it.
            String answer = controller.sendAndReceive(SerialService.Command.READ_LAST_ACQUISITION.getCommand());
            var data = controller.getAcquisitionDataFactory().ofData(controller.getModel(), answer);
            controller.getModel().addData(
                    data
            );
        }
    }
}
