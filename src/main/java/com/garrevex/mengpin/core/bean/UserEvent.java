/*
 * Holds one int status with a chainable setter; the status is 0 until set.
 */
package com.garrevex.mengpin.core.bean;

public class UserEvent {
    private int status;

    public int getStatus() {
        return status;
    }

    public UserEvent setStatus(int status) {
        this.status = status;
        return this;
    }
}
