/*
 * Forwards the channel's user calls to the shared taibaiyouSDK instance. Constructing it starts
 * SDK init with the params held by _65SDK, so it must be created before login, logout or role
 * reports.
 */
package com._65.sdk;

import android.app.Activity;

import com._65.sdk.utils.Arrays;

/**
 * 调用sdk功能类.
 */

public class taibaiyouUser extends _65UserAdapter {

	/**
	 * isSupportMethod returns true only for these three names.
	 */
	private String[] supportedMethods = new String[] { "login",
			"logout", "submitExtraData"};

	private Activity context;

	/**
	 * 初始化
	 * 
	 * @param act
	 *            要初始化的Activity，最好是第一屏幕的Activity。
	 */
	public taibaiyouUser(Activity act) {
		context = act;
		// Calls the two-argument initSDK, passing this activity and the params held by _65SDK.
		taibaiyouSDK.getInstance().initSDK(context,
				_65SDK.getInstance().getSDKParams());
	}

	/**
	 * 登陆.
	 */
	@Override
	public void login() {
		taibaiyouSDK.getInstance().login(context);

	}

	/**
	 * 登出.
	 */
	@Override
	public void logout() {
		taibaiyouSDK.getInstance().logout(context);

	}

	@Override
	public void hideSdkFloatWindow() {
		taibaiyouSDK.getInstance().hideSdkFloatWindow();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void showSdkFloatWindow() {
		taibaiyouSDK.getInstance().showSdkFloatWindow();
	}

	/** 提交角色数据 */
	@Override
	public void submitExtraData(UserExtraData data) {
		taibaiyouSDK.getInstance().submitExtraData(data);
	}

	@Override
	public String get65Uid() {
		return taibaiyouSDK.getInstance().get65Uid();
	}

	@Override
	public void exit() {
		taibaiyouSDK.getInstance().exit();
	}

	@Override
	public void switchLogin() {
		taibaiyouSDK.getInstance().switchLogin();
	}

}
