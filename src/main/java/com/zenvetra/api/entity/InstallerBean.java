/*
 * Serializable installer profile whose only constructor fills name, jobNum, jobAge and grade,
 * while imageUrl keeps its empty-string default.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

public class InstallerBean implements Serializable {
    public String imageUrl = "";
    public String name = "";
    public String jobNum = "";
    public String jobAge = "";
    public int grade = 0;

    public InstallerBean(String name, String jobNum, String jobAge, int grade) {
        this.name = name;
        this.jobNum = jobNum;
        this.jobAge = jobAge;
        this.grade = grade;
    }
}
