package com._65.sdk;

/**
 * The user functions of a channel, as the game calls them after constructing the channel's user
 * class with its first activity.
 */
public abstract class _65UserAdapter {

    public abstract void login();

    public abstract void logout();

    public abstract void submitExtraData(UserExtraData data);

    public abstract void exit();

    public abstract void switchLogin();

    public abstract void showSdkFloatWindow();

    public abstract void hideSdkFloatWindow();

    public abstract boolean isSupportMethod(String methodName);

    public abstract String get65Uid();
}
