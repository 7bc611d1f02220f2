package com.peldevik.sdk.plug;

/**
 * 客服初始化结果回调：code 1 成功并带第三方开关，0 失败
 */
public interface CmgeInitResultIml {
	void initResult(int code, int param);
}
