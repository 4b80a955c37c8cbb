/*
 * Passes each message handled on the given looper to the activity, using the message's what code
 * as the state.
 */
package com.ZenriZa;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainHandler extends Handler
	{
		final MainActivity act;
	
		MainHandler(MainActivity act,Looper looper)
		{
			super(looper);
			this.act=act;
		}

		@Override
		public void handleMessage(Message msg) {
			act.applyState(msg.what);
		}
	}
