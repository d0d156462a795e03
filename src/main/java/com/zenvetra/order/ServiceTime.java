/*
 * Serializable holder for a service time's text, calendar and position.
 */
package com.zenvetra.order;

import java.io.Serializable;
import java.util.Calendar;

public class ServiceTime implements Serializable{
    public String serviceTime;
    public Calendar calendar;
    public int position;
}
