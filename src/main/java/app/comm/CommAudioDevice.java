/*
 * Carries bytes over the phone's audio path: writes go to AudioTrackSender.send, and reads drain
 * the AudioRecorder.decodedData queue filled by the recorder. connect turns a parameter string
 * into settings on AudioRecorder and AudioTrackSender, starts recording and powers on the sender.
 * It then waits 100 ms and reports the sender's power state. Every call goes through static
 * members of those two classes, so separate instances of this device act on the same recorder and
 * sender.
 */
package app.comm;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import java.util.Map;

public final class CommAudioDevice
  implements AudioDevice
{
  /**
   * Used only as the log tag for the warning in connect.
   */
  public String tag;

  public CommAudioDevice()
  {
    this.tag = "CommAudio";
  }

  @Override
  public final void stop()
  {
    // Unlike reset, stop also releases the sender's audio, not just its powered flag.
    AudioRecorder.stopRecord();
    AudioTrackSender.powered =false;
    AudioTrackSender.releaseAudio();
  }

  @Override
  public final boolean isConnected()
  {
    return AudioTrackSender.isPowered();
  }

  @Override
  public final void reset()
  {
    AudioRecorder.stopRecord();
    AudioTrackSender.powered = false;
  }

  @Override
  public final boolean connect(String paramString)
  {
    // When already powered, the parameter string is ignored entirely and none of the settings
    // below are applied.
    if (AudioTrackSender.isPowered())
    {
      Log.w(this.tag, "connect    MfAudioTrack.isconnect()");
      return true;
    }
    boolean saveAudio;
    int bpsBase = 0;
    int decodeFlags[]=new int[3];
    int iaudioSource;
    // Each key is optional. An absent key leaves the existing static value in place, except
    // nsendpacksize (reset to 0), audioSource (MIC) and sendmode (0). Integer.parseInt throws
    // NumberFormatException on non-numeric values, and that escapes connect.
    Map<String, String> mmap = AudioParamParser.parseParams(paramString);
    if(mmap.containsKey("audiosave")) {
    	saveAudio = mmap.get("audiosave").equals("1");
    	if(saveAudio) {
    		int[] intbps = AudioParamParser.parseIntArray(paramString);
    		String sbps = "";
    		for(int ibps=0;ibps<intbps.length;ibps++) {
    			if(ibps != 0) sbps += "-";
    			sbps += intbps[ibps];
    		}
    	}
    } else {
    	saveAudio = false;
    }

    if(mmap.containsKey("setBpsBase")){
      bpsBase = Integer.parseInt(mmap.get("setBpsBase"));
      // Only 0 and 1 are accepted; a parsed 3 or -1 becomes 0.
      if((bpsBase<0)||(bpsBase>1)) bpsBase = 0;}
    if(mmap.containsKey("sendleading")){
    	AudioTrackSender.leadBits = Integer.parseInt(mmap.get("sendleading"));
    }
    if(mmap.containsKey("sendleading2")){
    	AudioTrackSender.trailBits = Integer.parseInt(mmap.get("sendleading2"));
    }
    if(mmap.containsKey("nMaxVolume")){
    	AudioTrackSender.volumePercent = Integer.parseInt(mmap.get("nMaxVolume"));
    }
    if(mmap.containsKey("nsendpacksize")){
    	AudioTrackSender.chunkSize = Integer.parseInt(mmap.get("nsendpacksize"));
    } else {
    	AudioTrackSender.chunkSize = 0;
    }
    // Defaults are {1, 0}, and one device model gets {1, 1}. The dflag0/dflag1 keys override
    // either one afterwards. The third element is never set here and stays 0.
    decodeFlags[0] = 1;
    decodeFlags[1] = 0;
    if("HUAWEI G750-T01".equals(Build.MODEL)){decodeFlags[0] = 1; decodeFlags[1] = 1;}
    if(mmap.containsKey("dflag0")) decodeFlags[0] = Integer.parseInt(mmap.get("dflag0"));
    if(mmap.containsKey("dflag1")) decodeFlags[1] = Integer.parseInt(mmap.get("dflag1"));
    iaudioSource = mmap.containsKey("audioSource")? Integer.parseInt(mmap.get("audioSource")):MediaRecorder.AudioSource.MIC;
    AudioRecorder.audioSource = iaudioSource;
    AudioTrackSender.powerOnBeforeSend = (mmap.containsKey("sendmode"))?Integer.parseInt(mmap.get("sendmode")):0;
    // Decode mode and bps base are set before startRecord so recording begins with them; the
    // sender is powered on last.
    AudioRecorder.setDecodeMode(decodeFlags);
    AudioRecorder.setBpsBase(bpsBase);
    AudioRecorder.startRecord(saveAudio);
    AudioTrackSender.powerOn();
    // Gives powerOn time to take effect before isPowered is checked. An interrupt only prints its
    // trace and the check still runs.
    try {
		Thread.sleep(100);
	} catch (InterruptedException e) {
		e.printStackTrace();
	}
    return AudioTrackSender.isPowered();
  }

  @Override
  public final int available()
  {
    return AudioRecorder.decodedData.size();
  }

  @Override
  public final void drain()
  {
    // Reads and discards in 1024-byte chunks until the decoded queue is empty.
    while (AudioRecorder.decodedData.size() > 0)
    {
      byte[] arrayOfByte = new byte[1024];
      read(arrayOfByte, 0, arrayOfByte.length);
    }
  }

  @Override
  public final void init(Context act)
  {
    AudioTrackSender.init(act);
  }

  @Override
  public final int read(byte[] b, int offset, int length)
  {
    int i;
    // Never waits for data: it stops at length bytes or an empty queue and returns the count. For
    // example, length 10 with 4 bytes queued fills b[offset..offset+3] and returns 4, and an empty
    // queue returns 0.
    for (i = 0; (i < length) && (!AudioRecorder.decodedData.isEmpty()); i++)
      b[(i + offset)] = AudioRecorder.decodedData.poll();
    return i;
  }

  @Override
  public final int write(byte[] b, int offset, int length)
  {
    // decodeDone is cleared before sending. Only b[offset..offset+length-1] is copied, and length
    // is returned whatever send does.
    AudioRecorder.decodeDone = false;
    byte[] bytes = new byte[length];
    for (int i = 0; i < bytes.length; i++)
      bytes[i] = b[(i + offset)];
    AudioTrackSender.send(bytes);
    return length;
  }
}
