/*
 * Public-field member summary; unset int counters read as 0 and member_sn as null.
 */
package com.zenvetra.api.entity;

public class MemberBean {
    public int available_integral;
    public int booked_count;
    public int member_grade;
    public String member_sn;
    public int used_integral;
}
