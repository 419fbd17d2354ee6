/*
 * Bus event that pairs a WorkServerCode with the work server's socket address. The code marks a
 * stage: a server was found, joined, refused the join or disconnected. Both fields are set once in
 * the constructor and only read afterward, and toString prints both.
 */
package com.pelralia.summeidamowerwifi.communication.event.events;

import java.net.InetSocketAddress;

/**
 * 工作服务器连接状态对应的事件
 */
public class WorkServerEvent extends BaseEvent {
    /**
     * 服务器连接状态类型
     */
    public  enum WorkServerCode {
        /**
         * 得到工作服务器
         */
        WORK_SERVER_GOT,
        /**
         * 成功加入工作服务器
         */
        WORK_SERVER_JOINED,
        /**
         * 加入工作服务器被拒绝
         */
        WORK_SERVER_JOIN_REFUSED,
        /**
         * 与服务器断开连接
         */
        WORK_SERVER_DISCONNECTED
    }
    private WorkServerCode workServerCode;
    /**
     * Stored exactly as passed, with no null check, so consumers should expect whatever address
     * the sender supplied.
     */
    private InetSocketAddress workServerAddress;

    /**
     * 工作服务器状态事件
     * @param workServerCode 服务器连接状态类型
     * @param workServerAddress 服务器的地址
     */
    public WorkServerEvent(WorkServerCode workServerCode, InetSocketAddress workServerAddress) {
        this.workServerCode = workServerCode;
        this.workServerAddress = workServerAddress;
    }

    public InetSocketAddress getWorkServerAddress() {
        return workServerAddress;
    }

    public WorkServerCode getWorkServerCode() {
        return workServerCode;
    }

    @Override
    public String toString() {
        return "WorkServerEvent{" +
                "workServerCode=" + workServerCode +
                ", workServerAddress=" + workServerAddress +
                '}';
    }
}
