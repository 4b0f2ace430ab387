/*
 * Drives the real window as main opens it (needs a display, e.g. xvfb-run): start, Berechnen
 * with its error paths, and Beenden in a child JVM.
 */
package de.jallezo.zinsrechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

public class ZinsRechnerGUITest {

    /**
     * Formats expected amounts with grouping and two decimals in the default locale, so the
     * expected strings follow the machine's separators.
     */
    private final DecimalFormat df = new DecimalFormat("#,##0.00");

    /** Runs main and returns its frame once the event queue has shown it. */
    private static ZinsRechnerGUI start() throws Exception {
        ZinsRechnerGUI.main(new String[0]);
        // An empty task on the event queue blocks until the events queued before it have run, such
        // as a window shown from there, so the frame search below can find it.
        EventQueue.invokeAndWait(() -> { });
        for (Frame f : Frame.getFrames()) {
            // The showing check skips frames from earlier tests that are disposed but can still be
            // listed by getFrames.
            if (f instanceof ZinsRechnerGUI && f.isShowing()) {
                return (ZinsRechnerGUI) f;
            }
        }
        throw new AssertionError("no window shown");
    }

    /**
     * Reads a private field by name through reflection. A wrong name throws NoSuchFieldException,
     * and a wrong type surfaces as a ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    private static <T> T get(ZinsRechnerGUI gui, String name) throws Exception {
        Field field = ZinsRechnerGUI.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(gui);
    }

    private static String text(ZinsRechnerGUI gui, String name) throws Exception {
        return ((JTextField) get(gui, name)).getText();
    }

    private static void press(ZinsRechnerGUI gui, String name) throws Exception {
        AbstractButton button = get(gui, name);
        // Clicking on the event thread and waiting means the button's listeners have finished
        // before the caller checks any field.
        EventQueue.invokeAndWait(button::doClick);
    }

    /**
     * Disposes every frame after each test, so the next start finds only its own window.
     */
    @After
    public void close() throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                f.dispose();
            }
        });
    }

    @Test
    public void startShowsWindowWithDefaults() throws Exception {
        ZinsRechnerGUI gui = start();
        assertEquals("Zinseszins Rechner", gui.getTitle());
        assertEquals("100000", text(gui, "jTextField1"));
        assertEquals("5.0", text(gui, "jTextField2"));
        assertEquals("3.0", text(gui, "jTextField3"));
        JTable table = get(gui, "jTable1");
        String[] headers = {"Monat", "Zinsanteil", "Tilgungsanteil", "Restschuld"};
        for (int i = 0; i < headers.length; i++) {
            assertEquals(headers[i], table.getColumnName(i));
        }
    }

    @Test
    public void berechnenFillsRateTermAndTable() throws Exception {
        ZinsRechnerGUI gui = start();
        press(gui, "jButton1");
        // The expected numbers match 100000 × 5 % / 12 = 416.67 interest and 100000 × 3 % / 12 =
        // 250.00 repayment, giving a monthly rate of 666.67 and 99750.00 left after month one.
        assertEquals(df.format(666.67) + " \u20ac", text(gui, "jTextField6"));
        TableModel model = ((JTable) get(gui, "jTable1")).getModel();
        // The month column holds an Integer, so the int 1 is boxed and compared by value.
        assertEquals(1, model.getValueAt(0, 0));
        assertEquals(df.format(416.67), model.getValueAt(0, 1));
        assertEquals(df.format(250.00), model.getValueAt(0, 2));
        assertEquals(df.format(99750.00), model.getValueAt(0, 3));
        int rows = model.getRowCount();
        assertTrue(rows > 12);
        assertEquals(df.format(0), model.getValueAt(rows - 1, 3));
        // The term text splits the row count into years and months. For example, 150 rows give "12
        // J, 6 M".
        assertEquals(rows / 12 + " J, " + rows % 12 + " M", text(gui, "jTextField5"));
    }

    @Test
    public void berechnenErrorPaths() throws Exception {
        ZinsRechnerGUI gui = start();
        JTable table = get(gui, "jTable1");
        TableModel before = table.getModel();
        // A comma decimal and an empty rate must each leave both result fields empty and keep the
        // table's previous model.
        for (String zins : new String[] {"5,0", ""}) {
            ((JTextField) get(gui, "jTextField2")).setText(zins);
            press(gui, "jButton1");
            assertEquals("", text(gui, "jTextField6"));
            assertEquals("", text(gui, "jTextField5"));
            assertEquals(before, table.getModel());
        }
        ((JTextField) get(gui, "jTextField2")).setText("5.0");
        ((JTextField) get(gui, "jTextField3")).setText("0");
        // A repayment of 0 gives an empty table and a zero term.
        press(gui, "jButton1");
        assertEquals(0, table.getModel().getRowCount());
        assertEquals("0 J, 0 M", text(gui, "jTextField5"));
    }

    /** Child JVM for beendenEndsProgram: opens the program, then presses Beenden. */
    public static void main(String[] args) throws Exception {
        // Runs in the child JVM started by beendenEndsProgram, so an exit there cannot end the
        // test run.
        press(start(), "jButton2");
    }

    @Test
    public void beendenEndsProgram() throws Exception {
        // Uses the running JVM's own java binary and class path, so the child can load this test
        // class and the GUI.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                ZinsRechnerGUITest.class.getName()).inheritIO().start();
        boolean ended = child.waitFor(60, TimeUnit.SECONDS);
        // Runs whether or not the child ended, so a hung child never outlives the test; exitValue
        // is read only after the check above has passed.
        child.destroyForcibly();
        assertTrue("program still running", ended);
        assertEquals(0, child.exitValue());
    }
}
