package com.zenvetra.api.entity;

import java.io.Serializable;

/**
 * The worker of an order or of an evaluation.
 */
public class WorkerBean implements Serializable {
    private String worker_sn;
    private String worker_name;
    private String mobile;

    public String getWorker_sn() {
        return worker_sn;
    }

    public String getWorker_name() {
        return worker_name;
    }

    public String getMobile() {
        return mobile;
    }
}
