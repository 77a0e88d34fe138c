package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import javafx.stage.Stage;
import org.junit.jupiter.api.Test;

/** The program's own start: main.start() opens the window and its appstart event reaches _appstart. */
class MainStartTest {
    @Test
    void startOpensTheTitledWindowAndCreatesTheMainPage() throws Exception {
        Fx.start();
        Stage stage = Fx.run(() -> (Stage) ((javafx.scene.layout.Pane) main._mainform.getRootPane().getObject()).getScene().getWindow());
        assertTrue(stage.isShowing());
        assertEquals("Example Air Testing", stage.getTitle());
        assertNotNull(b4xpages._mainpage());
    }
}
