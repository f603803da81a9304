package com.game.protocol;

import android.content.Context;
import android.util.Log;

import com.app.client.ChannelHandle;

/**
 * 游戏类消息处理者
 */
public  abstract class MessageProcessor {
	//操作结果回调对象
	ResultCallback resultListener;
	//游戏事件回调对象
	ChannelHandle callback;
	
	/**
	 * Only the result listener is stored; context is not kept and callback stays null, so
	 * dispatchEvent just logs.
	 */
	public MessageProcessor(ResultCallback resultListener,Context context){
		this.resultListener = resultListener;
	}
	
	/**
	 * Only the event callback is stored; resultListener stays null, so dispatchResult does
	 * nothing.
	 */
	public MessageProcessor(ChannelHandle callback){
		this.callback = callback;
	}
	
	/**
	 * 游戏操作结果分发
	 * @param result 结果类型
	 * @param msg 结果信息
	 */
	public final void dispatchResult(int result,String msg){
		// Which listener is set depends on the constructor used; a null one silently drops the
		// result.
		if(null!=resultListener)
			resultListener.onResult(result, msg);		
	}
	
	/**
	 * 游戏事件分发
	 * @param key 消息关键字
	 * @param result 消息类型
	 * @param msg 消息内容
	 */
	public final void dispatchEvent(String key, int result, String msg) {
		if(null!=callback)
			callback.onEvent(key, result, msg);
		else
			Log.e("AMessageProcessor:error", key+"|doEvent=null");
	}
}
