package com.meltavex.mobile.net;

/**
 * Accepts INetRequest objects, plainly or with a priority, and is started and stopped as a whole.
 */
public interface INetProvider {

	public void start();

	public void addRequest(INetRequest req);

	public void addRequestWithPriority(INetRequest req, int priority);

	public void stop();

}
