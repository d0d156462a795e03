/*
 * Holds a worker's details in public fields. The int status and option fields default to 0, and
 * the boolean fields default to false.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

/**
 * 钟点工详情
 */
public class WorkerDetailBean implements Serializable {
    public String staff_id;
    public String working_grade;
    public String mobile;
    public String working_years;
    public String worker_name;
    public String worker_experiences;//工作经历
    public String working_first_time;
    public String gravatar_img_url;
    public String job_number;
    public boolean need_check;
    public int staff_status;//员工状态：0-未指派,1-已指派,2-服务中,3-已结束
    public String store_id;
    public int option;//评论标签:用户评价的标签，值为服务评价的标签值
    public boolean mask_flag;//是否被屏蔽，true表示员工已经被管家屏蔽
    /**
     * Serializing this object also serializes personal, so that field must hold a Serializable
     * WorkerBean or be null at that time.
     */
    public WorkerBean personal;
}
