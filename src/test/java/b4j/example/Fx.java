package b4j.example;

import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.TextInputControl;
import javafx.stage.Window;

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
        // already on the FX thread (a run inside a run): waiting for a later turn would never end
        if (Platform.isFxApplicationThread()) return work.call();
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

    /** The showing view whose layout name is id (LoadLayout gives each node its view name as id). */
    static Node find(String id) throws Exception {
        return run(() -> {
            for (Window w : Window.getWindows()) {
                if (!w.isShowing() || w.getScene() == null) continue;
                for (Node n : w.getScene().getRoot().lookupAll("#" + id)) {
                    if (n.isVisible() && n.getScene() != null) return n;
                }
            }
            throw new AssertionError("no view " + id + " is showing");
        });
    }

    /** A person's click on the view, then the program's reaction. */
    static void click(String id) throws Exception {
        PageSteps.click(find(id));
    }

    /** A person's click with the mouse (the JavaFX robot's pointer) at that point of the screen. */
    static void mouseClick(javafx.geometry.Point2D onScreen) throws Exception {
        run(() -> {
            javafx.scene.robot.Robot mouse = new javafx.scene.robot.Robot();
            mouse.mouseMove(onScreen);
            mouse.mouseClick(javafx.scene.input.MouseButton.PRIMARY);
            return null;
        });
    }

    /**
     * A person's answer to a message box or dialog (a window of its own): clicks its button with this
     * text with the mouse, waiting up to 10 s for it to show. Returns the dialog's message text.
     */
    static String answer(String buttonText) throws Exception {
        for (int i = 0; i < 100; i++) {
            String text = run(() -> {
                for (Window w : Window.getWindows()) {
                    if (!w.isShowing() || w.getScene() == null) continue;
                    for (Node n : w.getScene().getRoot().lookupAll(".button")) {
                        if (n instanceof javafx.scene.control.Button b && buttonText.equals(b.getText()) && b.isVisible()
                                && w != ((javafx.scene.layout.Pane) main._mainform.getRootPane().getObject()).getScene().getWindow()) {
                            StringBuilder message = new StringBuilder();
                            for (Node l : w.getScene().getRoot().lookupAll(".label")) {
                                if (l instanceof javafx.scene.control.Labeled lb && lb.getText() != null && !(l instanceof javafx.scene.control.Button)) message.append(lb.getText()).append(' ');
                            }
                            mouseClick(b.localToScreen(b.getWidth() / 2, b.getHeight() / 2));
                            return message.toString().trim();
                        }
                    }
                }
                return null;
            });
            if (text != null) {
                idle();
                return text;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog with a button '" + buttonText + "' is showing");
    }

    /** Types text into the text field of the view (a TextInputControl, or the first one inside it). */
    static void type(String id, String text) throws Exception {
        Node n = find(id);
        run(() -> {
            Node field = n instanceof TextInputControl ? n : n.lookup(".text-input");
            ((TextInputControl) field).requestFocus();
            ((TextInputControl) field).setText(text);
            return null;
        });
        idle();
    }
}
