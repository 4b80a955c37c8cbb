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
			// Loads the data on this thread instead of the caller's.
			com.data.DataLoader.load();
		}
	}
