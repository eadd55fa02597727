/*
 * Reads now-playing titles from an ICY HTTP stream. open requests the stream with Icy-MetaData set
 * and returns the status code. readTitles then loops on the same connection: it skips the audio
 * between metadata blocks and passes each StreamTitle to the listener, until the stream ends or
 * close runs. close may be called from another thread; the volatile flag makes the loop stop at
 * its next check.
 */
package com.garlano.ituner.media.player;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens a stream over HTTP asking for ICY metadata ("Icy-MetaData: 1") and reads the StreamTitle
 * of every metadata block that the server puts after each icy-metaint bytes of audio.
 */
class IcyStreamReader {

    interface TitleListener {
        void onTitle(String title);
    }

    /**
     * The match is lazy, so the title ends at the first "';": in "StreamTitle='A -
     * B';StreamUrl='';" group 1 is "A - B".
     */
    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

    private final String url;
    private HttpURLConnection connection;
    private volatile boolean closed;

    IcyStreamReader(String url) {
        this.url = url;
    }

    /** Opens the stream: the HTTP status code, 200 when the stream answers. */
    int open() throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Icy-MetaData", "1");
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(15_000);
        return connection.getResponseCode();
    }

    /** Reads the titles until the stream ends or close() is called; a stream without ICY metadata is closed at once. */
    void readTitles(TitleListener listener) {
        // icy-metaint is the number of audio bytes between two metadata blocks.
        String metaInt = connection.getHeaderField("icy-metaint");
        if (metaInt == null) {
            close();
            return;
        }
        int interval = Integer.parseInt(metaInt.trim());
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            while (!closed) {
                skipFully(in, interval, buffer);
                // The length byte counts 16-byte units, so a byte of 2 means a 32-byte block and 0
                // an empty one. At end of stream read gives -1, so length is -16 and the loop
                // returns.
                int length = in.read() * 16;
                if (length < 0) {
                    return;
                }
                byte[] block = new byte[length];
                readFully(in, block);
                Matcher matcher = STREAM_TITLE.matcher(new String(block, StandardCharsets.UTF_8));
                // A title found after close is not delivered.
                if (matcher.find() && !closed) {
                    listener.onTitle(matcher.group(1));
                }
            }
        } catch (IOException e) {
            // The stream ended or was closed.
        } finally {
            close();
        }
    }

    void close() {
        closed = true;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Uses read rather than skip so the exact count is consumed; the buffer only receives bytes
     * that are thrown away.
     */
    private static void skipFully(InputStream in, int count, byte[] buffer) throws IOException {
        while (count > 0) {
            int n = in.read(buffer, 0, Math.min(count, buffer.length));
            if (n < 0) {
                throw new IOException("end of stream");
            }
            count -= n;
        }
    }

    private static void readFully(InputStream in, byte[] block) throws IOException {
        int offset = 0;
        while (offset < block.length) {
            int n = in.read(block, offset, block.length - offset);
            if (n < 0) {
                throw new IOException("end of stream");
            }
            offset += n;
        }
    }
}
