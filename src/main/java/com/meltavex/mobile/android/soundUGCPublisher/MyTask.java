/*
 * Base for tasks whose subclasses implement onStart, onExecute and onFinish, with an id and a
 * worker thread assigned through setters. cancel sets the flag and interrupts the worker if one is
 * set; reset clears worker, flag and id so the object can be reused.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

/**异步任务基类，为常用的异步操作提供简单的接口，请继承该类并且实现三个接口
 */
abstract class MyTask {

	/**
	 * 任务ID
	 */
	private long id;

	/**
	 * 用于执行耗时操作的线程
	 */
	private Thread worker;

	/**
	 * 任务是否被取消 调用reset时该值会被重置
	 */
	protected boolean cancelled;

	/** 
	 * @return id 获得任务ID
	 */
	final long getId() {

		return id;
	}

	/** 设置任务ID
	 * @param id the id to set
	 */
	final void setId(long id) {

		this.id = id;
	}

	/** 设置执行操作的线程，取消任务时会中断该线程
	 * @param worker the worker to set
	 */
	final void setWorker(Thread worker) {

		this.worker = worker;
	}
	
	/**
	 * 执行任务前调用
	 */
	public abstract void onStart();
	
	/**
	 * 处理耗时操作
	 */
	public abstract void onExecute();
	
	/**
	 * 执行完任务后调用
	 */
	public abstract void onFinish();

	/** 取消该任务
	 */
	public void cancel() {

		// Only the first cancel interrupts; repeated calls do nothing until reset.
		if(cancelled==false){

	        cancelled = true;

	        if(worker!=null){ 

	        	worker.interrupt();
	        }
		}
	}

	/** 任务是否被取消 
	 * @return
	 */
	public boolean isCancelled() {

	    return cancelled;
	}

	/**重置该任务，用于重复使用
	 * 
	 */
	public void reset() {

		worker = null;

	    cancelled = false;

	    id = 0;
	}
}
