package com.lornevex.news.detector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lornevex.news.activity.R;

public class NewsBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Logs the broadcast when its action matches the broadcast_msg string.
	 * 
	 * @param mContext
	 *            The Application context
	 * @param mIntent
	 *            The intent which contains the event
	 *            
	 * @see Intent#getAction()
	 */
	@Override
	public void onReceive(Context mContext, Intent mIntent) {
		
		 // Calling equals on the resource string keeps a null action from throwing; any other
		 // action is ignored.
		 if (mContext.getString(R.string.broadcast_msg).equals(mIntent.getAction())){
			 
			 Log.d("RTI NEWS",mContext.getString(R.string.broadcast_msg));
		 }
	}
	
	public static void main(String[] args) {
	}

}
