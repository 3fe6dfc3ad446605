/*
 * Stand-in for the reader vendor's native audio decoder (a JNI library that is not served). It
 * decodes, in Java, the line code the host sends with (AudioTrackSender): biphase-mark at 10
 * samples a bit, bytes LSB-first with an even parity bit, frames AA | rate+len hi | len lo |
 * payload | XOR | FF after a run of ones. The payload bytes (an MF frame) are its output.
 */
package com.mf.audio.decode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class NativeAudioDecode {
    static Decoder decoder = new Decoder();

    /** Writes the decoder's version as a NUL-terminated string. */
    public static void lib_ver(byte[] out) {
        byte[] version = "java-biphase-1.0".getBytes(StandardCharsets.US_ASCII);
        int n = Math.min(version.length, out.length - 1);
        System.arraycopy(version, 0, out, 0, n);
        out[n] = 0;
    }

    /** Starts a new decoding; mode and rate are carried by the frames themselves here. */
    public static void decode_mode_init(int mode, int bpsBase) {
        decoder = new Decoder();
    }

    /**
     * Decodes nSamples of pcm; the payloads of frames completed meanwhile go to out, their byte
     * count to outLen[0]. Returns 1 when a frame was completed, else 0.
     */
    public static int decode_mode_proc(int mode, short[] pcm, int nSamples, byte[] out, int[] outLen) {
        byte[] payload = decoder.feed(pcm, 0, nSamples);
        int n = Math.min(payload.length, out.length);
        System.arraycopy(payload, 0, out, 0, n);
        outLen[0] = n;
        return n > 0 ? 1 : 0;
    }

    /** One direction's decoder; it keeps its state between chunks of samples. */
    public static final class Decoder {
        int level = -1;
        int run;
        boolean halfSeen;
        int ones;
        boolean inFrame;
        int bitIndex;
        int current;
        int parity;
        final ByteArrayOutputStream frame = new ByteArrayOutputStream();

        /** The payloads of the frames completed by these samples, joined. */
        public byte[] feed(short[] pcm, int offset, int count) {
            ByteArrayOutputStream payloads = new ByteArrayOutputStream();
            for (int i = offset; i < offset + count; i++) {
                int sample = pcm[i];
                int now = sample > 0 ? 1 : sample < 0 ? 0 : level;
                run++;
                if (now != level) {
                    if (level != -1) {
                        edge(run, payloads);
                    }
                    level = now;
                    run = 0;
                }
            }
            return payloads.toByteArray();
        }

        void edge(int length, ByteArrayOutputStream payloads) {
            if (length >= 3 && length <= 7) {
                if (halfSeen) {
                    halfSeen = false;
                    bit(1, payloads);
                } else {
                    halfSeen = true;
                }
            } else if (length >= 8 && length <= 12 && !halfSeen) {
                bit(0, payloads);
            } else {
                halfSeen = false;
                ones = 0;
                inFrame = false;
            }
        }

        void bit(int value, ByteArrayOutputStream payloads) {
            if (!inFrame) {
                if (value == 1) {
                    ones++;
                } else if (ones >= 8) {
                    inFrame = true;
                    frame.reset();
                    bitIndex = 1;
                    current = 0;
                    parity = 0;
                } else {
                    ones = 0;
                }
                return;
            }
            if (bitIndex < 8) {
                current |= value << bitIndex;
                parity ^= value;
                bitIndex++;
                return;
            }
            bitIndex = 0;
            boolean parityOk = parity == value;
            byte b = (byte) current;
            current = 0;
            parity = 0;
            if (!parityOk || (frame.size() == 0 && b != (byte) 0xAA)) {
                inFrame = false;
                ones = 0;
                return;
            }
            frame.write(b);
            byte[] f = frame.toByteArray();
            if (f.length >= 5) {
                int length = ((f[1] & 0x3F) << 8) | (f[2] & 0xFF);
                if (f.length == length + 5) {
                    inFrame = false;
                    ones = 0;
                    int xor = 0;
                    for (int i = 1; i < length + 3; i++) {
                        xor ^= f[i];
                    }
                    if ((byte) xor == f[length + 3] && f[length + 4] == (byte) 0xFF) {
                        payloads.write(f, 3, length);
                    }
                }
            }
        }
    }
}
