/*
 * Carries one scheduled notification as a plain bean: callers fill it through the setters, and
 * fields left unset read as null or zero. Because it is sent as Serializable, any field added must
 * be serializable too, or writing it out fails.
 */
package org.cocos2dx.TerransForce;

import java.io.Serializable;

/**
 * A scheduled notification as it travels in an Intent: its text, the delay in seconds (mark), its id and how
 * often it repeats.
 */
public class TFNotificationMessage implements Serializable {
    private String message;
    private int mark;
    private int id;
    private int repeatTimes;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(int repeatTimes) {
        this.repeatTimes = repeatTimes;
    }
}
