package app.comm;

public final class CancelTransTask implements Runnable
{
	public final SwipeMessageHandler task;
	public CancelTransTask(SwipeMessageHandler handler)
	{
		task = handler;
	}
	
	@Override
	public void run()
	{
		// Sends the cancel command and waits for the reply. The boolean result is discarded.
		task.controller.blueManager.cancelTrans();
	}
}
