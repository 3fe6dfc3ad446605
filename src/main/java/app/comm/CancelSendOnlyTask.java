/*
 * Sends the same 0x1D/0x08 cancel packet as BlueManager.cancelTrans, without running the reply and
 * LRC checks of sendBytes. It advances the shared sequence and stores the packet in lastPacket
 * first. n records the outcome only for the log.
 */
package app.comm;

public final class CancelSendOnlyTask implements Runnable
{
	public final SwipeMessageHandler handler;
	
	public CancelSendOnlyTask(SwipeMessageHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		BlueManager device = this.handler.controller.blueManager;
		device.nextSequence();
		byte[] signBytes = HexUtils.stringToBcd("00");
		byte[] endBytes = PacketBuilder.buildPacket((char)0x1D, (char)0x08,
				device.sequence,signBytes);
		device.lastPacket = endBytes;
		if (endBytes != null)
			StringHelper.appendHexAndLog(endBytes, StringHelper.newStringBuilder("sendOrder_onlySend::endBytes::"), "BlueManager");
		else
			Logger.warn("BlueManager", "sendBytes is null...");
		Logger.warn("BlueManager", "connectDevice == null:" + (device.classicDevice == null));
		int n = 1;
		int l = 0;
		if(!device.isBle){
			
            if (!(device.classicDevice.connected=device.classicDevice.socket.connected) || (endBytes == null))         
                n = 0;
            else {
   				StringHelper.appendHexAndLog(endBytes, StringHelper.newStringBuilder("orderStr::"), "ConnectDevice");	
   				l = device.classicDevice.socket.sendData(endBytes, 30);
   				Logger.debug("ConnectDevice", "l::" + l); //直接发送..
   				// On the classic path, n is the byte count only when the whole packet went out,
   				// and 0 on a short or failed send.
   				n = (l != endBytes.length) ? 0 : l;   				
            }
		}
		else{
			if(endBytes == null)
				n = 0;
			else{
				StringHelper.appendHexAndLog(endBytes, StringHelper.newStringBuilder("orderStr::"), "BleDevice");
				// The BLE path still waits for a reply. n stays 1 unless the reply is null or at
				// most one byte long.
				byte[] revBytes = device.bleDevice.service.sendCommand(endBytes,30);
				if(revBytes == null)
					n = 0;
				else if (revBytes.length <= 1)
					n = 0;
			}
		}
	    Logger.debug("BlueManager", "cancleTrans_onlySend::sendCount::" + n);
	}
}
