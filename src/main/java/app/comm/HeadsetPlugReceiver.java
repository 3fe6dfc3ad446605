/*
 * Tracks a wired headset and a Bluetooth hands-free link from system broadcasts, and tells the POS
 * layer when the wired headset goes in or out. The constructor seeds headsetConnected from
 * AudioManager.isWiredHeadsetOn(), and onReceive then updates the flags per action. hfpConnected
 * starts false, turns true on a connected SCO audio state or headset connection broadcast, and
 * turns false only on a headset connection broadcast reporting disconnected. A plug-out also
 * clears AudioTrackSender.powered before notifying PosController.deviceListener, while a plug-in
 * raises music volume to its maximum.
 */
package app.comm;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

/**
 * 监听耳机插拔及蓝牙耳机连接状态
 */
public final class HeadsetPlugReceiver extends BroadcastReceiver {
	public final String logTag = "HeadsetPlugReceiver";
	public boolean headsetConnected = false;
	public boolean hfpConnected = false;
	public AudioManager audioManager = null;


	public HeadsetPlugReceiver(AudioManager audioManager) {
		super();
		headsetConnected = audioManager.isWiredHeadsetOn();
		this.audioManager = audioManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i(logTag, "HeadsetPlugReceiver: " + intent.getAction() + " " + intent.getExtras());
		String action = intent.getAction();
		// Only a connected SCO state changes anything; a disconnected state or a missing extra,
		// read as −1, leaves hfpConnected as it was.
		if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
			int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

			if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
				if (hfpConnected == false) {
					hfpConnected = true;
				}
				Log.i(logTag, "isHFPConnect = " + hfpConnected);
			}
		} else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
			boolean hasState = intent.hasExtra(BluetoothProfile.EXTRA_STATE);
			int connectState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);

			if (hasState) {
				if (connectState == BluetoothProfile.STATE_CONNECTED) {
					hfpConnected = true;
				}
			}
			// A missing state extra reads as disconnected.
			if (connectState == BluetoothProfile.STATE_DISCONNECTED) {
				hfpConnected = false;
				Log.i(logTag, "isHFPConnect = " + hfpConnected);
			}
		} else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
			// With no "state" extra the broadcast is ignored; values other than 0 and 1 are also
			// ignored, leaving every flag and listener untouched.
			if(intent.hasExtra("state")){
				if (intent.getIntExtra("state", 0) == 0){
					headsetConnected = false;
					AudioTrackSender.powered = false;

					PosController.deviceListener.onPlugout("");
				}
				else if (intent.getIntExtra("state", 0) == 1) {
					headsetConnected = true;
					PosController.deviceListener.onPlugin("");


					//音量调到最大
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);		 
				}
			}				
		} else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			// Only the "homekey" reason is logged; other reasons and a missing extra do nothing.
			String reason = intent.getStringExtra("reason");
			if (reason != null && reason.equals("homekey")) {
				Log.i(logTag, "home key press");
			}
		}
	}
}
