/*
 * Handles the Bluetooth broadcasts that BlueManager registers in classic mode, reporting through
 * the manager's shared callback. A finished discovery becomes onError(0). A newly found device
 * that passes the UUID and name filters is appended to the manager's deviceList and announced as
 * onError(1). An ACL disconnect of the recorded connected device becomes onResponse(2, device).
 * Bond, scan mode, adapter state and pairing broadcasts are only logged.
 */
package app.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.List;

public final class BlueReceiver extends BroadcastReceiver {
    /**
     * Overwritten by each broadcast that carries a device extra, so it holds the device from the
     * most recent such broadcast.
     */
    public BluetoothDevice device;
    public BlueManager manager;

    public BlueReceiver(BlueManager blueManager)
    {
        manager = blueManager;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
	    boolean fFilterMatch = false;
		String action = intent.getAction();
		Log.e("actionOnReceive", action);
		// Runs before the action chain below; ACTION_DISCOVERY_FINISHED matches none of the later
		// branches, so nothing else happens for it.
		if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
			manager.callback.onError(0);
		
		// 当查找到新设备时
        if (BluetoothDevice.ACTION_FOUND.equals(action)) 
        {
        	device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        	// Returning early for an address already in deviceList means repeated ACTION_FOUND
        	// broadcasts for one device add one entry and fire onError(1) once.
        	if(Logger.containsAddress(device.getAddress(), manager.deviceList))
        		return;
        	Logger.debug("BlueManager", 
       		  "Found Device>>>Name::" + device.getName() 
       		  +">>>Address::getAddress::"+ device.getAddress()
       		); 	       	
        	fFilterMatch = false;
        	// With a UUID filter set, a device whose getUuids() returns null is skipped entirely.
        	// Otherwise it matches when any of its UUIDs equals any filter entry, ignoring case.
        	// The inner break leaves the filter loop, and the check on fFilterMatch then leaves
        	// the UUID loop.
        	if(manager.uuidFilter != null) 
        	{
        		int i = 0;
        		
           	    String str = null;
				ParcelUuid[] uuids = device.getUuids();
				if (uuids == null)
					return;
				for (i = 0; i < uuids.length; i++)	
					Logger.debug("BlueManager", "i::" + i  + ">>>Uuid::" + uuids[i])	;				
			
				for (i = 0; i < uuids.length;i++)
				{
		    		 str = uuids[i].toString();
			 		 for (String tmpStr : (List<String>)manager.uuidFilter) 
		   			 {
		   				 if(str.equalsIgnoreCase(tmpStr))
		        		 {
		   				    fFilterMatch = true;
		   				    break;
		        		 }		   				 
		      		 } 
			 		 
			 		 if(fFilterMatch)					
					      break;					
				}	
        	}  
        	else
        	    fFilterMatch = true; //过滤字为空，就不用验证UUID..
        	
        	Logger.debug("BlueManager", "fFilterMatch::" + fFilterMatch); 
        	if((fFilterMatch) 
        			&&!(Logger.containsAddress(device.getAddress(), manager.deviceList))
       		)
        	{
                 //onDeviceDiscovered...
        		Logger.debug("BlueManager", "onDeviceDiscovered...");        		
        		String deviceName = device.getName();
       		    // A device with no name takes its address without colons as its name, so
       		    // "00:11:22:33:44:55" becomes "001122334455" and can still be checked against
       		    // nameFilter.
       		    if (deviceName == null)
			    {
				    Logger.warn("BlueManager", "设备名称为空..." + "地址::"   + device.getAddress() );
				    deviceName = device.getAddress().replace(":","");
				    Logger.debug("BlueManager", "获得设备名称::"   + deviceName );
			    }
       		StringTriple tmpDevice = new StringTriple(deviceName,device.getAddress(),"");
       		    // Only a name accepted by matchesNameFilter is stored and announced; a rejected
       		    // device is not recorded, so a later broadcast for it is filtered again.
       		    if(Logger.matchesNameFilter(tmpDevice.first,manager.nameFilter))
       		    {
       		    	manager.deviceList.add(tmpDevice);
       		        manager.callback.onError(1); //发现设备
       		    }           		 	    		   
        	}	 
        } 
		else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			Logger.debug("BlueManager", "蓝牙连接断开");
			// An ACL disconnect is reported as onResponse(2, ...) only when the device that dropped
			// is the recorded connected device.
			device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// The connectedDevice null check comes first, so a disconnect broadcast received
			// before any device was recorded is ignored.
			if (manager.connectedDevice != null && device.getAddress().equals(manager.connectedDevice.second))
				manager.callback.onResponse(2,manager.connectedDevice);
			
		} 
		else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
		{
			Logger.debug("BlueManager", "ACTION_BOND_STATE_CHANGED。。。");
			device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Bond state changes are only logged. BOND_NONE falls through to default, which just
			// breaks.
			switch (device.getBondState()) {				
				case BluetoothDevice.BOND_BONDING:
					Log.i("BlueToothTestActivity", "正在配对......");
					break;
				case BluetoothDevice.BOND_BONDED:					
					Log.i("BlueToothTestActivity", "完成配对");
					Log.i("BlueToothTestActivity", "完成配对---连接设备----");												
					break;
				case BluetoothDevice.BOND_NONE:
					Log.i("BlueToothTestActivity", "取消配对");					
				default:
					break;
			}			
		}
		else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action))
		{			
			Logger.debug("BlueManager", "ACTION_SCAN_MODE_CHANGED");		
		} 
		else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) 
		{   
			// A missing EXTRA_STATE is logged as 0.
			int bleState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);   
			Logger.debug("BlueManager", "ACTION_STATE_CHANGED>>>bleState::" + bleState);   
			
		} 
		else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {  
			Logger.debug("BlueManager", "PAIRING_REQUEST...");
			int type = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
			Log.e("BlueManager", "type:" + type);
			Log.e("BlueManager",
					"pairingKey:"
							+ intent.getIntExtra(
									BluetoothDevice.EXTRA_PAIRING_KEY,
									BluetoothDevice.ERROR));
		}
	}  	    
}
