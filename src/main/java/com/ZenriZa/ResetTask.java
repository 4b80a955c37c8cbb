/*
 * Starts a new handler thread on each run and posts a CleanupTask to it, so cleanup runs off the
 * caller's thread. Failures are only logged.
 */
package com.ZenriZa;

import android.os.Handler;
import android.os.HandlerThread;

class ResetTask implements Runnable {
  final GameManager manager;
  ResetTask(GameManager manager){
    this.manager=manager;
  }
    public void run() {
    try{
    HandlerThread ht=new HandlerThread("Handler1");
     //开启一个线程 
    ht.start();
    Handler h1=new Handler(ht.getLooper());    
    h1.post(new CleanupTask(this));
    }catch(Exception e){
    GameLog.log("reset error");
    GameLog.log(e.toString());
    }
  }
}
