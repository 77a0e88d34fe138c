package b4j.example;

import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * Test helper: starts the program once, as its own start does (main.main on a fresh data folder
 * under a temporary user.home), and runs code on the JavaFX thread.
 */
final class Fx {
    private static boolean started;

    static synchronized void start() throws Exception {
        if (started) return;
        System.setProperty("user.home", Files.createTempDirectory("bcta-home").toString());
        Thread program = new Thread(() -> main.main(new String[0]), "program");
        program.setDaemon(true);
        program.start();
        for (int i = 0; i < 600 && javafx.stage.Window.getWindows().isEmpty(); i++) {
            Thread.sleep(100);
        }
        started = true;
        idle();
    }

    static <T> T run(Callable<T> work) throws Exception {
        start();
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(60, TimeUnit.SECONDS);
    }

    /** Waits until the events queued on the JavaFX thread so far (and the short sleeps they start) have run. */
    static void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            run(() -> null);
        }
    }
}
