package com.ZenriZa;

class LoaderThread extends Thread
	{
		final MainActivity activity;
		LoaderThread(MainActivity activity)
		{
			this.activity=activity;
		}
		
		public void run()
		{
			// Loads "001" on this thread instead of the caller's.
			MainActivity.dataLoader.load("001");
		}
	}
