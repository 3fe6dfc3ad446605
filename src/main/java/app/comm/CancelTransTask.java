/*
 * Runs cancelTrans on the controller's BlueManager and discards its boolean result.
 */
package app.comm;

public final class CancelTransTask implements Runnable
{
	public final SwipeMessageHandler handler;
	public CancelTransTask(SwipeMessageHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		handler.controller.blueManager.cancelTrans();
	}
}
