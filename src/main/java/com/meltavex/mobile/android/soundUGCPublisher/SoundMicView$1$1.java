package com.meltavex.mobile.android.soundUGCPublisher;

/**
 * Carries a finished recording name to onPathReady on the main thread.
 */
class SoundMicView$1$1 implements Runnable
{
  private String path;
  private SoundMicView$1 outer;
  
  SoundMicView$1$1(SoundMicView$1 outer,String path) {
	  this.outer = outer;
	  this.path = path;
  }
  
  @Override
  public void run()
  {
    this.outer.onPathReady(path);
  }
}
