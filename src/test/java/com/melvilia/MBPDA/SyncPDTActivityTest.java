/*
 * Runs the sync screen under Robolectric against a PC side played by PDAWiFiSync on its own
 * thread. It covers the handheld dialling out, the handheld listening, the USB signal files, a PC
 * that cancels, a missing port and a silent address lookup. shop seeds the handheld's Beacon
 * folder and a separate PC folder before every test, and points INUSE at a loopback listener.
 * Tests either hand that listener to the PC side or close it so the handheld can take the port.
 * Tests wait on the screen's log list and on the handheld's threads with await, then compare the
 * full log and both folders' databases; most end by closing the screen and waiting for every sync
 * thread to stop.
 */
package com.melvilia.MBPDA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The sync screen against the PC-side program in stubs/, one test per mode. */
@RunWith(RobolectricTestRunner.class)
public class SyncPDTActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private File dir;
    /**
     * The PC's folder beside the Beacon folder, holding the PC's BEACON.DB and whatever the
     * handheld sends.
     */
    private File pc;
    /**
     * A free loopback port whose number INUSE names.
     */
    private ServerSocket listener;
    /**
     * How the log names the peer: the host followed by the port in brackets.
     */
    private String at;

    /** The shop's BEACON.DB with INUSE on a free loopback port, one label entered on the handheld, and the PC's new BEACON.DB. */
    @Before
    public void shop() throws Exception {
        dir = TestData.storage();
        TestData.seedShop(context, dir);
        // Port 0 asks for a free port, with a backlog of 1.
        listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        at = "127.0.0.1 (" + listener.getLocalPort() + ")";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "BEACON.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Every INUSE row now names the listener's port, so the handheld dials or listens there.
        db.execSQL("UPDATE INUSE SET Port = ?", new Object[] {String.valueOf(listener.getLocalPort())});
        db.close();
        new Database(context).Create("BEACON_CHANGE.DB");
        db = SQLiteDatabase.openDatabase(new File(dir, "BEACON_CHANGE.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The handheld's one pending entry: a request for 3 labels of 1001, which a finished sync
        // must deliver to the PC.
        TestData.row(db, "STOCK", "StockCode", TestData.pad("1001", 16), "LabelRequested", 3, "CodeType", "Label");
        db.close();
        // Built in the Beacon folder through Database, then moved to the PC folder as BEACON.DB.
        // The PC's file has Choc Biscuits at 52 and Lemonade 2L, while the shop's has its own
        // three items.
        new Database(context).Create("PC.DB");
        db = SQLiteDatabase.openDatabase(new File(dir, "PC.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        TestData.stock(db, "1001", "9300000000011", "Choc Biscuits", "11", "100", 12, 52, 1.55, 3.10);
        TestData.stock(db, "3001", "9300000000042", "Lemonade 2L", "12", "200", 6, 20, 1.20, 3.20);
        TestData.row(db, "BRANCHES", "BranchCode", "01", "Description", "Main Street", "Port", "5001");
        db.close();
        pc = new File(dir.getParentFile(), "PC");
        pc.mkdirs();
        Files.move(new File(dir, "PC.DB").toPath(), new File(pc, "BEACON.DB").toPath());
    }

    @After
    public void closeListener() throws Exception {
        // For a test that already closed the listener, this does nothing.
        listener.close();
    }

    @Test
    public void wifiClientSyncSwapsDatabasesWithThePc() throws Exception {
        // The PC side takes the connection on the listener; false is the plain case, set against
        // the true in the cancel test.
        FutureTask<Void> pcSide = run(() -> PDAWiFiSync.client(listener, pc.toPath(), false));
        SyncPDTActivity activity = Robolectric.buildActivity(SyncPDTActivity.class).setup().get();
        // The PC holds the port, so the handheld cannot listen on it and says so.
        awaitLine(activity, "Something wrong! Address already in use");
        // With the port held by the PC, pressing Sync makes the handheld connect out to it.
        activity.findViewById(R.id.buttonSyncPDT).performClick();
        awaitLine(activity, "Disconnected from " + at + ".");
        // Waits at most 10 seconds for the PC side to finish, rethrowing any failure it hit.
        pcSide.get(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("Connecting to " + at + ".", "Sending BEACON_CHANGE.DB\nto " + at,
                "Received BEACON.DB\nfrom " + at, "Received SYNC_COMPLETED from " + at, "Sync process completed.",
                "Sending Beacon.log\nto " + at, "Disconnected from " + at + "."), lines(activity));
        assertSynced();
        // The handheld's log, sent last, reached the PC folder.
        assertTrue(new String(Files.readAllBytes(new File(pc, "Beacon.log").toPath())).contains("PDT <== BEACON: BEACON.DB ("));
        // The sync has ended after its log, the listener at once.
        awaitNoSyncThread();
        // A PC that stops in the middle of a message ends the session.
        pcSide = run(() -> {
            // Reads one message, then writes a long 2 and one zero byte and closes, so the
            // handheld's stream ends one byte short of the announced length.
            try (Socket socket = listener.accept()) {
                PDAWiFiSync.receive(new DataInputStream(socket.getInputStream()));
                socket.getOutputStream().write(ByteBuffer.allocate(9).putLong(2).array());
            }
        });
        activity.findViewById(R.id.buttonSyncPDT).performClick();
        // The handheld logs the disconnect after the cut instead of staying in the session.
        awaitLine(activity, "Disconnected from " + at + ".");
        pcSide.get(10, TimeUnit.SECONDS);
        close(activity);
    }

    @Test
    public void serverModeSyncsWhenThePcConnects() throws Exception {
        // Frees the port so the handheld can listen on it from the start.
        listener.close();
        SyncPDTActivity activity = Robolectric.buildActivity(SyncPDTActivity.class).setup().get();
        ServerSocket waiting = awaitListener(activity, null);
        // The PC connects to the handheld's listening port.
        FutureTask<Void> pcSide = run(() -> PDAWiFiSync.server(waiting.getLocalPort(), pc.toPath(), false));
        awaitLine(activity, "Disconnected from " + at + ".");
        pcSide.get(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("Connected to " + at + ".", "Sending BEACON_CHANGE.DB\nto " + at,
                "Received BEACON.DB\nfrom " + at, "Received SYNC_COMPLETED from " + at, "Sync process completed.",
                "Disconnected from " + at + "."), lines(activity));
        assertSynced();
        // After the PC leaves, the handheld listens again; Close stops that listener.
        ServerSocket again = awaitListener(activity, waiting);
        // The names the PC gives stay in the Beacon folder.
        Files.write(new File(dir.getParentFile(), "Secret.txt").toPath(), "s".getBytes());
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), again.getLocalPort())) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // PUTFILE with a name going one folder up; after READY the body is sent, and DONE
            // confirms it.
            PDAWiFiSync.send(socket.getOutputStream(), "PUTFILE: ../Note.txt".getBytes());
            PDAWiFiSync.expect(in, "READY");
            PDAWiFiSync.send(socket.getOutputStream(), "n".getBytes());
            PDAWiFiSync.expect(in, "DONE");
            PDAWiFiSync.send(socket.getOutputStream(), "GETFILE: ../Secret.txt".getBytes());
            // The outside file comes back as an empty message.
            assertEquals(0, PDAWiFiSync.receive(in).length);
            // A message cut short ends the session: the handheld listens again.
            socket.getOutputStream().write(ByteBuffer.allocate(9).putLong(2).array());
        }
        // The put file landed inside the Beacon folder and nothing appeared in its parent.
        assertTrue(new File(dir, "Note.txt").exists() && !new File(dir.getParentFile(), "Note.txt").exists());
        // Waits for a listener other than the one the cut session used.
        awaitListener(activity, again);
        close(activity);
    }

    @Test
    public void usbSyncSwapsDatabasesThroughSignalFiles() throws Exception {
        listener.close();
        SyncPDTActivity activity = Robolectric.buildActivity(SyncPDTActivity.class).setup().get();
        // Waits until the screen's start-up listener is up.
        awaitListener(activity, null);
        // The PC side works through files in the Beacon folder itself, with no socket.
        FutureTask<Void> pcSide = run(() -> PDAWiFiSync.usb(dir.toPath(), pc.toPath(), false));
        activity.findViewById(R.id.buttonUSBSyncPDT).performClick();
        // Waits for both the completed line and the Sync button being enabled again.
        await(() -> lines(activity).contains("Sync process completed.") && activity.findViewById(R.id.buttonSyncPDT).isEnabled());
        pcSide.get(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("USB Sync starting.", "Sync signal initiated.", "Waiting for PC to update files.",
                "Finalising the files.", "Sync process completed."), lines(activity));
        assertSynced();
        // Neither signal file is left behind.
        assertFalse(new File(dir, "ANDROID_SYNC_START").exists() || new File(dir, "ANDROID_SYNC_COMPLETE").exists());
        close(activity);
    }

    @Test
    public void cancelByThePcRestoresTheBackups() throws Exception {
        // true makes this PC side cancel, as the SYNC_CANCEL line checked below shows.
        FutureTask<Void> pcSide = run(() -> PDAWiFiSync.client(listener, pc.toPath(), true));
        // Opened to start the sync at once, as the other screens can ask.
        Intent now = new Intent(context, SyncPDTActivity.class).putExtra("StartSyncImmediately", "True");
        // The extra makes the sync start with no button press.
        SyncPDTActivity activity = Robolectric.buildActivity(SyncPDTActivity.class, now).setup().get();
        awaitLine(activity, "Disconnected from " + at + ".");
        pcSide.get(10, TimeUnit.SECONDS);
        assertTrue(lines(activity).contains("Received SYNC_CANCEL from " + at));
        // The PC still received the handheld's change file with its one row.
        assertEquals(1, TestData.rows(pc, "BEACON_CHANGE.DB", "SELECT * FROM STOCK").size());
        // The handheld keeps the shop's own three items, its label request and no backup files, so
        // the backups were put back and then removed.
        assertEquals(Arrays.asList("Choc Biscuits", "Plain Biscuits", "Cola 1L"),
                TestData.rows(dir, "BEACON.DB", "SELECT Description FROM STOCK ORDER BY StockCode"));
        assertEquals(Arrays.asList(TestData.pad("1001", 16) + "|3"),
                TestData.rows(dir, "BEACON_CHANGE.DB", "SELECT StockCode, LabelRequested FROM STOCK"));
        assertFalse(new File(dir, "BEACON.DB.BACKUP").exists() || new File(dir, "BEACON_CHANGE.DB.BACKUP").exists());
        close(activity);
    }

    @Test
    public void withoutPortTheScreenOffersTheSettings() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "BEACON.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DELETE FROM INUSE");
        db.close();
        SyncPDTActivity activity = Robolectric.buildActivity(SyncPDTActivity.class).setup().get();
        // With no INUSE row the Sync button becomes the way to the settings.
        assertEquals("IP Settings", ((android.widget.Button) activity.findViewById(R.id.buttonSyncPDT)).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The IP port setting is not available, please update the IP port setting.",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.SETTINGSACTIVITY", started.getAction());
        // The settings screen learns which screen sent it, and this screen finishes.
        assertEquals("SyncPDTActivity", started.getStringExtra("Activity"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSilentWanServiceHoldsTheScreenOnlyAWhile() throws Exception {
        SyncPDTActivity activity = Robolectric.buildActivity(SyncPDTActivity.class).setup().get();
        // The lookup goes through a proxy that takes the connection and never answers.
        System.setProperty("https.proxyPort", String.valueOf(listener.getLocalPort()));
        try {
            FutureTask<String> lookup = new FutureTask<>(activity::GetWANIPAddress);
            new Thread(lookup).start();
            // GetWANIPAddress must give up and return an empty string within 15 seconds.
            assertEquals("", lookup.get(15, TimeUnit.SECONDS));
        } finally {
            System.setProperty("https.proxyPort", "9");
        }
        close(activity);
    }

    /** The PC's BEACON.DB with the INUSE row put back, the handheld's entries at the PC and a fresh BEACON_CHANGE.DB. */
    private void assertSynced() {
        // The handheld's BEACON.DB is now the PC's: Choc Biscuits with SOH 52 and Lemonade 2L with
        // 20.
        assertEquals(Arrays.asList("Choc Biscuits|52", "Lemonade 2L|20"),
                TestData.rows(dir, "BEACON.DB", "SELECT Description, SOH FROM STOCK ORDER BY StockCode"));
        // INUSE holds the handheld's own host and port, with at turned into the stored form: host
        // (port) becomes host|port.
        assertEquals(Arrays.asList(at.replace(" (", "|").replace(")", "")), TestData.rows(dir, "BEACON.DB", "SELECT * FROM INUSE"));
        assertEquals(Arrays.asList(TestData.pad("1001", 16) + "|3|Label"),
                TestData.rows(pc, "BEACON_CHANGE.DB", "SELECT StockCode, LabelRequested, CodeType FROM STOCK"));
        // The handheld's change file is emptied after the sync.
        assertEquals(0, TestData.rows(dir, "BEACON_CHANGE.DB", "SELECT * FROM STOCK").size());
        assertFalse(new File(dir, "BEACON.DB.BACKUP").exists() || new File(dir, "BEACON_CHANGE.DB.BACKUP").exists());
    }

    interface PcSide {
        void run() throws Exception;
    }

    /**
     * Wraps the PC side in a FutureTask on its own thread, so the test can wait with a timeout and
     * get the PC side's exception back from get.
     */
    private static FutureTask<Void> run(PcSide pcSide) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            pcSide.run();
            return null;
        });
        new Thread(task).start();
        return task;
    }

    private static List<String> lines(SyncPDTActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        List<String> lines = new ArrayList<>();
        // An adapter not yet set counts as an empty log.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            lines.add(list.getAdapter().getItem(i).toString());
        }
        return lines;
    }

    private static void awaitLine(SyncPDTActivity activity, String line) throws Exception {
        await(() -> lines(activity).contains(line));
    }

    /** Runs the UI's messages until the condition holds, for at most 15 seconds. */
    private static void await(BooleanSupplier condition) throws Exception {
        // Checks every 20 ms, running UI work first so posted log lines arrive, and fails after 15
        // seconds.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            TestData.idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    /** The handheld's listening socket once it is another than before (it listens from the screen's start). */
    private static ServerSocket awaitListener(SyncPDTActivity activity, ServerSocket before) throws Exception {
        // m_SyncObject is private, so it is read by reflection.
        Field field = SyncPDTActivity.class.getDeclaredField("m_SyncObject");
        field.setAccessible(true);
        SyncObject sync = (SyncObject) field.get(activity);
        // A one-element array lets the lambda hand back the socket it saw.
        ServerSocket[] now = new ServerSocket[1];
        // Accepts a socket that is set, is not the one passed as before, and is still open; with
        // before null, any open socket counts.
        await(() -> (now[0] = sync.m_ServerSocket) != null && now[0] != before && !now[0].isClosed());
        return now[0];
    }

    /** Close ends the screen and, with it, every sync thread. */
    private static void close(SyncPDTActivity activity) throws Exception {
        activity.findViewById(R.id.buttonClose).performClick();
        TestData.idle();
        assertTrue(activity.isFinishing());
        awaitNoSyncThread();
    }

    private static void awaitNoSyncThread() throws Exception {
        // Scans every live thread's stack for a frame whose text contains SyncObject$, which marks
        // code of a class nested in SyncObject.
        await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.toString(stack).contains("SyncObject$")));
    }
}
