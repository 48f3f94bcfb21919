package com.galnovio.wonderfie.gui;

/**
 * 启动/暂停封面轮播的接口。
 */
public interface BookCoverCallbacks
{
	/** 启动轮播 */
	void startRefresh();

	/** 暂停轮播 */
	void stopRefresh();
}
