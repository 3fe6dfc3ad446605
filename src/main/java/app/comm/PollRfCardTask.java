package app.comm;

/** A tapped (contactless) card is read the same way as an inserted one. */
public final class PollRfCardTask implements Runnable
{
  public final SwipeMessageHandler handler;

  public PollRfCardTask(SwipeMessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    new PollIcCardTask(this.handler).run();
  }
}
