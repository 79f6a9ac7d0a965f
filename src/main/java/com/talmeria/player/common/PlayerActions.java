/*
 * Holds the Intent action strings that the player's parts use to talk to each other over
 * broadcasts. Senders such as PlayerGestureListener put a control action (play, next, previous,
 * jump, seek, stop and so on) on an intent. MediaPlayerService registers a receiver for those
 * actions and reacts to them. In the other direction the service broadcasts updateAction with
 * playback state, plus playStartAction, playEndAction and playErrorAction around each track. Each
 * value must stay distinct, because receivers match on the exact string.
 */
package com.talmeria.player.common;

public class PlayerActions {
	/** 播放动作 */
	public final static String playAction = "com.talmeria.player.action.PLAY";
	public final static String netPlayAction = "com.talmeria.player.action.NET_PLAY";
	/** 暂停动作 */
	public final static String pauseAction = "com.talmeria.player.action.PAUSE";
	/** 停止动作 */
	public final static String stopAction = "com.talmeria.player.action.STOP";
	/** 快进动作 */
	public final static String seekAction = "com.talmeria.player.action.SEEK";
	/** 上一曲动作 */
	public final static String previousAction = "com.talmeria.player.action.PREVIOUS";
	/** 下一曲动作 */
	public final static String nextAction = "com.talmeria.player.action.NEXT";
	/** 跳转动作 */
	public final static String jumpAction = "com.talmeria.player.action.JUMP";
	/** 跳转动作 */
	public final static String jumpOtherAction = "com.talmeria.player.action.JUMP_OTHER";
	/** 查询动作 */
	public final static String findAction = "com.talmeria.player.action.FIND";
	/** 更新动作 */
	public final static String updateAction = "com.talmeria.player.action.UPDATE";
	/** 更新状态 */
	public final static String updateAllAction = "com.talmeria.player.action.UPDATE_ALL";
	/** 更新时间 */
	public final static String updateTimeAction = "com.talmeria.player.action.UPDATE_TIME";
	/** 更新歌词 */
	public final static String updateLrcAction = "com.talmeria.player.action.UPDATE_LRC";
	/** 服务停止 */
	public final static String serviceStopedAction = "com.talmeria.player.action.SERVICESTOPED";
	/** 播放列表改变 */
	public final static String listChangedAction = "com.talmeria.player.action.LISTCHANGED";
	/** 关闭对话框 */
	public final static String dissDialogAction = "com.talmeria.player.action.DISSDIALOG";
	/** 播放模式改变动作 */
	public final static String playModeAction = "com.talmeria.player.action.PALY_MODE";
	/** 开启线程动作 */
	public final static String starThreadAction = "com.talmeria.player.action.STAR_THREA";
	/** lrc */
	public final static String lrcAction = "com.talmeria.player.action.lrc";
	/** 停止Notification动作 */
	public final static String stopNotifyAction = "com.talmeria.player.action.STOP_NOTIFY";
	/** 播放开始 */
	public final static String playStartAction = "com.talmeria.player.action.PLAY_START";
	/** 播放结束 */
	public final static String playEndAction = "com.talmeria.player.action.PLAY_END";
	/** 播放失败 */
	public final static String playErrorAction = "com.talmeria.player.action.PLAY_ERROR";	
	/**
	 * Mutable static flag, false when the class loads; being static, it is shared by all code in
	 * the process that reads or writes it.
	 */
	public static boolean enabled = false;

}
