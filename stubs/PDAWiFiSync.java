package com.melvilia.MBPDA;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the shop PC's sync program (PDAWiFiSync), the other end of the handheld's sync
 * screen. It works on a PC folder: the BEACON.DB found there is sent to the handheld, and the
 * handheld's BEACON_CHANGE.DB (and in client mode its Beacon.log) is stored there.
 *
 *   java stubs/PDAWiFiSync.java client PORT PCDIR [cancel]     listens on 127.0.0.1:PORT, then press "Start WiFi Sync"
 *   java stubs/PDAWiFiSync.java server PORT PCDIR [cancel]     connects to the handheld's sync screen on 127.0.0.1:PORT
 *   java stubs/PDAWiFiSync.java usb BEACONDIR PCDIR [cancel]   answers the signal files in the handheld's Beacon folder
 *
 * Every message is an 8-byte big-endian length and that many bytes. With "cancel" the PC ends the
 * sync with SYNC_CANCEL (ANDROID_SYNC_CANCEL over USB) instead of completing it.
 */
public class PDAWiFiSync {
    public static void main(String[] args) throws Exception {
        boolean cancel = args.length > 3 && args[3].equals("cancel");
        Path pc = Paths.get(args[2]);
        if (args[0].equals("client")) {
            try (ServerSocket listener = new ServerSocket(Integer.parseInt(args[1]), 1, InetAddress.getLoopbackAddress())) {
                client(listener, pc, cancel);
            }
        } else if (args[0].equals("server")) {
            server(Integer.parseInt(args[1]), pc, cancel);
        } else {
            usb(Paths.get(args[1]), pc, cancel);
        }
    }

    /** The handheld connects and opens with SYNC_START; the PC fetches its log at the end. */
    static void client(ServerSocket listener, Path pc, boolean cancel) throws IOException {
        try (Socket socket = listener.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String start = text(receive(in));
            if (!start.startsWith("SYNC_START: ")) throw new IOException("Expected SYNC_START, got " + start);
            System.out.println("Handheld " + start);
            sync(in, socket.getOutputStream(), pc, cancel);
            getFile(in, socket.getOutputStream(), pc, "Beacon.log");
        }
    }

    /** The PC connects to the handheld, which listens while its sync screen is open. */
    static void server(int port, Path pc, boolean cancel) throws IOException {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            sync(new DataInputStream(socket.getInputStream()), socket.getOutputStream(), pc, cancel);
        }
    }

    static void sync(DataInputStream in, OutputStream out, Path pc, boolean cancel) throws IOException {
        getFile(in, out, pc, "BEACON_CHANGE.DB");
        send(out, "PUTFILE: BEACON.DB".getBytes(StandardCharsets.US_ASCII));
        expect(in, "READY");
        send(out, Files.readAllBytes(pc.resolve("BEACON.DB")));
        expect(in, "DONE");
        System.out.println("Sent BEACON.DB");
        send(out, (cancel ? "SYNC_CANCEL" : "SYNC_COMPLETED").getBytes(StandardCharsets.US_ASCII));
        expect(in, cancel ? "CANCELLED" : "COMPLETED");
        System.out.println(cancel ? "Sync cancelled" : "Sync completed");
    }

    static void getFile(DataInputStream in, OutputStream out, Path pc, String name) throws IOException {
        send(out, ("GETFILE: " + name).getBytes(StandardCharsets.US_ASCII));
        byte[] file = receive(in);
        if (file.length > 0) Files.write(pc.resolve(name), file);
        System.out.println("Received " + name + " (" + file.length + ")");
    }

    /** Signal files: the handheld starts, the PC swaps the databases and says it is done. */
    static void usb(Path beacon, Path pc, boolean cancel) throws Exception {
        while (!Files.exists(beacon.resolve("ANDROID_SYNC_START"))) Thread.sleep(100);
        Path change = beacon.resolve("BEACON_CHANGE.DB");
        if (Files.exists(change)) Files.copy(change, pc.resolve("BEACON_CHANGE.DB"), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(pc.resolve("BEACON.DB"), beacon.resolve("BEACON.DB"), StandardCopyOption.REPLACE_EXISTING);
        Files.createFile(beacon.resolve(cancel ? "ANDROID_SYNC_CANCEL" : "ANDROID_SYNC_COMPLETE"));
        System.out.println(cancel ? "Sync cancelled" : "Sync completed");
    }

    static void send(OutputStream out, byte[] payload) throws IOException {
        out.write(ByteBuffer.allocate(Long.BYTES + payload.length).putLong(payload.length).put(payload).array());
        out.flush();
    }

    static byte[] receive(DataInputStream in) throws IOException {
        byte[] payload = new byte[(int) in.readLong()];
        in.readFully(payload);
        return payload;
    }

    static void expect(DataInputStream in, String reply) throws IOException {
        String got = text(receive(in));
        if (!got.equals(reply)) throw new IOException("Expected " + reply + ", got " + got);
    }

    static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }
}
