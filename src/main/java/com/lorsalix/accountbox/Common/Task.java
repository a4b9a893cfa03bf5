package com.lorsalix.accountbox.Common;

/**
 * 任务抽象类
 */
public abstract class Task {

    /**
     * 执行任务接口
     */
    abstract public void execute();

}
