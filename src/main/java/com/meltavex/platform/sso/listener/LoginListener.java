package com.meltavex.platform.sso.listener;

/**
 * 授权过程中的监听器接口，将授权过程的主要事件通过此接口暴露给开发者。
 */

public interface LoginListener {

    /**
     * 当认证成功后执行该方法
     */
    public void onLoginSuccess();

    /**
     * 当出现认证错误后执行该方法
     */
    public void onLoginError();

    /**
     * 当应用取消认证流程是执行该方法
     */
    public void onLoginCancel();

    /**
     * 当认证流程开始时执行该方法
     */
    public void onLoginStart();
}
