/*
 * Turns bytes into 16-bit mono PCM and plays them on the music stream through one shared
 * AudioTrack. init builds the four 10-sample bit waves, the track and a headset-plug receiver.
 * send wraps each payload or chunk with buildFrame, and playFrame expands the frame into lead
 * bits, nine bits per byte and trail bits, staging samples in devBuffer until flushBuffer writes
 * them to the track. Every bit flips the output level at its start and a one bit flips it again
 * halfway, with phase carrying the ending level across bits and frames. All state is static, so
 * init must run before powerOn, send or playFrame.
 */
package app.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public final class AudioTrackSender {
    /**
     * Each wave is 10 full-scale samples: the two zero waves hold one level throughout, and the
     * two one waves switch level after sample 5.
     */
    public static short[] zeroWaveHigh;
    public static short[] oneWaveRising;
    public static short[] zeroWaveLow;
    public static short[] oneWaveFalling;
    public static AudioTrack audioTrack;
    public static Context context = null;
    /**
     * Staging area for one flush; devBufferIndex is the next free slot and returns to 0 after each
     * flush.
     */
    public static short[] devBuffer;
    public static int minBufferSize;
    public static int sampleRate;
    public static int devBufferIndex;
    public static boolean powered = false;
    /**
     * Only values from 11 to 100 scale the target volume in powerOn; any other value uses the full
     * stream maximum.
     */
    public static int volumePercent = 100;
    public static HeadsetPlugReceiver headsetPlugReceiver;
    /**
     * One bits played before and after each frame's data, each costing 10 samples.
     */
    public static int leadBits = 300;
    public static int trailBits = 100;
    /**
     * Set to 1 to make send call powerOn before every payload.
     */
    public static int powerOnBeforeSend = 0;
    // Maximum payload bytes per frame; 0 sends the whole payload in one frame
    public static int chunkSize = 0;

    public static void init(Context context) {
        // Counts the output as ending high, so the first one bit uses oneWaveRising.
        phase = 1;
        // Holds 13500 bits. With 300 lead and 100 trail bits and 9 bits per byte, a frame fits
        // (13500 - 400) / 9 = 1455 bytes, which is 1450 payload bytes. playFrame makes it larger
        // for a longer frame.
        devBuffer = new short[135000];
        // At 10 samples per bit this gives 44100 / 10 = 4410 bits per second.
        sampleRate = 44100;
        oneWaveRising = new short[10];
        oneWaveFalling = new short[10];
        zeroWaveLow = new short[10];
        zeroWaveHigh = new short[10];

        for (int i = 0; i < 10; i++) {
            // The one waves start at the opposite level to the one they end on, which gives the
            // mid-bit switch; the zero waves never switch.
            if (i < 5) {
                oneWaveRising[i] = -32768;
                zeroWaveLow[i] = -32768;
                oneWaveFalling[i] = Short.MAX_VALUE;
                zeroWaveHigh[i] = Short.MAX_VALUE;
            } else {
                oneWaveRising[i] = Short.MAX_VALUE;
                zeroWaveLow[i] = -32768;
                oneWaveFalling[i] = -32768;
                zeroWaveHigh[i] = Short.MAX_VALUE;
            }
        }

        // The smallest buffer the platform accepts.
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A repeated init frees the earlier track before replacing it.
        if (audioTrack != null) {
            audioTrack.release();
        }
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public final void onMarkerReached(AudioTrack track) {
            }

            @Override
            public final void onPeriodicNotification(AudioTrack track) {
            }
        });
        AudioTrackSender.context = context;

        // Receiver work goes to the UI thread for an Activity, so it can finish after init
        // returns; unregistering first keeps at most one receiver registered across repeated init
        // calls.
        if (AudioTrackSender.context != null) {
            if (AudioTrackSender.context instanceof Activity) {
                ((Activity) AudioTrackSender.context).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        AudioTrackSender.unregisterHeadset();
                        AudioTrackSender.registerHeadset();
                    }
                });
            } else {
                AudioTrackSender.unregisterHeadset();
                AudioTrackSender.registerHeadset();
            }
        }
    }

    /**
     * After the track is released it cannot play again until init builds a new one.
     */
    public static void releaseAudio() {
        Context context = AudioTrackSender.context;
        if (context != null) {
            if (context instanceof Activity) {
                ((Activity) AudioTrackSender.context).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        AudioTrackSender.unregisterHeadset();
                    }
                });
            } else {
                AudioTrackSender.unregisterHeadset();
            }
        }
        if (audioTrack != null) {
            audioTrack.release();
        }
    }

    /**
     * Failures, such as a null context, are only printed; powerOn later reads the receiver's
     * headsetConnected flag.
     */
    public static void registerHeadset() {
        try {
            AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            headsetPlugReceiver = new HeadsetPlugReceiver(audioManager);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            context.registerReceiver(headsetPlugReceiver, intentFilter);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void unregisterHeadset() {
        if (headsetPlugReceiver != null) {
            try {
                context.unregisterReceiver(headsetPlugReceiver);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Cleared even when unregistering throws, so powerOn treats the headset as absent until
        // the next registerHeadset.
        headsetPlugReceiver = null;
    }

    /**
     * Without a registered receiver reporting a headset it only clears powered; otherwise it sets
     * the volume, plays an alternating tone and marks the sender powered.
     */
    public static boolean powerOn() {
        if (headsetPlugReceiver != null && headsetPlugReceiver.headsetConnected) {
            AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Example: maximum 15 and volumePercent 50 give 15 * 50 / 100 = 7, with integer
            // division rounding down.
            if (volumePercent > 10 && volumePercent <= 100) {
                streamMaxVolume = streamMaxVolume * volumePercent / 100;
            }

            if (Math.abs(streamVolume - streamMaxVolume) > 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamMaxVolume, 0);
                Log.w("mf.audio.track", "audioManager.setStreamVolume " + streamMaxVolume);
            }

            // If the system did not take the exact value, three single raise steps are tried with
            // the volume panel shown, and the result is not checked again.
            if (Math.abs(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - streamMaxVolume) > 0) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                Log.w("mf.audio.track", "audioManager.adjustStreamVolume ");
            }

            audioTrack.play();

            // 1000 zero-one pairs are 2000 bits, 20000 samples or about 0.45 s of audio, well
            // inside devBuffer.
            for (int i = 0; i < 1000; i++) {
                sendBit(0);
                sendBit(1);
            }

            flushBuffer();
            audioTrack.stop();
            Log.w("mf.audio.track", "powerOnPlay ");
            powered = true;
            return true;
        } else {
            powered = false;
            return false;
        }
    }

    public static boolean isPowered() {
        return powered;
    }

    /**
     * powerOn's result is ignored, so frames still play with no headset.
     */
    public static void send(byte[] data) {
        if (powerOnBeforeSend == 1) {
            powerOn();
        }

        if (chunkSize == 0) {
            playFrame(buildFrame(data));
        } else {
            // Example: 1000 bytes with chunkSize 400 go out as frames of 400, 400 and 200 payload
            // bytes, each followed by a 100 ms pause.
            for (int offset = 0; data.length > offset; offset += chunkSize) {
                int currentSize = data.length - offset > chunkSize ? chunkSize : data.length - offset;
                byte[] chunk = new byte[currentSize];
                System.arraycopy(data, offset, chunk, 0, currentSize);
                playFrame(buildFrame(chunk));
                HexUtils.sleepQuietly(100L);
            }
        }

        AudioRecorder.decodeDone = false;
    }

    // Frame: 0xAA, rate bits + length high, length low, payload, XOR checksum, 0xFF
    public static byte[] buildFrame(byte[] payload) {
        int payloadLength = payload.length;
        // Only the low two bits of this value reach frame[1], because the shift by 6 is cut to a
        // byte.
        int baseByte = AudioRecorder.getBpsBase();
        byte[] frame = new byte[payloadLength + 5];
        frame[0] = -86;
        // The length's high part shares byte 1 with the rate bits, so payloads must stay under
        // 16384 bytes to keep out of them; base 1 and 300 bytes give 64 + 1 = 0x41 here and 0x2C
        // in frame[2].
        frame[1] = (byte) ((baseByte << 6) + (payloadLength >> 8));
        frame[2] = (byte) payloadLength;
        System.arraycopy(payload, 0, frame, 3, payloadLength);

        int checksum = 0;
        // XOR covers byte 1 through the last payload byte, skipping the 0xAA header and the two
        // closing slots; an empty payload checks just the two length bytes.
        for (int i = 1; i < frame.length - 2; i++) {
            checksum ^= frame[i];
        }

        frame[payloadLength + 3] = (byte) checksum;
        frame[payloadLength + 4] = -1;
        return frame;
    }

    /**
     * Resetting devBufferIndex discards any samples staged earlier, so each call plays exactly one
     * frame.
     */
    public static void playFrame(byte[] frame) {
        devBufferIndex = 0;
        // Ten samples a bit, nine bits a byte.
        int samples = (leadBits + frame.length * 9 + trailBits) * 10;
        // The buffer only grows: a 2005-byte frame needs (300 + 18045 + 100) * 10 = 184450 samples
        // and replaces the array for all later calls.
        if (samples > devBuffer.length) {
            devBuffer = new short[samples];
        }
        sendOnes(leadBits);
        int i = 0;

        while (i < frame.length) {
            byte value = frame[i];
            sendByte(value);
            i++;
        }

        sendOnes(trailBits);
        // The track plays while flushBuffer writes, and stop lets already written samples finish.
        audioTrack.play();
        flushBuffer();
        audioTrack.stop();
    }

    /**
     * There is no bounds check, so callers must size devBuffer first or an
     * ArrayIndexOutOfBoundsException ends the frame midway.
     */
    public static int fillBuffer(short[] data, int length) {
        for (int i = 0; i < length; i++) {
            devBuffer[devBufferIndex] = data[i];
            devBufferIndex++;
        }
        return length;
    }

    public static void flushBuffer() {
        // Writes only the staged samples and logs how many the track took; the index resets even
        // if fewer were written.
        int written = audioTrack.write(devBuffer, 0, devBufferIndex);
        Log.d("mf.audio.track", "writeDev devBuffIndex=" + devBufferIndex + " n=" + written);
        devBufferIndex = 0;
    }

    /**
     * Values other than 0 and 1 add no samples.
     */
    public static void sendBit(int value) {
        if (value == 1) {
            emitBitOne();
        } else if (value == 0) {
            emitBitZero();
        }
    }

    // Sends 8 bits, least significant first, followed by a parity bit
    public static int sendByte(byte value) {
        int bitSum = 0;
        String bits = "";

        for (int i = 0; i < 8; i++) {
            // Shifting the sign-extended byte still yields its own eight bits, since i stays below
            // 8.
            int bit = value >> i & 1;
            sendBit(bit);
            bitSum += bit;
            bits = bit + bits;
        }

        // Even parity: the ninth bit makes the count of ones even, so 0x07 sends 1,1,1,0,0,0,0,0
        // and then 1.
        if (bitSum % 2 == 0) {
            sendBit(0);
        } else {
            sendBit(1);
        }

        // Returns the number of one bits among the eight data bits.
        return bitSum;
    }

    public static void sendOnes(int count) {
        for (int i = 0; i < count; i++) {
            sendBit(1);
        }
    }

    /**
     * 1 when the last bit ended high, 0 when it ended low; only init sets it back, so each frame
     * starts where the previous one stopped.
     */
    public static int phase;

    // A one bit keeps the current phase
    public static void emitBitOne() {
        // From a low end the falling wave starts high, flipping at the boundary, then drops low
        // again at mid-bit.
        if (phase == 0) {
            fillBuffer(oneWaveFalling, oneWaveFalling.length);
            phase = 0;
        } else {
            fillBuffer(oneWaveRising, oneWaveRising.length);
            phase = 1;
        }
    }

    // A zero bit flips the phase
    public static void emitBitZero() {
        // From a low end the all-high wave flips at the boundary and holds, so the ending level
        // changes.
        if (phase == 0) {
            fillBuffer(zeroWaveHigh, zeroWaveHigh.length);
            phase = 1;
        } else {
            fillBuffer(zeroWaveLow, zeroWaveLow.length);
            phase = 0;
        }
    }
}
