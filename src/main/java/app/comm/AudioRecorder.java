/*
 * Records 16-bit mono PCM from the microphone, or replays it from a file, on a background thread,
 * and feeds each chunk to a native decoder whose output bytes collect in decodedData. All state is
 * static and shared between the caller and RecordThread. startRecord resets the flags and starts
 * RecordThread, which moves recordStatus from 0 to 1 once its source is open and to 2 when its
 * loop ends. stopRecord clears recording, waits for 2, optionally writes the saved chunks to disk
 * and sets the status back to 0, so calls must alternate start, then stop.
 */
package app.comm;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.mf.audio.decode.NativeAudioDecode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AudioRecorder
{
  public static String audioSuffix;

  public static RecordThread recordThread;

  /**
   * decodeSamples appends the decoder's output bytes here in the order they are produced.
   */
  public static ConcurrentLinkedQueue<Byte> decodedData = new ConcurrentLinkedQueue();

  public static ConcurrentLinkedQueue<short[]> shortBuffers = new ConcurrentLinkedQueue();

  public static int recordedSamples = 0;

  public static int sampleRate = 44100;

  public static int channelConfig = AudioFormat.CHANNEL_IN_MONO;

  public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

  /**
   * The record loop checks this on every pass, so clearing it is how stopRecord ends the thread.
   */
  public static volatile boolean recording = false;

  /**
   * Holds the chunks for saveWaveFile while saveEnabled is set. The record thread fills it, and
   * stopRecord reads it after the thread reports 2.
   */
  public static ArrayList<short[]> chunkList = new ArrayList();

  public static boolean collecting = false;

  public static boolean saveEnabled = false;

  /**
   * The value is 0 while idle or starting, 1 once the source is open and 2 when the thread has
   * finished. Both the caller and the record thread write it.
   */
  public static volatile int recordStatus = 0;
  /**
   * This value is passed with the decode mode to decode_mode_init, and file playback resets it to
   * 1.
   */
  public static int bpsBase = 1;

  /**
   * Only the first element is read, and it is one above the mode handed to the native decoder, so
   * the default 1 selects mode 0.
   */
  public static int[] decodeMode = { 1, 0 };

  public static boolean decodeDone = false;

  /**
   * When this is set, the thread reads PCM from this name in the audio directory instead of the
   * microphone.
   */
  public static String fileName = null;

  public static int audioSource = 1;

  public static int getBpsBase() {
    return bpsBase;
  }

  public static void setBpsBase(int bpsBase_) {
    bpsBase = bpsBase_;
    Log.w("mf.audio.record", "setBpsBase " + bpsBase_);
  }

  /**
   * Waits up to 100 × 100 ms = 10 s for a previous run to return to 0, then up to another 10 s for
   * the new thread to reach 1 or 2. It returns after either timeout whatever the status.
   */
  public static void startRecord(boolean saveEnabled)
  {
    Log.i("mf.audio.record", "startRecord ");
    int waitTries = 100;
    while ((recordStatus != 0) && (waitTries > 0)) {
      HexUtils.sleepQuietly(100L);
      --waitTries;
      Log.e("mf.audio.record", "startRecord wait status " + recordStatus);
    }
    AudioRecorder.saveEnabled = saveEnabled;
    collecting = false;
    recording = true;
    decodeDone = false;
    chunkList.clear();

    // 64 bytes matches the limit that nullTerminatedToString scans.
    byte[] versionBuffer = new byte[64];
    NativeAudioDecode.lib_ver(versionBuffer);
    Log.w("mf.audio.record", "lib ver:" + BytesUtil.nullTerminatedToString(versionBuffer));

    // The status is forced to 0 even if the first wait timed out, so the second wait ends only on
    // the new thread's report.
    recordStatus = 0;
    recordThread = new RecordThread();
    recordThread.start();

    waitTries = 100;
    while ((recordStatus == 0) && (waitTries > 0)) {
      HexUtils.sleepQuietly(100L);
      --waitTries;
      Log.i("mf.audio.record", "startRecord wait status2 " + recordStatus);
    }
  }

  public static void setDecodeMode(int[] mode) {
    decodeMode = mode;
  }

  public static void decodeSamples(short[] samples) {
    byte[] outBuffer = new byte[4096];
    int[] outSize = { 0 };
    int inSize = samples.length;
    // The native output lands in outBuffer, with its byte count in outSize[0]. A result of 1 marks
    // decoding as finished through decodeDone.
    int decodeResult = NativeAudioDecode.decode_mode_proc(decodeMode[0] - 1, samples, inSize, outBuffer, outSize);
    if (decodeResult == 1) {
      decodeDone = true;
    }
    // Each output byte is boxed into the shared queue one at a time, so a zero count adds nothing.
    if (outSize[0] > 0) {
      for (int i = 0; i < outSize[0]; ++i) {
        int value = outBuffer[i];
        decodedData.add(Byte.valueOf((byte) value));
      }

      Log.d("mf.audio.record", "recv data1:" + outSize[0]);
    }
  }

  public static int setRecordStatus(int status) {
    recordStatus = status;
    return status;
  }

  public static void stopRecord() {
    if (!recording) {
      return;
    }
    recording = false;
    int waitTries = 100;
    // Waits up to 100 × 300 ms = 30 s for the thread to finish so that the chunk list is complete
    // before saving. After a timeout it saves whatever is there.
    while ((recordStatus != 2) && (waitTries > 0)) {
      HexUtils.sleepQuietly(300L);
      --waitTries;
      Log.i("mf.audio.record", "stopRecord wait status " + recordStatus);
    }

    if (saveEnabled) {
      saveWaveFile();
      chunkList.clear();
    }
    // Resetting to 0 lets the next startRecord skip its first wait.
    recordStatus = 0;
  }

  public static void initDecoder()
  {
    Log.w("mf.audio.record", "decodeModeInit " + (decodeMode[0] - 1) + " " + bpsBase);
    NativeAudioDecode.decode_mode_init(decodeMode[0] - 1, bpsBase);
  }

  public static int getSampleRate()
  {
    return sampleRate;
  }

  public static int getChannelConfig() {
    return channelConfig;
  }

  public static int getAudioFormat() {
    return audioFormat;
  }

  public static String getFileName() {
    return fileName;
  }

  public static int[] getDecodeMode() {
    return decodeMode;
  }

  public static int resetBpsBase() {
    bpsBase = 1;
    return bpsBase;
  }

  public static boolean isRecording() {
    return recording;
  }

  public static boolean isSaveEnabled() {
    return saveEnabled;
  }

  public static ArrayList getChunkList() {
    return chunkList;
  }

  public static boolean isCollecting() {
    return collecting;
  }

  /**
   * Writes the saved chunks as raw little-endian 16-bit PCM with no header, so the sample 0x1234
   * becomes the bytes 0x34, 0x12. The file goes to audio/<yyyyMMddHHmmss>-<audioSuffix>.xnv.
   */
  public static void saveWaveFile() {
    int totalSamples = 0;
    int listSize = chunkList.size();
    for (int i = 0; i < listSize; ++i) {
      short[] chunk = chunkList.get(i);
      totalSamples += chunk.length;
    }

    int bufferSize = totalSamples * 2;
    byte[] outputBuffer = new byte[bufferSize];
    // Only the first listSize chunks are copied, so the buffer never overruns and chunks added
    // after the count are left out. A mismatch is only logged.
    if (listSize != chunkList.size()) {
      Log.w("mf.audio.record", "save error");
    }
    int byteIndex = 0;
    for (int i = 0; i < listSize; ++i) {
      short[] chunk = chunkList.get(i);
      for (int j = 0; j < chunk.length; ++j) {
        outputBuffer[(byteIndex + 1)] = (byte)(chunk[j] >> 8 & 0xFF);
        outputBuffer[byteIndex] = (byte)(chunk[j] & 0xFF);
        byteIndex += 2;
      }
    }

    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    Calendar calendar = Calendar.getInstance();
    Date date = new Date(calendar.getTimeInMillis());

    String baseFileName = BytesUtil.getAudioFilePath("audio", timeFormat.format(date) + "-" + audioSuffix);

    // A total of zero samples, from no chunks or only empty ones, writes no file.
    if (bufferSize != 0) {
      String fullFileName = baseFileName + ".xnv";
      try {
        FileOutputStream fileStream = new FileOutputStream(fullFileName, false);
        try {
          Log.w("MfAudioMisc", "saveWaveFile:" + fullFileName + " " + bufferSize);
          fileStream.write(outputBuffer);
        } finally {
          fileStream.close();
        }
      } catch (FileNotFoundException fileNotFoundException) {
        fileNotFoundException.printStackTrace();
      } catch (IOException ioException) {
        ioException.printStackTrace();
      }
    }
  }

  /**
   * Runs one recording or playback session.
   */
  public static final class RecordThread extends Thread
  {
    /**
     * getMinBufferSize takes rate, channel config and encoding, here mono and 16-bit PCM. The byte
     * count also becomes the short array length.
     */
    public int bufferSize = 10 * AudioRecord.getMinBufferSize(AudioRecorder.getSampleRate(), AudioRecorder.getChannelConfig(), AudioRecorder.getAudioFormat());

    @Override
    public final void run()
    {
      try {
        AudioRecorder.setRecordStatus(0);

        // Playback forces decode mode 3 (native mode 2) and a bpsBase of 1 before initDecoder
        // reads them.
        if (AudioRecorder.getFileName() != null) {
          AudioRecorder.getDecodeMode()[0] = 3;
          AudioRecorder.resetBpsBase();
        }

        // The buffer holds bufferSize shorts, so one read returns at most that many samples.
        int bufferShortSize = this.bufferSize;

        AudioRecorder.initDecoder();
        short[] buffer = new short[bufferShortSize];

        AudioRecord audioRecord = null;
        FileInputStream fileInputStream = null;

        if (AudioRecorder.getFileName() == null) {
          try {
            audioRecord = new AudioRecord(AudioRecorder.audioSource, AudioRecorder.getSampleRate(), 
              AudioRecorder.getChannelConfig(), AudioRecorder.getAudioFormat(), this.bufferSize);

            Log.i("mf.audio.record", "mAudioRecord.getState() " + audioRecord.getState());
            // Up to nine re-creations 500 ms apart are tried, and the last decrement leaves the loop
            // without re-creating.
            int retryCount = 10;
            while ((audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) && (retryCount > 0)) {
              --retryCount;
              if (retryCount <= 0) continue;
              audioRecord.release();
              HexUtils.sleepQuietly(500L);
              Log.e("mf.audio.record", "new AudioRecord  trycount=" + retryCount);
              audioRecord = new AudioRecord(AudioRecorder.audioSource, AudioRecorder.getSampleRate(), 
                AudioRecorder.getChannelConfig(), AudioRecorder.getAudioFormat(), this.bufferSize);
            }
          } catch (Exception exception) {
            audioRecord = null;
            exception.printStackTrace();
          }

          if (audioRecord != null) {
            try {
              audioRecord.startRecording();
            } catch (Exception exception) {
              exception.printStackTrace();
            }
          }
        } else {
          String filePath = BytesUtil.getAudioFilePath("audio", AudioRecorder.getFileName());
          fileInputStream = new FileInputStream(filePath);
        }

        // Releases startRecord's second wait, whether or not the recorder started.
        AudioRecorder.setRecordStatus(1);

        while (AudioRecorder.isRecording()) {
          int readCount;
          if (AudioRecorder.getFileName() == null) {
            readCount = audioRecord.read(buffer, 0, bufferShortSize);
            // An error code, e.g. from a recorder that never initialized or started, ends the run.
            if (readCount < 0) {
              break;
            }
          } else {
            // Reads twice as many bytes as the buffer has shorts, so one pass fills at most the
            // whole buffer.
            int byteBufferSize = bufferShortSize * 2;
            byte[] readBuffer = new byte[byteBufferSize];

            int bytesRead = fileInputStream.read(readBuffer, 0, byteBufferSize);
            if (bytesRead == -1) {
              break;
            }

            // Bytes are paired low byte first, so 0x34 then 0x12 gives 0x1234. An odd trailing
            // byte is paired with a zero from the fresh array, but readCount leaves that sample
            // out.
            for (int i = 0; i < bytesRead; i += 2) {
              int shortValue = readBuffer[(i + 1)] << 8 | readBuffer[i] & 0xFF;
              buffer[(i / 2)] = (short)shortValue;
            }

            readCount = bytesRead / 2;
          }
          if (readCount > 0) {
            // Each chunk is a fresh copy because buffer is reused on the next read, while the
            // chunk may be kept by the save list, the collect queue or both.
            short[] sampleChunk = new short[readCount];
            System.arraycopy(buffer, 0, sampleChunk, 0, readCount);
            AudioRecorder.recordedSamples += readCount;

            if (AudioRecorder.isSaveEnabled()) {
              AudioRecorder.getChunkList().add(sampleChunk);
            }
            if (AudioRecorder.isCollecting()) {
              AudioRecorder.shortBuffers.add(sampleChunk);
              // Once more than 100 chunks are waiting, the whole queue is dropped, which caps it
              // at 101.
              if (AudioRecorder.shortBuffers.size() > 100) {
                AudioRecorder.shortBuffers.clear();
              }
            }
            AudioRecorder.decodeSamples(sampleChunk);
          }
        }

        if (AudioRecorder.getFileName() == null) {
          try {
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
              audioRecord.stop();
              // Polls every 100 ms, with no limit, until the recorder reports stopped.
              while (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                Log.w("mf.audio.record", " wait ! AudioRecord.RECORDSTATE_STOPPED ");
                HexUtils.sleepQuietly(100L);
              }
            } else {
              Log.w("mf.audio.record", "stop mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED");
            }
            audioRecord.release();
          } catch (Exception exception) {
            exception.printStackTrace();
          }
        } else {
          fileInputStream.close();
        }
      }
      catch (Throwable throwable) {
        Log.e("mf.audio.record", throwable.toString());
      }

      // This sits after the catch, so stopRecord's wait sees 2 even when setup or the loop threw.
      AudioRecorder.setRecordStatus(2);
    }
  }
}
