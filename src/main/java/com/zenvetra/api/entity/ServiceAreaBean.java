/*
 * Serializable setting record built only from its value; id, scope and target stay null until
 * their setters run.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

public class ServiceAreaBean implements Serializable {
    private String setting_id;
    private String setting_scope;
    private String setting_target;
    private String setting_value;

    /**
     * The sole constructor, so there is no no-arg form and every instance must be created with a
     * value, which may be null.
     */
    public ServiceAreaBean(String value) {
        this.setting_value = value;
    }

    public String getSetting_id() {
        return setting_id;
    }

    public void setSetting_id(String setting_id) {
        this.setting_id = setting_id;
    }

    public String getSetting_scope() {
        return setting_scope;
    }

    public void setSetting_scope(String setting_scope) {
        this.setting_scope = setting_scope;
    }

    /**
     * Returns the constructor's value unless setSetting_value has replaced it.
     */
    public String getSetting_value() {
        return setting_value;
    }

    public void setSetting_value(String setting_value) {
        this.setting_value = setting_value;
    }

    public String getSetting_target() {
        return setting_target;
    }

    public void setSetting_target(String setting_target) {
        this.setting_target = setting_target;
    }
}
