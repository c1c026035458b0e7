/*
 * Runs a writer thread for one classic Bluetooth output stream. Frames queued by enqueueDownload
 * go out one per pass of run, with a pause between passes, while sendNextUpload sends one frame
 * from a second queue each time it is called. Both paths write and flush through writeFrame. The
 * shared ClassicManager auto-connect flag gates the queue: a frame whose hex text contains bbcc00
 * sets the flag, which stops both queuing and sending. A frame sent by sendNextUpload whose hex
 * text contains bbcc01 clears the flag and broadcasts an upload-complete intent.
 */
package com.dordafen.btdsp.classic;

import android.content.Intent;

import com.dordafen.btdsp.model.ClassicDevice;
import com.dordafen.btdsp.util.DebugLog;
import com.dordafen.btdsp.util.HexUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WriteThread extends Thread {

    private boolean running = true;
    /**
     * Filled by enqueueDownload and drained one frame per pass of run; clearBuffers drops whatever
     * is still waiting.
     */
    private ConcurrentLinkedQueue<byte[]> writeBuffers = new ConcurrentLinkedQueue<>();
    private ClassicDevice device;

    /**
     * Read only by sendNextUpload, one frame per call; the loop in run never touches it.
     */
    private ConcurrentLinkedQueue<byte[]> uploadBuffers = new ConcurrentLinkedQueue<>();
    private ClassicManager transport = ClassicManager.getInstance();

    /**
     * Milliseconds slept after each pass, so the queue drains at most one frame per pass.
     */
    private int sleepInterval = 30;

    private int sequence = 0;

    private final OutputStream outputStream;

    WriteThread(ClassicDevice device, OutputStream outputStream) {
        this.device = device;
        this.outputStream = outputStream;
    }

    public void sendNextUpload() throws IOException {
        byte[] bytes = uploadBuffers.poll();
        // With an empty queue, poll gives null and writeFrame writes nothing.
        writeFrame(bytes);
        uploadBuffers.remove(bytes);
        if (HexUtil.toHexString(bytes).contains("bbcc01")) {
            transport.setAutoConnect(false);
            Intent uploadIntent = new Intent("com.dordafen.bluetooth.UPLOAD_COMPLETE");
            transport.sendIntent(uploadIntent);
        }
    }

    /**
     * A null stream or a null frame makes this a no-op, which is what an empty poll in run relies
     * on. The auto-connect flag is set before the write, so the loop stops sending even if the
     * write then fails. An IOException reaches the caller.
     */
    public void writeFrame(byte[] bytes) throws IOException {
        if ((outputStream != null) && (bytes != null)) {
            DebugLog.logDebug("write", sequence + ":可以发送::" + transport.isA2dpReady() + "::" + "mUploadBuffers.size():" + uploadBuffers.size() + ":::mBuffers.size()====" + writeBuffers.size() + ";正在发送buffer;;;" + uploadBuffers.size() + ":::::" + HexUtil.toHexString(bytes));
            if (HexUtil.toHexString(bytes).contains("bbcc00")) {
                transport.setAutoConnect(true);
            }
            outputStream.write(bytes);
            outputStream.flush();
        }
    }

    public void clearBuffers() {
        writeBuffers.clear();
    }

    /**
     * Ends the write loop after the current pass; queued frames stay unsent.
     */
    public void stopWriting() {
        running = false;
        interrupt();
    }

    public void enqueueDownload(byte buffer[]) {
        DebugLog.logDebug("add", "LLLL下载数据buffer 大小" + uploadBuffers.size() + "::::" + HexUtil.toHexString(buffer));
        // Frames offered while auto-connect is on are dropped rather than held for later.
        if (!transport.isAutoConnect()) {
            writeBuffers.add(buffer);
        }
    }

    @Override
    public void run() {
        while (running) {
            // Write buffered data
            try {
                if (!transport.isAutoConnect()) {
                    byte[] bytes = writeBuffers.poll();
                    writeFrame(bytes);
                    writeBuffers.remove(bytes);
                }
                // An interrupt from stopWriting throws here, and the catch below ends the loop.
                Thread.sleep(sleepInterval);
            } catch (Exception e) {
                running = false;
                e.printStackTrace();
                DebugLog.logInfo("writeThread", "::::::WriteThread被迫中断了。。。。。");
            }
        }
    }
}
