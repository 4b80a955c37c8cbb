/*
 * Finishes a reset on a background thread: it calls advance on each object in the release list,
 * empties the list, releases the current and any pending screen, then sets state to 4.
 */
package com.ZenriZa;

class CleanupTask implements Runnable {
  final ResetTask task;
  CleanupTask(ResetTask task){
    this.task=task;
  }
  public void run(){  
    int size=GameManager.releaseList.size();
    for(int i=0;i<size;i++){
	   GameObject g=(GameObject)GameManager.releaseList.get(i);
	   g.advance(); 
	}	 
	GameManager.releaseList.clear();
    System.gc();
    task.manager.releaseScreen(GameManager.currentScreen); 
    if(GameManager.pendingScreen!=null){
	task.manager.releaseScreen(GameManager.pendingScreen);
	GameManager.pendingScreen=null;
    }
    GameManager.state=4;
  }
}
