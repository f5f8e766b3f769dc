/*
 * Buffers a whole stream in memory, builds the frame bitmaps and their delays, then shows them on
 * the main looper, rescheduling itself with a delay per frame and wrapping to the first frame
 * after the last. setView and setUri must come before getInputStream, and setType before restart,
 * since restart reads the type when it runs. setPaused and setTerminated cancel pending callbacks
 * before resuming or clearing. A single decoded image is shown once without rescheduling.
 */
package com.needjava.animateplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Stand-in for the NeedJava animate player (a source-only library, not served): plays the frames
 * of an image on an ImageView, plainly. Type 2 (APNG): each frame is cut out of the file into a PNG
 * of its own and shown for its delay, in a loop (offsets, blending and disposal are not applied).
 * Any other type: the image as it decodes.
 */
public final class AnimateManager {

    public static final int TYPE_APNG = 2;
    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private ImageView view;
    private Uri uri;
    private int type;
    private int index;
    private boolean paused;

    public void setView(View view) {
        this.view = view instanceof ImageView ? (ImageView) view : null;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The stream of the uri, through the view's context; null when there is none. */
    public InputStream getInputStream() {
        try {
            return view.getContext().getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads the frames from in and plays them from the first. */
    public void restart(InputStream in) {
        setTerminated();
        if (in == null) {
            return;
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            byte[] data = out.toByteArray();
            if (type == TYPE_APNG) {
                readApng(ByteBuffer.wrap(data));
            }
            if (frames.isEmpty()) {
                frames.add(BitmapFactory.decodeByteArray(data, 0, data.length));
                delays.add(0);
            }
        } catch (Exception e) {
            frames.clear();
            delays.clear();
            return;
        }
        paused = false;
        show();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        handler.removeCallbacksAndMessages(null);
        if (!paused && !frames.isEmpty()) {
            show();
        }
    }

    /** Stops and forgets the frames. */
    public void setTerminated() {
        handler.removeCallbacksAndMessages(null);
        frames.clear();
        delays.clear();
        index = 0;
    }

    private void show() {
        if (view == null || paused || frames.isEmpty()) {
            return;
        }
        view.setImageBitmap(frames.get(index));
        int delay = delays.get(index);
        if (frames.size() > 1) {
            handler.postDelayed(() -> {
                index = (index + 1) % frames.size();
                show();
            }, delay);
        }
    }

    /** Chunks: IHDR and what precedes the first frame are shared; each fcTL starts a frame whose data is IDAT or fdAT. */
    private void readApng(ByteBuffer b) {
        b.position(SIGNATURE.length);
        byte[] ihdr = null;
        ByteArrayOutputStream shared = new ByteArrayOutputStream();
        ByteArrayOutputStream data = null;
        int width = 0, height = 0, delay = 0;
        while (b.remaining() >= 12) {
            int length = b.getInt();
            byte[] name = new byte[4];
            b.get(name);
            byte[] body = new byte[length];
            b.get(body);
            b.getInt();
            String chunk = new String(name);
            ByteBuffer c = ByteBuffer.wrap(body);
            if (chunk.equals("IHDR")) {
                ihdr = body;
            } else if (chunk.equals("fcTL") || chunk.equals("IEND")) {
                if (data != null) {
                    addFrame(ihdr, width, height, shared.toByteArray(), data.toByteArray(), delay);
                }
                if (chunk.equals("IEND")) {
                    break;
                }
                data = new ByteArrayOutputStream();
                c.getInt();
                width = c.getInt();
                height = c.getInt();
                c.getInt();
                c.getInt();
                int num = c.getShort() & 0xffff, den = c.getShort() & 0xffff;
                delay = num * 1000 / (den == 0 ? 100 : den);
            } else if (chunk.equals("IDAT") && data != null) {
                data.write(body, 0, length);
            } else if (chunk.equals("fdAT") && data != null) {
                data.write(body, 4, length - 4);
            } else if (data == null && !chunk.equals("acTL") && !chunk.equals("IDAT")) {
                writeChunk(shared, chunk, body);
            }
        }
    }

    private void addFrame(byte[] ihdr, int width, int height, byte[] shared, byte[] data, int delay) {
        ByteBuffer head = ByteBuffer.wrap(ihdr.clone());
        head.putInt(0, width);
        head.putInt(4, height);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(SIGNATURE, 0, SIGNATURE.length);
        writeChunk(png, "IHDR", head.array());
        png.write(shared, 0, shared.length);
        writeChunk(png, "IDAT", data);
        writeChunk(png, "IEND", new byte[0]);
        byte[] bytes = png.toByteArray();
        frames.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        delays.add(Math.max(delay, 16));
    }

    private static void writeChunk(ByteArrayOutputStream out, String name, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(12 + body.length);
        b.putInt(body.length).put(name.getBytes()).put(body);
        CRC32 crc = new CRC32();
        crc.update(b.array(), 4, 4 + body.length);
        b.putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }
}
